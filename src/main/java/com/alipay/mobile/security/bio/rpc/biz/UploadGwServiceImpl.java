/*
 * Sends one UploadRequest to the upload gateway through an RPC proxy and turns the outcome into an
 * UploadResponse. onCreate fetches the BioRPCService and, unless a facade is already set, its
 * proxy for BisJsonUploadGwFacade. upload times uploadData, which checks the network and the
 * proxy, copies the five request strings into a gateway request and maps the result or exception
 * to an error code or a success. Failures inside the RPC step come back as error codes on the
 * response rather than as exceptions.
 */
package com.alipay.mobile.security.bio.rpc.biz;

import android.content.Context;

import com.alipay.bis.common.service.facade.gw.upload.BisJsonUploadGwFacade;
import com.alipay.bis.common.service.facade.gw.upload.BisJsonUploadGwRequest;
import com.alipay.bis.common.service.facade.gw.upload.BisJsonUploadGwResult;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.security.bio.extservice.UploadGwService;
import com.alipay.mobile.security.bio.rpc.UploadRequest;
import com.alipay.mobile.security.bio.rpc.UploadResponse;
import com.alipay.mobile.security.bio.service.BioRPCService;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.bio.utils.NetworkUtil;
import com.alipay.mobile.security.bio.utils.StringUtil;
import com.norriria.android.hotspot.Hack;

public class UploadGwServiceImpl implements UploadGwService {

    private Context context;
    private BioRPCService rpcService;
    protected BisJsonUploadGwFacade facade;

    public UploadGwServiceImpl(Context context) {
        this.context = context;
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public UploadResponse upload(UploadRequest uploadRequest) {
        BioLog.i("uploadgw start:");
        // Wall-clock timing around the whole upload, logged in milliseconds.
        long start = System.currentTimeMillis();
        UploadResponse response = uploadData(uploadRequest);
        long end = System.currentTimeMillis();
        BioLog.i("uploadgw upspendTime:" + (end - start));
        return response;

    }

    @Override
    public void setRemoteURL(String remoteUrl) {
        // Before onCreate there is no RPC service and the URL is ignored.
        if (rpcService != null) {
            rpcService.setRemoteUrl(remoteUrl);
        }
    }

    /**
     * Always returns a new response; errorCode is set on each failure path and isSucess only on
     * success. Codes: 10001 no network, 10002 no proxy, 10005 null result, 10006 empty retCode,
     * 10004 or 10000 for RpcException, 10003 for any other exception.
     */
    private UploadResponse uploadData(UploadRequest uploadRequest) {
        UploadResponse uploadResponse = new UploadResponse();
        BioLog.i("uploadgw uploadData start");

        boolean isOk = NetworkUtil.isNetworkAvailable(context);
        if (!isOk){
            // 网络异常
            uploadResponse.errorCode = 10001;
        } else if (facade == null){
            // 创建rpc失败
            uploadResponse.errorCode = 10002;
        } 
        else {
            try {
            BisJsonUploadGwRequest gwRequest = new BisJsonUploadGwRequest();
            gwRequest.bisToken = uploadRequest.bisToken;
            gwRequest.behavLog = uploadRequest.behavLog;
            gwRequest.behavLogSig = uploadRequest.behavLogSig;
            gwRequest.content = uploadRequest.content;
            gwRequest.contentSig = uploadRequest.contentSig;
            
            // Synchronous call that waits for the gateway result; exceptions from it or from the
            // parsing below go to the two handlers.
            BisJsonUploadGwResult gwResult = facade.upload(gwRequest);

            if (gwResult==null){
                uploadResponse.errorCode = 10005;
            } else if (StringUtil.isNullorEmpty(gwResult.retCode)){
                uploadResponse.errorCode = 10006;
            } else {
                // retCode must be a decimal integer string: "2" gives suggest 2, while a
                // non-numeric value throws NumberFormatException, caught below as 10003 with
                // isSucess left unset.
                uploadResponse.suggest = Integer.parseInt(gwResult.retCode);
                uploadResponse.isSucess = true;
                uploadResponse.token = uploadRequest.bisToken;
                BioLog.i("uploadgw RPC:" + uploadResponse.toString());
            }
            } catch(RpcException exception){
                // RPC codes 4001, 5 and 15 share error 10004; any other RPC code becomes 10000.
                if (exception.getCode()==4001 || exception.getCode()==5 || exception.getCode()==15)
                    uploadResponse.errorCode = 10004;
                else uploadResponse.errorCode = 10000;
                BioLog.i("uploadgw error RPC:" + exception.getCode() + " msg:" + exception.getMsg());
            }
            catch(Exception exception) {
                // Catches everything else, including a retCode parse failure.
                uploadResponse.errorCode = 10003;
                BioLog.i("uploadgw error RPC:" + exception.toString());
                // 其他错误
            }
        }
        return uploadResponse;
    }

    @Override
    public void onCreate(BioServiceManager manager) {
        rpcService = manager.getBioSystemService(BioRPCService.class);
        // A facade already assigned is kept, so a second onCreate does not replace it; otherwise
        // the proxy comes from the RPC service.
        if (facade == null)
            facade = rpcService.getRpcProxy(BisJsonUploadGwFacade.class);
        
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public boolean isPreparing() {
        // Always true; loadingResource does nothing.
        return true;
    }

    @Override
    public void loadingResource() {
    }
}
