package com.brirolor.code.page.web.route;

/**
 * Keys (by name) of the extras and arguments of the web pages.
 */
public enum RouteKey {
    URL
}
