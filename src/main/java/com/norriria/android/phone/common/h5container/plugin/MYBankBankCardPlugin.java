/*
 * Answers four page requests about bank cards: looking up a bank's display details by code,
 * picking a bank from a popular list, picking a sub-branch, and reading a card number by camera
 * recognition. handleEvent dispatches on the action names registered in onPrepare. getBankInfo
 * answers at once from local bank data. The other three hand the activity to a native service and
 * reply from its callback, so those answers arrive asynchronously. Every reply carries a boolean
 * "success" and, on success, the looked-up, picked or recognised data.
 */
package com.norriria.android.phone.common.h5container.plugin;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.norriria.android.phone.common.log.Logger;
import com.norriria.android.phone.common.log.LoggerFactory;
import com.norriria.android.phone.common.service.api.BCardRecognizeService;
import com.norriria.android.phone.common.service.api.BankCardService;
import com.norriria.android.phone.common.service.api.BundleCallback;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.mobile.common.dialog.model.Bank;
import com.norriria.mobile.common.utils.BankHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 银行卡相关H5插件，包括支行搜索，热点银行搜索等
 */
public class MYBankBankCardPlugin extends H5SimplePlugin {
    /**
     * H5JSAPI: 获取银行卡信息
     */
    public final static String GET_BANK_INFO = "getBankInfo";

    /**
     * H5JSAPI: 热点银行卡搜索
     */
    public static final String PICK_HOT_BANK = "pickHotBank";

    /**
     * H5JSAPI: 支行搜索
     */
    public static final String PICK_BANK_SUB_BRANCH = "pickBankSubBranch";

    /**
     * H5JSAPI: 银行卡OCR识别
     */
    public static final String PICK_BANK_CARD_SCANNER = "pickBankCardScanner";

    /**
     * Shared by all instances; it only logs missing query fields.
     */
    private static Logger logger = LoggerFactory.getInstance(MYBankBankCardPlugin.class);

    private final String TAG = this.getClass().getName();

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        String action = event.getAction();

        if (GET_BANK_INFO.equals(action)) {
            getBankInfo(event, bridgeContext);
        } else if (PICK_HOT_BANK.equals(action)) {
            pickHotBank(event, bridgeContext);
        } else if (PICK_BANK_SUB_BRANCH.equals(action)) {
            pickBankSubBranch(event, bridgeContext);
        } else if (PICK_BANK_CARD_SCANNER.equals(action)) {
            pickBankCardScanner(event, bridgeContext);
        } else {
            return false; // unhandled
        }
        return true; // handled
    }

    /**
     * Recognition counts as a success only when the result bundle exists and holds a card number.
     * A null bundle or a missing number both give {success: false}, with no reason attached. An
     * empty Bundle is passed as the options argument.
     */
    private void pickBankCardScanner(H5Event event, final H5BridgeContext bridgeContext) {
        BCardRecognizeService service = (BCardRecognizeService) ServiceManager.findServiceByInterface(BCardRecognizeService.class.getName());
        service.recognizeBCard(event.getActivity(), new BCardRecognizeService.BCardRecognizeCallBack() {
            @Override
            public void onResult(Bundle result) {
                if (result != null && result.getString(BCardRecognizeService.BCardConstants.ResultCardNum) != null) {
                    JSONObject resultJSON = new JSONObject();
                    resultJSON.put("success", true);
                    resultJSON.put("cardNum", result.getString(BCardRecognizeService.BCardConstants.ResultCardNum));
                    bridgeContext.sendBridgeResult(resultJSON);
                } else {
                    JSONObject resultJSON = new JSONObject();
                    resultJSON.put("success", false);
                    bridgeContext.sendBridgeResult(resultJSON);
                }
            }
        }, new Bundle());
    }

    private void pickBankSubBranch(final H5Event event, final H5BridgeContext bridgeContext) {
        BankCardService bankCardService = (BankCardService) ServiceManager.findServiceByInterface(BankCardService.class.getName());
        // queryInfo must be a JSON object inside the event parameters; if it is absent,
        // INVALID_PARAM is sent before the picker is started.
        JSONObject jsonObject = event.getParam().getJSONObject("queryInfo");
        if (jsonObject == null) {
            logger.d("queryInfo is empty");
            bridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
            return;
        }
        Bundle bundle = new Bundle();
        // The query is forwarded as one JSON string under the same key, not as separate bundle
        // entries.
        bundle.putString("queryInfo", jsonObject.toJSONString());
        bankCardService.doPickBankSubBranch(event.getActivity(), bundle, new BundleCallback() {
            @Override
            public void onResult(Bundle result) {
                JSONObject resultJSON;
                // A null result bundle is read as the user cancelling the picker, so the page gets
                // {success: false} with a message saying the user cancelled.
                if (result == null) {
                    resultJSON = new JSONObject();
                    resultJSON.put("success", false);
                    resultJSON.put("message", "用户取消");
                    bridgeContext.sendBridgeResult(resultJSON);
                    return;
                } else {
                    // Only name and code are returned for a sub-branch; any value missing from the
                    // bundle is sent as null.
                    Map<String, String> goodSubBranch = new HashMap<>();
                    goodSubBranch.put("name", result.getString("name"));
                    goodSubBranch.put("code", result.getString("code"));
                    resultJSON = new JSONObject();
                    resultJSON.put("success", true);
                    resultJSON.put("bankInfo", goodSubBranch);
                    bridgeContext.sendBridgeResult(resultJSON);
                    return;
                }
            }
        });
    }

    /**
     * Follows the same cancel rule as the sub-branch picker, and a picked bank also carries its
     * logoUrl.
     */
    private void pickHotBank(H5Event event, final H5BridgeContext bridgeContext) {
        BankCardService bankCardService = (BankCardService) ServiceManager.findServiceByInterface(BankCardService.class.getName());
        bankCardService.doPickHotBank(event.getActivity(), new BundleCallback() {
            @Override
            public void onResult(Bundle bundle) {
                JSONObject result;
                if (bundle == null) {
                    result = new JSONObject();
                    result.put("success", false);
                    result.put("message", "用户取消");
                    bridgeContext.sendBridgeResult(result);
                    return;
                } else {
                    Map<String, String> goodBank = new HashMap<>();
                    goodBank.put("name", bundle.getString("name"));
                    goodBank.put("code", bundle.getString("code"));
                    goodBank.put("logoUrl", bundle.getString("logoUrl"));
                    result = new JSONObject();
                    result.put("success", true);
                    result.put("bankInfo", goodBank);
                    bridgeContext.sendBridgeResult(result);
                    return;
                }
            }
        });
    }

    /**
     * Three cases give INVALID_PARAM: no queryInfo object, an empty or missing bankCode, and a
     * code the local bank table does not know. A found bank yields its name, code, icon and
     * watermark URLs, and a card colour.
     */
    private void getBankInfo(final H5Event event, H5BridgeContext bridgeContext) {
        JSONObject param = event.getParam();

        Application app = event.getActivity().getApplication();
        final JSONObject queryJSON = param.getJSONObject("queryInfo");
        if (queryJSON == null) {
            logger.d("queryInfo is empty");
            bridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
        } else {
            String bankCode = queryJSON.getString("bankCode");
            if (TextUtils.isEmpty(bankCode)) {
                logger.d("bankCode is empty");
                bridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
            } else {
                Bank b = BankHelper.findBankByCode(app, bankCode);
                if (b != null) {
                    Map<String, String> bankDetail = new HashMap<String, String>();
                    bankDetail.put("name", b.mName);
                    bankDetail.put("code", b.mCode);
                    // Icon and watermark paths that point into packaged assets are rewritten to
                    // the same file names under a web base address, so the page can load them.
                    // Paths without that prefix pass through unchanged.
                    bankDetail.put("localIconUrl", b.mIcon.replace("asset://com.norriria.android.phone/", "https://g.alicdn.com/mybank-h5/localshareres/"));
                    bankDetail.put("localWaterMarkUrl", b.mWatermark.replace("asset://com.norriria.android.phone/", "https://g.alicdn.com/mybank-h5/localshareres/"));
                    // Integer.toHexString adds no leading zeros. An opaque ARGB colour such as
                    // 0xFF3366CC gives "ff3366cc", which is longer than six characters, so the
                    // first two (alpha) are cut to give "#3366cc". A value of six digits or fewer,
                    // such as 0x003366CC giving "3366cc", is used as is.
                    String cardBGColor = Integer.toHexString(b.mColor);
                    bankDetail.put("cardBGColor", "#" + (cardBGColor.length() > 6 ? cardBGColor.substring(2, cardBGColor.length()) : cardBGColor));

                    JSONObject result = new JSONObject();
                    result.put("success", true);
                    result.put("bankInfo", bankDetail);
                    bridgeContext.sendBridgeResult(result);
                } else {
                    bridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
                }
            }
        }
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction(GET_BANK_INFO);
        filter.addAction(PICK_HOT_BANK);
        filter.addAction(PICK_BANK_SUB_BRANCH);
        filter.addAction(PICK_BANK_CARD_SCANNER);
    }
}
