/*
 * Defines how a memory cache reports whether it holds logs and returns them.
 */
package com.brirolor.code.tclog.cache;

import com.brirolor.code.tclog.bean.Log;

import java.util.List;

public interface MemoryCache {
    /**
     * 检查内存缓存是否存在日志
     */
    boolean isHaveCache();

    List<Log> getCacheLogList();
}
