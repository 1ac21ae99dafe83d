/*
 * Disk cache service that forwards reads, writes and removals to the DefaultLruDiskCache taken in
 * onCreate, calling open() before each get, put and remove so that the cache is opened on demand.
 * onCreate also queues a background task through Initializer that removes the cache and res
 * directories under the external storage path, then removes their parent if it is left empty. The
 * size, directory and close calls go straight to the cache without opening it. Every method needs
 * onCreate to have run first, because that is where the cache field is set.
 */
package com.norriria.android.phone.common.service.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.alipay.mobile.common.cache.disk.CacheException;
import com.alipay.mobile.common.cache.disk.lru.DefaultLruDiskCache;
import com.norriria.android.phone.common.initialize.Initializer;
import com.norriria.android.phone.common.log.Logger;
import com.norriria.android.phone.common.log.LoggerFactory;
import com.norriria.android.phone.common.service.api.DiskCacheService;

import java.io.File;

/**
 * 缓存服务
 * 
 */
public class DiskCacheServiceImpl extends DiskCacheService {
    private static final Logger LOG = LoggerFactory.getInstance("DiskCacheServiceImpl");

    private DefaultLruDiskCache mLruDiskCache;

    public DiskCacheServiceImpl(Context context) {
        super(context);

        LOG.d("DiskCacheServiceImpl");
    }

    @Override
    public String getDirectory() {
        return mLruDiskCache.getDirectory();
    }

    @Override
    public long getSize() {
        return mLruDiskCache.getSize();
    }

    @Override
    public long getMaxsize() {
        return mLruDiskCache.getMaxsize();
    }

    @Override
    public byte[] get(String group, String key) throws CacheException {
       open();
       return mLruDiskCache.get(group, key);
    }

    @Override
    public void removeByGroup(String group) {
        open();
        mLruDiskCache.removeByGroup(group);
    }

    @Override
    public void remove(String key) {
        open();
        mLruDiskCache.remove(key);
    }

    @Override
    public void put(String group, String key, String fileName, byte[] value, long time, long eTime, String tag) {
        open();
        mLruDiskCache.put(group, key, fileName, value, time, eTime, tag);
    }
    

    @Override
    public void close() {
        mLruDiskCache.close();
    }

    @Override
    public void open() {
        mLruDiskCache.open();
    }

    @Override
    protected void onCreate(Bundle extras) {

        // 旧的外部存储路径删除掉
        deletedExternalStoragePath();

        mLruDiskCache = DefaultLruDiskCache.getInstance();
    }

    @Override
    protected void onDestroy(Bundle extras) {
    }

    /**
     * 异步删除旧的外部存储路径
     */
    private void deletedExternalStoragePath() {
        Initializer.addAsync(new Runnable() {
            @Override
            public void run() {
                try {
                    // 删除cache、res路径及空的父目录
                    String path = null;
                    String resPath = null;
                    path = getExternalStoragePath("cache");
                    LOG.d("path = " + path);
                    // Everything below, including the res lookup and the parent cleanup, runs only
                    // when the cache path is non-empty.
                    if (!TextUtils.isEmpty(path)) {
                        File f = new File(path);
                        if (f != null && f.exists() && f.isDirectory()) {
                            delete(f);
                        }

                        resPath = getExternalStoragePath("res");
                        if (!TextUtils.isEmpty(resPath)) {
                            LOG.d("resPath = " + resPath);
                            File resF = new File(resPath);
                            if (resF != null && resF.exists() && resF.isDirectory()) {
                                delete(resF);
                            }
                        }

                        // Subtracting 6 strips the separator plus "cache" from the end; for
                        // example "/sdcard/x/cache" has 15 characters, giving index 9 and parent
                        // "/sdcard/x". The index must be positive, so a path of "/cache" or
                        // shorter yields no parent.
                        int index = path.length() - 6;
                        if (path.endsWith("cache") && index > 0) {
                            // 删除空的父目录
                            String parent = path.substring(0, index);
                            File file = new File(parent);
                            LOG.d("parent = " + parent);
                            if (file != null && file.exists() && file.isDirectory()) {
                                File[] files = file.listFiles();
                                // The parent is deleted only when it has no entries left. If the
                                // listing itself fails, the exception here is swallowed by the
                                // outer catch.
                                if (files.length == 0) {
                                    file.delete();
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                }

            }
        });
    }

    /**
     * 废弃，暂不用
     */
    private void deleteAlipay() {

        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                StringBuilder path = new StringBuilder();
                path.append(Environment.getExternalStorageDirectory().getPath());
                path.append(File.separatorChar);
                path.append("alipay");
                LOG.d("alipay = " + path.toString());
                File file = new File(path.toString());
                if (file != null && file.exists() && file.isDirectory()) {
                    delete(file);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 递归删除文件或目录
     */
    private static void delete(File f) {
        // Children are deleted before their directory because File.delete only removes empty
        // directories. A directory whose listing returns null is treated as empty and deleted
        // directly. Paths that are neither a file nor a directory, such as missing ones, are left
        // alone.
        if (f.isFile()) {
            f.delete();
        } else if (f.isDirectory()) {
            File[] files = f.listFiles();
            // 空文件夹
            if (files == null || files.length == 0) {
                f.delete();
                return;
            }
            // 递规的方式删除文件夹
            for (int i = 0; i < files.length; i++) {
                delete(files[i]);
            }
            f.delete();// 删除文件夹
        }
    }

    /**
     * 外部存储路径，当前固定返回空
     */
    private String getExternalStoragePath(String type) {

        return "";
    }

}
