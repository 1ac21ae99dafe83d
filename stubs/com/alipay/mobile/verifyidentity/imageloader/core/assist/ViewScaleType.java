// Stand-in for the verify-identity SDK image loader's scale types (com.alipay.mobile.verifyidentity.imageloader.core.assist),
// which the tree does not hold: how a picture is fitted into its view.
package com.alipay.mobile.verifyidentity.imageloader.core.assist;

public enum ViewScaleType {
    /** The whole picture fits inside the view. */
    FIT_INSIDE,
    /** The picture covers the view; what overflows is cut off. */
    CROP
}
