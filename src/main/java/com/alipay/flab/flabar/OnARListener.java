/*
 * A single callback that receives state strings; ImageStableJudge sends STATE_STABLE_DETECT and
 * STATE_LOST through it.
 */
package com.alipay.flab.flabar;

public interface OnARListener {
    String STATE_CLICK_LINK ="CLICK_LINK";
    String STATE_VERIFY_NO ="VERIFY_NO";
    String STATE_VERIFY_YES ="VERIFY_YES";
    String STATE_STABLE_DETECT="IMAGE_STABLE_DETECT";
    String STATE_LOST="LOST";
    String STATE_DETECT="DETECT";
    void onARStateChanged(String state);
}
