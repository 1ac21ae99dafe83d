package com.norriria.bkmycfg.common.service.request.model;

import java.io.Serializable;

/**
 * 用户头像入参
 *
 */
public class ImageRequest extends DeviceCommonRequest implements Serializable {

    /**
     * Image Base64 String
     */
    public String imageBase64String;

    /**
     * Image Type
     */
    public String imageType;

}
