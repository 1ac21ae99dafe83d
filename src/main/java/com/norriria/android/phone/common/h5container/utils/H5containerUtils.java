/*
 * Reads an offline H5 package's tar archive, located from the bundle's appId and offlineHost, and
 * looks for its hpmfile.json config. It writes the configured online host and launch url back into
 * the same bundle, which serves as both input and output. Any exception is logged and stops the
 * update at that point rather than reaching the caller.
 */
package com.norriria.android.phone.common.h5container.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulacore.util.FileUtil;
import com.alipay.mobile.nebulacore.util.H5Utils;
import com.alipay.mobile.nebulacore.util.tar.TarEntry;
import com.alipay.mobile.nebulacore.util.tar.TarInputStream;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

public class H5containerUtils {
    public static final String H5APP_CONFIG_FILE = "hpmfile.json";

    // Reads hpmfile.json from the offline package tar and copies its online host and launch url into the bundle
    public static void parsePackageInfo(Bundle bundle) {
        String appId = H5Utils.getString(bundle, "appId");
        String offlineHost = H5Utils.getString(bundle, "offlineHost");
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(offlineHost)) {
            return;
        }
        // For example, offlineHost "/data/pkg" and appId "2000" give "/data/pkg/2000.tar"; a
        // missing file returns quietly, without logging.
        String tarPath = offlineHost + "/" + appId + ".tar";
        if (!FileUtil.exists(tarPath)) {
            return;
        }
        FileInputStream fileInputStream = null;
        TarInputStream tarInputStream = null;
        BufferedInputStream bufferedInputStream = null;
        try {
            fileInputStream = new FileInputStream(tarPath);
            bufferedInputStream = new BufferedInputStream(fileInputStream);
            tarInputStream = new TarInputStream(bufferedInputStream);
            boolean found = false;
            while (true) {
                TarEntry nextEntry = tarInputStream.getNextEntry();
                if (nextEntry == null) {
                    break;
                }
                String name = nextEntry.getName();
                // Only a regular file whose entry name is exactly hpmfile.json matches, so a copy
                // inside a subfolder is not found; the loop stops at the first match.
                if (!nextEntry.isDirectory() && "hpmfile.json".equals(name)) {
                    found = true;
                    break;
                }
            }
            if (found) {
                byte[] buffer = new byte[2048];
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                while (true) {
                    int read = tarInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    byteArrayOutputStream.write(buffer, 0, read);
                }
                // The bytes are decoded with the platform default charset.
                JSONObject config = H5Utils.parseObject(new String(byteArrayOutputStream.toByteArray()));
                if (config != null) {
                    String onlineHost = config.getJSONObject("host").getString("online");
                    // onlineHost is only set when non-empty, whereas url is put without any such
                    // check.
                    if (!TextUtils.isEmpty(onlineHost)) {
                        bundle.putString("onlineHost", onlineHost);
                    }
                    bundle.putString("url", H5Utils.getString(config.getJSONObject("launchParams"), "url"));
                    byteArrayOutputStream.flush();
                    byteArrayOutputStream.close();
                }
            }
        } catch (Exception e) {
            ContainerLog.e("parse tar config exception.", e);
        } finally {
            // Closing runs whether or not parsing succeeded, and errors while closing are ignored.
            try {
                if (tarInputStream != null) {
                    tarInputStream.close();
                }
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (Exception unused) {
            }
        }
    }
}
