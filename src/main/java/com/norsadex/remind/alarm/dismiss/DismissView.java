package com.norsadex.remind.alarm.dismiss;

import android.app.Activity;

/**
 * View contract shared by every dismiss screen; AlarmDismisser drives it. Implemented by
 * DismissActivity, updateTime by each screen.
 */
public interface DismissView {
    Activity getActivity();

    void finishActivity();

    void restartActivity();

    void updateTime();
}
