/*
 * Callbacks MathChallenge uses to show the name, question and answer, read the ringing alarm and
 * dismiss it; SolveMathProblemsDismissActivity gets getAlarm and dismissAlarm from
 * DismissActivity.
 */
package com.norsadex.remind.alarm.dismiss;

import com.norsadex.remind.alarm.bean.Alarm;

public interface SolveMathView {
    void setName(String alarmName);

    void setQuestion(String question);

    void setAnswer(String answer);

    void setAnswerColor(int color);

    Alarm getAlarm();

    void dismissAlarm();
}
