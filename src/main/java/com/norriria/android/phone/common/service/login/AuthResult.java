/*
 * Wraps a raw authorization response: the status, the memo and the result string. The constructor
 * extracts alipay_open_id, auth_code and result_code from the result string. Getters only return
 * what the constructor stored, and nothing changes afterward.
 */
package com.norriria.android.phone.common.service.login;

import android.text.TextUtils;

public class AuthResult {
    private String resultStatus;
    private String memo;
    private String result;
    private String resultCode;
    private String authCode;
    private String alipayOpenId;

    public AuthResult(String rawStatus, String rawMemo, String rawResult) {
        this.resultStatus = rawStatus;
        this.memo = rawMemo;
        this.result = rawResult;

        //解析alipay_open_id、auth_code和result_code字段
        if (!TextUtils.isEmpty(rawResult)) {
            // Each &-separated parameter is matched by key prefix; if a key appears twice, the
            // later value wins. For auth_code="A1"&result_code="200" the fields become "A1" and
            // "200", and alipayOpenId stays null.
            String[] resultParams = rawResult.split("&");
            for (String resultParam : resultParams) {
                if (resultParam.startsWith("alipay_open_id")) {
                    alipayOpenId = getValue(resultParam);
                }
                if (resultParam.startsWith("auth_code")) {
                    authCode = getValue(resultParam);
                }
                if (resultParam.startsWith("result_code")) {
                    resultCode = getValue(resultParam);
                }
            }
        }
    }

    @Override
    public String toString() {
        // Prints only the three raw values, not the parsed fields.
        return "resultStatus={" + resultStatus + "};memo={" + memo  + "};result={" + result + "}";
    }

    private String getResultParam(String resultRaw, String key) {
        String head = key + "={";
        int start = resultRaw.indexOf(head) + head.length();
        int end = resultRaw.lastIndexOf("}");
        return resultRaw.substring(start, end);
    }

    /**
     * Takes the text after the first =" and cuts it at its last quote. A parameter without ="
     * leaves no second element, and infos[1] throws out of the constructor.
     */
    private String getValue(String resultStr) {
        String[] infos = resultStr.split("=\"");
        String target = infos[1];
        return target.substring(0, target.lastIndexOf("\""));
    }

    /**
     * @return 网关返回码
     */
    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * @return 网关返回码对应的提示文案
     */
    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getAlipayOpenId() {
        return alipayOpenId;
    }
}
