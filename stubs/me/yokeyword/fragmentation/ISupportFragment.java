/*
 * Replacement of the Fragmentation library (me.yokeyword.fragmentation) written for this project:
 * a fragment stack on the androidx FragmentManager. Only the members the app uses.
 */
package me.yokeyword.fragmentation;

/**
 * A page of the fragment stack; implemented by {@link SupportFragment}.
 */
public interface ISupportFragment {

    SupportFragmentDelegate getSupportDelegate();
}
