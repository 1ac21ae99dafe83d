package com.norriria.android.phone.common.service.api;

import android.content.Context;

import com.alipay.mobile.common.cache.disk.CacheException;

/**
 * get is the only method declared to throw CacheException, so callers must catch it. remove takes
 * only a key, while put and get address entries by group and key.
 */
public abstract class DiskCacheService extends CommonService {
    /**
     * 构造函数
     *
     * @param context
     */
    public DiskCacheService(Context context) {
        super(context);
    }


    /**
     * open Cache
     */
    public abstract void open();

    /**
     * close Cache
     */
    public abstract void close();


    /**
     * 保存数据
     *
     * @param group    分组号
     * @param key      key值
     * @param value    value值
     * @param param    参数
     * @param createDt 创建时间
     * @param expireDt 过期时间
     */
    public abstract void put(String group, String key, String value, byte[] valueBytes, long createDt, long expireDt, String param);

    /**
     * 获取数据
     *
     * @param group 分组号
     * @param key   key值
     * @return byte[]
     */
    public abstract byte[] get(String group, String key) throws CacheException;

    /**
     * 删除数据
     *
     * @param key key值
     */
    public abstract void remove(String key);

    /**
     * 指定分组号删除数据
     *
     * @param group 分组号
     */
    public abstract void removeByGroup(String group);

    /**
     * 取得存储的路径
     *
     * @return String
     */
    public abstract String getDirectory();

    /**
     * 取得存储的总大小
     *
     * @return long
     */
    public abstract long getSize();

    /**
     * 取得存储的最大大小
     *
     * @return long
     */
    public abstract long getMaxsize();
}
