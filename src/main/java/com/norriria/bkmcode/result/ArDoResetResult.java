/*
 * Result of doResetUploadImage: the inherited CommonResult outcome plus a securityToken, the same
 * field name that ArUploadImageRequest carries.
 */
package com.norriria.bkmcode.result;

import com.norriria.android.hotspot.Hack;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

public class ArDoResetResult extends CommonResult implements Serializable {
    public String securityToken;

    public ArDoResetResult() {
        Class<Hack> hackClass = Hack.class;
    }
}
