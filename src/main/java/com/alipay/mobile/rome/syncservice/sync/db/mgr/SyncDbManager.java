/*
 * Opens the sync_dispatch.db SQLite database at version 1 through one shared helper. The sync
 * table is created when the database is first created, and table accessors bound to that helper
 * are handed out.
 */
package com.alipay.mobile.rome.syncservice.sync.db.mgr;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alipay.mobile.rome.syncservice.sync.db.mgr.table.SyncTable;
import com.alipay.mobile.rome.syncservice.util.LogUtilSync;

public class SyncDbManager extends SQLiteOpenHelper {

    private static final String LOGTAG         = "sync_service_" + SyncDbManager.class.getSimpleName();

    private static volatile SyncDbManager instance;

    private static final String             DB_NAME        = "sync_dispatch.db";

    private static final int                DB_VERSION     = 1;

    /**
     * Synchronized so only one helper is ever built; the context from the first call is kept and
     * later contexts are ignored.
     */
    public synchronized static SyncDbManager getInstance(Context context) {
        LogUtilSync.d(LOGTAG, "getInstance: ");

        if (instance == null) {
            instance = new SyncDbManager(context, DB_NAME, null, DB_VERSION);
        }
        return instance;
    }

    private SyncDbManager(Context context, String dbName, SQLiteDatabase.CursorFactory factory, int dbVersion) {
        super(context, dbName, factory, dbVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtilSync.d(LOGTAG, "onCreate: ");
        SyncTable.createTable(db);
    }

    /**
     * 表结构升级操作
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtilSync.w(LOGTAG, "onUpgrade: ");

    }
    
    /**
     * Builds a new SyncTable on every call, passing the static instance rather than this.
     */
    public TableOperate getSyncTableInstance() {
        return new SyncTable(instance);
    }
}
