/*
 * Stores string settings as key/value rows in the Configs table through the shared DbManager
 * session.
 */
package com.ixredor.global.db.dbutil;

import com.ixredor.global.bean.Configs;
import com.ixredor.global.bean.ConfigsDao;
import com.ixredor.global.db.DbManager;

public class ConfigsDbUtil {

    public static final String KEY_USER = "user";

    /**
     * Reuses the row found for the key if there is one, or else builds a new one with that key,
     * then sets the value and writes it with insertOrReplace.
     */
    public static void insertOrUpdate(String key, String value) {

        Configs configs = getConfigs(key);
        if (configs == null) {
            configs = new Configs();
            configs.setKey(key);
        }
        configs.setValue(value);
        DbManager.getInstance().getConfigsDao().insertOrReplace(configs);
    }

    private static Configs getConfigs(String key) {

        return DbManager.getInstance().getConfigsDao().queryBuilder().where(
                ConfigsDao.Properties.Key.eq(key)).unique();


    }

    public static String getValue(String key) {

        Configs configs = DbManager.getInstance().getConfigsDao().queryBuilder().where(
                ConfigsDao.Properties.Key.eq(key)).unique();
        if (configs != null) {
            return configs.getValue();
        }
        // Returns null both when no row matches and when the stored value is null.
        return null;
    }

}
