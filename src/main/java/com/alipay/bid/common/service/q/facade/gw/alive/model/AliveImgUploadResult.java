/*
 * Serializable reply to the image upload: success flag, error code and message, suggestion and
 * token.
 */
package com.alipay.bid.common.service.q.facade.gw.alive.model;

import java.io.Serializable;

public class AliveImgUploadResult implements Serializable {
    public String errorCode;
    public String errorMsg;
    public boolean success;
    public String suggestion;
    public String token;
}
