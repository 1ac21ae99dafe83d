/*
 * Plain holder for the three inputs of one upload: the token, the document content and the
 * behaviour log. BisJsonUploadGwRequest reads all three through the getters. Content and behaviour
 * may stay null, and then they are sent as empty strings.
 */
package com.alipay.android.phone.falcon.upload;

import com.alipay.android.phone.falcon.behavior.BisBehavLog;

public class IDCardUploadData {
    /**
     * token
     */
    private String bisToken;

    /**
     * 内容
     */
    private PapersUploadGwContent papersUploadGwContent;

    /**
     * 行为
     */
    private BisBehavLog behavior;

    public void setPapersUploadGwContent(PapersUploadGwContent papersUploadGwContent) {
        this.papersUploadGwContent = papersUploadGwContent;
    }

    public PapersUploadGwContent getPapersUploadGwContent() {
        return papersUploadGwContent;
    }

    public BisBehavLog getBehavior() {
        return behavior;
    }

    public void setBehavior(BisBehavLog behavior) {
        this.behavior = behavior;
    }

    public String getBisToken() {
        return bisToken;
    }

    public void setBisToken(String bisToken) {
        this.bisToken = bisToken;
    }

}
