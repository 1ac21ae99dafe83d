/*
 * Tracks red-dot badges per widget id and pushes them to registered callbacks on the main thread.
 * onCreate starts a sync channel and attaches a redpoint callback; onMessages replaces the stored
 * message list, notifies each widget's callbacks, resets every badge when the list is empty, and
 * broadcasts when the count for the message widget changes. acknowledge sends at most one pending
 * RPC per widget, off the main thread, and on success removes that widget's messages and resets
 * its badge. register immediately replays a stored message to a new callback.
 */
package com.norriria.android.phone.common.service.impl;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alipay.bkmobileappcommon.biz.rpc.widgetmsg.UserWidgetMsgService;
import com.alipay.bkmobileappcommon.biz.rpc.widgetmsg.model.UserWidgetReq;
import com.alipay.mobile.common.rpc.RpcException;
import com.norriria.android.phone.common.log.Logger;
import com.norriria.android.phone.common.log.LoggerFactory;
import com.norriria.android.phone.common.service.api.BadgeService;
import com.norriria.android.phone.common.service.api.RpcService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.sync.SyncCallbackImpl;
import com.norriria.android.phone.common.sync.SyncManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BadgeServiceImpl extends BadgeService {

    private static final String ID_MSG = "mybkmsg";
    private static final String CLIENT_ID = "mybank";
    /**
     * Callbacks per widget id; concurrent collections because the RPC thread, the main thread and
     * callers all touch them.
     */
    private Map<String, List<BadgeCallback>> mMaps;
    /**
     * Latest message list, replaced in full by onMessages and trimmed by a successful acknowledge.
     */
    private List<Redpoint> mMessages;
    /**
     * Last count for the message widget; -1 means no list has been seen yet, so the first list
     * sets it without broadcasting.
     */
    private int mNum;
    private Handler mainHandler;
    /**
     * Widget ids with an acknowledge RPC in flight.
     */
    private Map<String, Boolean> mAcknowledges;
    private static Logger LOG = LoggerFactory.getInstance("BadgeService");

    public BadgeServiceImpl(Context context) {
        super(context);
        this.mMaps = new ConcurrentHashMap<>();
        this.mMessages = new CopyOnWriteArrayList<>();
        this.mNum = -1;
        this.mAcknowledges = new ConcurrentHashMap<>();
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void register(String widgetId, BadgeCallback l) {
        List<BadgeCallback> callbacks = mMaps.get(widgetId);
        if (callbacks == null) {
            callbacks = new CopyOnWriteArrayList<>();
            mMaps.put(widgetId, callbacks);
        }
        callbacks.add(l);

        for (Redpoint message : mMessages) {
            if (TextUtils.equals(message.widgetId, widgetId)) {
                // The replay runs on the caller's thread, not posted to the main thread, and uses
                // only the first matching message.
                l.update(SYTLE.fromString(message.style), message.persistence);
                LOG.d("on register first notify: widgetId:"+widgetId+"---style:"+message.style.toString()+"---num:"+message.persistence);
                break;
            }
        }
    }

    @Override
    public void unregister(String widgetId, BadgeCallback l) {
        List<BadgeCallback> callbacks = mMaps.get(widgetId);
        if (callbacks == null) {
            return;
        }
        // The list stays in the map even when it becomes empty.
        callbacks.remove(l);
    }

    @Override
    public void acknowledge(final String widgetId) {
        // A repeat call while the RPC is pending is dropped; the flag is removed in the finally of
        // _acknowledge, so a later call sends again.
        if (mAcknowledges.get(widgetId)!=null) {
            return;
        }
        mAcknowledges.put(widgetId, true);
        // AsyncTask.execute runs the RPC on the shared serial background executor.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                _acknowledge(widgetId);
            }
        });
    }

    /**
     * Blocks on the RPC on the calling thread.
     */
    public void _acknowledge(final String widgetId) {
        LOG.d("acknowledge :"+widgetId);
        final RpcService rpc = ServiceManager.findServiceByInterface(RpcService.class.getName());
        UserWidgetReq userWidgetReq = new UserWidgetReq();
        userWidgetReq.clientId = CLIENT_ID;
        userWidgetReq.acks = new ArrayList<>();
        userWidgetReq.acks.add(widgetId);

        UserWidgetMsgService userWidgetMsgService = rpc.getRpcProxy(UserWidgetMsgService.class);
        try {
            // When the server reports failure, the messages stay and the badge is unchanged.
            if (userWidgetMsgService.ackUserWidgetMsgs(userWidgetReq).success) {
                List<Redpoint> del = new ArrayList<>();
                for (Redpoint item : mMessages) {
                    if (TextUtils.equals(item.widgetId, widgetId)) {
                        del.add(item);
                    }
                }
                for (Redpoint item : del) {
                    mMessages.remove(item);
                }
                // Resets this widget's badge to a point with count 0.
                notify(widgetId, SYTLE.POINT, 0);
                LOG.d("acknowledge success");
            } else {
                LOG.d("acknowledge failed");
            }
        } catch (RpcException e) {
            LOG.e(e);
        } finally {
            // Runs on success, failure and RpcException alike, so the widget can be acknowledged
            // again.
            mAcknowledges.remove(widgetId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LOG.d("onCreate");
        SyncManager instance = SyncManager.getInstance();
        instance.initSync(getContext());
        instance.startSync();
        instance.registerBizCallback("redpoint", new SyncCallbackImpl());
    }

    @Override
    protected void onDestroy(Bundle savedInstanceState) {
        LOG.d("onDestroy");
        // Callbacks are dropped so no further updates reach the UI; stored messages are kept.
        mMaps.clear();
        SyncManager.getInstance().stopSync();
    }

    @Override
    public void onMessages(List<Redpoint> messages) {
        mMessages.clear();
        if (messages != null) {
            mMessages.addAll(messages);
        }
        // A null or empty list resets every registered badge; the loop below then has nothing to
        // send.
        if (messages == null || messages.isEmpty()) {
            notifyClear();
        }
        // The count is 0 when no message targets the message widget, which also counts as a
        // change.
        int num = 0;
        for (Redpoint message : mMessages) {
            notify(message.widgetId, SYTLE.fromString(message.style), message.persistence);
            if (TextUtils.equals(message.widgetId, ID_MSG)) {
                num = message.persistence;
            }
        }
        // Example: the first list gives 3 while mNum is -1, so it is stored without a broadcast; a
        // later list giving 5 differs and mNum is not -1, so the broadcast is sent and 5 is
        // stored.
        if (num != mNum) {
            if (mNum != -1) {
                LocalBroadcastManager.getInstance(getContext().getApplicationContext()).sendBroadcast(new Intent("com.norriria.android.phone.common.constant.ACTION_RED_POINT_MSG_CHANGET"));
            }
            mNum = num;
        }
    }

    private void notify(final String widgetId, final SYTLE style, final int num) {
        // Off the main thread the update is posted; on it, it runs synchronously, so callbacks
        // always run on the main thread.
        if (Looper.getMainLooper() != null && Looper.getMainLooper().getThread() != Thread.currentThread()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    _notify(widgetId, style, num);
                }
            });
        } else {
            _notify(widgetId, style, num);
        }
    }

    private void _notify(String widgetId, SYTLE style, int num) {
        List<BadgeCallback> callbacks = mMaps.get(widgetId);
        if (callbacks == null) {
            return;
        }
        // Iterating a copy-on-write list lets a callback unregister during the update without
        // breaking the loop.
        for (BadgeCallback callback : callbacks) {
            callback.update(style, num);
        }
    }

    private void notifyClear() {
        if (Looper.getMainLooper() != null && Looper.getMainLooper().getThread() != Thread.currentThread()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    _notifyClear();
                }
            });
        } else {
            _notifyClear();
        }
    }

    /**
     * Resets the callbacks of every widget, not only those that had messages.
     */
    private void _notifyClear() {
        Collection<List<BadgeCallback>> values = mMaps.values();
        for (List<BadgeCallback> value : values) {
            for (BadgeCallback callback : value) {
                callback.update(SYTLE.POINT, 0);
            }
        }
    }
}
