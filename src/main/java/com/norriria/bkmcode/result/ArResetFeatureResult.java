/*
 * Result of setFeatureStatus; it adds no fields, so only the inherited CommonResult outcome comes
 * back.
 */
package com.norriria.bkmcode.result;

import com.norriria.android.hotspot.Hack;
import com.norriria.mrpc.result.CommonResult;

public class ArResetFeatureResult extends CommonResult {
    public ArResetFeatureResult() {
        Class<Hack> hackClass = Hack.class;
    }
}
