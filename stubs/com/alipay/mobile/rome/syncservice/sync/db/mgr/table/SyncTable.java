/* Stand-in for the sync service's message table (com.alipay.mobile.rome.syncservice.sync.db.mgr.table.SyncTable, not served by
   any registry): the received-message table of sync_dispatch.db, one row per message with its send count, and its CRUD
   through the database's open helper. */
package com.alipay.mobile.rome.syncservice.sync.db.mgr.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alipay.mobile.rome.syncservice.sync.db.mgr.TableOperate;

public class SyncTable implements TableOperate {
    private static final String TABLE_NAME = "sync_msg";

    private final SQLiteOpenHelper helper;

    public SyncTable(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT, userId TEXT, biz TEXT,"
                + " sKey INTEGER, pf TEXT, hm TEXT, md TEXT, sendNum INTEGER DEFAULT 0, localTime INTEGER, reserv1 TEXT, reserv2 TEXT)");
    }

    @Override
    public int update(ContentValues values, String whereClause, String[] whereArgs) {
        return helper.getWritableDatabase().update(TABLE_NAME, values, whereClause, whereArgs);
    }

    @Override
    public int delete(String whereClause, String[] whereArgs) {
        return helper.getWritableDatabase().delete(TABLE_NAME, whereClause, whereArgs);
    }

    @Override
    public long insert(ContentValues values) {
        return helper.getWritableDatabase().insert(TABLE_NAME, null, values);
    }

    @Override
    public Cursor query(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        return helper.getReadableDatabase().query(TABLE_NAME, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return helper.getReadableDatabase().rawQuery(sql, selectionArgs);
    }

    @Override
    public void execSQL(String sql) {
        helper.getWritableDatabase().execSQL(sql);
    }
}
