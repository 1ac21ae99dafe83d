/*
 * Holds the shared state for one bridge's RPC calls: the Android context, the transport Config,
 * the listener list and a single MYBankRpcInvoker built with a back-reference to this factory. The
 * invoker reads config, context and listeners from here on every call, so setConfig or
 * addRpcListener after construction affects later calls.
 */
package com.norriria.android.phone.common.h5container.plugin.rpc;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.Config;

import java.util.ArrayList;
import java.util.List;

public class MYBankRpcFactory {
    private Context mContext;
    private MYBankRpcInvoker mRpcInvoker;
    private Config mConfig;
    private List<MYBankRpcListener> mRpcListeners;

    public MYBankRpcFactory(Context context) {
        mContext = context;
        mRpcInvoker = new MYBankRpcInvoker(this);
        mRpcListeners = new ArrayList<MYBankRpcListener>();
    }

    public MYBankRpcInvoker getRpcInvoker() {
        return mRpcInvoker;
    }

    public void setConfig(Config config) {
        this.mConfig = config;
    }

    public Config getConfig() {
        return this.mConfig;
    }

    public void addRpcListener(MYBankRpcListener listener) {
        mRpcListeners.add(listener);
    }

    public Context getContext() {
        return this.mContext;
    }

    public List<MYBankRpcListener> getRpcListeners() {
        return this.mRpcListeners;
    }
}
