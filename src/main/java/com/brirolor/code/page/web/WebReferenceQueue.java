package com.brirolor.code.page.web;

import android.webkit.WebView;

import java.lang.ref.ReferenceQueue;

/**
 * The queue that the web pages' weak WebView references are registered with.
 */
public class WebReferenceQueue extends ReferenceQueue<WebView> {
    private static final WebReferenceQueue INSTANCE = new WebReferenceQueue();

    public static WebReferenceQueue getInstance() {
        return INSTANCE;
    }
}
