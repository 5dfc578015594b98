/*
 * Runs one HTTP request described by a RestClientBuilder. get, post and download first call
 * onStart on the calling side, then queue work on GlobalThreadManager; that work opens the
 * connection through open, which resolves the URL, adds headers and writes any form body, and then
 * reads the response. Results, failures and the end of the request go back through AppGlobal's
 * main-thread handler, where end closes the loading dialog and isPageExited suppresses callbacks
 * once the bound page is gone. The builder is held by reference, so its fields are read at run
 * time on both threads.
 */
package com.brirolor.code.http;

import com.brirolor.code.app.AppGlobal;
import com.brirolor.code.app.ConfigType;
import com.brirolor.code.http.header.HeadHolder;
import com.brirolor.code.thread.GlobalThreadManager;
import com.brirolor.code.utils.LoadingUtil;
import com.brirolor.code.utils.ThreadUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 基于 HttpURLConnection 的网络请求：在后台线程（GlobalThreadManager）执行，结果回到主线程。
 * HTTP client over HttpURLConnection: runs on GlobalThreadManager, delivers on the main thread.
 * When AppGlobal's API_HOST is set, it replaces the scheme, host and port of the written URL.
 */
public class RestClient {

    /**
     * In milliseconds, used for both the connect timeout and the read timeout.
     */
    private static final int TIMEOUT = 15000;

    /**
     * Only read here, from both the worker thread and the main thread.
     */
    private final RestClientBuilder builder;

    RestClient(RestClientBuilder builder) {
        this.builder = builder;
    }

    /**
     * Each call starts a fresh builder; its build() wraps that builder in a client.
     */
    public static RestClientBuilder builder() {
        return new RestClientBuilder();
    }

    /**
     * 参数拼在查询串里
     */
    public void get() {
        execute("GET");
    }

    /**
     * 参数以 application/x-www-form-urlencoded (UTF-8) 放在请求体里
     */
    public void post() {
        execute("POST");
    }

    /**
     * 下载 url 到 dir/fileName，进度在下载线程回调
     */
    public void download() {
        // onStart runs before the task is queued, so the loading dialog and onRequestStart come
        // before any result can be posted.
        onStart();
        GlobalThreadManager.getInstance().addRun(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    // Downloads use GET, so any params are sent in the query string.
                    conn = open("GET");
                    int code = conn.getResponseCode();
                    // A non-2xx status goes to fail with the server's status and message, and no
                    // file is created.
                    if (code < 200 || code >= 300) {
                        fail(code, conn.getResponseMessage());
                        return;
                    }
                    File dir = new File(builder.dir);
                    // If the directory cannot be made, opening the file below throws, and the
                    // IOException path reports code -1.
                    dir.mkdirs();
                    // getContentLength gives -1 when the server sends no length, which selects the
                    // single report after the loop.
                    long fileLength = conn.getContentLength();
                    int downLoaded = 0;
                    try (InputStream in = conn.getInputStream();
                         OutputStream out = new FileOutputStream(new File(dir, builder.fileName))) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            // Checked before each chunk is written; once the page has gone, the
                            // request ends without onFail, and the file keeps the bytes written so
                            // far.
                            if (isPageExited()) {
                                postEnd();
                                return;
                            }
                            out.write(buffer, 0, n);
                            downLoaded += n;
                            // With a known length, progress is reported after every chunk; for
                            // example, 20000 bytes read as 8192, 8192 and 3616 give calls with
                            // 8192, 16384 and 20000.
                            if (fileLength > 0 && builder.onDownLoadProgress != null) {
                                builder.onDownLoadProgress.onProgressUpdate(fileLength, downLoaded);
                            }
                        }
                    }
                    // 长度未知时，下载完才报一次进度
                    if (fileLength <= 0 && builder.onDownLoadProgress != null) {
                        builder.onDownLoadProgress.onProgressUpdate(downLoaded, downLoaded);
                    }
                    // A finished download has no response callback; only end runs, on the main
                    // thread.
                    postEnd();
                } catch (IOException e) {
                    // getMessage may be null, and String.valueOf then passes the text "null"
                    // instead of a null message.
                    fail(-1, String.valueOf(e.getMessage()));
                } finally {
                    if (conn != null) {
                        // Runs on every path, including the early returns after fail and after the
                        // page exits.
                        conn.disconnect();
                    }
                }
            }
        });
    }

    /**
     * The shared path for get and post; they differ only in how open sends the params.
     */
    private void execute(final String method) {
        onStart();
        GlobalThreadManager.getInstance().addRun(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = open(method);
                    // Reading the status code sends the request and waits for the reply; for a
                    // POST the body has already been written in open.
                    final int code = conn.getResponseCode();
                    if (code < 200 || code >= 300) {
                        fail(code, conn.getResponseMessage());
                        return;
                    }
                    final String body;
                    try (InputStream in = conn.getInputStream()) {
                        // The whole body is read into memory on the worker thread before anything
                        // is posted.
                        body = read(in);
                    }
                    // end runs first, so onRequestEnd comes before onResponse; when the page has
                    // exited, end still closes the dialog but onResponse is skipped.
                    AppGlobal.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            end();
                            if (!isPageExited() && builder.callBack != null) {
                                builder.callBack.onResponse(body);
                            }
                        }
                    });
                } catch (IOException e) {
                    fail(-1, String.valueOf(e.getMessage()));
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    /**
     * Returns a connection that is ready to send; for POST the body is written here, so request
     * headers have to be set before getOutputStream connects.
     */
    private HttpURLConnection open(String method) throws IOException {
        // The params are encoded once and used either as the query string or as the POST body.
        String query = encodeParams();
        String url = resolveUrl(builder.url);
        boolean isPost = "POST".equals(method);
        if (!isPost && !query.isEmpty()) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        // The holder is read on every request, so header changes apply to the next request; each
        // value is sent as its String.valueOf text.
        Object headHolder = AppGlobal.getConfiguration(ConfigType.HEAD_HOLDER);
        if (headHolder instanceof HeadHolder) {
            Map<String, Object> header = ((HeadHolder) headHolder).getHeader();
            if (header != null) {
                for (Map.Entry<String, Object> entry : header.entrySet()) {
                    conn.setRequestProperty(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        if (isPost) {
            byte[] data = query.getBytes(StandardCharsets.UTF_8);
            conn.setDoOutput(true);
            // This is set after the holder's headers, so it replaces any Content-Type that the
            // holder gave.
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(data);
            }
        }
        return conn;
    }

    /**
     * API_HOST 为非空字符串时，替换 url 的 scheme、host、port，保留其后的路径（含双斜杠）
     */
    static String resolveUrl(String url) {
        Object host = AppGlobal.getConfiguration(ConfigType.API_HOST);
        if (!(host instanceof String) || ((String) host).isEmpty()) {
            return url;
        }
        int schemeEnd = url.indexOf("://");
        // A URL without "://" is returned as written, even when API_HOST is set.
        if (schemeEnd < 0) {
            return url;
        }
        int pathStart = schemeEnd + 3;
        while (pathStart < url.length() && "/?#".indexOf(url.charAt(pathStart)) < 0) {
            pathStart++;
        }
        return host + url.substring(pathStart);
    }

    private String encodeParams() throws IOException {
        StringBuilder sb = new StringBuilder();
        // The LinkedHashMap keeps the params in the order they were first added; URLEncoder turns
        // a space into '+', so q="a b" becomes "q=a+b", and a null value is sent as "null".
        for (Map.Entry<String, Object> entry : builder.params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        return sb.toString();
    }

    /**
     * Reads to end of stream and decodes the whole body as UTF-8.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * 调用线程上（一般是主线程）显示加载框并回调 onRequestStart
     */
    private void onStart() {
        Runnable start = new Runnable() {
            @Override
            public void run() {
                if (builder.loadingContext != null) {
                    LoadingUtil.showLoadingDialog(builder.loadingContext);
                }
                if (builder.request != null) {
                    builder.request.onRequestStart();
                }
            }
        };
        // On the main thread, start runs at once so the dialog shows before the worker task can
        // finish; from any other thread it is posted.
        if (ThreadUtil.isMainThread()) {
            start.run();
        } else {
            AppGlobal.getHandler().post(start);
        }
    }

    /**
     * 主线程：关闭加载框，页面仍在时回调 onRequestEnd
     */
    private void end() {
        // The dialog is stopped even when the page has exited, so it does not stay on screen.
        if (builder.loadingContext != null) {
            LoadingUtil.stopLoadingDialog();
        }
        if (!isPageExited() && builder.request != null) {
            builder.request.onRequestEnd();
        }
    }

    /**
     * Used by the download paths, which end without a response callback.
     */
    private void postEnd() {
        AppGlobal.getHandler().post(new Runnable() {
            @Override
            public void run() {
                end();
            }
        });
    }

    /**
     * Runs on the main thread: end first, then IError and then onFail, each only if set; both are
     * skipped once the page has exited. code is the HTTP status, or -1 for an IOException.
     */
    private void fail(final int code, final String msg) {
        AppGlobal.getHandler().post(new Runnable() {
            @Override
            public void run() {
                end();
                if (isPageExited()) {
                    return;
                }
                if (builder.error != null) {
                    builder.error.onError(code, msg);
                }
                if (builder.callBack != null) {
                    builder.callBack.onFail(code, msg);
                }
            }
        });
    }

    /**
     * exitPageAutoCancel 绑定的页面已经退出
     */
    private boolean isPageExited() {
        // Any bound target that has gone counts as exited; targets left null are ignored, so with
        // none bound this is always false.
        if (builder.activity != null && (builder.activity.isFinishing() || builder.activity.isDestroyed())) {
            return true;
        }
        if (builder.fragment != null && (!builder.fragment.isAdded() || builder.fragment.isRemoving() || builder.fragment.isDetached())) {
            return true;
        }
        return builder.dialog != null && !builder.dialog.isShowing();
    }
}
