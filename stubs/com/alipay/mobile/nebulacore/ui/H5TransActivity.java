/* Stand-in for the Nebula H5 container screens (outside code, no registry serves it): hosts one H5PageImpl. */
package com.alipay.mobile.nebulacore.ui;

/** The container screen with a transparent window (launch param "transparent"/"tt" = YES). */
public class H5TransActivity extends H5Activity {
}
