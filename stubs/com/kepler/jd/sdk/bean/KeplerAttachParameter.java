package com.kepler.jd.sdk.bean;

/**
 * Stand-in for the JD Kepler SDK, which no registry serves: extra parameters attached to a page
 * opened in the JD app. The app sets none, so it holds nothing.
 */
public class KeplerAttachParameter {
}
