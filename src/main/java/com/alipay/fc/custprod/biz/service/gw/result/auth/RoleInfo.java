/*
 * Describes one role in an auth result, linking a role id to an ip id and a token id.
 */
package com.alipay.fc.custprod.biz.service.gw.result.auth;

import com.alipay.fc.custprod.common.util.param.ToString;
import com.norriria.android.hotspot.Hack;

import java.io.Serializable;

public class RoleInfo extends ToString implements Serializable {

    public String            roleId;

    public String            ipId;

    public String            tokenId;

    public String            certStatus;                             //角色的入驻状态

    public String            roleType;                               //角色类型

    /**
     * Status, type and level are untyped strings; this class defines and checks no allowed values.
     */
    public String            roleEnableStatus;

    public String            operatorLevel;

    public RoleInfo() {
        Class<Hack> hackClass = Hack.class;
    }
}
