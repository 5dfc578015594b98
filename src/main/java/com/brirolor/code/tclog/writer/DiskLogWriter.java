/*
 * Buffers logs in a LogMemoryCache and appends them to hourly files on the TcLog pool; each write
 * caches the entry and queues a flush. A flush drains the whole cache, so one task writes
 * everything pending and later queued tasks find it empty and return.
 */
package com.brirolor.code.tclog.writer;

import com.brirolor.code.tclog.bean.Log;
import com.brirolor.code.tclog.cache.LogMemoryCache;
import com.brirolor.code.tclog.config.LogConfig;
import com.brirolor.code.tclog.enums.LogVersion;
import com.brirolor.code.tclog.enums.TimeFormat;
import com.brirolor.code.tclog.exception.WriteLogErrException;
import com.brirolor.code.tclog.thread.TcLogGlobalThreadManager;
import com.brirolor.code.tclog.util.TimeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 磁盘日志写入器：日志先进内存缓存，再在日志线程追加到 LogConfig 目录下按小时命名的文件 "yyyy-MM-dd HH.log"。
 */
public class DiskLogWriter extends BaseLogWriter {
    private static final int CACHE_SIZE = 1000;
    private static final String[] LEVELS = {"V", "D", "I", "W", "E"};

    private final LogConfig logConfig;
    private final LogMemoryCache memoryCache = new LogMemoryCache(CACHE_SIZE);
    /**
     * Serializes flushes across pool threads so batches never interleave within a file.
     */
    private final Object fileLock = new Object();

    public DiskLogWriter(LogConfig logConfig) {
        this.logConfig = logConfig;
    }

    @Override
    public void write(int level, long timestamp, String thread, String tag, String msg) throws WriteLogErrException {
        write(new Log(level, timestamp, thread, tag, msg));
    }

    /**
     * 缓存满时抛出 LogMemoryCacheFullException，这条日志不写入
     */
    @Override
    public void write(Log log) throws WriteLogErrException {
        // A full cache throws here before any flush is queued. If the pool rejects the task, the
        // entry waits in the cache for the next flush.
        memoryCache.put(log);
        TcLogGlobalThreadManager.getInstance().addRun(new Runnable() {
            @Override
            public void run() {
                flush();
            }
        });
    }

    /**
     * 把缓存中的日志按时间顺序追加到各自小时的文件
     */
    private void flush() {
        synchronized (fileLock) {
            if (!memoryCache.isHaveCache()) {
                return;
            }
            File dir = new File(logConfig.getDirPath());
            dir.mkdirs();
            SimpleDateFormat format = new SimpleDateFormat(TimeFormat.ALL_TIME, Locale.getDefault());
            for (Log log : memoryCache.getCacheLogList()) {
                Date date = new Date(log.getTimestamp());
                // Chosen per entry: entries at 08:59 and 09:00 land in the "... 08.log" and "...
                // 09.log" files.
                File file = new File(dir, TimeUtil.dateToyyyy_MM_dd_HH(date) + ".log");
                // The index is level minus LogVersion.VERBOSE, so a VERBOSE entry maps to "V"; any
                // level outside the five letters throws ArrayIndexOutOfBoundsException.
                String line = format.format(date) + " " + LEVELS[log.getLevel() - LogVersion.VERBOSE] + "/" + log.getTag()
                        + " [" + log.getThread() + "]: " + log.getMsg() + System.getProperty("line.separator");
                // Opened in append mode for each line; an IOException is printed and the loop goes
                // on with the next entry.
                try (OutputStream out = new FileOutputStream(file, true)) {
                    out.write(line.getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
