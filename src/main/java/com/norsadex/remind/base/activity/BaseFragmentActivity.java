/*
 * Activity base that adds support-library fragments to a container by tag, skipping the add when a
 * fragment with that tag already exists. It also leaves out saving instance state, so there is no
 * saved fragment state to restore when the activity is recreated.
 */
package com.norsadex.remind.base.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class BaseFragmentActivity extends BaseActivity {
    /**
     * 添加Fragment
     */
    protected void addFragment(int containerViewId, Fragment fragment, String fragmentTag) {
        //获取fragmentManager
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        // 这里使用了Support扩展包中的Fragment
        if (fragmentManager != null) {
            // 只有该TAG的Fragment还不存在时才添加
            if (fragmentManager.findFragmentByTag(fragmentTag) == null) {
                // 向容器添加自己的Fragment，同时设置自己的TAG
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // The tag check keeps repeated calls with the same tag from stacking a second copy
                // of the fragment in the container.
                fragmentTransaction.add(containerViewId, fragment, fragmentTag);
                // commit schedules the transaction instead of running it at once, so a second call
                // made before it runs can still find no fragment by that tag.
                fragmentTransaction.commit();
            }
        }
    }

    /**
     * 不保存实例状态
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }
}
