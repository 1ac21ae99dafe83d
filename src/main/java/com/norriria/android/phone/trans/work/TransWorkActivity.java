/*
 * Activity base that keeps transfer steps in a map keyed by request code. Each RPC callback goes
 * to the step whose code equals the callback's operation type, which matches because steps send
 * requests with their own code. Each callback runs the CustomActivity handling first and then the
 * step's. On destroy, every step's listeners are cleared and the map is emptied.
 */
package com.norriria.android.phone.trans.work;

import android.os.Bundle;

import com.alipay.mobile.common.rpc.RpcException;
import com.norriria.android.phone.common.component.custom.CustomActivity;

import java.util.HashMap;
import java.util.Map;

public class TransWorkActivity extends CustomActivity {

    /**
     * One step per request code; registering a second step under the same code replaces the first.
     */
    private Map<Integer, ITransWork> mTransWorks = new HashMap<Integer, ITransWork>();

    /**
     * Returns false, starting nothing, when no step is registered for the code.
     */
    protected boolean startWork(int requestCode) {
        ITransWork work = getTransWork(requestCode);
        if (null != work) {
            work.start();
            return true;
        }
        return false;
    }

    protected ITransWork setWorkParam(int requestCode, Bundle bundle) {
        ITransWork work = getTransWork(requestCode);
        if (null != work) {
            work.setParams(bundle);
            return work;
        }
        // A fresh NullWork is returned for unknown codes instead of null, so setWorkParam(code,
        // b).start() does nothing rather than throw.
        return new NullWork();
    }

    protected ITransWork addTransWork(ITransWork work) {
        // Returns the step previously registered under this code, or null; a step with a null
        // request code is stored under the null key.
        return this.mTransWorks.put(work.getRequestCode(), work);
    }

    protected ITransWork removeTransWork(Integer requestCode) {
        return this.mTransWorks.remove(requestCode);
    }

    protected ITransWork getTransWork(Integer requestCode) {
        return this.mTransWorks.get(requestCode);
    }

    @Override
    public void requestData(int operationType, Class<?> service, String method, Object... params) {
        super.requestData(operationType, service, method, params);
    }

    @Override
    public void onRequestBegin(int operationType) {
        super.onRequestBegin(operationType);

        // Callbacks for operation types with no registered step are handled only by the
        // superclass.
        ITransWork work = this.mTransWorks.get(operationType);
        if (work != null) {
            work.onRequestBegin(operationType);
        }
    }

    @Override
    public void onRequestEnd(int operationType) {
        super.onRequestEnd(operationType);

        ITransWork work = this.mTransWorks.get(operationType);
        if (work != null) {
            work.onRequestEnd(operationType);
        }
    }

    @Override
    public void onDataSuccess(int operationType, Object object) {
        super.onDataSuccess(operationType, object);

        ITransWork work = this.mTransWorks.get(operationType);
        if (work != null) {
            work.onDataSuccess(operationType, object);
        }
    }

    @Override
    public void onDataError(int operationType, Object object) {
        super.onDataError(operationType, object);

        ITransWork work = this.mTransWorks.get(operationType);
        if (work != null) {
            work.onDataError(operationType, object);
        }
    }

    @Override
    public void onDataArrival(int operationType, Object object) {
        super.onDataArrival(operationType, object);

        ITransWork work = this.mTransWorks.get(operationType);
        if (work != null) {
            work.onDataArrival(operationType, object);
        }
    }

    @Override
    public void onRpcException(int operationType, RpcException rpcException) {
        super.onRpcException(operationType, rpcException);

        ITransWork work = this.mTransWorks.get(operationType);
        if (work != null) {
            work.onRpcException(operationType, rpcException);
        }
    }

    @Override
    protected void onDestroy() {
        // Each step is destroyed before the map is cleared, so any step still held elsewhere has
        // no listeners left to notify.
        for(Map.Entry<Integer, ITransWork> item : this.mTransWorks.entrySet()) {
            if (item != null) {
                ITransWork itemValue = item.getValue();
                if (itemValue != null) {
                    itemValue.destroy();
                }
            }
        }
        this.mTransWorks.clear();
        super.onDestroy();
    }
}
