/*
 * Specializes the scan screen by building a parameter map from each decoded code and handing it to
 * a CodeRouter bound to this activity. Bar and logistics codes carry the code text and symbology
 * name, QR codes carry only the text, and other types are routed as "error" with an empty map. It
 * also records a page view on each resume and turns routing on.
 */
package com.norriria.android.phone.common.scancode.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.cyrarex.kaka.decode.DecodeResult;
import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.scancode.router.CodeRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * 多媒体取码界面
 */
public class MainCaptureActivity extends BaseScanCodeActivity {
    // 条码
    private static final int CODE_TYPE_PRICE = 0;
    // 二维码
    private static final int CODE_TYPE_QR = 1;
    // 物流码
    private static final int CODE_TYPE_LOGISTICS = 2;
    // 碰卡
    private static final int CODE_TYPE_CARD = 9;

    private CodeRouter mCodeRouter;

    private static final String TAG = "MainCaptureActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, which has already wired the decode flows that later call
        // routeBarQrCode.
        mCodeRouter = new CaptureCodeRouter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserTrack.openPage("page_scan");
    }

    @Override
    protected boolean routeBarQrCode(DecodeResult decodeResult) {
        Map<String, String> mapParams = new HashMap<String, String>();
        //默认 "error"
        String type = "error";
        // Example: type 0 with subType 1 puts the code and bcType "EAN13" under "barCode"; an
        // unmapped subtype stores a null bcType.
        if (decodeResult.type == CODE_TYPE_PRICE || CODE_TYPE_LOGISTICS == decodeResult.type) {
            mapParams.put("code", decodeResult.strCode);
            mapParams.put("bcType", sCodeSubTypeMap.get(decodeResult.subType));
            type = "barCode";
        } else if (CODE_TYPE_QR == decodeResult.type) {
            mapParams.put("code", decodeResult.strCode);
            type = "qrCode";
        }
        // The router's boolean is passed back as the processor's result.
        return mCodeRouter.routeCode(type, mapParams);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private class CaptureCodeRouter extends CodeRouter {
        @Override
        public FragmentActivity getActivity() {
            // Binds the router to this screen instance.
            return MainCaptureActivity.this;
        }
    }

    @Override
    public boolean isNeedRoute() {
        return true;
    }
}
