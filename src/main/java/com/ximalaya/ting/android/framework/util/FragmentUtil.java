package com.ximalaya.ting.android.framework.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Fragment 的显示与隐藏。
 */
public class FragmentUtil {

    /**
     * hide 为 true 时隐藏 fragment，否则显示；fragment 未添加或所在的 FragmentManager 已保存状态时不做处理。
     */
    public static void hideOrShowFragment(Fragment fragment, boolean hide) {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        FragmentManager manager = fragment.getParentFragmentManager();
        if (manager.isStateSaved()) {
            return;
        }
        if (hide) {
            manager.beginTransaction().hide(fragment).commitAllowingStateLoss();
        } else {
            manager.beginTransaction().show(fragment).commitAllowingStateLoss();
        }
    }
}
