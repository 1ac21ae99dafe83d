/*
 * Empty class with a single no-argument constructor and no state.
 */
package com.alipay.mobile.common.transportext.amnet;

class AmnetLongLink$1 {
    AmnetLongLink$1() {
    }
}
