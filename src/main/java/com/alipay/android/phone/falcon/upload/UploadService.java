/*
 * Runs a gateway upload on a new background thread. It checks the network, looks up the RPC
 * service and gateway proxy, builds one request, calls it with retries, and then reports to the
 * callback on that same thread. Any non-empty retCode counts as RESULT_SUCCESS, even a failure
 * code such as 2001, so the caller must read respCode to tell success from failure.
 */
package com.alipay.android.phone.falcon.upload;

import android.content.Context;
import android.util.Log;

import com.alipay.android.phone.falcon.idcard.util.FalconLog;
import com.alipay.android.phone.falcon.idcard.util.NetworkUtil;
import com.alipay.android.phone.falcon.idcard.util.StringUtil;
import com.norriria.android.phone.common.service.api.RpcService;
import com.norriria.android.phone.common.service.api.ServiceManager;

public class UploadService {

    private Context context;

    public UploadService(Context context) {
        this.context = context;
    }

    /**
     * 在后台线程上传证件数据，失败时最多重试 upLoadCount 次
     *
     * @param upLoadCount
     * @param data
     * @param callback
     */
    public void upload(final int upLoadCount, final IDCardUploadData data, final UploadCallback callback) {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // With a null callback the thread does nothing at all, not even the upload.
                if (callback != null) {
                    if (!NetworkUtil.isNetworkAvailable(context)) {
                        FalconLog.i("RPC_NetworkNoAvailable");
                        callback.onResult(IDCardError.ERROR_NETWORK_NOAVAILABLE, null);
                        return;
                    }
                    RpcService rpcService = (RpcService) ServiceManager
                            .findServiceByInterface(RpcService.class.getName());
                    if (rpcService == null) {
                        FalconLog.e("RPC_Service_Null"
                                + ", rpcService null");
                        callback.onResult(IDCardError.ERROR_SYSTEM_ERROR, null);
                        return;
                    }

                    final BisJsonUploadGwFacade idCardUploadRPCService = rpcService.getRpcProxy(BisJsonUploadGwFacade.class);
                    if (idCardUploadRPCService != null) {

                        // The request is built once and resent unchanged on each attempt. A null
                        // data makes this constructor throw IllegalStateException on the worker
                        // thread.
                        BisJsonUploadGwRequest requestParams = new BisJsonUploadGwRequest(data);

                        String respCode = "";
                        IDCardError e = IDCardError.RESULT_SUCCESS;
                        int cout = 0;
                        // The loop repeats while ++cout <= upLoadCount, so there are at most
                        // upLoadCount + 1 calls. With upLoadCount 2 the calls happen at cout 0, 1
                        // and 2. With 0 or a negative value there is exactly one call.
                        do {
                            BisJsonUploadGwResult bisResult;
                            try {
                                bisResult = idCardUploadRPCService.upload(requestParams);
                            } catch (Exception e1) {
                                FalconLog.e("RPC upload failed");
                                e = IDCardError.ERROR_NETWORK;
                                // In a do-while, continue jumps to the loop condition, so a thrown
                                // call still uses up an attempt.
                                continue;
                            }
                            if (bisResult == null || StringUtil.isNullorEmpty(bisResult.retCode)) {
                                e = IDCardError.ERROR_NETWORK;
                            } else {
                                Log.i("zpfff", bisResult.retMessage + "|" + bisResult.retCode);
                                e = IDCardError.RESULT_SUCCESS;
                                respCode = bisResult.retCode;
                                break;
                            }

                        } while (++cout <= upLoadCount);
                        // If every attempt failed, e is ERROR_NETWORK and respCode is the empty
                        // string, whereas the early exits pass null.
                        callback.onResult(e, respCode);
                    } else {
                        FalconLog.e("RPC_Service_Null"
                                + ", idCardUploadRPCService null");
                        callback.onResult(IDCardError.ERROR_SYSTEM_ERROR, null);
                    }

                }
            }
        });

        thread.start();
    }
}
