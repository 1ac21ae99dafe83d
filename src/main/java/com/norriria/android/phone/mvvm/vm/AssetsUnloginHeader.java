package com.norriria.android.phone.mvvm.vm;

/**
 * Logged-out assets header: the same data as AssetsUnloginHeaderV301, bound to the older layout.
 * HomeAssetsFragment resizes only this one when it inserts an alert above it.
 */
public class AssetsUnloginHeader extends AssetsUnloginHeaderV301 {
}
