package com.norriria.gm.algorithm;

/**
 * JPWNafMultiplier 的预计算点 (P, 3P, 5P ...) 与 2P
 */
class JPWNafPreCompInfo implements JPPreCompInfo {
    private JPECPoint[] preComp = null;
    private JPECPoint twiceP = null;

    JPECPoint[] getPreComp() {
        return preComp;
    }

    void setPreComp(JPECPoint[] preComp) {
        this.preComp = preComp;
    }

    JPECPoint getTwiceP() {
        return twiceP;
    }

    void setTwiceP(JPECPoint twiceP) {
        this.twiceP = twiceP;
    }
}
