/*
 * Profile update request naming a profile key and the personalized signature, plus inherited
 * device details.
 */
package com.norriria.bkmycfg.common.service.request.model;

import java.io.Serializable;

public class ProfileRequest extends DeviceCommonRequest implements Serializable {

    /**
     * profile 的key
     */
    public String profileKey;

    /**
     * 个性签名
     */
    public String  personalizedSignature;

}
