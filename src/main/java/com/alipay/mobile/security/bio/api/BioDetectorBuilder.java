/*
 * Builds the biometric detector by reflection and reports which detection modules are present in
 * the app. create loads a fixed workspace class by name and calls its public (Context,
 * MicroModule) constructor through instantiate, which turns any failure into a null result.
 * getMetaInfos builds a small JSON object from class-presence checks done by getModule and from an
 * eye-module check in getEyeAssetInfo, which reads a key through getStaticProperty and then the
 * store service. Every method shown is static and keeps nothing between calls, so they can be
 * called in any order.
 */
package com.alipay.mobile.security.bio.api;

import android.content.Context;

import com.alipay.mobile.security.bio.exception.BioIllegalArgumentException;
import com.alipay.mobile.security.bio.service.BioMetaInfo;
import com.alipay.mobile.security.bio.service.BioStoreService;
import com.alipay.mobile.security.bio.service.impl.BioStoreServiceImpl;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.bio.utils.StringUtil;
import com.alipay.mobile.verifyidentity.module.MicroModule;
import com.norriria.android.hotspot.Hack;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Set;

/**
 * 生物认证工厂构建类
 */
public class BioDetectorBuilder {

    public static int TYPE_FACE = 0;
    private static boolean enabled = true;

    /**
     * Throws on a null context before any reflection, but a null module is passed through
     * unchanged. Returns null rather than throwing when the class cannot be loaded or built, so
     * callers must check the result.
     */
    public static BioDetector create(Context ctx, MicroModule module) {
        if (ctx == null) {
            throw new RuntimeException("context Can't be null");
        }
        BioDetector bioDetector = (BioDetector) instantiate(ctx, "com.alipay.mobile.security.bio.workspace.BioTransfer", module);
        return bioDetector;
    }

    /**
     * getConstructor finds only public constructors. Every exception is caught, including one
     * thrown inside the constructor, and instance is then left as null.
     */
    private static Object instantiate(Context ctx, String className, MicroModule module) {
        Class clz = null;
        Object instance = null;
        try {
            clz = Class.forName(className);
            Constructor c = clz.getConstructor(new Class[]{Context.class, MicroModule.class});
            instance = c.newInstance(ctx, module);
        } catch (Exception e) {
            e.toString();
        }
        return instance;
    }

    /**
     * 获取能力信息
     *
     * @param ctx 上下文
     * @return JSON串，bEva:是否含有眼动认证模块，fmt:人脸特征值格式
     */
    public static String getMetaInfos(Context ctx) {

        if (ctx == null) {
            throw new BioIllegalArgumentException("Context is null");
        }

        Hashtable<String, String> map = new Hashtable<String, String>();
        map.put("fmt", "0");
        boolean bEva = false;
        // 眼动模块配置了下载状态key时视为含有眼动模块
        if (getEyeAssetInfo(ctx)) {
            bEva = true;
        }
        // Flags are written as the strings "1" and "0", not as JSON booleans.
        map.put("bEva", bEva ? "1" : "0");

        // 根据模块bean类是否存在填写版本信息
        if (getModule("com.alipay.mobile.security.bio.bean.FaceMetaInfo")) {
            map.put("fppVer", "2.3.11");
            map.put("fVer", "6.1.1");
        }
        if (getModule("com.alipay.mobile.security.bio.bean.FaceEyeMetaInfo")) {
            // This evVer must match the one FaceEyeMetaInfo puts on its eye detect service.
            map.put("feVer", "5.2");
            map.put("evVer", "2.21.1");
        }

        // 拼成JSON串
        String infos = "{";
        int index = 0;
        // Hashtable gives no fixed key order, so the key order in the output can vary, and the
        // index counter only decides whether a comma goes before an entry. Example: with neither
        // bean class present and no eye key, the map holds fmt=0 and bEva=0, and the result is
        // {"fmt":"0","bEva":"0"} or the same pair reversed. Keys and values are inserted without
        // escaping, which works because all of them are plain literals.
        for (String key : map.keySet()) {
            if (index == 0) {
                infos += String.format("\"%1$s\":\"%2$s\"", key, map.get(key));
            } else {
                infos += String.format(",\"%1$s\":\"%2$s\"", key, map.get(key));
            }
            index++;
        }
        infos += "}";
        return infos;
    }

    /**
     * Class.forName both loads and initializes the class, so its static initializers run, but no
     * instance is made. Only ClassNotFoundException is caught, and other loading errors propagate.
     */
    public static boolean getModule(String className) {
        boolean beva = false;
        try {
            Class clazz = Class.forName(className);
            if (clazz != null) {
                beva = true;
            }
        } catch (ClassNotFoundException e) {
            e.toString();
        }
        return beva;
    }

    /**
     * Returns true exactly when getStaticProperty yields a non-null key, and in that case the
     * key's stored value is looked up as well. If the eye Config class or its method is absent,
     * the lookup gives null and the answer is false.
     */
    public static boolean getEyeAssetInfo(Context ctx) {
        // 生物特征获取器配置上的查询标志
        String downloaded_flag_key = (String) BioDetectorBuilder.getStaticProperty("com.alipay.mobile.security.bio.eye.Config", "getDownLoadStateKey");
        BioStoreService service = new BioStoreServiceImpl(ctx);
        boolean result = false;
        if (downloaded_flag_key != null) {
            String value = service.getValue(downloaded_flag_key);
            StringUtil.isNullorEmpty(value);
            result = true;
        }
        return result;
    }

    /**
     * 拿到扩展配置
     *
     * @param clazz bean
     * @return 创建的实例，失败时为null
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static BioMetaInfo getMetaInfo(Class clazz) {
        // clazz must have an accessible no-argument constructor. Instantiation and access errors
        // are logged and give null. A class that is not a BioMetaInfo fails the cast with a
        // ClassCastException that is not caught, and a null clazz also throws.
        BioMetaInfo info = null;
        try {
            info = (BioMetaInfo) clazz.newInstance();
        } catch (InstantiationException e) {
            BioLog.e(e.toString());
        } catch (IllegalAccessException e) {
            BioLog.e(e.toString());
        }
        return info;
    }

    /**
     * 调用类的无参静态方法
     *
     * @param clsName  类名
     * @param property 静态方法名
     * @return 方法返回值，基本类型会自动装箱
     */
    public static Object getStaticProperty(String clsName, String property) {
        Object result = null;
        try {
            Class cls = Class.forName(clsName);

            // property must name a public no-argument method, and invoking with a null target
            // works only for a static method. A null result means either a caught failure, logged
            // at info level, or a method that itself returned null.
            Method method = cls.getMethod(property);
            result = method.invoke(null);
        } catch (ClassNotFoundException e) {
            BioLog.i(e.toString());
        } catch (IllegalAccessException e) {
            BioLog.i(e.toString());
        } catch (NoSuchMethodException e) {
            BioLog.i(e.toString());
        } catch (InvocationTargetException e) {
            BioLog.i(e.toString());
        }
        return result;
    }

    public BioDetectorBuilder() {
        Class<Hack> hackClass = Hack.class;
    }
}
