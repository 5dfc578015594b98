/*
 * Callbacks for when a page starts loading and when it finishes, with its url.
 */
package com.brirolor.code.page.web;

/**
 * 页面加载接口
 */
public interface IPageLoadListener {

    void onLoadStart();

    void onLoadEnd(String url);
}
