/*
 * Result holder extending CommonRpcResult that adds a single public string body, set and read
 * directly with no accessors or logic.
 */
package com.alipay.fc.custprod.biz.service.gw.result.login;

import com.alipay.fc.custprod.biz.service.gw.result.CommonRpcResult;
import com.norriria.android.hotspot.Hack;

import java.io.Serializable;

public class GenerateAuthCodeResult extends CommonRpcResult implements Serializable {

	public String             body;

    public GenerateAuthCodeResult() {
        // reference the hotspot Hack class
        Class<Hack> hackClass = Hack.class;
    }

}
