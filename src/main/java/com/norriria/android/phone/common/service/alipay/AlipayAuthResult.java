/*
 * Holds the fields of an authorization outcome and, when success is true, extracts a token from
 * memo. signDate is the only field that can be set after construction.
 */
package com.norriria.android.phone.common.service.alipay;

import java.net.URLDecoder;

import org.json.JSONObject;

public class AlipayAuthResult {

    public AlipayAuthResult(boolean success, String resultStatus, String memo, String result, String uuid) {
        this.success = success;
        this.resultStatus = resultStatus;
        this.memo = memo;
        this.result = result;
        this.uuid = uuid;

        // memo is URL-decoded as UTF-8 and parsed as JSON. A null memo, bad encoding or invalid
        // JSON is swallowed and leaves token null. Valid JSON without a token key gives an empty
        // string.
        try {
            if (success) {
                JSONObject jsonObject = new JSONObject(URLDecoder.decode(memo, "UTF-8"));
                token = jsonObject.optString("token");
            }
        } catch (Exception e) {
        }
    }

    private boolean success;
    private String  resultStatus;
    private String  memo;
    private String  result;
    private String  token;
    private String  uuid;
    private String  signDate;


    /**
     * Leaves out token, uuid and signDate.
     */
    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getToken() {
        return token;
    }

    public String getSignDate() {
        return signDate;
    }

    public void setSignDate(String signDate) {
        this.signDate = signDate;
    }
}
