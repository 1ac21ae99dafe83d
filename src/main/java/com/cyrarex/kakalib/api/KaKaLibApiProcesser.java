/*
 * Builds and sends the scanner's lookup requests. Each async search method puts the scanned
 * content into a parameter map and picks an API name and version, switching to the ".co" variants
 * plus a packId when KaKaLibConfig.USE_CO_API is set. It then hands both to
 * KakaLibMTopParserHelper, which adds the shared fields and parses the reply into the given bean
 * class for the callback. initHttpConfig must run before any request because it sets the global
 * TTID, app secret and app key. The logo scan is synchronous and needs a business type set
 * beforehand, while the two PHP reads fetch text through HttpPostUtils.
 */
package com.cyrarex.kakalib.api;

import android.app.Application;
import android.content.Context;
import android.taobao.apirequest.ApiID;
import android.taobao.common.SDKConfig;
import android.taobao.common.TaoSDK;
import android.taobao.util.Base64;
import android.text.TextUtils;

import com.cyrarex.kakalib.api.beans.DBarcodeInfoResult;
import com.cyrarex.kakalib.api.beans.DBarcodeResult;
import com.cyrarex.kakalib.api.beans.MailTraceWrapper;
import com.cyrarex.kakalib.api.beans.ProductInfo;
import com.cyrarex.kakalib.api.beans.TBBarcodeResult;
import com.cyrarex.kakalib.api.beans.TBDBarcodeResult;
import com.cyrarex.kakalib.util.HttpPostUtils;
import com.cyrarex.kakalib.util.KaKaLibConfig;
import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.decode.CodeType;

import java.io.IOException;
import java.util.HashMap;

/**
 * KaKaLib api请求接口类。
 */
public class KaKaLibApiProcesser {

	/**URL安全检查接口**/
    public final static String CHECK_URL_SAFE_API = "mtop.etao.dbarcode.search";
    /**读取火眼消息的接口**/
    public static final String READ_HUOYAN_PR_MSG_API = "http://www.scanner.example/go/rgn/iphone/taobao_huoyan_msg.php";
    /**读取白名单的接口**/
    public static final String READ_WHITE_LIST_API = "https://www.scanner.example/go/rgn/kaka/whitelist.php";
    /**条形码4淘宝搜索接口**/
    public final static String PRODUCT_INFO_TAOBAO_API = "mtop.etao.kaka.barcode4tb.search";
    /**条形码搜索接口**/
    public final static String BAR_API = "mtop.etao.kaka.barcode.search";
    /**内置版条形码搜索接口**/
    public final static String BAR_API_CO = "mtop.etao.kaka.barcode.search.co";
    /**内置版二维码搜索接口**/
    public final static String QR_API_CO = "mtop.etao.kaka.dbarcode.search.co";
    /**logo搜索接口**/
    public final static String LOGO_SEARCH_API = "mtop.etao.kaka.logo.search";
    /**二维码/链接搜索接口**/
    public final static String QR_API = "mtop.etao.kaka.dbarcode.search";
    /**二维码/链接搜索4淘宝API**/
    public final static String QR_API4TAOBAO = "mtop.etao.kaka.dbarcode4tb.search";
    /**快递搜索接口**/
    public final static String EXPRESS_API = "mtop.etao.kaka.mailtrace";
    /**内置版快递搜索接口**/
    public final static String EXPRESS_API_CO = "mtop.etao.kaka.mailtrace.co";
    /**
     * Version strings sent as the "v" request field. Barcode and express searches use 2.0 on the
     * standard APIs and 1.0 on the .co variants.
     */
    public final static String V_2_0_API = "2.0";
    public final static String V_1_0_API = "1.0";

    /**
     * Returns the bare TTID key, which initHttpConfig installs as the SDK-wide TTID. getMTopTTID
     * gives the version-qualified form.
     */
    public static String getTTID() {
        return MTOP_TTID_KEY;
    }

    /**
     * mtop TTID
     * @param c
     * @return
     */
    public static String getMTopTTID(Context c) {
        // With app version name "2.3" this yields MTOP_TTID_KEY followed by
        // "@taobaohuoyan_android_2.3".
        return String.format("%s@taobaohuoyan_android_%s", MTOP_TTID_KEY, KaKaLibUtils.getAppVersionName(c));
    }
    /**
     * 搜索条形码去淘宝
     * @param context 上下文
     * @param codeType 类型
     * @param barcode 需要搜索的内容
     * @param handler ApiRequestHandler 请求结果处理器
     * @return 返回ApiID
     */
    public static ApiID asyncSearchBarCode4Taobao(Context context, int codeType,
                                                  String barcode, HttpRequstCallback<TBBarcodeResult> handler) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("content", barcode);
        // codeType indexes CodeType.strTypes directly, so it must lie within that array or this
        // throws ArrayIndexOutOfBoundsException before anything is sent.
        params.put("type", CodeType.strTypes[codeType]);
        return KakaLibMTopParserHelper.requestMTopApi(context, PRODUCT_INFO_TAOBAO_API, V_1_0_API, params, handler,TBBarcodeResult.class);
    }
    /**
     * 搜索二维码
     * @param context 上下文
     * @param barcode 需要搜索的内容
     * @param handler ApiRequestHandler 请求结果处理器
     * @return 返回ApiID
     */
    public static ApiID asyncSearchQRCode(Context context, String barcode, HttpRequstCallback<DBarcodeResult> handler) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("content", barcode);
        String api = QR_API;
        // The .co variant keeps version 1.0 but also needs the host app's package name as packId.
        if (KaKaLibConfig.USE_CO_API) {
            api = QR_API_CO;
            params.put("packId", context.getPackageName());
        }
        return KakaLibMTopParserHelper.requestMTopApi(context, api, V_1_0_API, params, handler,DBarcodeResult.class);
    }
    /**
     * 搜索二维码接口去淘宝
     * @param context 上下文
     * @param barcode 需要搜索的内容
     * @param handler ApiRequestHandler 请求结果处理器
     * @return 返回ApiID
     */
    public static ApiID asyncSearchQRCode4Taobao(Context context, String barcode, HttpRequstCallback<TBDBarcodeResult> handler) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("content", barcode);
        return KakaLibMTopParserHelper.requestMTopApi(context, QR_API4TAOBAO, V_1_0_API, params, handler,TBDBarcodeResult.class);
    }
    /**
     * 搜索条形码
     * @param context 上下文
     * @param codeType 类型
     * @param barcode 需要搜索的内容
     * @param handler ApiRequestHandler 请求结果处理器
     * @return 返回ApiID
     */
    public static ApiID asyncSearchBarCode(Context context, int codeType, String barcode, HttpRequstCallback<ProductInfo> handler) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("content", barcode);
        params.put("type", CodeType.strTypes[codeType]);
        String api = BAR_API;
        String v = V_2_0_API;
        // packId, BAR_API_CO and the drop from version 2.0 to 1.0 change together here. Altering
        // one without the others sends a mismatched request.
        if (KaKaLibConfig.USE_CO_API) {
            params.put("packId", context.getPackageName());
            api = BAR_API_CO;
            v = V_1_0_API;
        }
        return KakaLibMTopParserHelper.requestMTopApi(context, api, v, params, handler,ProductInfo.class);
    }
    /**
     * 搜索快递
     * @param context 上下文
     * @param number 快递单号
     * @param handler ApiRequestHandler 请求结果处理器
     * @return 返回ApiID
     */
    public static ApiID asyncSearchExpress(Context context, String number, HttpRequstCallback<MailTraceWrapper> handler) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The express lookup sends the tracking number under "mailNo", not under "content" as the
        // other searches do.
        params.put("mailNo", number);
        String api = EXPRESS_API;
        String v = V_2_0_API;
        if (KaKaLibConfig.USE_CO_API) {
            api = EXPRESS_API_CO;
            v = V_1_0_API;
            params.put("packId", context.getPackageName());
        }
        return KakaLibMTopParserHelper.requestMTopApi(context, api, v, params, handler,MailTraceWrapper.class);
    }
    /**
     * URL安全否接口 
     * @param context 上下文
     * @param barcode 需要搜索的内容
     * @param handler ApiRequestHandler 请求结果处理器
     * @return 返回ApiID
     */
    public static ApiID asyncCheckUrlIsSafe(Context context, String barcode, HttpRequstCallback<DBarcodeInfoResult> handler) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("content", barcode);
        // The URL check has no .co variant, so USE_CO_API has no effect on it.
        String api = CHECK_URL_SAFE_API;
        String v = V_1_0_API;
        return KakaLibMTopParserHelper.requestMTopApi(context, api, v, params, handler,DBarcodeInfoResult.class);
    }

	/**
     * Logo扫描
     * @param context 上下文
     * @param imageUrl 图片链接地址
     * @return 同步接口直接获取
     */
    public static String syncScanLogo(Context context, String imageUrl) {
    	HashMap<String, String> params = new HashMap<String, String>();
        params.put("content", imageUrl);

        // The business type has no default. An empty or null value stops the call with a
        // RuntimeException before any network access.
        String type = KaKaLibConfig.getLogoSearchBusinessType();
        if (TextUtils.isEmpty(type)) throw new RuntimeException("请调用KaKaLibConfig.setLogoSearchBusinessType(String logoSearchBusinessType)方法设置对应的业务Type，业务Type申请请联系@示例人员");
        params.put("type", type);

        // Blocks the calling thread until syncConnect finishes. Null comes back when no POST body
        // could be built or when the server's data is empty or "{}".
        return KakaLibMTopParserHelper.syncPostMTopApi(context, LOGO_SEARCH_API, V_1_0_API, params, String.class);
    }
    /**
     * 读取 文件“taobao_huoyan_msg.php”
     * @return 同步接口直接获取
     **/
    public static String readHuoyanPrMsg() throws IOException {
        // Passes null for both extra arguments of getUrlContent, and any IOException propagates to
        // the caller.
        return HttpPostUtils.getUrlContent(READ_HUOYAN_PR_MSG_API, null, null);
    }
    /**
     * 读取 一些网页的白名单文件
     * @return 白名单内容
     **/
    public static String readWhiteHosts() throws IOException {
        return HttpPostUtils.getUrlContent(READ_WHITE_LIST_API, null, null);
    }
    
    /**
     * 初始化app appKey，appSecret
     * @param appKey appKey
     * @param appSecret appSecret
     */
    public static void initHttpConfig(Context context, String appKey, String appSecret) {
        // The TTID and app secret go onto the SDKConfig singleton, and the app key is kept in
        // KaKaLibConfig for later calls.
        SDKConfig.getInstance().setGlobalTTID(getTTID()).setGlobalAppSecret(appSecret);
        KaKaLibConfig.clientAppkey = appKey;
        // Reading MTOP_API3BASE initialises KakaLibMTopParserHelper. That fixes its host and
        // registers the BaseCard deserializer at this moment. The context is narrowed to its
        // application context and cast to Application.
        TaoSDK.init((Application)context.getApplicationContext(), KakaLibMTopParserHelper.MTOP_API3BASE, appKey, "HuoYanAndroid", "http");
    }
    
    private static final String MTOP_TTID_KEY = "YOUR_TTID";
    /**
     * base64Encode
     * @param value 需要编码的String
     * @return 编码后的String
     */
    public static String getBase64Encrypt(String value) {
    	// Empty or null input yields "" rather than an encoded value, so a missing IMEI or IMSI is
    	// sent as an empty string.
    	if(TextUtils.isEmpty(value)) return "";
        // value.getBytes() uses the platform default charset, and the bytes are then
        // Base64-encoded.
        return new String(Base64.encodeBase64(value.getBytes()));
    }
    
    /**
     * 获取经纬度 
     * @return 获取地理位置
     */
    public static String getLocationGpsString() {
        // Always returns "0,0", which getCommonApiRequest sends as the gps data parameter on every
        // request.
        return "0,0";
    }


}
