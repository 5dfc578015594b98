/*
 * Opens the app's SQLite file through greenDAO and applies versioned steps found by reflection. On
 * upgrade it calls migrationN(Database) for each version after the stored one. Afterwards
 * insertNormalData calls normalOperationN(Database) the same way, or hands off to DbManager when
 * the file was just created. onCreate and onUpgrade record isNewCreate and oldVersion, which
 * insertNormalData reads, so it must run after the database is opened. getWritableDb also points
 * SQLite temp files at the app cache directory once per process.
 */
package com.ixredor.global.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixredor.global.bean.DaoMaster;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

/**
 * Opens ixredorDb.db and runs per-version migration and default-data methods, found by name through
 * reflection.
 */
public class MyDbOpenHelper extends DatabaseOpenHelper {

    private static final String TAG = "MyDbOpenHelper";

    /**
     * Schema version passed to the base helper; raising it makes the next open call onUpgrade with
     * the stored and new versions.
     */
    public static int DB_VERSION = 1;
    /**
     * 指定数据库名称
     */
    public static final String DB_NAME = "ixredorDb.db";

    private boolean isNewCreate = false;

    private static boolean mainTmpDirSet;

    private Context mContext;


    public MyDbOpenHelper(Context context) {
        super(context, DB_NAME, DB_VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(Database db) {
        isNewCreate = true;
        DaoMaster.createAllTables(db, false);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        this.oldVersion = oldVersion;
        if (newVersion > oldVersion) {
            // Example: stored 1 and new 3 calls migration2 then migration3. A missing method is
            // logged and skipped, and a method that throws is printed and the loop goes on.
            for (int i = oldVersion + 1; i <= newVersion; i++) {
                Method method = getMigrationMethod(i);
                if (method != null) {
                    try {
                        method.invoke(this, db);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.d(TAG, "onUpgrade: method = null");
                }
            }
        }
    }

    /**
     * Stays 0 when the open ran neither onCreate nor onUpgrade, so insertNormalData then covers
     * versions 1 through DB_VERSION.
     */
    private int oldVersion;

    public void insertNormalData(Database db) {
        if (isNewCreate) {
            DbManager.getInstance().insertNormalData();
        } else {
            if (DB_VERSION > oldVersion) {
                for (int i = oldVersion + 1; i <= DB_VERSION; i++) {
                    Method method = normalOperationMethod(i);
                    if (method != null) {
                        try {
                            method.invoke(this, db);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log.d(TAG, "insertNormalData onUpdate: method = null");
                    }
                }
            }
        }
    }

    @Override
    public Database getWritableDb() {
        try {
            if (mainTmpDirSet == false) {
                SQLiteDatabase base = super.getWritableDatabase();
                // Runs on the raw SQLiteDatabase before the greenDAO wrapper is returned; any
                // failure is logged and the plain wrapper is still returned.
                String exec = "PRAGMA temp_store_directory = '" + mContext.getCacheDir() + "'";
                base.execSQL(exec);
                mainTmpDirSet = true;
                return super.getWritableDb();
            } else {
                return super.getWritableDb();
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return super.getWritableDb();
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
    }

    private Method getMigrationMethod(int version) {
        try {
            return getClass().getDeclaredMethod("migration" + version, Database.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 当有插入默认数据需求的时候，参照此方法定义
     */
    private Method normalOperationMethod(int version) {
        try {
            return getClass().getDeclaredMethod("normalOperation" + version, Database.class);
        } catch (NoSuchMethodException e) {
        }
        return null;
    }


}
