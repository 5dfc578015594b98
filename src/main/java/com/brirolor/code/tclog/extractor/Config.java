/*
 * Builds fixed paths for a temporary log under external storage, resolved once at class load.
 */
package com.brirolor.code.tclog.extractor;

import android.os.Environment;

class Config {
    private static final String SDCARD_DIR = Environment.getExternalStorageDirectory().getPath();

    //临时日志目录
    protected static final String TEMP_LOG_DIR = SDCARD_DIR + "/BriroLor/log/";
    protected static final String TEMP_LOG_FILE = "tempLog.log";
}
