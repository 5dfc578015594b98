/*
 * Wraps support FragmentManager transactions that add, replace and remove fragments in an
 * activity, plus a null-check helper. Add, replace and remove commit with commitAllowingStateLoss,
 * so they skip the state-loss check after the activity has saved its state. Add and replace also
 * do nothing while the activity is finishing. clearFragment commits normally and then runs pending
 * transactions, so its removals are done before it returns.
 */
package com.brirolor.code.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public class FragmentUtil {

    public static void addFragment(FragmentActivity fragmentActivity, Fragment fragment, int frameId, boolean addToBackStack) {
        // Only addFragment checks its arguments, so a null throws NullPointerException here before
        // any transaction starts.
        checkNotNull(fragmentActivity);
        checkNotNull(fragment);
        // 防止commit抛出异常
        if (!fragmentActivity.isFinishing()) {
            FragmentTransaction transaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
            transaction.add(frameId, fragment);
            if (addToBackStack) {
                transaction.addToBackStack(null);
            }
            transaction.commitAllowingStateLoss();
        }
    }

    public static void replaceFragment(FragmentActivity fragmentActivity, Fragment fragment, int frameId,
                                       boolean addToBackStack,
                                       String tag) {
        // replaceFragment has no null check, so a null activity throws at this call.
        if (!fragmentActivity.isFinishing()) {
            FragmentTransaction transaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
            if (addToBackStack) {
                // The tag names the back-stack entry so it can be found when popping by name; null
                // is allowed.
                transaction.addToBackStack(tag);
            }
            transaction.replace(frameId, fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 删除Fragment.
     */
    public static void RemoveFragment(FragmentActivity fragmentActivity, Fragment fragment) {
        // Unlike add and replace, this has no isFinishing guard.
        FragmentTransaction transaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
        transaction.remove(fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 检查引用对象不为空.
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /**
     * 从Fragment Manager中移除列表里的Fragment
     */
    public static void clearFragment(FragmentManager fragmentManager, List<? extends Fragment> removeFragmentList) {
        //添加非空判断
        if (fragmentManager == null || removeFragmentList == null) {
            // A null manager or list returns silently, while an empty list still commits an empty
            // transaction.
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : removeFragmentList) {
            transaction.remove(fragment);
        }
        transaction.commit();
        // This forces the commit to run now rather than on a later main-thread pass.
        fragmentManager.executePendingTransactions();
    }
}
