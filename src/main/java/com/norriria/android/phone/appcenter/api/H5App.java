/*
 * An app-center package for H5 apps that keeps BaseApp's paths and accepts every installed
 * directory as valid.
 */
package com.norriria.android.phone.appcenter.api;

import android.content.Context;

/**
 * h5app的信息配置
 */
public class H5App extends BaseApp {

    private static final String META_FILE = "hpmfile.json";

    public H5App(Context context, String appId) {
        super(context, appId);
    }

    @Override
    public boolean checkValid(String installedDir) {
        return true;
    }
}
