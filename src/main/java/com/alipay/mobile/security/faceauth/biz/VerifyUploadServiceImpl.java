/*
 * Upload service whose constructor fetches the app's RPC service from MicroModuleContext and asks
 * it for proxies of the three gateway facades. Each failed lookup is only logged. The matching
 * facade then stays null, and the inherited methods return unsuccessful responses instead of
 * throwing.
 */
package com.alipay.mobile.security.faceauth.biz;

import android.content.Context;

import com.alipay.bid.common.service.facade.gw.alive.AliveImgAndBehavLogUploadFacade;
import com.alipay.bid.common.service.facade.gw.config.FaceClientConfigGwFacade;
import com.alipay.bis.common.service.facade.gw.upload.BisJsonUploadGwFacade;
import com.alipay.mobile.security.q.faceauth.util.FaceLog;
import com.alipay.mobile.verifyidentity.engine.MicroModuleContext;
import com.alipay.mobile.verifyidentity.rpc.IRpcService;

/**
 * @desc: 上传服务类
 */
public class VerifyUploadServiceImpl extends BaseUploadServiceImpl {

    public VerifyUploadServiceImpl(Context context) {
        super(context);

        try {
            IRpcService rpcService = MicroModuleContext.getInstance().getRpcService();
            if (rpcService == null) {
                FaceLog.e("upload IRpcService not init");
            }
            if (rpcService != null) {
                aliveUploadFacade =
                        rpcService.getRpcProxy(AliveImgAndBehavLogUploadFacade.class);
                clientConfigFacade =
                        rpcService.getRpcProxy(FaceClientConfigGwFacade.class);
                bisJsonUploadFacade =
                        rpcService.getRpcProxy(BisJsonUploadGwFacade.class);
                // Only these two proxies are checked; a null bisJsonUploadFacade is not logged
                // here and surfaces only as an unsuccessful uploadJsonInfo.
                if (aliveUploadFacade==null || clientConfigFacade==null) {
                    FaceLog.e("upload AliveImgAndBehavLogUploadFacade or  FaceClientConfigGwFacade interface not finded");
                }
            } else {
                FaceLog.e("Can not find class of verify RpcService");
            }
        } catch (NoClassDefFoundError e) {
            FaceLog.e(e.toString());
        }
    }
}
