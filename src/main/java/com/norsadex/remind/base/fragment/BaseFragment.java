/*
 * Fragment base whose addFragment nests a child fragment inside this fragment by using the child
 * fragment manager, so the child's lifecycle follows this fragment rather than the activity. A
 * fragment is added only when none with the given tag exists yet.
 */
package com.norsadex.remind.base.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Fragment基类
 */

public class BaseFragment extends Fragment {
    /**
     * 向自己拥有的ChildFragmentManager中加Fragment
     *
     * @param containerViewId
     * @param fragment
     * @param fragmentTag
     */
    protected void addFragment(int containerViewId, Fragment fragment, String fragmentTag) {
        //将自己的ChildFragmentManager作为管理器
        FragmentManager fragmentManager = this.getChildFragmentManager();
        // 这里使用了Support扩展包中的Fragment
        if (fragmentManager != null) {
            // 只有该TAG的Fragment还不存在时才添加
            if (fragmentManager.findFragmentByTag(fragmentTag) == null) {
                // 向容器添加自己的Fragment，同时设置自己的TAG
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // The container id is looked up within this fragment's own view hierarchy, because
                // the child manager owns this transaction.
                fragmentTransaction.add(containerViewId, fragment, fragmentTag);
                fragmentTransaction.commit();
            }
        }
    }
}
