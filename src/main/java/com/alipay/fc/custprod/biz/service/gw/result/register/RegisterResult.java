/*
 * Result holder extending CommonRpcResult that adds a token, a String-to-String map of response
 * parameters, a role info object and a verify id, all as public fields.
 */
package com.alipay.fc.custprod.biz.service.gw.result.register;

import com.alipay.fc.custprod.biz.service.gw.result.CommonRpcResult;
import com.alipay.fc.custprod.service.info.MybankRoleInfo;
import com.norriria.android.hotspot.Hack;

import java.io.Serializable;
import java.util.Map;

public class RegisterResult extends CommonRpcResult implements Serializable {

	public String             token            ;                //登录token
    public Map<String, String> respParamsMap;
    public MybankRoleInfo     mybankRoleInfo;
    /**
     * Null until assigned, like every field here, since the constructor sets none.
     */
    public String ctuVerifyId;

    public RegisterResult() {
        // reference the hotspot Hack class
        Class<Hack> hackClass = Hack.class;
    }
}
