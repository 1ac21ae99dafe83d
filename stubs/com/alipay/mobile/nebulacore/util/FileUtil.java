/* Stand-in for the Nebula H5 container core (outside code, no registry serves it): written from its callers. */
package com.alipay.mobile.nebulacore.util;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {
    /** Reads the stream to its end as UTF-8 and closes it. */
    public static String read(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** True when child lies inside the parent folder (after resolving "..") . */
    public static boolean childOf(String child, String parent) {
        if (TextUtils.isEmpty(child) || TextUtils.isEmpty(parent)) {
            return false;
        }
        try {
            String c = new File(child).getCanonicalPath();
            String p = new File(parent).getCanonicalPath();
            return c.equals(p) || c.startsWith(p.endsWith(File.separator) ? p : p + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
