/*
 * Sends template download requests over the app's payment network stack. queryTemplate turns the
 * list of tplIds and birdParams into JSON. packageRequestData encodes it through a decorator chain
 * and builds the headers, a response wrapper chosen by host fetches the reply, and
 * parseResponseData decodes the reply into a list of template JSON strings. The config field links
 * the two directions: packageRequestData creates it and decodeData reuses it, so decoding relies
 * on the config from the most recent packaging.
 */
package com.alipay.android.app.template;

import com.alipay.alipay.android.app.rpc.TemplateReq;
import com.alipay.alipay.android.app.rpc.TemplateReqModel;
import com.alipay.alipay.android.app.rpc.TemplateRes;
import com.alipay.alipay.android.app.rpc.TemplateRpcService;
import com.alipay.android.app.exception.AppErrorException;
import com.alipay.android.app.json.JSONArray;
import com.alipay.android.app.json.JSONObject;
import com.alipay.android.app.logic.decorator.BaseDecorator;
import com.alipay.android.app.logic.decorator.CommonRequestDecorator;
import com.alipay.android.app.logic.decorator.DataSourceDecorator;
import com.alipay.android.app.logic.decorator.EncrptyDecorator;
import com.alipay.android.app.logic.decorator.EncrptyZipDecorator;
import com.alipay.android.app.logic.request.RequestConfig;
import com.alipay.android.app.pay.GlobalConstant;
import com.alipay.android.app.source.IResponseWrapper;
import com.alipay.android.app.source.ResponseWrapperFactory;
import com.alipay.android.app.sys.GlobalContext;
import com.alipay.android.app.util.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class TemplateRpcServiceImpl extends TemplateRpcService {

    /**
     * Replaced on every packageRequestData call. It holds the session, gzip flags and protocol
     * choice that decodeData needs to undo the matching response encoding.
     */
    private RequestConfig config = null;

    @Override
    public TemplateRes queryTemplate(TemplateReq templateReq) {
        // Returns null, which TemplateManager treats as failure, in these cases: a null request,
        // an empty id list, a packaging result with fewer than three elements, a reply array with
        // fewer than three elements, or any exception while fetching or parsing.
        final JSONObject parameters = new JSONObject();
        if (templateReq == null) {
            return null;
        }
        final List<TemplateReqModel> tplIds = templateReq.templateReqModelList;
        if (tplIds == null || tplIds.size() == 0) {
            return null;
        }

        // map<tplId,birdParams>
        final int SIZE = tplIds.size();
        JSONObject tplIdsJO = new JSONObject();
        for (int i = 0; i < SIZE; i++) {
            final TemplateReqModel model = tplIds.get(i);
            tplIdsJO.put(model.tplId, model.birdParams);
        }
        parameters.put("tplids", tplIdsJO);
        // The version sent comes from GlobalConstant; templateReq.tplVersion is not read here.
        parameters.put("tplver", GlobalConstant.TPL_VERSION);

        Object r = packageRequestData(parameters.toString());
        Object[] oParameters = null;
        if (r != null) {
            oParameters = (Object[]) r;
        }

        if (oParameters != null && oParameters.length > 2) {
            // packageRequestData fixes the element order: encoded body, HTTP content type (passed
            // as fetchResponseData's second argument), host URL and header list.
            byte[] content = (byte[]) oParameters[0];

            String sslCipher = oParameters[1] == null ? null : (String) oParameters[1];
            String sNetUrl = (String) oParameters[2];
            List<Header> headers = oParameters.length > 3 ? (List<Header>) oParameters[3] : null;

            IResponseWrapper responseWrapper = null;

            responseWrapper = ResponseWrapperFactory.createResponseWrapperFactory(sNetUrl);

            try {
                r = responseWrapper.fetchResponseData(content, sslCipher, sNetUrl, headers, 0);
                Object[] oResponseArray = null;
                if (r != null) {
                    oResponseArray = (Object[]) r;
                }

                if (oResponseArray != null && oResponseArray.length > 2) {
                    // The first reply element is a map whose "content" entry holds the encoded
                    // body.
                    String response = (String) ((Map<String, Object>) oResponseArray[0]).get("content");
                    ArrayList<String> templateJsonList = parseResponseData(response);

                    TemplateRes templateRes = new TemplateRes();
                    // The list is null when the server answered with code 1000.
                    // TemplateManager.downloadTemplate then marks every requested id FAIL even
                    // though success is true.
                    templateRes.templateJsonList = templateJsonList;
                    templateRes.success = true;
                    return templateRes;
                }
            } catch (Exception e) {
                LogUtils.printExceptionStackTrace(e);
                return null;
            }
        }

        return null;
    }


    /**
     * Decodes the body, reads the "data" object and its code (503 when absent), and returns null
     * for code 1000. Otherwise it collects each element of params.tpls as a string; an absent
     * params or tpls yields an empty list.
     */
    private ArrayList<String> parseResponseData(String response) throws AppErrorException {
        LogUtils.w(getClass().getSimpleName() + " parseResponseData " + response);
        ArrayList<String> list = new ArrayList<String>();
        final String content = decodeData(response);
        JSONObject json = new JSONObject(content);
        JSONObject data = json.optJSONObject("data");
        int code = data.optInt("code", 503);
        if (code == 1000) {
            return null;
        }

        JSONObject params = data.optJSONObject("params");
        if (params != null && params.has("tpls")) {
            JSONArray array = params.optJSONArray("tpls");
            final int length = array.length();
            for (int i = 0; i < length; i++) {
                final String item = array.getString(i);
                list.add(item);
            }
        }

        return list;
    }

    private String decodeData(String response) throws AppErrorException {
        // Places the zip-encryption decorator under a DataSourceDecorator that uses the config
        // from packaging; undo reverses the response encoding.
        EncrptyZipDecorator encrptyDecorator = new EncrptyZipDecorator(null);
        DataSourceDecorator financeNetworkDecorator = new DataSourceDecorator(encrptyDecorator);
        financeNetworkDecorator.setRequestConfig(config);
        return financeNetworkDecorator.undo(response);
    }

    private Object packageRequestData(String data) {
        // The session comes from the global context. The flags set here shape both the encoded
        // body and the later decodeData.
        config = new RequestConfig(null);
        config.isSupportGzip(true);
        config.setmResponseHeaderGzipFlag(true);
        config.setMethod("get");
        config.setType("tpl");
        config.setSessionId((GlobalContext.getInstance().getmGlobalSession()));

        BaseDecorator decryptDecorator = null;
        BaseDecorator decorator = new DataSourceDecorator();// 最底层
        if (config.ismIsNewProtocal()) {
            decryptDecorator = new EncrptyZipDecorator(decorator);
        } else {
            decryptDecorator = new EncrptyDecorator(decorator);
        }
        BaseDecorator commonRequestDecorator = new CommonRequestDecorator(decryptDecorator);

        commonRequestDecorator.setRequestConfig(config);
        final byte[] content = commonRequestDecorator.todo(data.getBytes(), null);

        List<Header> headers = generateReqeustHeaders(config);

        // Binary-body headers are added only when a dispatch type is set and encryption is needed.
        // generateReqeustHeaders always returns a list, so the null check never skips them.
        if (headers != null && config.getDispatchType() != null && config.isNeedEncrypt()) {
            if (GlobalConstant.IS_DES_CBC_MODE) {
                headers.add(new BasicHeader("des-mode", "CBC"));// 使用CBC模式
            }
            headers.add(new BasicHeader("Operation-Type", config.getDispatchType()));
            config.setHttpContentType("application/octet-stream");
            headers.add(new BasicHeader("content-type", "application/octet-stream"));
            headers.add(new BasicHeader("Version", "2.0"));
            headers.add(new BasicHeader("AppId", "YOUR_APP_ID"));
        }
        // Returns four elements, which queryTemplate reads by position.
        return new Object[] { content, config.getHttpContentType(), config.getHost(), headers };
    }

    public List<Header> generateReqeustHeaders(RequestConfig config) {
        List<Header> headers = new ArrayList<Header>();
        headers.add(new BasicHeader("Accept-Charset", "UTF-8"));
        headers.add(new BasicHeader("Connection", "Keep-Alive")); // 启动长连接，通知服务器这次的请求是长连接
        headers.add(new BasicHeader("Keep-Alive", "timeout=180, max=100"));// 通知服务器连接的超时时间、请求的最大个数

        // msp-gzip is sent only under the new protocol, carrying the gzip flag set in
        // packageRequestData.
        if (config.ismIsNewProtocal()) {
            headers.add(new BasicHeader("msp-gzip", String.valueOf(config.isSupportGzip())));// gzip压缩与否
        }

        return headers;
    }
}
