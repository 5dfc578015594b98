package com.brirolor.code.http.callback;

/**
 * 请求出错回调，在主线程调用。code 为 HTTP 状态码，没有响应时为 -1。
 */
public interface IError {
    void onError(int code, String msg);
}
