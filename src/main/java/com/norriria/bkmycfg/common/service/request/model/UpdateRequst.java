package com.norriria.bkmycfg.common.service.request.model;

import java.io.Serializable;

/**
 * 更新请求参数
 */
public class UpdateRequst extends DeviceCommonRequest implements Serializable {


    /**
     * 角色Id
     */
    public String roleId;
}
