/*
 * Turns a share request from an H5 page into a native share. share() parses the event's "channels"
 * array into dataMap, keyed by the share type from typeMap, and into shareItems. With one channel
 * it acts on it directly; with several it shows a MYShareSelectDialog and acts on the channel
 * picked there. A channel with onlySelectChannel only reports its name back to the page. Otherwise
 * sendShareMsg sends DINGDING through the Dingtalk SDK, or hands a ShareContent built by
 * sendShareMsgImpl to CommonShareService, first downloading a network image for some types. A
 * later share() call replaces view, dataMap, shareItems and lastBridgeContext, and cancelling the
 * dialog reports error 10 through lastBridgeContext.
 */
package com.norriria.android.phone.common.h5container.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.ExceptionID;
import com.alipay.mobile.commonshare.CommonShareService;
import com.alipay.mobile.commonshare.ShareContent;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulacore.util.H5Utils;
import com.alipay.mobile.rome.syncservice.util.AppContextHelper;
import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.norriria.android.phone.common.h5container.R;
import com.norriria.android.phone.common.h5container.data.H5CacheFileManager;
import com.norriria.android.phone.common.log.MonitorException;
import com.norriria.mobile.common.share.ShareItem;
import com.norriria.mobile.commonui.widget.MYShareSelectDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements OnCancelListener so that the instance itself can be registered on the select dialog
 * and report a cancel back to the page.
 */
public class H5ShareUtil implements DialogInterface.OnCancelListener {
    private static final String ALP_CONTACT = "ALPContact";
    private static final String DINGDING_APPID_DEV = "YOUR_DINGTALK_APP_ID_DEV";
    private static final String DINGDING_APPID_RELEASE = "YOUR_DINGTALK_APP_ID_RELEASE";
    private static final String SMS = "SMS";
    private static final String SINA_WEIBO = "Weibo";
    private static final String WEIXIN_FRIEND = "Weixin";
    private static final String WEIXIN_FRIEND_CIRCLE = "WeixinTimeLine";
    private static final String COPY_LINK = "CopyLink";
    private static final String LAIWANG = "LaiwangContacts";
    private static final String LAIWANG_FEED = "LaiwangTimeline";
    private static final String QQ = "QQ";
    private static final String QZONE = "QZone";
    private static final String DINGDING = "Dingtalk";

    private static final String TAG = "ShareUtil";
    /**
     * Keyed by share type, so when two channels carry the same name the later ShareData replaces
     * the earlier one, while shareItems still gets an entry for each. It is rebuilt by
     * parseShareItem on every share() call and read later by the dialog listener.
     */
    private Map<Integer, ShareData> dataMap;
    //记录最后的一条H5BridgeContext用于分享失败或者取消返回用。
    private H5BridgeContext lastBridgeContext;
    /**
     * Set only through setCanceled, and nothing in this class clears it again. Once it is set,
     * image download callbacks on this instance drop their share.
     */
    private boolean isCanceled = false;
    private H5Event h5Event;
    private ArrayList<ShareItem> shareItems;

    /**
     * The activity's decor view. It is captured in share() and used for the screenshot when a
     * channel asks for captureScreen.
     */
    private View view;

    /**
     * Maps the channel names the page sends to integer share types. Every value is distinct, so
     * getShareName can map a type back to its name. A name missing from the map yields type 0 and
     * that channel is skipped during parsing.
     */
    private static Map<String, Integer> typeMap = new HashMap<>();

    static {
        typeMap.put(SMS, 2);
        typeMap.put(SINA_WEIBO, 4);
        typeMap.put(WEIXIN_FRIEND, 8);
        typeMap.put(WEIXIN_FRIEND_CIRCLE, 16);
        typeMap.put(COPY_LINK, 32);
        typeMap.put(LAIWANG, 64);
        typeMap.put(LAIWANG_FEED, 128);
        typeMap.put(QQ, 512);
        typeMap.put(QZONE, 256);
        typeMap.put(ALP_CONTACT, 1024);
        typeMap.put(DINGDING, 4096);
    }

    /**
     * One channel's share parameters, copied from that channel's "param" object by parseShareItem.
     * imageData is filled in later, when a downloaded image is read from the cache.
     */
    private class ShareData {
        String title;
        String url;
        String content;
        String iconUrl;
        String extra;
        byte[] channelIcon;
        String channelName;
        String imageUrl;
        String contentType;
        byte[] imageData;
        boolean captureScreen;
        String bizType;
        boolean onlySelectChannel;
        String sign;
        String egg;
        String otherParams;
        String bizMemo;
        /**
         * Kept as text, defaulting to "1" in parseShareItem. It is turned into the int "maxSelect"
         * extra only when the share is sent.
         */
        String maxPeopleToShare;
    }

    public void setCanceled() {
        isCanceled = true;
    }

    public H5ShareUtil() {
    }

    /**
     * Example: two valid channels, Weixin and QQ, give dataMap {8, 512} and a dialog with two
     * items, while a single Weixin channel skips the dialog. bizType defaults to "mybank" when the
     * event has no such param. It is passed through to the share service, not to each ShareData.
     */
    public void share(H5Event h5Event, final Activity activity,final H5BridgeContext bridgeContext) {
        view = activity.getWindow().getDecorView();
        this.h5Event = h5Event;
        this.lastBridgeContext = bridgeContext;
        JSONObject jsonObject = h5Event.getParam();
        final String bizType = H5Utils.getString(jsonObject, "bizType", "mybank");
        shareItems = new ArrayList<>();
        parseShareItem(jsonObject, bridgeContext);
        // No bridge result is sent here, so a request whose channels all fail parsing gets no
        // reply from this path.
        if (dataMap == null || dataMap.isEmpty()) {
            H5Log.e("empty share info list");
            return;
        }
        final Context finalContext = activity.getApplicationContext();
        // For a single QQ or QZONE channel, hasSpecialActivity may fail; then only its toast is
        // shown and nothing is reported to the page.
        if(dataMap.size() ==1) {
            ShareData shareData = dataMap.values().iterator().next();
            if(shareData!=null&&hasSpecialActivity(finalContext, getShareType(shareData.channelName))){
                if (shareData.onlySelectChannel) {
                    returnShareResult(shareData.channelName, bridgeContext);
                }
                else{
                    sendShareMsg(activity, shareData, bizType, bridgeContext);
                }
            }
        }
        else{
            MYShareSelectDialog.OnShareSelectListener shareSelectListener =
                new MYShareSelectDialog.OnShareSelectListener() {
                    @Override
                    public void onSelect(int shareType) {
                        H5Log.d("onSelect " + shareType);
                        if(!hasSpecialActivity(finalContext, shareType)){
                            return;
                        }
                        // dataMap is read when the user picks a channel, so it reflects the field
                        // at that moment, not at the time the dialog was built.
                        ShareData shareData = dataMap.get(shareType);
                        if(shareData!=null) {
                            if (shareData.onlySelectChannel) {
                                returnShareResult(shareData.channelName, bridgeContext);
                            } else{
                                sendShareMsg(activity, shareData, bizType, bridgeContext);
                            }
                        }
                    }
                };

            MYShareSelectDialog shareSelectDialog = new MYShareSelectDialog(activity, shareItems, shareSelectListener);
            shareSelectDialog.show();
            // Cancelling the dialog routes to onCancel below, which answers through
            // lastBridgeContext.
            shareSelectDialog.setOnCancelListener(this);
        }
    }

    /**
     * Only types 512 and 256 (QQ and QZONE) are checked. The lookup asks the package manager for
     * the named component inside this app's own package. When that component is not declared, the
     * lookup throws; the exception is caught, a toast is shown and the result is false. Every
     * other type passes without any check.
     */
    private static boolean hasSpecialActivity(Context context, int shareType){
        if(shareType==512||shareType==256) {
            try {
                context.getPackageManager().getActivityInfo(new ComponentName(context, "com.tencent.tauth.AuthActivity"), 32);
                return true;
            }catch(Exception e){
                Toast.makeText(context, "暂不支持此类分享", Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        return true;
    }


    /**
     * Created again on each DINGDING share, using the dev or release app id.
     */
    private IDDShareApi iddShareApi = null;

    /**
     * Builds a webpage message from the url, title, content and iconUrl (as thumbnail) and sends
     * it through the Dingtalk SDK. No result is sent back to the page from this path.
     */
    private void sendWebPageMessageToDingtalk(Activity activity, ShareData data, String bizType, H5BridgeContext bridgeContext){
        if(com.norriria.android.phone.common.utils.AppUtils.isDebug(activity)){
            iddShareApi = DDShareApiFactory.createDDShareApi(activity,DINGDING_APPID_DEV,true);
        }else{
            iddShareApi = DDShareApiFactory.createDDShareApi(activity,DINGDING_APPID_RELEASE,true);
        }
        DDWebpageMessage webpageMessage=new DDWebpageMessage();
        webpageMessage.mUrl = data.url;
        DDMediaMessage mediaMessage=new DDMediaMessage();
        mediaMessage.mMediaObject=webpageMessage;
        mediaMessage.mTitle= data.title;
        mediaMessage.mContent= data.content;
        mediaMessage.mThumbUrl= data.iconUrl;
        SendMessageToDD.Req req=new SendMessageToDD.Req();
        req.mMediaMessage=mediaMessage;
        iddShareApi.sendReq(req);
    }

    private void sendShareMsg(final Activity activity,final ShareData data, final String bizType, final H5BridgeContext bridgeContext) {

        CommonShareService commonShareService = CommonShareService.getInstance();

        if(commonShareService==null||data==null){ return; }


        final int shareType = getShareType(data.channelName);
        if(shareType==4096){
            sendWebPageMessageToDingtalk(activity, data, bizType,bridgeContext);
            return;
        }

        // 如果设置了ImageUrl, 试着先缓存起来
        boolean netImage = !TextUtils.isEmpty(data.imageUrl) && data.imageUrl.startsWith("http");

        boolean needCacheImage = shareType == 8 || shareType == 16 || shareType == 4;

        // If H5CacheFileManager has no instance, the share is dropped without sending anything and
        // without reporting to the page.
        if (needCacheImage && netImage) {
            H5CacheFileManager cacheFileManager = H5CacheFileManager
                .getInstance();
            if (cacheFileManager != null) {
                cacheFileManager.getNetworkFile(data.imageUrl,
                        new H5CacheFileManager.NetworkFileCachedCallback() {
                            @Override
                            public void onCached(boolean result, String url,
                                                 String fileName) {
                                // The download finishes asynchronously, so a cancel that happened
                                // in the meantime stops the share here.
                                if (isCanceled) {
                                    H5Log.e(TAG,
                                            "share getNetworkFile cancel:"
                                                    + data.imageUrl);
                                    return;
                                }
                                if (result) {
                                    try {
                                        File cachedFile = new File(
                                                fileName);
                                        // The limit is 100 * 1024 = 102400 bytes. A larger file
                                        // only shows the my_share_error toast, and no bridge
                                        // result is sent.
                                        if (cachedFile != null
                                                && cachedFile.length() > 100 * 1024) {
                                            H5Log.e(TAG,
                                                    "share getNetworkFile error too bigger:"
                                                            + cachedFile
                                                            .length());
                                            String error = AppContextHelper.mContext
                                                    .getResources()
                                                    .getString(
                                                            R.string.my_share_error);
                                            com.norriria.android.phone.common.utils.AppUtils.toast(
                                                    activity, error,Toast.LENGTH_SHORT);
                                        } else {
                                            // Filling imageData makes sendShareMsgImpl use these
                                            // bytes instead of the URL.
                                            data.imageData = IOUtil
                                                    .fileToByte(new File(
                                                            fileName));
                                            sendShareMsgImpl(activity,
                                                    data, bizType, bridgeContext);
                                        }
                                    } catch (Exception e) {
                                        H5Log.e(TAG, "share getNetworkFile exception:" + e);
                                        // Only an exception while reading the file produces a
                                        // failure result (error 10) for the page.
                                        onShareResult(shareType, false, bridgeContext);
                                    }

                                } else {
                                    // A failed download is only logged; the share is not attempted
                                    // and the page gets no result.
                                    H5Log.e(TAG,
                                            "share getNetworkFile error:"
                                                    + data.imageUrl);
                                }
                            }

                        });
            }
        } else {
            sendShareMsgImpl(activity, data, bizType, bridgeContext);
        }

    }


    /**
     * 发送分享消息
     */
    private void sendShareMsgImpl(final Activity activity,
                                  final ShareData data, final String bizType,
                                  final H5BridgeContext bridgeContext) {
        // Builds the ShareContent for one channel and passes it to CommonShareService.share. No
        // result is reported to the page from here.
        CommonShareService shareExt = CommonShareService.getInstance();
        if (shareExt == null || data == null) {
            return;
        }
        int shareType = getShareType(data.channelName);

        // 微信好友分享时截图大小上限更小
        boolean needResize = shareType == 8;
        // Either 29000 bytes (type 8) or 50000 bytes. The limit only applies to the screenshot
        // produced by getViewBitmap.
        int maxLength = needResize ? 29 * 1000 : 50 * 1000;

        ShareContent shareContent = new ShareContent();
        HashMap<String, Object> map = new HashMap<String, Object>();

        try {
            if(!TextUtils.isEmpty(data.maxPeopleToShare)) {
                // The default "1" gives maxSelect 1. A non-numeric value such as "abc" is logged,
                // and maxSelect is left out.
                int num = Integer.parseInt(data.maxPeopleToShare);
                map.put("maxSelect", num);
            }
        }catch(NumberFormatException e){
            H5Log.e(TAG, "exception detail", e);
        }
        map.put("bizMemo", data.bizMemo);
        // When the channel has no bizType of its own, its contentType is sent in that slot.
        map.put("bizType", TextUtils.isEmpty(data.bizType)?data.contentType:data.bizType);
        if (!TextUtils.isEmpty(data.sign)) {
            map.put("sign", data.sign);
        }
        if (!TextUtils.isEmpty(data.egg)) {
            map.put("egg", data.egg);
        }
        if (!TextUtils.isEmpty(data.otherParams)) {
            // These keys are put last, so an otherParams key such as "sign" or "maxSelect"
            // overrides the value set above.
            JSONObject otherParams = JSONObject.parseObject(data.otherParams);
            if (otherParams != null) {
                for (Map.Entry<String, ?> entry : otherParams.entrySet()) {
                    map.put(entry.getKey(), entry.getValue());
                }
            }
        }
        shareContent.setExtraInfo(map);

        shareContent.setUrl(data.url);
        shareContent.setTitle(data.title);
        shareContent.setContent(data.content);
        shareContent.setIconUrl(data.iconUrl);
        shareContent.setExtData(data.extra);
        // A type 8 share with no contentType is sent as "image". Every other case passes the
        // page's contentType as is, even when it is empty.
        if (needResize && TextUtils.isEmpty(data.contentType)) {
            shareContent.setContentType("image");
        } else {
            shareContent.setContentType(data.contentType);
        }

        // Image source order: no imageUrl gives a screenshot or getDefaultImage; downloaded bytes
        // come next; then a decoded data URI; any other URL is passed on unchanged with setImgUrl.
        if (TextUtils.isEmpty(data.imageUrl)) {
            byte[] bytesImage = data.captureScreen && view!=null ? getViewBitmap(view, maxLength) : getDefaultImage();
            shareContent.setImage(bytesImage);
        } else if(data.imageData!=null&&data.imageData.length>0){
            shareContent.setImage(data.imageData);
        } else {
            H5Log.d(TAG, "share imageUrl :" + data.imageUrl);
            if(data.imageUrl.startsWith("data:image")){
                //base64 类型图片处理
                int index = data.imageUrl.indexOf(";base64,");
                // Since the URL starts with "data:image", the marker can never sit at index 0. An
                // index of -1 means the ";base64," marker is missing, and no image is set.
                if(index > 0) {
                    String base64String = data.imageUrl.substring(index+";base64,".length());
                    try {
                        byte[] bytes = Base64.decode(base64String, Base64.DEFAULT);
                        shareContent.setImage(bytes);
                    } catch (IllegalArgumentException e) {
                        H5Log.e(TAG, "share imageUrl decode error:" + e);
                    }
                }
            }else {
                //其它图片地址使用setImgUrl
                shareContent.setImgUrl(data.imageUrl);
            }

        }
        try {
            // A failure is logged and sent to the monitor logger as a client error, but the page
            // receives no result.
            shareExt.share(activity, shareType, shareContent, bizType);
        } catch (Exception e) {
            H5Log.e(TAG, "share has exception, shareType" + shareType + ", error:"
                + e);
            String tag = "[share fail] shareType:" + shareType + ", error:";
            MonitorException exception = new MonitorException(0, tag);
            LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_CLIENTSERR, exception);
        }
    }

    /**
     * 获取默认图标
     */
    private byte[] getDefaultImage() {
        // Returns null, so a share with no imageUrl and no captureScreen sets null image bytes.
        return null;
    }

    /**
     * 转变成byte数组
     */
    private static byte[] getBitmapArray(Bitmap bitmap, int quality, int maxLength) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
        byte[] bytes = outputStream.toByteArray();
        if (bytes.length > maxLength) {
            return getBitmapArray(bitmap, quality - 5, maxLength);
        } else {
            return bytes;
        }
    }

    /**
     * 缩放bitmap
     */
    private static Bitmap scaleBitmap(Bitmap bitmap, int dstWidth) {
        // Scales both axes by the same factor, and only when the bitmap is wider than dstWidth.
        // Example: width 1080 gives scale 320/1080 ≈ 0.296, so the height shrinks in the same
        // ratio; bitmaps at or below dstWidth are returned unchanged.
        if (bitmap != null && bitmap.getWidth() > dstWidth) {
            Matrix matrix = new Matrix();
            float scale = (float) dstWidth / bitmap.getWidth();
            matrix.postScale(scale, scale);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        }
        return bitmap;
    }

    /**
     * 获取view的bitmap数组
     */
    private byte[] getViewBitmap(View view, int maxLength) {
        // Renders the view through its drawing cache. The cache is destroyed only after
        // compression, because the JPEG bytes have to be produced while the cached bitmap is still
        // valid.
        if (view == null) {
            return null;
        }
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        // sendShareMsgImpl always passes 29000 or 50000, so this branch always runs and the
        // screenshot is first scaled to 320 pixels wide.
        if (maxLength < Integer.MAX_VALUE) {
            // 有大小限制时先缩放到320宽
            bitmap = scaleBitmap(bitmap, 320);
        }
        // Compression starts at quality 20 and drops from there in getBitmapArray.
        byte[] bytes = getBitmapArray(bitmap, 20, maxLength);
        view.destroyDrawingCache();
        return bytes;
    }


    private void silentShare(String bizType, H5BridgeContext bridgeContext, CommonShareService shareExt, int shareType, ShareContent shareContent) {
    }


    /**
     * Maps the type back to its channel name for the reply, e.g. 8 becomes "Weixin". An unknown
     * type is only logged, and no result is sent.
     */
    private void onShareResult(int shareType, boolean result, H5BridgeContext bridgeContext) {
        String channelName = getShareName(shareType);

        if (TextUtils.isEmpty(channelName)) {
            H5Log.w(TAG, "invalid shareType " + shareType);
            return;
        }

        JSONObject jsonParam = new JSONObject();
        jsonParam.put("channelName", channelName);
        jsonParam.put("shareResult", result);

        if (!result) {
            //分享失败errorcode=10
            jsonParam.put("error", 10);
            H5Log.e(TAG, "分享失败");
        }

        bridgeContext.sendBridgeResult(jsonParam);

    }

    /**
     * An empty channel name is only logged. Otherwise the reply carries just the channel name,
     * without performing any share.
     */
    private void returnShareResult(String channelName, H5BridgeContext bridgeContext) {
        if (TextUtils.isEmpty(channelName)) {
            H5Log.w(TAG, "invalid channelName " + channelName);
            return;
        }
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("channelName", channelName);
        // A bridge context whose id is "-1" is answered by pushing a "shareChannelClick" event to
        // the page, instead of replying to the call.
        if("-1".equals(bridgeContext.getId())){
            //主动推送到js 方法为shareChannelClick
            bridgeContext.sendToWeb("shareChannelClick", jsonParam, null);
        } else {
            bridgeContext.sendBridgeResult(jsonParam);
        }
    }

    /**
     * Scans typeMap linearly and returns null for a type that is not in it.
     */
    private String getShareName(int shareType) {
        for (String s : typeMap.keySet()) {
            if (typeMap.get(s) == shareType)
                return s;
        }
        return null;
    }


    /**
     * A null or unknown name yields 0, which parseShareItem treats as a channel to skip.
     */
    private int getShareType(String name) {

        return typeMap.containsKey(name) ? typeMap.get(name) : 0;

    }

    /**
     * Rebuilds dataMap on every call, but appends to shareItems, which share() resets just before
     * calling this. An entry is skipped when it is null or empty, has no non-empty "param", or
     * carries a name missing from typeMap.
     */
    @SuppressLint("UseSparseArrays")
    private void parseShareItem(JSONObject param, H5BridgeContext bridgeContext){
        dataMap = new HashMap<>();
        if (param == null)
            return;

        JSONArray array = H5Utils.getJSONArray(param, "channels", null);
        if (array == null || array.isEmpty())
            return;

        for (int i = 0, size = array.size(); i < size; i++) {
            JSONObject object = array.getJSONObject(i);
            if (object == null || object.isEmpty())
                continue;

            JSONObject paramObject = object.getJSONObject("param");
            if (paramObject == null || paramObject.isEmpty()) {
                continue;
            }

            ShareData shareData = new ShareData();

            String channelName = H5Utils.getString(object, "name");
            String channelTitle = H5Utils.getString(object, "title");
            // 暂时不用icon
            String channelIconS = H5Utils.getString(object, "icon");
            shareData.channelName = channelName;
            shareData.channelIcon = null;

            shareData.title = H5Utils.getString(paramObject, "title");
            shareData.iconUrl = H5Utils.getString(paramObject, "iconUrl");
            shareData.imageUrl = H5Utils.getString(paramObject, "imageUrl");
            shareData.captureScreen = H5Utils.getBoolean(paramObject, "captureScreen", false);
            shareData.url = H5Utils.getString(paramObject, "url");
            shareData.extra = H5Utils.getString(paramObject, "extData");
            shareData.content = H5Utils.getString(paramObject, "content");
            shareData.contentType = H5Utils.getString(paramObject, "contentType");
            shareData.bizType = H5Utils.getString(paramObject, "bizType");
            shareData.bizMemo = H5Utils.getString(paramObject, "memo");
            shareData.onlySelectChannel = H5Utils.getBoolean(paramObject, "onlySelectChannel", false);

            shareData.sign = H5Utils.getString(paramObject, "sign");
            // Defaults to "1" when the page sends no maxSelect.
            shareData.maxPeopleToShare = H5Utils.getString(paramObject, "maxSelect", "1");
            shareData.egg = H5Utils.getString(paramObject, "egg");
            // Stored as JSON text and parsed back into a map when the share is sent.
            if (paramObject.getJSONObject("otherParams") != null) {
                shareData.otherParams = paramObject.getJSONObject("otherParams").toString();
            }
            int shareType = getShareType(shareData.channelName);
            if (shareType <= 0) {
                H5Log.w(TAG, "not standard share channelName " + shareData.channelName);
                continue;
            }
            ShareItem shareItem = new ShareItem();
            shareItem.setShareType(shareType);
            // Without a title, the ShareItem keeps whatever name it has by default.
            if (!TextUtils.isEmpty(channelTitle)){
                shareItem.setName(channelTitle);
            }
            shareItems.add(shareItem);
            dataMap.put(shareType, shareData);
        }
    }


    /**
     * Required fields by contentType: "url" needs url, title, content and iconUrl; "text" needs
     * content; "image" needs imageUrl. Any other contentType, including null, passes.
     */
    private boolean checkParam(ShareData data) {
        String contentType = data.contentType;
        if ("url".equals(contentType)) {
            return !(TextUtils.isEmpty(data.url) || TextUtils.isEmpty(data.title) ||
                TextUtils.isEmpty(data.content) || TextUtils.isEmpty(data.iconUrl));
        } else if ("text".equals(contentType)) {
            return !TextUtils.isEmpty(data.content);
        } else if ("image".equals(contentType)) {
            return !TextUtils.isEmpty(data.imageUrl);
        }
        return true;
    }

    /**
     * Sends only {"error": 10}, with no channelName, to the last bridge context given to share().
     * When share() was never called, nothing is sent.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if(lastBridgeContext != null) {
            JSONObject object = new JSONObject();
            //errorcode 10表示分享失败或者取消
            object.put("error", 10);
            H5Log.e(TAG, "分享失败或取消");
            lastBridgeContext.sendBridgeResult(object);
        }
    }
}
