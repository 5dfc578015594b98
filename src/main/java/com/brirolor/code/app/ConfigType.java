package com.brirolor.code.app;

/**
 * Keys of the app-wide settings kept by {@link AppGlobal}.
 */
public enum ConfigType {
    /** String "http://host:port" that replaces the scheme, host and port of request URLs, or null */
    API_HOST,
    /** the http.header.HeadHolder whose headers go with every request */
    HEAD_HOLDER,
    /** String: the domain whose web cookie is kept */
    WEB_HOST,
    /** String: the name of the JavaScript interface of the web pages */
    JAVASCRIPT_INTERFACE
}
