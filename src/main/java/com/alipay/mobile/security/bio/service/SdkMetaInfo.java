/*
 * Subclass of BioMetaInfo that adds nothing; its constructor only calls super.
 */
package com.alipay.mobile.security.bio.service;

/**
 * SDK元数据信息.
 */
public class SdkMetaInfo extends BioMetaInfo{
    public SdkMetaInfo(){
        super();
    }
}
