package com.brirolor.code.http.callback;

/**
 * 请求结果回调（get/post），总在主线程调用。
 * Callback for get/post results, always called on the main thread.
 */
public interface IResponseCallBack {
    /**
     * HTTP 2xx，body 为原始响应文本
     */
    void onResponse(String body);

    /**
     * @param code HTTP 状态码，没有响应时为 -1
     */
    void onFail(int code, String msg);
}
