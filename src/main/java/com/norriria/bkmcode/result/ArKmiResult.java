/*
 * Result of getKmiToken, adding a single kmiToken string to the outcome fields inherited from
 * CommonResult.
 */
package com.norriria.bkmcode.result;

import com.norriria.android.hotspot.Hack;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

public class ArKmiResult extends CommonResult implements Serializable {
    public String kmiToken;

    public ArKmiResult() {
        Class<Hack> hackClass = Hack.class;
    }
}
