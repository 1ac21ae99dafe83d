/*
 * Records, per JS object name, which Java methods back each scripted method or field. Each binding
 * is stored as a TScriptConfig with a unique magic number. Objects register through
 * putMethodConfig and putFieldConfig. getScriptJsonString then turns an object's set into a JSON
 * string with count, jsname and array, and getConfigWithMagic maps a magic number from a call back
 * to its binding. Magic numbers come from one counter that clear() never resets, so they stay
 * distinct across every object registered in the instance.
 */
package com.alipay.android.app.template;

import com.alipay.android.app.json.JSONArray;
import com.alipay.android.app.json.JSONException;
import com.alipay.android.app.json.JSONObject;
import com.alipay.android.app.util.LogUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
* 
* 重要说明: 用来管理JS运行时对象，JS对象与本地对象Java绑定，并且为每个对象维护一个TScriptConfig集合
* 
*          目前该功能主要支持 1.binding 适用于withRecord --text绑定getter、setter方法， 和onload任务回调方法 2.点击事件绑定
*          3.读写页面属性绑定(三个设备id) <br>
*          现在没有做统一管理，后续可扩展
* 
*/
public class TScriptConfigHelper {
    // 单例
    private static TScriptConfigHelper mInstance = null;
    public static Map<String, String> sConfigsGroupByClass = new HashMap<String, String>();

    /**
     * Starts at 1 and grows with each registration: a field takes two numbers (getter, then
     * setter) and a method one, so a first field gets 1 and 2 and a following method gets 3.
     */
    private int mMagicInt = 1;
    // String->Class名(与ScriptJsobj一致) Set<TScriptConfig>
    // 这个集合是为每个ScriptJsobj维护一个 TScriptConfig配置集合
    private Map<String, Set<TScriptConfig>> mScriptConfigs = new HashMap<String, Set<TScriptConfig>>();

    public static TScriptConfigHelper getInstance() {
        if (mInstance == null) {
            mInstance = new TScriptConfigHelper();
        }
        return mInstance;
    }

    /**
     * 注册一个JavaField，以设置对应JS TranslucenceText对象属性的值为例
     * 
     * @param jsObjName
     * @param fieldName
     * @param getter
     * @param setter
     */
    public void putFieldConfig(String jsObjName, String fieldName, Method getter, Method setter,
                               boolean needConvertUnit) {
        // The set for a JS object name is created on its first registration and reused for the
        // later ones.
        Set<TScriptConfig> configSet = null;
        if (mScriptConfigs.containsKey(jsObjName)) {
            configSet = mScriptConfigs.get(jsObjName);
        } else {
            configSet = new HashSet<TScriptConfig>();
            mScriptConfigs.put(jsObjName, configSet);
        }

        TScriptConfig config = new TScriptConfig();
        config.isMethod = false;
        config.jsMethod = fieldName;
        config.nativeMethod = getter;
        config.magicInt = mMagicInt++;
        config.needConvertUnit = needConvertUnit;

        config.nativeMethod1 = setter;
        config.magicInt1 = mMagicInt++;

        // If the set already holds an equal config, the registration is rejected with
        // IllegalStateException, and the two magic numbers it took are not reused.
        if (!configSet.add(config)) {
            throw new IllegalStateException("the field: " + config.jsMethod + " of js object: "
                                            + jsObjName + " has been bound once!");
        }
    }

    /**
     * Same as the five-argument form with needConvertUnit set to false.
     */
    public void putFieldConfig(String jsObjName, String fieldName, Method getter, Method setter) {
        putFieldConfig(jsObjName, fieldName, getter, setter, false);
    }

    /**
     * 
     * @param jsObjName JS对象名
     * @param mName JS对象方法名 值
     * @param method
     */
    public void putMethodConfig(String jsObjName, String mName, Method method) {
        Set<TScriptConfig> configSet = null;
        if (mScriptConfigs.containsKey(jsObjName)) {
            configSet = mScriptConfigs.get(jsObjName);
        } else {
            configSet = new HashSet<TScriptConfig>();
            mScriptConfigs.put(jsObjName, configSet);
        }

        TScriptConfig config = new TScriptConfig();
        config.isMethod = true;
        config.jsMethod = mName;
        config.nativeMethod = method;
        config.magicInt = mMagicInt++;

        // A rejected duplicate still uses up its magic number, because the counter was advanced
        // before the add.
        if (!configSet.add(config)) {
            throw new IllegalStateException("the method: " + config.jsMethod + " of js object: "
                                            + jsObjName + " has been bound once!");
        }
    }

    public String getScriptJsonString(String jsObjName) {
        if (mScriptConfigs.containsKey(jsObjName)) {
            Set<TScriptConfig> configSet = mScriptConfigs.get(jsObjName);
            // An empty set yields the same empty string as an unknown name, so callers cannot tell
            // the two apart.
            if (configSet == null || configSet.size() <= 0) {
                return "";
            }

            JSONArray array = new JSONArray();
            for (TScriptConfig config : configSet) {
                // Each element is the config's own JSON text added as a string, not as a nested
                // object.
                array.put(config.toJsonString());
            }

            JSONObject object = new JSONObject();
            try {
                object.put("count", configSet.size());
                object.put("jsname", jsObjName);
                object.put("array", array);
            } catch (JSONException e) {
                LogUtils.printExceptionStackTrace(e);
            }

            return object.toString();
        }
        return "";
    }

    /**
     * 唯一标识
     * 
     * @param magicInt
     * @param jsObjName
     * @return
     */
    public TScriptConfig getConfigWithMagic(int magicInt, String jsObjName) {
        // Scans the object's whole set linearly; one field config answers to both its getter
        // number and its setter number. Returns null for an unknown name or an unmatched number.
        Set<TScriptConfig> configSet = null;
        if (mScriptConfigs.containsKey(jsObjName)) {
            configSet = mScriptConfigs.get(jsObjName);
            for (TScriptConfig config : configSet) {
                if (config.magicInt == magicInt) {
                    return config;
                }

                if (config.magicInt1 == magicInt) {
                    return config;
                }
            }
        }
        return null;
    }

    /**
     * Empties each set and then the map; mMagicInt keeps counting, so numbers handed out earlier
     * are not given out again.
     */
    public void clear() {
        if (mScriptConfigs != null) {
            for (String key : mScriptConfigs.keySet()) {
                mScriptConfigs.get(key).clear();
            }
            mScriptConfigs.clear();
        }
    }
}
