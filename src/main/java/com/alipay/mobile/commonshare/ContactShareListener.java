/*
 * Host callbacks that receive contact-message and SMS shares from CommonShareService.
 */
package com.alipay.mobile.commonshare;

public interface ContactShareListener {
    void shareMessage(ShareContent shareContent);
    void shareSMS(ShareContent shareContent);
}
