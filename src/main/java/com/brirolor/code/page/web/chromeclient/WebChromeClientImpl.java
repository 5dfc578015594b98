package com.brirolor.code.page.web.chromeclient;

import android.webkit.WebChromeClient;

/**
 * The web pages' chrome client; the default behaviour.
 */
public class WebChromeClientImpl extends WebChromeClient {
}
