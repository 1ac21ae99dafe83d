/*
 * Table access contract that SyncTableCrud calls for inserts, deletes, raw queries and raw
 * statements; update and structured query are also declared.
 */
package com.alipay.mobile.rome.syncservice.sync.db.mgr;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * DB table CRUD
 *
 */
public interface TableOperate {
    
    public int update(ContentValues values, String whereClause, String[] whereArgs);
    
    public int delete(String whereClause, String[] whereArgs);
    
    public long insert(ContentValues values);
    
    public Cursor query(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy);
    
    /**
     * The caller owns the returned Cursor and must close it.
     */
    public Cursor rawQuery(String sql, String[] selectionArgs);
    
    public void execSQL(String sql);

}
