/*
 * Kinds of behavior a BioSysBehavior can have; a new BioSysBehavior starts as EVENT.
 */
package com.alipay.mobile.security.bio.service;

import com.norriria.android.hotspot.Hack;

public enum BioSysBehaviorType {
    API,
    NET,
    CLICK,
    EVENT,
    METHOD;

    BioSysBehaviorType() {
        // Loads the hotspot Hack class
        Class<Hack> hackClass = Hack.class;
    }
}
