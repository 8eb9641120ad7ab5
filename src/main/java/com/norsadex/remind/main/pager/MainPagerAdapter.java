/*
 * Maps pager positions to the main pages and their titles. Position 0 is alarms, and any other
 * position is notes. getItem and getTitleResId use the same mapping, so each title matches its
 * page. FragmentPagerAdapter calls getItem only when the manager holds no fragment for that
 * position, so newInstance is not called on every swipe.
 */
package com.norsadex.remind.main.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.norsadex.remind.alarm.AlarmFragment;
import com.norsadex.remind.note.NoteFragment;
import com.norsadex.remind.pro.R;

public class MainPagerAdapter extends FragmentPagerAdapter {
    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = AlarmFragment.newInstance();
                break;
            default:
                fragment = NoteFragment.newInstance();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Fixed at two; MainPresenter.onPageSelected and the page indices used in MainActivity
        // assume exactly these positions.
        return 2;
    }

    public int getTitleResId(int position) {
        int titleResId;
        switch (position) {
            case 0:
                titleResId = R.string.app_name;
                break;
            default:
                titleResId = R.string.note_title;
                break;
        }
        return titleResId;
    }
}
