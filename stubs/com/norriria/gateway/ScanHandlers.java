// Stand-in for the bank's code-decoding service behind ScanFacade.decode ("mybank.bkmcode.scan.decode"), part of the
// gateway stand-in GatewayServer: it tells the scanner what a scanned code that the app does not route itself means.
package com.norriria.gateway;

import com.alibaba.fastjson.JSONObject;
import com.norriria.gateway.GatewayServer.Call;

import java.util.Locale;

public class ScanHandlers {
    /** The result code whose dialog shows the code's own content (CodeRouter.processErrCode). */
    static final String CODE_NOT_RECOGNISED = "AE13115040001404";

    /**
     * ScanRequest{scanType, codeData} -> ScanResult{actionMethod, uri}: a web link opens in the app's web view;
     * any other content is not a code of the bank, and the failure carries the content for the scanner to show.
     */
    static Object decode(Call call) {
        String code = call.arg(0).getString("codeData");
        if (code == null || code.trim().isEmpty()) {
            return GatewayServer.fail("CODE_EMPTY", "未识别到有效内容");
        }
        String lower = code.trim().toLowerCase(Locale.US);
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            JSONObject r = GatewayServer.ok();
            r.put("actionMethod", "webview");
            r.put("uri", code.trim());
            return r;
        }
        JSONObject r = GatewayServer.fail(CODE_NOT_RECOGNISED, "非本行的码，内容为：");
        r.put("uri", code);
        return r;
    }
}
