/*
 * Mutable holder for three string fields of behavior data, each starting as an empty string, so
 * the getters return non-null values until a setter stores null.
 */
package com.alipay.android.phone.falcon.behavior;

/** Common fields of the behavior data. */
public class BisBehavCommon {
    public String invtp = "";
    public String tm = "";
    public String retry = "";

    public String getInvtp() {
        return invtp;
    }

    public void setInvtp(String invtp) {
        this.invtp = invtp;
    }

    public String getTm() {
        return tm;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }

    public String getRetry() {
        return retry;
    }

    public void setRetry(String retry) {
        this.retry = retry;
    }

}
