/*
 * Static logging entry point: each call prints to logcat, then writes through a DiskLogWriter when
 * the LogConfig allows disk saving. The config and writer are created on the first log call,
 * inside the synchronized log method.
 */
package com.brirolor.code.tclog;

import com.brirolor.code.tclog.config.LogConfig;
import com.brirolor.code.tclog.enums.LogVersion;
import com.brirolor.code.tclog.exception.WriteLogErrException;
import com.brirolor.code.tclog.writer.DiskLogWriter;
import com.brirolor.code.tclog.writer.LogWriter;

/**
 * 日志入口：输出到 logcat，并在 LogConfig 允许时写入磁盘日志文件。
 */
public class TcLogger {
    private static LogConfig logConfig;
    private static LogWriter logWriter;

    public static void d(String tag, String msg) {
        log(LogVersion.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        log(LogVersion.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        log(LogVersion.WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(LogVersion.ERROR, tag, msg);
    }

    /**
     * Synchronized, so the lazy setup runs once and disk writes never overlap.
     */
    private static synchronized void log(int level, String tag, String msg) {
        android.util.Log.println(level, tag, msg);
        // The config and writer are created on the first call and reused afterwards.
        if (logConfig == null) {
            logConfig = new LogConfig();
            logWriter = new DiskLogWriter(logConfig);
        }
        if (!logConfig.isUseDiskSave()) {
            return;
        }
        try {
            logWriter.write(level, tag, msg);
        } catch (WriteLogErrException e) {
            // Logs through android.util.Log directly, so a write failure never goes back into log.
            android.util.Log.w("TcLogger", "write log fail: " + e.getMessage());
        }
    }
}
