/*
 * Holds the disk-logging settings. The directory is resolved once, at construction, from the
 * application context, so AppGlobal must already have a context when this is created.
 */
package com.brirolor.code.tclog.config;

import com.brirolor.code.app.AppGlobal;

/**
 * 日志保存配置：是否写入磁盘，以及日志文件夹（默认为应用 files 目录下的 tclog）
 */
public class LogConfig {
    private final boolean useDiskSave;
    private final String dirPath;

    public LogConfig() {
        this.useDiskSave = true;
        this.dirPath = AppGlobal.getApplicationContext().getFilesDir().getAbsolutePath() + "/tclog";
    }

    public boolean isUseDiskSave() {
        return useDiskSave;
    }

    public String getDirPath() {
        return dirPath;
    }
}
