/* Stand-in for the Nebula H5 container core (outside code, no registry serves it): written from its callers. */
package com.alipay.mobile.nebulacore.global;

import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulacore.util.FileUtil;

public class H5ResourceManager {
    /** The text of a raw resource, or null. */
    public static String getRaw(int id) {
        try {
            return FileUtil.read(H5Environment.getResources().openRawResource(id));
        } catch (Exception e) {
            H5Log.e("H5ResourceManager", "getRaw", e);
            return null;
        }
    }
}
