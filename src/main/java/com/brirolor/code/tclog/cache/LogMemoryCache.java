/*
 * Bounded in-memory buffer shared by log writers and the flush task. put appends under the object
 * lock, and getCacheLogList hands out every entry at once and empties the buffer. Insertion order
 * is kept, so a drained batch has the order the logs arrived in.
 */
package com.brirolor.code.tclog.cache;

import com.brirolor.code.tclog.bean.Log;
import com.brirolor.code.tclog.exception.LogMemoryCacheFullException;

import java.util.ArrayList;
import java.util.List;

/**
 * 内存日志缓存：日志先放在这里，再由写入线程批量写入磁盘。满了就拒绝并抛出 LogMemoryCacheFullException。
 */
public class LogMemoryCache implements MemoryCache {
    private final int maxSize;
    private final List<Log> logs = new ArrayList<>();

    public LogMemoryCache(int maxSize) {
        this.maxSize = maxSize;
    }

    public synchronized void put(Log log) throws LogMemoryCacheFullException {
        // At maxSize entries a new log is rejected, not evicted; a maxSize of 0 rejects every put.
        if (logs.size() >= maxSize) {
            throw new LogMemoryCacheFullException("log memory cache is full, size = " + maxSize);
        }
        logs.add(log);
    }

    @Override
    public synchronized boolean isHaveCache() {
        return !logs.isEmpty();
    }

    /**
     * 取出缓存中的全部日志（取出后缓存清空）
     */
    @Override
    public synchronized List<Log> getCacheLogList() {
        List<Log> list = new ArrayList<>(logs);
        logs.clear();
        return list;
    }
}
