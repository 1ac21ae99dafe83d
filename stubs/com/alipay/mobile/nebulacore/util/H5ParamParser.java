/* Stand-in for the Nebula H5 container core (outside code, no registry serves it): written from its callers. */
package com.alipay.mobile.nebulacore.util;

import android.os.Bundle;

/** Launch-param handling of the container: copies, so the caller's bundle stays as it was. */
public class H5ParamParser {
    public static Bundle parse(Bundle params, boolean fillDefault) {
        Bundle result = new Bundle();
        if (params != null) {
            result.putAll(params);
        }
        return result;
    }

    public static Bundle transParamParse(Bundle params) {
        return parse(params, false);
    }

    public static void remove(Bundle params, String key) {
        if (params != null && key != null) {
            params.remove(key);
        }
    }
}
