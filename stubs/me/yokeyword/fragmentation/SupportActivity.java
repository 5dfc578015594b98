/*
 * Replacement of the Fragmentation library (me.yokeyword.fragmentation) written for this project:
 * a fragment stack on the androidx FragmentManager. Only the members the app uses.
 */
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Host of a fragment stack: back closes the top page, or the activity when no page is stacked.
 */
public class SupportActivity extends AppCompatActivity {

    /**
     * Puts the first page into {@code containerId}.
     */
    public void loadRootFragment(int containerId, ISupportFragment to) {
        getSupportFragmentManager().beginTransaction().add(containerId, (Fragment) to).commitNowAllowingStateLoss();
    }

    /**
     * Closes the top page of the stack, or the activity when there is none.
     */
    public void pop() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStackImmediate();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    public void onBackPressedSupport() {
        pop();
    }
}
