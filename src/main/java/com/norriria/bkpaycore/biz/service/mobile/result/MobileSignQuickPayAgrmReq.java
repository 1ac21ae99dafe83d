package com.norriria.bkpaycore.biz.service.mobile.result;

import com.norriria.android.hotspot.Hack;

import java.io.Serializable;

/**
 * 签约快捷协议请求
 *
 */
public class MobileSignQuickPayAgrmReq implements Serializable {

    /**
     * 序列号
     */
    private static final long serialVersionUID = 2468075640274424371L;

    /**
     * 角色标识
     */
    private String roleId;

    /**
     * This is the only constructor; roleId stays null until setRoleId is called. The fixed
     * serialVersionUID keeps serialized requests compatible.
     */
    public MobileSignQuickPayAgrmReq() {
        // reference to Hack from the hotspot package
        Class<Hack> hackClass = Hack.class;
    }

    /**
     * @return the roleId
     */
    public String getRoleId() {
        return roleId;
    }

    /**
     * @param roleId
     *            the roleId to set
     */
    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

}
