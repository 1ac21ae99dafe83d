package com.norriria.android.phone.common.service.api;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;

/**
 * Entries are addressed by group and key, but remove takes only a key. Generic values are read
 * back through the TypeReference overload, for example a List of some type; plain types use the
 * Class overloads. Lifetimes are given as createDt with timeToIdl or expireDt, in milliseconds.
 */
public abstract class SecurityCacheService extends CommonService {


    /**
     * 构造函数
     *
     * @param context
     */
    public SecurityCacheService(Context context) {
        super(context);
    }


    /**
     * 保存数据
     *
     * @param group 分组号
     * @param key   key值
     * @param value value值
     */
    public abstract void set(String group, String key, Object value);

    /**
     * 保存数据
     *
     * @param group     分组号
     * @param key       key值
     * @param value     value值
     * @param createDt  创建时间（long）
     * @param timeToIdl 设置过期时间（毫秒）
     * @param attach    附加参数
     */
    public abstract void set(String group, String key, String oldKey, Object value, long createDt, long timeToIdl, String attach);

    /**
     * 保存数据
     *
     * @param group       分组号
     * @param key         key值
     * @param value       value值
     * @param createDt    创建时间（long）
     * @param expireDt    过期时间（毫秒）
     * @param attach      附加参数
     * @param isMemCached 使用内存缓存
     */
    public abstract void set(String group, String key, String oldKey, Object value, final long createDt, long expireDt, final String attach, boolean isMemCached);

    /**
     * 内存缓存数据
     *
     * @param group 分组号
     * @param key   key值
     * @param value value值
     */
    public abstract void setMemCache(String group, String key, String oldKey, Object value);

    /**
     * 获取数据
     *
     * @param group 分组号
     * @param key   key值
     * @return Object 返回的数据
     */
    public abstract <T> T get(String group, String key, TypeReference<T> typeReference);

    /**
     * 获取数据
     *
     * @param group 分组号
     * @param key   key值
     * @return Object 返回的数据
     */
    public abstract <T> T get(String group, String key, Class<T> resultClass);

    /**
     * 获取数据
     *
     * @param group 分组号
     * @param key   key值
     * @return Object 返回的数据
     */
    public abstract <T> T get(String group, String key, Class<T> resultClass, boolean forceMemCached);

    /**
     * 删除数据
     *
     * @param key key值
     */
    public abstract void remove(String key);

    /**
     * 获取数据
     *
     * @param group 分组号
     * @param key   key值
     */
    public abstract String getString(String group, String key);

    /**
     * 获取数据
     *
     * @param group 分组号
     * @param key   key值
     */
    public abstract byte[] getBytes(String group, String key);
}
