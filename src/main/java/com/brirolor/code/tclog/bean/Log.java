/*
 * Immutable record of one log entry. DiskLogWriter builds it from the write arguments and reads it
 * back through the getters when it flushes to disk. All fields are final and set only in the
 * constructor, so an instance can cross threads unchanged.
 */
package com.brirolor.code.tclog.bean;

/**
 * 一条日志记录
 */
public class Log {
    private final int level;
    private final long timestamp;
    private final String thread;
    private final String tag;
    private final String msg;

    public Log(int level, long timestamp, String thread, String tag, String msg) {
        this.level = level;
        this.timestamp = timestamp;
        this.thread = thread;
        this.tag = tag;
        this.msg = msg;
    }

    public int getLevel() {
        return level;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getThread() {
        return thread;
    }

    public String getTag() {
        return tag;
    }

    public String getMsg() {
        return msg;
    }
}
