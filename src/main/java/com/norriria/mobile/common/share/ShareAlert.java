/*
 * Declares one hook that receives an alert string and returns a String chosen by the implementer.
 */
package com.norriria.mobile.common.share;

public interface ShareAlert {
    public String loadAlert(String alert);
}
