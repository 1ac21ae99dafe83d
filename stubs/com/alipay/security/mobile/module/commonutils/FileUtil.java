/* Stand-in for the device-token SDK's file helpers (com.alipay.security.mobile.module.commonutils.FileUtil, not served by any
   registry). */
package com.alipay.security.mobile.module.commonutils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {
    /** The UTF-8 text of file name in dir, or null when it can't be read. */
    public static String readFile(String dir, String name) {
        File file = new File(dir, name);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
