/*
 * RestClient calls onRequestStart before queuing a request, and onRequestEnd when it finishes.
 */
package com.brirolor.code.http.callback;

/**
 * 请求开始、结束回调，在主线程调用。
 */
public interface IRequest {
    void onRequestStart();

    void onRequestEnd();
}
