/*
 * Request bean for a verification check, holding a face scene code, safe parameters, a site id and
 * a site name in private fields reached through getters and setters that store values unchanged.
 */
package com.alipay.fc.custprod.biz.service.gw.request.auth;

import com.norriria.android.hotspot.Hack;
import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

/**
 * Extends com.norriria.mrpc.util.ToString, not the custprod ToString that the other requests here
 * use.
 */
public class VerifyCheckReq extends ToString implements Serializable {

    /**
     * Fixing the serialization version keeps the serialized form stable across field edits;
     * changing this number makes earlier serialized instances fail to deserialize with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = -7203115614282778707L;
    { // Reference Hack on construction
        // As in the other requests, this runs before each constructor body, so Hack must be
        // loadable whenever an instance is built.
        Class<Hack> c = Hack.class;
    }

    private String            faceSceneCode;

    private String            safeParams;

    private String            siteId;

    private String            siteName;

    public String getFaceSceneCode() {
        return faceSceneCode;
    }

    public void setFaceSceneCode(String faceSceneCode) {
        this.faceSceneCode = faceSceneCode;
    }

    public String getSafeParams() {
        return safeParams;
    }

    public void setSafeParams(String safeParams) {
        this.safeParams = safeParams;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

}
