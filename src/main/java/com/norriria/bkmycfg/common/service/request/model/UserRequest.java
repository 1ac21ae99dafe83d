/*
 * Head image upload request: the image string and its type.
 */
package com.norriria.bkmycfg.common.service.request.model;

import java.io.Serializable;

/**
 * 用户头像更新、获取
 */
public class UserRequest implements Serializable {

    public String headImageString;
    public String imageType;
}
