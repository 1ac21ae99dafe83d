/*
 * Implements the upload service on top of two gateway RPC facades that a host application supplies
 * through FacadeRpcService, found at construction by reflection on a service-locator class. upload
 * forwards to uploadDataToBank, which turns each request item into gateway images, attaches the
 * Base64 behaviour log and vtoken, calls the image-and-log facade and maps the outcome into an
 * UploadResponse with numeric error codes. uploadConfig sends device details and a parameter
 * version to the configuration facade and returns the decoded JSON. When a facade is missing, the
 * matching call returns an unsuccessful response without any RPC.
 */
package com.alipay.mobile.security.q.faceauth.biz;

import android.content.Context;
import android.util.Base64;

import com.alipay.bid.common.service.q.facade.gw.alive.AliveImgAndBehavLogUploadFacade;
import com.alipay.bid.common.service.q.facade.gw.alive.model.AliveImage;
import com.alipay.bid.common.service.q.facade.gw.alive.model.AliveImgUploadResult;
import com.alipay.bid.common.service.q.facade.gw.alive.model.AliveImgsAndBehavLogUploadRequest;
import com.alipay.bid.common.service.q.facade.gw.config.FaceClientConfigGwFacade;
import com.alipay.bid.common.service.q.facade.gw.config.model.ClientConfigGwRequest;
import com.alipay.bid.common.service.q.facade.gw.config.model.FaceClientConfigGwResult;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.security.q.faceauth.model.rpc.UpdateConfigRequest;
import com.alipay.mobile.security.q.faceauth.model.rpc.UpdateConfigResponse;
import com.alipay.mobile.security.q.faceauth.model.rpc.UploadRequest;
import com.alipay.mobile.security.q.faceauth.model.rpc.UploadRequestItem;
import com.alipay.mobile.security.faceauth.model.rpc.UploadResponse;
import com.alipay.mobile.security.q.faceauth.model.rpc.UploadService;
import com.alipay.mobile.security.q.faceauth.util.FaceLog;
import com.alipay.mobile.security.q.faceauth.util.NetworkUtil;
import com.alipay.android.phone.falcon.idcard.util.StringUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class UploadServiceImpl implements UploadService {
    /**
     * Stays null if the constructor's lookup fails, in which case uploadDataToBank answers 1005
     * whenever the network is up.
     */
    protected AliveImgAndBehavLogUploadFacade mAliveImgUploadFacade;
    protected FaceClientConfigGwFacade mFaceClientConfigGwFacade;
    private Context mContext;
    private FacadeRpcService facadeRpcService = null;
    /**
     * Class loaded through the context's class loader; its static findServiceByInterface(String)
     * must return a FacadeRpcService.
     */
    private String myBankRPCServiceName = "com.norriria.android.phone.common.service.api.ServiceManager";
    
    public UploadServiceImpl(Context context) {
		// Every failure in this block, whether a missing class or method, a failed invoke or cast,
		// or the IllegalArgumentException thrown below for a null service, is caught and only
		// logged, so construction completes either way.
		try {
			Class<?> ServiceManagerCls = context.getClassLoader().loadClass(myBankRPCServiceName);
			Method findServiceByInterface = ServiceManagerCls.getMethod("findServiceByInterface", String.class);
			facadeRpcService = (FacadeRpcService) findServiceByInterface.invoke(null, FacadeRpcService.class.getName());
			
			if(facadeRpcService != null ) {
				this.mContext = context;
				mAliveImgUploadFacade = facadeRpcService.getBehavLogRpcService();
				mFaceClientConfigGwFacade = facadeRpcService.getClientConfigGwRpcService();
			}else {
				throw new IllegalArgumentException("this class used to netbank, must invoke setFacadeRpcService method to inject upload service firstly");
			}
		} catch (Exception e) {
			FaceLog.e(e.toString());
		}
		
		// Set again outside the try so the network check in uploadDataToBank has a context even
		// when the lookup failed.
		this.mContext = context;
    }
   
    @Override
    public UploadResponse upload(UploadRequest req) {
        // req must be non-null here, because it is read before the null check in uploadDataToBank;
        // an app ID of 0 first closes the shared HTTP client.
        if (req.getAppID() == 0) {
            resetNetwork();
        }
        
        FaceLog.i("upload(UploadRequest req)");
        long startTime = System.currentTimeMillis();
        UploadResponse res = this.uploadDataToBank(req);
        long elapsed = System.currentTimeMillis() - startTime;
        try {
            // Sleeps a full second, not the remainder, when the upload took under a second: a 300
            // ms call returns after about 1300 ms, a 1500 ms call returns at once; an interrupt
            // only ends the wait early and is swallowed.
            if (elapsed < 1000) Thread.currentThread().sleep(1000);
        } catch (InterruptedException e) {
        }
        return res;
    }
    
    /**
     * Looks up the named HTTP client class, fetches its singleton and calls close; any failure,
     * including the class being absent, is logged and ignored.
     */
    private void resetNetwork() {
        try {
            Class<?> cls = this.getClass().getClassLoader().loadClass("com.alipay.mobile.common.transport.http.AndroidHttpClient");
            Method getInstanceMethod = cls.getMethod("getSingletonInstance");
            Object client = getInstanceMethod.invoke(null);
            Method closeMethod = cls.getMethod("close");
            closeMethod.invoke(client);
            FaceLog.i("Faceauth Close Http Connection Success");
        }catch (Exception e) {
            FaceLog.e("Faceauth Close Http Connection");
        }
    }
    
    private UploadResponse uploadDataToBank(UploadRequest req) {
        FaceLog.i("upload(uploadDataToBank req)");
        UploadResponse res = new UploadResponse();
        // Starts as a failure, so every early return and exception path reports success false.
        res.setSuccess(false);
        
        // No connectivity yields 1011 before the facade or request is examined.
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            res.setErrorCode(1011);
            return res;
        }
        
        if (mAliveImgUploadFacade != null && req != null) {
            try {
                UploadRequestItem[] rqs = req.getUploadRequests();
                AliveImgsAndBehavLogUploadRequest smreq = new AliveImgsAndBehavLogUploadRequest();
               
                List<AliveImage> aliveImageList = new ArrayList<AliveImage>();
                List<AliveImage> validImageList = new ArrayList<AliveImage>();
                
                // Each item yields up to two images: a live image goes bare into validImgs, a
                // quality image goes into aliveImgs with its face quality and face rectangle as
                // strings. A null array element throws and ends as 1010.
                if (rqs != null) {
                    for (int i = 0; i < rqs.length; ++i) {
                        if (rqs[i].getLiveImage() != null) {
                            AliveImage sw = new AliveImage();
                            sw.aliveImg = rqs[i].getLiveImage();
                            validImageList.add(sw);
                        }
                        
                        if (rqs[i].getQualityImage() != null) {
                            AliveImage sw = new AliveImage();
                            sw.aliveImg = rqs[i].getQualityImage();
                            sw.aliveImgFaceQuality = "" + rqs[i].getFaceQuality();
                            sw.aliveImgFaceRectHeight = "" + rqs[i].getFacePosHeight();
                            sw.aliveImgFaceRectWidth = "" + rqs[i].getFacePosWidth();
                            sw.aliveImgFaceRectX = "" + rqs[i].getFacePosX();
                            sw.aliveImgFaceRectY = "" + rqs[i].getFacePosY();
                            aliveImageList.add(sw);
                        }
                    }
                    
                    // Arrays are assigned only when non-empty, so an empty list leaves that
                    // request field at its default.
                    if (aliveImageList.size() > 0) {
                        smreq.aliveImgs = aliveImageList.toArray(new AliveImage[aliveImageList.size()]);
                    }
                    
                    if (validImageList.size() > 0) {
                        smreq.validImgs = validImageList.toArray(new AliveImage[validImageList.size()]);
                    }
                }
                
                // Pre-encoded behaviour bytes take priority and are sent with their key; otherwise
                // a non-empty plain behaviour string is sent as its default-charset bytes, both
                // URL-safe Base64; with neither, no log is set.
                if (req.getEncodeBehavior() != null) {
                    smreq.behavLogJson = Base64.encodeToString(req.getEncodeBehavior(), Base64.URL_SAFE);
                    smreq.encodeKey = Base64.encodeToString(req.getEncodeKey(), Base64.URL_SAFE);
                } else if (!StringUtil.isNullorEmpty(req.getBehavior())) {
                    smreq.behavLogJson = Base64.encodeToString(req.getBehavior().getBytes(), Base64.URL_SAFE);
                }
                
                smreq.vtoken = req.getVtoken();
                FaceLog.i("result vtoken:" + smreq.vtoken);
                AliveImgUploadResult rs = this.mAliveImgUploadFacade.uploadAliveImgsAndBehavLog(smreq);
                
                // Any non-null result counts as success, whatever rs.success holds; the server's
                // code and message travel only in the error message, giving "(null)null" when both
                // are null.
                if (rs != null) {
                    FaceLog.i("result:" + rs.success);
                    FaceLog.i("result:" + rs.errorCode);
                    FaceLog.i("result:" + rs.errorMsg);
                    FaceLog.i("result:" + rs.token);
                    res.setSuccess(true);
                    // Suggestion "1" maps to 4002 and "2" to 4001; any other value leaves the
                    // suggestion unset.
                    if ("1".equals(rs.suggestion)) {
                        res.setSuggest(4002);
                    } else if ("2".equals(rs.suggestion)) {
                        res.setSuggest(4001);
                    }
                    FaceLog.i("result:" + rs.suggestion);
                    res.setErrorMessage("(" + rs.errorCode + ")" + rs.errorMsg);
                    res.setPicToken(rs.token);
                }
            } catch (RpcException e) {
                // RPC failures default to 1010, but RPC codes 4001, 5 and 15 become 1011, the same
                // code as no network.
                res.setErrorCode(1010);
                
                if (e.getCode() == 4001 || e.getCode() == 5 || e.getCode() == 15) {
                    res.setErrorCode(1011);
                }
                
                FaceLog.e(e.getMessage());
            } catch (Exception e) {
                res.setErrorCode(1010);
                FaceLog.e(e.getMessage());
            }
        } else {
            res.setErrorCode(1005);
        }
        return res;
    }
    
    @Override
    public UpdateConfigResponse uploadConfig(UpdateConfigRequest req) {
        UpdateConfigResponse res = new UpdateConfigResponse();
        res.setSuccess(false);
        // Without a facade or request nothing is sent and the response stays unsuccessful with no
        // error code.
        if (mFaceClientConfigGwFacade != null && req != null) {
            try {
                ClientConfigGwRequest smreq = new ClientConfigGwRequest();
                smreq.model = android.os.Build.MODEL;
                smreq.system = "android";
                smreq.systemVer = android.os.Build.VERSION.SDK;
                smreq.clientVersion = "4.0";
                smreq.paramVersion = req.getVersion();
                FaceClientConfigGwResult rs = this.mFaceClientConfigGwFacade.getFaceClientConfig(smreq);
                if (rs != null) {
                    // Success mirrors the server's flag; JSON and version are filled only when
                    // that flag is true and the payload non-empty, otherwise only the server's
                    // error message is copied.
                    res.setSuccess(rs.success);
                    if (rs.success && !StringUtil.isNullorEmpty(rs.json)) {
                        String js = new String(Base64.decode(rs.json, Base64.URL_SAFE));
                        FaceLog.i("json:" + js);
                        res.setJsonResulst(js);
                        res.setVersion(rs.paramVersion);
                    } else {
                        res.setErrorMessage(rs.errorMsg);
                    }
                }
            } catch (RpcException e) {
                // Only RpcException is caught here, mapped to 1010 or 1011 as in uploadDataToBank;
                // other exceptions, such as a Base64.decode failure on bad input, reach the
                // caller.
                res.setErrorCode(1010);
                if (e.getCode() == 4001 || e.getCode() == 5 || e.getCode() == 15) {
                    res.setErrorCode(1011);
                }
                FaceLog.e(e.getMessage());
            }
        }
        return res;
    }
}
