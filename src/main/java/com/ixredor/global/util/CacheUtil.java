/*
 * Stores the user and the global info as JSON strings under fixed keys through ConfigsDbUtil, and
 * reads them back by parsing the stored string with Gson.
 */
package com.ixredor.global.util;

import com.google.gson.Gson;
import com.ixredor.global.bean.GlobalInfo;
import com.ixredor.global.bean.User;
import com.ixredor.global.db.dbutil.ConfigsDbUtil;

/**
 * 缓存登录用户和全局配置：以 JSON 存在数据库的 Configs 表里，重启后仍在
 */
public class CacheUtil {

    private static final String KEY_GLOBAL_INFO = "globalInfo";

    private static final Gson GSON = new Gson();

    /**
     * @param user null 表示退出登录
     */
    public static void cacheUser(User user) {
        ConfigsDbUtil.insertOrUpdate(ConfigsDbUtil.KEY_USER, user == null ? null : GSON.toJson(user));
    }

    /**
     * @return 未登录时为 null
     */
    public static User getCacheUser() {
        // When nothing is stored, fromJson receives null and returns null, which is how the
        // not-logged-in result comes about.
        return GSON.fromJson(ConfigsDbUtil.getValue(ConfigsDbUtil.KEY_USER), User.class);
    }

    public static void cacheGlobalInfo(GlobalInfo globalInfo) {
        ConfigsDbUtil.insertOrUpdate(KEY_GLOBAL_INFO, globalInfo == null ? null : GSON.toJson(globalInfo));
    }

    /**
     * @return 还没取到配置时为 null
     */
    public static GlobalInfo getCacheGlobalInfo() {
        return GSON.fromJson(ConfigsDbUtil.getValue(KEY_GLOBAL_INFO), GlobalInfo.class);
    }
}
