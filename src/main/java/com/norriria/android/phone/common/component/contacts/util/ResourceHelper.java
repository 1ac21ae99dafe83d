/*
 * Opens a file from the context's assets by path and returns it buffered; open failures surface as
 * IOException, and the caller must close the stream.
 */
package com.norriria.android.phone.common.component.contacts.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedInputStream;
import java.io.IOException;

class ResourceHelper {

    static BufferedInputStream getResourceInputStream(Context context, String path) throws IOException {
        AssetManager asset = context.getAssets();
        return new BufferedInputStream(asset.open(path));
    }
}
