/*
 * Replacement of the Fragmentation library (me.yokeyword.fragmentation) written for this project:
 * a fragment stack on the androidx FragmentManager. Only the members the app uses.
 */
package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * The stack operations of one fragment. start/startWithPop/pop work in the manager and container
 * that hold the fragment; loadRootFragment/loadMultipleRootFragment fill a container of its own view.
 */
public class SupportFragmentDelegate {
    private final Fragment mFragment;

    public SupportFragmentDelegate(ISupportFragment support) {
        mFragment = (Fragment) support;
    }

    /**
     * Opens {@code to} over this fragment, which is hidden until {@code to} is popped.
     */
    public void start(ISupportFragment to) {
        FragmentManager fm = mFragment.getFragmentManager();
        commit(fm, fm.beginTransaction().hide(mFragment).addToBackStack(null), mFragment.getId(), to);
    }

    /**
     * Opens {@code to} in place of this fragment: back from {@code to} returns to the page under this one.
     */
    public void startWithPop(ISupportFragment to) {
        FragmentManager fm = mFragment.getFragmentManager();
        int containerId = mFragment.getId();
        FragmentTransaction ft;
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStackImmediate();
            ft = fm.beginTransaction().addToBackStack(null);
            // the page this fragment covered is shown again by the pop; hide it under the new one
            List<Fragment> added = fm.getFragments();
            for (int i = added.size() - 1; i >= 0; i--) {
                if (added.get(i).getId() == containerId && !added.get(i).isHidden()) {
                    ft.hide(added.get(i));
                    break;
                }
            }
        } else {
            ft = fm.beginTransaction().remove(mFragment);
        }
        commit(fm, ft, containerId, to);
    }

    /**
     * Closes the top page of the stack that holds this fragment.
     */
    public void pop() {
        mFragment.getFragmentManager().popBackStackImmediate();
    }

    /**
     * Puts the first page into {@code containerId} of this fragment's view.
     */
    public void loadRootFragment(int containerId, ISupportFragment to) {
        loadMultipleRootFragment(containerId, 0, to);
    }

    /**
     * Puts all {@code fragments} into {@code containerId} of this fragment's view, the one at
     * {@code showPosition} shown, the others hidden (switched with {@link #showHideFragment}).
     */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... fragments) {
        FragmentTransaction ft = mFragment.getChildFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            ft.add(containerId, (Fragment) fragments[i]);
            if (i != showPosition) {
                ft.hide((Fragment) fragments[i]);
            }
        }
        ft.commitNowAllowingStateLoss();
    }

    public void showHideFragment(ISupportFragment show, ISupportFragment hide) {
        Fragment fragment = (Fragment) show;
        fragment.getFragmentManager().beginTransaction().show(fragment).hide((Fragment) hide)
                .commitNowAllowingStateLoss();
    }

    static void commit(FragmentManager fm, FragmentTransaction ft, int containerId, ISupportFragment to) {
        ft.add(containerId, (Fragment) to).commitAllowingStateLoss();
        try {
            fm.executePendingTransactions();
        } catch (IllegalStateException busy) {
            // Called while the manager moves its fragments (from a lifecycle callback): the
            // transaction then runs as soon as that move ends.
        }
    }
}
