/*
 * Collects everything one RestClient request needs: URL, params, loading context, the page it is
 * tied to, callbacks and download target. Setters only store values and return the builder for
 * chaining. RestClient reads these package-private fields directly while the request runs.
 */
package com.brirolor.code.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.brirolor.code.http.callback.IError;
import com.brirolor.code.http.callback.IRequest;
import com.brirolor.code.http.callback.IResponseCallBack;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * RestClient 的构建器，每个设置方法都返回自身。
 * Fluent builder of a RestClient request.
 */
public class RestClientBuilder {

    String url;
    /**
     * A repeated key replaces the earlier value but keeps its first position in the encoded
     * params.
     */
    final Map<String, Object> params = new LinkedHashMap<>();
    Context loadingContext;
    Activity activity;
    Fragment fragment;
    Dialog dialog;
    IResponseCallBack callBack;
    String fileName;
    String dir;
    IError error;
    IRequest request;
    OnDownLoadProgress onDownLoadProgress;

    /**
     * Package-private, so a builder is obtained through RestClient.builder().
     */
    RestClientBuilder() {
    }

    public RestClientBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RestClientBuilder param(String key, Object value) {
        params.put(key, value);
        return this;
    }

    /**
     * 请求期间显示加载框
     */
    public RestClientBuilder loading(Context context) {
        return loading(context, true);
    }

    public RestClientBuilder loading(Context context, boolean show) {
        // Passing show as false clears a context that an earlier call set, so no dialog is shown.
        this.loadingContext = show ? context : null;
        return this;
    }

    /**
     * The same as loading(context, show), with the arguments in the other order.
     */
    public RestClientBuilder loading(boolean show, Context context) {
        return loading(context, show);
    }

    /**
     * 页面 finishing/destroyed 后不再回调
     */
    public RestClientBuilder exitPageAutoCancel(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * 页面 removed/detached 后不再回调
     */
    public RestClientBuilder exitPageAutoCancel(Fragment fragment) {
        this.fragment = fragment;
        return this;
    }

    /**
     * 对话框 dismiss 后不再回调
     */
    public RestClientBuilder exitPageAutoCancel(Dialog dialog) {
        this.dialog = dialog;
        return this;
    }

    public RestClientBuilder callback(IResponseCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    /**
     * 下载保存的文件名
     */
    public RestClientBuilder fileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    /**
     * 下载保存的目录（绝对路径）
     */
    public RestClientBuilder dir(String dir) {
        this.dir = dir;
        return this;
    }

    public RestClientBuilder error(IError error) {
        this.error = error;
        return this;
    }

    public RestClientBuilder request(IRequest request) {
        this.request = request;
        return this;
    }

    public RestClientBuilder onDownLoadProgress(OnDownLoadProgress onDownLoadProgress) {
        this.onDownLoadProgress = onDownLoadProgress;
        return this;
    }

    public RestClient build() {
        // The client keeps this same builder, not a copy, so setters called after build still
        // change the request.
        return new RestClient(this);
    }

    /**
     * 下载进度，在下载线程回调；下载完成时 downLoadedLength == fileLength
     */
    public interface OnDownLoadProgress {
        /**
         * downLoadedLength is a running byte total; fileLength is the server's Content-Length, or
         * the final total when no length was sent.
         */
        void onProgressUpdate(long fileLength, int downLoadedLength);
    }
}
