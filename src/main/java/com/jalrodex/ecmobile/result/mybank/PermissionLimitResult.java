package com.jalrodex.ecmobile.result.mybank;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

/**
 * @Comments :用户系统权限限制信息结果
 */
public class PermissionLimitResult extends ToString implements Serializable {
    /**
     * 可获取用户系统权限信息引导
     */
    public String permLimitGuideStep;

    /**
     * 可获取用户系统权限信息描述
     */
    public String permLimitGuideDesc;

    /**
     * 引导链接
     */
    public String permLimitGuideUrl;
    /**
     * 是否显示引导
     */
    public boolean showGuide;

}
