/*
 * Response carrying a user's image and a hash string on top of the CommonResult fields.
 */
package com.norriria.bkmycfg.common.service.reponse.model;

import com.norriria.bkmycfg.common.service.control.Image;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

/**
 * 用户头像返回参数
 */
public class ImageResponse extends CommonResult implements Serializable {

    /**
     * The image itself; the hashCode field below is a public String field and does not override
     * Object.hashCode().
     */
    public Image image;

    /**
     * hash code
     */
    public String hashCode;
}
