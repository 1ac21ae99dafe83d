/*
 * Declares one hook that receives a title and returns a String chosen by the implementer.
 */
package com.norriria.mobile.common.share;

public interface ShareFilter {
    public String loadFilter(String title);
}
