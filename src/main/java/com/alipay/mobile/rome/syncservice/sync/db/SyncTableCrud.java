/*
 * Wraps the sync message table behind one lazily created instance, turning userId/biz/id lookups
 * into SQL and mapping rows to and from SyncMsgDbModel. getInstance must run first, since it sets
 * the shared context and the TableOperate that every other method uses. Each public method locks
 * on the instance, so reads, inserts, deletes and send-count updates run one at a time. Column
 * positions are read from the first row mapped and cached in static fields for all later rows.
 */
package com.alipay.mobile.rome.syncservice.sync.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alipay.mobile.rome.syncservice.sync.db.mgr.SyncDbManager;
import com.alipay.mobile.rome.syncservice.sync.db.mgr.TableOperate;
import com.alipay.mobile.rome.syncservice.sync.db.mgr.table.SyncTable;
import com.alipay.mobile.rome.syncservice.sync.model.SyncMsgDbModel;
import com.alipay.mobile.rome.syncservice.util.AppContextHelper;
import com.alipay.mobile.rome.syncservice.util.LogUtilSync;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SyncTableCrud {

    private static final String LOGTAG = "sync_service_" + SyncTableCrud.class.getSimpleName();

    private static volatile SyncTableCrud instance;

    private static volatile Context context;

    /**
     * Table accessor shared by all operations; it stays null until getInstance has run.
     */
    private static volatile TableOperate syncTableOp;

    /**
     * Becomes true once column positions are cached, after which cursorToSyncMsg never reads them
     * again. That relies on every query returning the same column layout, as the SELECT * queries
     * here do.
     */
    private static volatile boolean isColumnIndexed;

    private static volatile Map<String, Integer> columnIndexMap = new ConcurrentHashMap<String, Integer>();

    public static final int SYNC_DB_VERSION = 1;

    private SyncTableCrud() {
    }

    // 单例
    public synchronized static SyncTableCrud getInstance() {
        // The first call resolves the application context before building the table accessor, and
        // later calls return the same instance. The method is synchronized, so two threads cannot
        // both create it.
        if (instance == null) {
            context = AppContextHelper.getApplicationContext();
            instance = new SyncTableCrud();
            syncTableOp = SyncDbManager.getInstance(context).getSyncTableInstance();
        }

        return instance;
    }

    /**
     * 根据userId, biz, messageId 删除db 中消息
     * 
     * @param userId
     * @param biz
     * @param messageId
     * @return
     */
    public int deleteById(final String userId, final String biz, final int messageId) {
        synchronized (this) {
            LogUtilSync.d(LOGTAG, "deleteById:[ userId=" + userId + "][ biz=" + biz + "][ id=" + messageId + "]");

            // Placeholders keep userId and biz out of the SQL text, and the int id is passed as
            // its decimal string. The result is the number of rows deleted, which is 0 when none
            // match.
            String whereClause = "userId = ? AND biz = ? AND id = ? ";
            String[] whereArgs = new String[]{userId, biz, String.valueOf(messageId)};

            return syncTableOp.delete(whereClause, whereArgs);
        }
    }

    /**
     * 向DB 中插入一条 sync message
     * 
     * @param msg
     * @return
     */
    public long insertMsg(final SyncMsgDbModel msg) {
        synchronized (this) {
            LogUtilSync.d(LOGTAG, "insertMsg:[ msg=" + msg + " ]");
            ContentValues values = msgToContentValues(msg);

            return syncTableOp.insert(values);
        }
    }
    
    /**
     * 根据userId, biz, messageId 获取消息
     * 
     * @param userId
     * @param biz
     * @param messageId
     * @return
     */
    public SyncMsgDbModel queryMsgById(final String userId, final String biz, final int messageId) {
        synchronized (this) {
            LogUtilSync.d(LOGTAG, "queryMsgById:[ userId=" + userId + " ][ biz=" + biz + " ][ id=" + messageId
                          + " ]");
            SyncMsgDbModel msg = null;
            Cursor cursor = null;

            StringBuilder sql = new StringBuilder();
            sql.append("SELECT * FROM ").append(SyncTable.getTableName())
                .append(" WHERE userId = ? AND biz = ? AND id = ? ");
            String[] selectionArgs = new String[]{userId, biz, String.valueOf(messageId)};
            try {
                cursor = syncTableOp.rawQuery(sql.toString(), selectionArgs);
                // Only the first matching row is mapped; if no row matches, the method returns
                // null.
                if (cursor.moveToFirst()) {
                    msg = cursorToSyncMsg(cursor);
                    LogUtilSync.d(LOGTAG, "queryMsgById: [ msg=" + msg + " ]");
                }
            } catch (Exception e) {
                LogUtilSync.e(LOGTAG, "queryMsgById: [ Exception=" + e + " ]");
                // The exception is rethrown after logging, so callers see the failure, and the
                // finally block still closes the cursor.
                throw e;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return msg;
        }
    }

    /**
     * 根据userId, biz 获取对应的消息
     * 
     * @param userId
     * @param biz
     * @return
     */
    public SyncMsgDbModel queryMsgByBiz(final String userId, final String biz) {
        synchronized (this) {
            LogUtilSync.d(LOGTAG, "queryMsgByBiz: [ userId=" + userId + " ][ biz=" + biz + " ]");
            SyncMsgDbModel msg = null;
            Cursor cursor = null;

            StringBuilder sql = new StringBuilder();
            // The subquery picks the lowest id for this user and biz, and the outer query loads
            // that row. With pending ids 7 and 9, row 7 comes back; with none, MIN is NULL, no row
            // matches and null is returned.
            sql.append("SELECT * FROM ").append(SyncTable.getTableName()).append(" WHERE id = ")
                .append("( SELECT MIN(id) FROM ").append(SyncTable.getTableName())
                .append(" WHERE userId = ? AND biz = ? )");
            String[] selectionArgs = new String[]{userId, biz};
            try {
                cursor = syncTableOp.rawQuery(sql.toString(), selectionArgs);
                if (cursor.moveToFirst()) {
                    msg = cursorToSyncMsg(cursor);
                    LogUtilSync.d(LOGTAG, "queryMsgByBiz: [ msg=" + msg + " ]");
                }
            } catch (Exception e) {
                LogUtilSync.e(LOGTAG, "queryMsgByBiz: [ Exception=" + e + " ]");
                throw e;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return msg;
        }
    }

    /**
     * 更新Sync Record中对应消息的发送次数
     * 
     * @param userId
     * @param biz
     * @param messageId
     */
    public void addMsgSendNum(final String userId, final String biz, final int messageId) {
        synchronized (this) {
            LogUtilSync.d(LOGTAG, "addMsgSendNum: [ userId=" + userId + " ][ biz=" + biz + " ][ id=" + messageId + " ]");
            StringBuilder builder = new StringBuilder();
            // The row is selected by id only, and userId and biz appear only in the log line.
            // messageId is appended straight into the SQL text, which an int value cannot break.
            builder.append("UPDATE ").append(SyncTable.getTableName()).append(" SET sendNum = sendNum + 1 ")
                .append(" WHERE id = ").append(messageId);

            try {
                syncTableOp.execSQL(builder.toString());
            } catch (Exception e) {
                LogUtilSync.e(LOGTAG, "addMsgSendNum: [ Exception=" + e + " ]");
                // The increment runs as one SQL statement, so each call moves sendNum by exactly
                // one, e.g. 2 to 3; failures are logged and rethrown.
                throw e;
            }
        }
    }

    /**
     * Maps model fields to column names. No id is put, and localTime is set to the current time
     * rather than taken from msg.
     */
    private ContentValues msgToContentValues(SyncMsgDbModel msg) {
        synchronized (this) {
            ContentValues values = new ContentValues();

            values.put("userId", msg.userId);
            values.put("biz", msg.biz);
            values.put("sKey", msg.sKey);
            values.put("pf", msg.pf);
            values.put("hm", msg.hm);
            values.put("md", msg.md);
            values.put("sendNum", msg.sendNum);
            values.put("localTime", System.currentTimeMillis());
            values.put("reserv1", msg.reserv1);
            values.put("reserv2", msg.reserv2);

            return values;
        }
    }

    private SyncMsgDbModel cursorToSyncMsg(Cursor cursor) {
        synchronized (this) {
            SyncMsgDbModel msg = new SyncMsgDbModel();

            // The first call records each column's position from this cursor, and later calls
            // reuse those positions, even for other queries. getColumnIndex returns -1 for a
            // column the cursor lacks.
            if (!isColumnIndexed) {
                columnIndexMap.put("userId", cursor.getColumnIndex("userId"));
                columnIndexMap.put("biz", cursor.getColumnIndex("biz"));
                columnIndexMap.put("sKey", cursor.getColumnIndex("sKey"));
                columnIndexMap.put("pf", cursor.getColumnIndex("pf"));
                columnIndexMap.put("hm", cursor.getColumnIndex("hm"));
                columnIndexMap.put("md", cursor.getColumnIndex("md"));
                columnIndexMap.put("sendNum", cursor.getColumnIndex("sendNum"));
                columnIndexMap.put("localTime", cursor.getColumnIndex("localTime"));
                columnIndexMap.put("id", cursor.getColumnIndex("id"));
                columnIndexMap.put("reserv1", cursor.getColumnIndex("reserv1"));
                columnIndexMap.put("reserv2", cursor.getColumnIndex("reserv2"));
                isColumnIndexed = true;
            }

            // Values are read at the cached positions; sKey and localTime are read as long, and
            // sendNum and id as int.
            msg.userId = cursor.getString(columnIndexMap.get("userId"));
            msg.biz = cursor.getString(columnIndexMap.get("biz"));
            msg.sKey = cursor.getLong(columnIndexMap.get("sKey"));
            msg.pf = cursor.getString(columnIndexMap.get("pf"));
            msg.hm = cursor.getString(columnIndexMap.get("hm"));
            msg.md = cursor.getString(columnIndexMap.get("md"));
            msg.sendNum = cursor.getInt(columnIndexMap.get("sendNum"));
            msg.localTime = cursor.getLong(columnIndexMap.get("localTime"));
            msg.id = cursor.getInt(columnIndexMap.get("id"));
            msg.reserv1 = cursor.getString(columnIndexMap.get("reserv1"));
            msg.reserv2 = cursor.getString(columnIndexMap.get("reserv2"));

            return msg;
        }
    }
}
