package com.brirolor.code.tclog.extractor;

import java.io.File;

/**
 * 日志提取器，结果通过 CallBack 回调
 */
public interface LogExtractor {

    /**
     * 提取日志，结果通过 extractCallBack 返回
     */
    void extract(ExtractCallBack extractCallBack);

    /**
     * Validation failures arrive through onFail, and the extractor then returns without calling
     * onSuccess.
     */
    interface ExtractCallBack {
        /**
         * 提取失败
         *
         * @param errMsg 失败原因
         */
        void onFail(String errMsg);

        /**
         * @param file 提取出的日志文件
         */
        void onSuccess(File file);
    }
}
