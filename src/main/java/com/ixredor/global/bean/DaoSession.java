/*
 * Builds this session's ConfigsDao from the master's config map and registers it. Configs entities
 * can then be handled through the session's generic methods or through getConfigsDao.
 */
package com.ixredor.global.bean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO session holding the ConfigsDao (hand-written in the form its generator gives).
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig configsDaoConfig;

    private final ConfigsDao configsDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so the identity scope set next belongs only to this session and
        // leaves the master's shared template unchanged.
        configsDaoConfig = daoConfigMap.get(ConfigsDao.class).clone();
        configsDaoConfig.initIdentityScope(type);

        configsDao = new ConfigsDao(configsDaoConfig, this);

        registerDao(Configs.class, configsDao);
    }

    public ConfigsDao getConfigsDao() {
        return configsDao;
    }

}
