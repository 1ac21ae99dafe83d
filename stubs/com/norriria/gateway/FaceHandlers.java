// Stand-in for the bank gateway's face and ID-card operations, part of the gateway stand-in GatewayServer:
// the liveness picture upload (gives a picture token for pictures good enough), the face client config (the
// server holds no newer config than the client's) and the ID-card picture upload (bis json upload, a JPEG).
// Its own state: per server, the picture tokens it gave out with the number of pictures behind each.
package com.norriria.gateway;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norriria.gateway.GatewayServer.Call;
import com.norriria.gateway.GatewayServer.State;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicLong;

class FaceHandlers {
    /** The lowest face quality the server accepts (the client's own upload minimum is 10). */
    static final float MIN_QUALITY = 10f;

    private static final Map<State, Map<String, Integer>> TOKENS = new WeakHashMap<State, Map<String, Integer>>();
    private static final AtomicLong SEQ = new AtomicLong(1);

    static synchronized Map<String, Integer> tokens(State state) {
        Map<String, Integer> m = TOKENS.get(state);
        if (m == null) {
            m = new HashMap<String, Integer>();
            TOKENS.put(state, m);
        }
        return m;
    }

    /** alipay.customer.face.upload.aliveandbehavlog: suggestion "2" asks for new pictures. */
    static Object uploadAliveImgsAndBehavLog(Call call) {
        JSONObject req = call.arg(0);
        JSONArray alive = req.getJSONArray("aliveImgs");
        JSONArray valid = req.getJSONArray("validImgs");
        JSONObject result = new JSONObject();
        int pictures = (alive == null ? 0 : alive.size()) + (valid == null ? 0 : valid.size());
        if (alive == null || alive.isEmpty() || valid == null || valid.isEmpty()) {
            result.put("success", false);
            result.put("errorCode", "NO_PICTURE");
            result.put("errorMsg", "no face picture");
            result.put("suggestion", "2");
            return result;
        }
        // the large picture of a sample comes without a score (-1); every scored picture must be good enough
        for (int i = 0; i < alive.size(); i++) {
            JSONObject image = alive.getJSONObject(i);
            float quality = parse(image.getString("aliveImgFaceQuality"));
            boolean scored = quality >= 0;
            if (image.getString("aliveImg") == null || image.getString("aliveImg").isEmpty() || (scored && quality < MIN_QUALITY)) {
                result.put("success", false);
                result.put("errorCode", "LOW_QUALITY");
                result.put("errorMsg", "face picture not clear enough");
                result.put("suggestion", "2");
                return result;
            }
        }
        String token = "face" + SEQ.getAndIncrement();
        tokens(call.state).put(token, pictures);
        result.put("success", true);
        result.put("token", token);
        result.put("suggestion", "0");
        return result;
    }

    /** alipay.customer.face.clientconfig.get: nothing newer than the client's version. */
    static Object getFaceClientConfig(Call call) {
        JSONObject req = call.arg(0);
        JSONObject result = new JSONObject();
        result.put("success", true);
        result.put("paramVersion", req.getString("paramVersion"));
        result.put("json", "");
        return result;
    }

    /**
     * alipay.customer.bis.jsonupload: 1001 for a request with a token and a JPEG picture (kept as the side pageNo
     * of the card for the registration's check), else 2002 (retry).
     */
    static Object bisJsonUpload(Call call) {
        JSONObject req = call.arg(0);
        JSONObject result = new JSONObject();
        String content = req.getString("content");
        JSONObject papers = content == null || content.isEmpty() ? null : JSON.parseObject(content);
        String image = papers == null ? null : papers.getString("imgStr");
        String token = req.getString("bisToken");
        if (token == null || token.isEmpty() || image == null || !isJpeg(image)) {
            result.put("retCode", "2002");
            result.put("retMessage", "picture or token missing");
        } else {
            RegisterHandlers.cardSideUploaded(call.state, token, papers.getIntValue("pageNo"));
            result.put("retCode", "1001");
            result.put("retMessage", "ok");
        }
        return result;
    }

    /** A picture in Base64 (plain or URL-safe, wrapped or not) whose bytes start as a JPEG does. */
    private static boolean isJpeg(String base64) {
        try {
            byte[] b = java.util.Base64.getMimeDecoder().decode(base64.replace('-', '+').replace('_', '/'));
            return b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private static float parse(String value) {
        try {
            return value == null ? 0f : Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
