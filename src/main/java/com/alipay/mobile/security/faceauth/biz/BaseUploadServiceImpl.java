/*
 * Sends face-check data to server gateways through three facade proxies and maps their answers
 * into response objects. upload packs per-frame images and a behavior log into one alive-image
 * request. uploadConfig asks for client configuration and decodes its Base64 JSON. uploadJsonInfo
 * encrypts a behavior log with a fresh AES key wrapped by RSA and posts it as JSON. The facade
 * fields start null and are set by subclass constructors such as VerifyUploadServiceImpl; while a
 * needed one is null the matching method returns an unsuccessful response without calling the
 * server.
 */
package com.alipay.mobile.security.faceauth.biz;

import android.content.Context;
import android.util.Base64;

import com.alipay.bid.common.service.facade.gw.alive.AliveImgAndBehavLogUploadFacade;
import com.alipay.bid.common.service.facade.gw.alive.model.AliveImage;
import com.alipay.bid.common.service.facade.gw.alive.model.AliveImgUploadResult;
import com.alipay.bid.common.service.facade.gw.alive.model.AliveImgsAndBehavLogUploadRequest;
import com.alipay.bid.common.service.facade.gw.config.FaceClientConfigGwFacade;
import com.alipay.bid.common.service.facade.gw.config.model.ClientConfigGwRequest;
import com.alipay.bid.common.service.facade.gw.config.model.FaceClientConfigGwResult;
import com.alipay.bis.common.service.facade.gw.upload.BisJsonUploadGwFacade;
import com.alipay.bis.common.service.facade.gw.upload.BisJsonUploadGwRequest;
import com.alipay.bis.common.service.facade.gw.upload.BisJsonUploadGwResult;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.security.bio.security.AESEncrypt;
import com.alipay.mobile.security.bio.security.RSAEncrypt;
import com.alipay.mobile.security.bio.security.RandomHelper;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.bio.utils.NetworkUtil;
import com.alipay.mobile.security.bio.utils.StringUtil;
import com.alipay.mobile.security.faceauth.model.rpc.JsonUploadRequest;
import com.alipay.mobile.security.faceauth.model.rpc.UpdateConfigRequest;
import com.alipay.mobile.security.faceauth.model.rpc.UpdateConfigResponse;
import com.alipay.mobile.security.faceauth.model.rpc.UploadRequest;
import com.alipay.mobile.security.faceauth.model.rpc.UploadRequestItem;
import com.alipay.mobile.security.faceauth.model.rpc.UploadResponse;
import com.alipay.mobile.security.faceauth.model.rpc.UploadService;
import com.alipay.mobile.security.q.faceauth.util.FaceLog;

import java.util.ArrayList;
import java.util.List;

public class BaseUploadServiceImpl implements UploadService {
    /**
     * Used only for the network-availability checks before uploads.
     */
    private Context context;
    /**
     * Gateway proxies left null here; each public method checks the ones it needs before any RPC.
     */
    protected AliveImgAndBehavLogUploadFacade aliveUploadFacade;
    protected FaceClientConfigGwFacade clientConfigFacade;
    protected BisJsonUploadGwFacade bisJsonUploadFacade;

    public BaseUploadServiceImpl(Context context) {
        this.context = context;
    }

    @Override
    public UploadResponse upload(UploadRequest req) {
        FaceLog.i("upload(UploadRequest req)" );
        // Wraps doUpload only to log the elapsed milliseconds; the response passes through
        // unchanged.
        long startTime = System.currentTimeMillis();
        BioLog.i("upspendtime0:"+System.currentTimeMillis());
        UploadResponse result = doUpload(req);
        BioLog.i("upspendTime:"+(System.currentTimeMillis()-startTime));
        return result;
    }

    /**
     * Error codes set here: 1011 when the network is unavailable, 1005 when the facade or request
     * is missing, and 1010 for other failures. RpcException codes 4001, 5 and 15 are mapped to
     * 1011 as well.
     */
    private UploadResponse doUpload(UploadRequest req){
        FaceLog.i("upload req cls:" + this.getClass().getName());
        // Every exit path below relies on this default, so only a non-null server result turns it
        // to success.
        UploadResponse response = new UploadResponse();
        response.setSuccess(false);
        if (!NetworkUtil.isNetworkAvailable(context)) {
            response.setErrorCode(1011);
            return response;
        }
        if (aliveUploadFacade == null || req == null) {
            response.setErrorCode(1005);
            FaceLog.e("upload AliveImgUploadFacade or req is null");
            return response;
        }
        try {
            // Each request item can contribute up to two images, one for its live image and one
            // for its quality image.
            UploadRequestItem uploadImages[] = req.getUploadRequests();
            AliveImgsAndBehavLogUploadRequest aliveRequest = new AliveImgsAndBehavLogUploadRequest();
            List<AliveImage> listValidImage = new ArrayList<AliveImage>();
            List<AliveImage> listAliveImage = new ArrayList<AliveImage>();
            if (uploadImages != null) {
                for (int i = 0; i < uploadImages.length; i++) {
                    if (uploadImages[i].getLiveImage() != null) {
                        AliveImage aliveImage = new AliveImage();
                        aliveImage.aliveImg = uploadImages[i].getLiveImage();
                        listAliveImage.add(aliveImage);
                    }
                    if (uploadImages[i].getQualityImage() != null) {
                        AliveImage aliveImage = new AliveImage();
                        aliveImage.aliveImg = uploadImages[i].getQualityImage();
                        // Face quality and rectangle numbers are sent as strings; for example a
                        // rect width of 120 becomes "120".
                        aliveImage.aliveImgFaceQuality = "" + uploadImages[i].getFaceQuality();
                        aliveImage.aliveImgFaceRectHeight = "" + uploadImages[i].getFacePosHeight();
                        aliveImage.aliveImgFaceRectWidth = "" + uploadImages[i].getFacePosWidth();
                        aliveImage.aliveImgFaceRectX = "" + uploadImages[i].getFacePosX();
                        aliveImage.aliveImgFaceRectY = "" + uploadImages[i].getFacePosY();
                        listValidImage.add(aliveImage);
                    }
                }
                // Empty lists leave the request arrays null rather than zero-length.
                if (listValidImage.size() > 0) {
                    aliveRequest.aliveImgs = new AliveImage[listValidImage.size()];
                    listValidImage.toArray(aliveRequest.aliveImgs);
                }
                if (listAliveImage.size() > 0) {
                    aliveRequest.validImgs = new AliveImage[listAliveImage.size()];
                    listAliveImage.toArray(aliveRequest.validImgs);
                }
            }
            // An encoded behavior log takes priority over the plain text one, and only that branch
            // sends encodeKey; URL_SAFE Base64 uses - and _ in place of + and /.
            if (req.getEncodeBehavior() != null) {
                aliveRequest.behavLogJson = Base64.encodeToString(req.getEncodeBehavior(), Base64.URL_SAFE);
                aliveRequest.encodeKey = Base64.encodeToString(req.getEncodeKey(), Base64.URL_SAFE);
            }else if(!StringUtil.isNullorEmpty(req.getBehavior())){
                // getBytes uses the platform default charset.
                aliveRequest.behavLogJson = Base64.encodeToString(req.getBehavior().getBytes(), Base64.URL_SAFE);
            }
            aliveRequest.vtoken = req.getVtoken();
            FaceLog.i("result vtoken:" + aliveRequest.vtoken);
            // The only network call in this method; RpcException and any other exception are
            // handled by the catches below.
            AliveImgUploadResult result = aliveUploadFacade.uploadAliveImgsAndBehavLog(aliveRequest);
            if (result != null) {
                FaceLog.i("result:" + result.success);
                FaceLog.i("result:" + result.errorCode);
                FaceLog.i("result:" + result.errorMsg);
                FaceLog.i("result:" + result.token);
                // Success is set whenever a result object comes back, whatever result.success
                // says; the server's own flag is only logged.
                response.setSuccess(true);
                // Suggestion "1" maps to 4002 and "2" to 4001; any other value leaves the suggest
                // field unset.
                if ("1".equals(result.suggestion)) {
                    response.setSuggest(4002);
                } else if ("2".equals(result.suggestion)) {
                    response.setSuggest(4001);
                }
                FaceLog.i("result:" + result.suggestion);
                // For example errorCode 0 and errorMsg "ok" give "(0)ok"; null fields print as
                // "null".
                response.setErrorMessage("(" + result.errorCode + ")" + result.errorMsg);
                response.setPicToken(result.token);
            }
        } catch (RpcException e) {
            response.setSuccess(false);
            response.setErrorCode(1010);
            if (e.getCode() == 4001 || e.getCode() == 5
                    || e.getCode() == 15) {
                response.setErrorCode(1011);
            }
            FaceLog.e(e.getMessage());
        } catch (Exception e) {
            response.setSuccess(false);
            response.setErrorCode(1010);
            FaceLog.e(e.getMessage());
        }
        return response;
    }

    @Override
    public UpdateConfigResponse uploadConfig(UpdateConfigRequest req) {
        FaceLog.i("uploadConfig cls:" + this.getClass().getName());
        UpdateConfigResponse response = new UpdateConfigResponse();
        response.setSuccess(false);
        if (clientConfigFacade == null || req == null) {
            return response;
        }
        try {
            ClientConfigGwRequest request = new ClientConfigGwRequest();
            // Describes the device to the server: its model, the literal "android", the SDK level
            // string, a fixed client version "4.0" and the caller's parameter version.
            request.model = android.os.Build.MODEL;
            request.system = "android";
            request.systemVer = android.os.Build.VERSION.SDK;
            request.clientVersion = "4.0";
            request.paramVersion = req.getVersion();
            FaceClientConfigGwResult result = clientConfigFacade.getFaceClientConfig(request);
            if (result != null) {
                // Here success mirrors the server's flag rather than being set to true.
                response.setSuccess(result.success);
                // The JSON is kept only when the call succeeded and the payload is non-empty; it
                // is decoded with the URL_SAFE flag and turned into a string with the default
                // charset.
                if (result.success && !StringUtil.isNullorEmpty(result.json)) {
                    String json = new String(Base64.decode(result.json, Base64.URL_SAFE));
                    FaceLog.i("json:" + json);
                    response.setJsonResulst(json);
                    response.setVersion(result.paramVersion);
                } else {
                    response.setErrorMessage(result.errorMsg);
                }
            }
        } catch (RpcException e) {
            // Success stays false here because the exception is thrown before the result is read.
            response.setErrorCode(1010);
            if (e.getCode() == 4001 || e.getCode() == 5
                    || e.getCode() == 15) {
                response.setErrorCode(1011);
            }
            FaceLog.e(e.getMessage());
        }
        return response;
    }

    @Override
    public UploadResponse uploadJsonInfo(JsonUploadRequest request) {
        UploadResponse response = new UploadResponse();
        response.setSuccess(false);
        FaceLog.i("uploadJsonInfo:start");
        if(bisJsonUploadFacade==null){
            return response;
        }
        FaceLog.i("uploadJsonInfo:continue");
        if (!NetworkUtil.isNetworkAvailable(context)) {
            response.setErrorCode(1011);
            return response;
        }
        if (aliveUploadFacade == null || request == null) {
            response.setErrorCode(1005);
            FaceLog.e("upload AliveImgUploadFacade or req is null");
            return response;
        }
        try {
            // Encryption failures come back wrapped in a RuntimeException and are caught below as
            // 1010.
            BisJsonUploadGwRequest  bisJsonRequest = getBisJsonRequest(request);
            BisJsonUploadGwResult result = bisJsonUploadFacade.upload(bisJsonRequest);
            if (result != null) {
                FaceLog.i("result:" + result.retCode);
                FaceLog.i("result:" + result.extInfo);
                FaceLog.i("result:" + result.retMessage);
                response.setSuccess(true);
                response.setSuccess(true);
                // retCode "2001" maps to suggestion 4002 and "2002" to 4001; other codes leave the
                // suggest field unset.
                if ("2001".equals(result.retCode)) {
                    response.setSuggest(4002);
                } else if ("2002".equals(result.retCode)) {
                    response.setSuggest(4001);
                }
                FaceLog.i("result:" + result.retCode);
                response.setErrorMessage("(" + result.retCode + ")" + result.retMessage);
                // The pic token is the bisToken sent in the request, not a value returned by the
                // server.
                response.setPicToken(bisJsonRequest.bisToken);
            }
        } catch (RpcException e) {
            response.setSuccess(false);
            response.setErrorCode(1010);
            if (e.getCode() == 4001 || e.getCode() == 5
                    || e.getCode() == 15) {
                response.setErrorCode(1011);
            }
            FaceLog.e(e.getMessage());
        } catch (Exception e) {
            response.setSuccess(false);
            response.setErrorCode(1010);
            FaceLog.e(e.getMessage());
        }
        return response;
    }

    /**
     * Builds the JSON upload payload with hybrid encryption. A random AES key encrypts the
     * fastjson serialization of the behavior log, and the request's RSA public key string encrypts
     * that AES key. Both are Base64 URL_SAFE encoded. The face content goes as plain JSON, and
     * contentSig is left empty.
     */
    public BisJsonUploadGwRequest getBisJsonRequest(JsonUploadRequest request){
        BisJsonUploadGwRequest  bisRequest = new BisJsonUploadGwRequest();
        // Read outside the try, so a missing behavior log or token throws a bare
        // NullPointerException; uploadJsonInfo's generic catch still reports it as 1010.
        bisRequest.bisToken = request.mBisBehavLog.behavToken.token;
        try{
            // Sixteen random bytes give a 128-bit AES key, newly generated for every request.
            byte[] aesKey = RandomHelper.random(16);
            byte[] encAesKey = RSAEncrypt.encrypt(RSAEncrypt.loadPublicKeyByStr(request.publicKey),aesKey);
            byte[] encBualogLog = AESEncrypt.encrypt(com.alibaba.fastjson.JSON.toJSONString(request.mBisBehavLog).getBytes(),aesKey);
            bisRequest.behavLogSig = Base64.encodeToString(encAesKey,Base64.URL_SAFE);
            bisRequest.behavLog = Base64.encodeToString(encBualogLog,Base64.URL_SAFE);
            bisRequest.content = com.alibaba.fastjson.JSON.toJSONString(request.mBisFaceUploadContent);
            bisRequest.contentSig = "";
        }catch (Exception e){
            BioLog.e(e.toString());
            // Rethrows wrapped, so a caller never receives a request that is only partly filled.
            throw new RuntimeException(e);
        }
        return bisRequest;
    }
}
