/*
 * Collects Class objects for four fixed class names by loading each with Class.forName, in list
 * order; a name that cannot be found is logged through BioLog and skipped, so the others still
 * load.
 */
package com.alipay.mobile.security.bio.loader;

import android.content.Context;

import com.alipay.mobile.security.bio.utils.BioLog;
import com.norriria.android.hotspot.Hack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * ClassLoader 工具类。
 */

public class ClassLoaderHelper {

    public ClassLoaderHelper() {
        // Loads the hotspot Hack class
        Class<Hack> hackClass = Hack.class;
    }

    /**
     * Returns a new list on every call, empty but never null when none of the classes load.
     */
    public static List<Class> findClass(Context context, String config, Class metaClass) {
        List<Class> metaInfoClass = new ArrayList<Class>();

        List<String> defaultClassList = new ArrayList<String>(Arrays.asList(new String[]{
          "com.alipay.mobile.security.bio.bean.FaceMetaInfo", "com.alipay.mobile" +
          ".security.bio.bean.FaceEyeMetaInfo", "com.alipay.android.phone.falcon.bean.FalconMetaInfo",
          "com.alipay.mobile.security.bio.bean.HandWritingMetaInfo"}));

        for (String className : defaultClassList) {
            try {
                Class resultClass = null;
                // Class.forName also initializes the class, so an error from its static
                // initializer is not a ClassNotFoundException and escapes the catch below.
                resultClass = Class.forName(className);

                String classInfo = "name:" + resultClass.getName();
                metaInfoClass.add(resultClass);
            } catch (ClassNotFoundException e) {
                //忽略
                BioLog.e(e.toString());
            }

        }
        return metaInfoClass;
    }

}
