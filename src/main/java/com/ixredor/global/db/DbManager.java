/*
 * Keeps one process-wide greenDAO session for the app database and opens it lazily. initDao builds
 * the open helper, opens the writable database, wraps it in a DaoMaster and session, then has the
 * helper insert default data. getConfigsDao runs checkInit first, so callers always get an opened
 * session.
 */
package com.ixredor.global.db;

import com.brirolor.code.app.AppGlobal;
import com.ixredor.global.bean.ConfigsDao;
import com.ixredor.global.bean.DaoMaster;
import com.ixredor.global.bean.DaoSession;

import org.greenrobot.greendao.database.Database;

public class DbManager {

    private static final String TAG = "DbManager";

    private DaoMaster daoMaster;

    private DaoSession mDaoSession;

    private DbManager() {
    }

    public static DbManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Holder-class idiom: the JVM creates INSTANCE on the first getInstance call, thread-safely,
     * without explicit locking.
     */
    private static class Holder {
        private static final DbManager INSTANCE = new DbManager();
    }

    public synchronized void initDao() {
        if (daoMaster == null) {
            MyDbOpenHelper openHelper =
                    new MyDbOpenHelper(AppGlobal.getApplicationContext());
            Database database = openHelper.getWritableDb();
            daoMaster = new DaoMaster(database);
            if (mDaoSession == null) {
                mDaoSession = daoMaster.newSession();
            }
            // Must come after getWritableDb, since opening the database is what runs onCreate or
            // onUpgrade and sets the flags this step reads.
            openHelper.insertNormalData(database);
        } else {
            if (mDaoSession == null) {
                mDaoSession = daoMaster.newSession();
            }
        }
    }

    private synchronized void checkInit() {
        if (mDaoSession == null) {
            initDao();
        }
    }

    /**
     * Returns null until initDao has run, because it does not call checkInit.
     */
    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    public ConfigsDao getConfigsDao() {
        checkInit();
        return mDaoSession.getConfigsDao();
    }


    public void insertNormalData() {

    }

}
