package com.norriria.bkmycfg.common.service.reponse.model;

import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

/**
 * 检测升级信息
 */

public class UpdateResponse extends CommonResult implements Serializable {

    /**
     * 最新版本号
     */
    public String lastVersion;

    /**
     * 更新类型
     */
    public String updateType;

    /**
     * 更新标题
     */
    public String updateTitle;

    /**
     * 更新描述
     */
    public String updateDesc;

    /**
     * 更新地址
     */
    public String updateUrl;
}
