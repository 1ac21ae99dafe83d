/*
 * Serializable request carrying the text content to check for sensitive words.
 */
package com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.transfer;

import java.io.Serializable;

/**
 * 敏感词检测请求
 */
public class CheckSensitiveWordsReq implements Serializable {

    public String content;
}
