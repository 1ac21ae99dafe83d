/*
 * Upload request extending ServiceRequest, carrying two AliveImage arrays, a behaviour log as JSON
 * text, an encode key and a vtoken.
 */
package com.alipay.bid.common.service.q.facade.gw.alive.model;

import com.alipay.bid.common.service.q.facade.gw.model.ServiceRequest;

import java.io.Serializable;

public class AliveImgsAndBehavLogUploadRequest extends ServiceRequest implements Serializable {
    public AliveImage[] aliveImgs;
    public String behavLogJson;
    public String encodeKey;
    public AliveImage[] validImgs;
    public String vtoken;
}
