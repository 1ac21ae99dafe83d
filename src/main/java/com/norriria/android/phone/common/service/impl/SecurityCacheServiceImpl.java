/*
 * Caches values in two layers, an in-memory cache and a disk cache, and stores disk entries as
 * encrypted strings. A write goes to memory first. The value is then turned into a string (a
 * String as is, anything else as JSON), encrypted, and put on disk between open and close calls on
 * the disk service. A read tries memory first and falls back to disk, where the stored bytes are
 * decrypted and returned as a String, as bytes, or parsed from JSON into the requested type. The
 * disk service is only found in onCreate, so disk reads and writes need that call first, and
 * failures on any path come back as null or a skipped write.
 */
package com.norriria.android.phone.common.service.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.dynamicdataencrypt.IDynamicDataEncryptComponent;
import com.norriria.android.phone.common.service.api.DiskCacheService;
import com.norriria.android.phone.common.service.api.SecurityCacheService;
import com.norriria.android.phone.common.service.api.ServiceManager;

public class SecurityCacheServiceImpl extends SecurityCacheService {
    private final String TAG = "SecurityCacheServiceImpl";
    private static final String CONTENT_TYPE_TXT = "txt";
    // 默认参数
    private boolean mEncryptEnabled = true;
    private boolean mMemCacheEnabled = true;
    private boolean mDiskCacheEnabled = true;
    /**
     * Default lifetime in seconds: 30 * 24 * 3600 = 2592000, which is 30 days, passed on by the
     * three-argument set.
     */
    private int validTime = 30 * 24 * 3600;     //有效时长(秒)

    /**
     * Created in the constructor, so the memory layer works even before onCreate.
     */
    private GenericMemCacheServiceImpl mMemCacheService;
    /**
     * Stays null until onCreate looks it up through ServiceManager.
     */
    private DiskCacheService mDiskCacheService;


    public SecurityCacheServiceImpl(Context configuration) {
        super(configuration);
        mMemCacheService = new GenericMemCacheServiceImpl();
    }

    @Override
    protected void onCreate(Bundle arguments) {
        // The lookup happens once, and a repeated onCreate keeps the instance it already has.
        if (null == mDiskCacheService) {
            mDiskCacheService = (DiskCacheService) ServiceManager.findServiceByInterface(DiskCacheService.class.getName());
        }
    }

    @Override
    public void set(String sharedPreference, String key, Object object) {
        // Uses no type, the current time as creation time, the default lifetime and the text
        // content type.
        this.set(sharedPreference, null, key, object, System.currentTimeMillis(), validTime, CONTENT_TYPE_TXT);
    }

    @Override
    public void set(String bizName, String type, String key, Object object, long createTime, long validTime, String contentType) {
        this.set(bizName, type, key, object, createTime, validTime, contentType, false);
    }

    @Override
    public void set(final String bizName, final String type, final String key, final Object object,
                    long createTime, long validTime, final String contentType, boolean sync) {

        // An empty or null key, or a null object, turns the call into a no-op with neither layer
        // touched.
        if (TextUtils.isEmpty(key) || object == null) {
            return;
        }
        // Set only after open() returns, so the finally block closes only a disk service that was
        // actually opened.
        boolean openSuccess = false;
        try {
            if (mMemCacheEnabled) {
                // Memory keeps the original object rather than its string form, so a later get can
                // return it without parsing.
                this.setMemCache(bizName, type, key, object);
            }
            // An object with field a=1 is stored as {"a":1}, while a String is stored unchanged.
            String cacheStr = object instanceof String ? (String) object : JSON.toJSONString(object);
            if (mDiskCacheEnabled) {
                final String cache = this.encrypt(cacheStr);
                open();
                openSuccess = true;
                // encrypt returns null when the security component is missing or fails; nothing is
                // then written to disk, but the memory copy stays.
                if (cache != null) {
                    // The string becomes bytes in the platform default charset, the same charset
                    // new String(data) uses in getDiskData.
                    mDiskCacheService.put(bizName, type, key, cache.getBytes(), createTime, validTime, contentType);
                }
            }

        } catch (Throwable t) {
        } finally {
            if (openSuccess) {
                close();
            }
        }
    }

    @Override
    public String getString(String bizName, String key) {
        return get(bizName, key, String.class);
    }

    @Override
    public byte[] getBytes(String bizName, String key) {
        return get(bizName, key, byte[].class);
    }


    /**
     * A memory hit is returned without checking its type, unlike the Class overload. A disk hit is
     * parsed from JSON, and any exception yields null.
     */
    @Override
    public <T> T get(String bizName, String key, TypeReference<T> objectTypeReference) {
        String ret = null;
        try {

            if (mMemCacheEnabled) {
                Object o = mMemCacheService.get(bizName, key);
                if (o != null) {
                    return (T) o;
                }
            }

            if (mDiskCacheEnabled) {
                ret = getDiskData(bizName, key, false);
                if (ret == null) {
                    return null;
                }
                return JSON.parseObject(ret, objectTypeReference);
            }

        } catch (Exception e) {
            return null;
        }
        return null;
    }

    @Override
    public <T> T get(String bizName, String key, Class<T> clazz) {
        return this.get(bizName, key, clazz, false);
    }

    @Override
    public <T> T get(String bizName, String key, Class<T> clazz, boolean sync) {
        String ret = null;
        try {

            if (mMemCacheEnabled) {
                Object o = mMemCacheService.get(bizName, key);
                // A memory entry of another type is ignored, and the disk copy is tried instead.
                if (o != null && clazz.isInstance(o)) {
                    return (T) o;
                }
            }

            if (mDiskCacheEnabled) {
                ret = getDiskData(bizName, key, sync);
                if (ret == null) {
                    return null;
                }
                // For stored text [1,2]: String returns that text, byte[] returns its raw bytes,
                // and any other class gets it parsed as JSON.
                if (clazz.equals(byte[].class)) {
                    return (T) ret.getBytes();

                } else if (clazz.equals(String.class)) {
                    return (T) ret;
                } else {
                    return JSON.parseObject(ret, clazz);
                }
            }

        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * Opens the disk service around one read and closes it in finally. Returns null for a missing
     * key, a failed decryption or any error.
     */
    private String getDiskData(String bizName, String key, boolean sync) {
        String ret = null;
        try {
            open();
            byte[] data = mDiskCacheService.get(bizName, key);
            if (data == null) {
                return null;
            }
            ret = this.decrypt(new String(data));
        } catch (Throwable throwable) {
            return null;
        } finally {
            close();
        }
        return ret;
    }

    @Override
    public void remove(String key) {
        // Removes by key alone, with no business name, from each enabled layer.
        if (mMemCacheEnabled) {
            mMemCacheService.remove(key);
        }

        if (mDiskCacheEnabled) {
            mDiskCacheService.remove(key);
        }
    }

    /**
     * 加密
     */
    private String encrypt(String data) {
        // With encryption off, the text passes through unchanged in both directions.
        if (!mEncryptEnabled) {
            return data;

        }

        // A SecException, or a missing manager or component, gives null instead of the plaintext.
        SecurityGuardManager securityGuardManager;
        try {
            securityGuardManager = SecurityGuardManager.getInstance(mContext);
            if (securityGuardManager != null) {
                IDynamicDataEncryptComponent dynamicDataEncryptComp = securityGuardManager.getDynamicDataEncryptComp();
                if (dynamicDataEncryptComp != null) {
                    return dynamicDataEncryptComp.dynamicEncrypt(data);
                }
            }
        } catch (SecException e) {
        }

        return null;
    }

    /**
     * 解密
     */
    private String decrypt(String data) {
        // A null returned here reaches get as a cache miss.
        if (!mEncryptEnabled) {
            return data;
        }

        SecurityGuardManager securityGuardManager;
        try {
            securityGuardManager = SecurityGuardManager.getInstance(mContext);
            if (securityGuardManager != null) {
                IDynamicDataEncryptComponent dynamicDataEncryptComp = securityGuardManager.getDynamicDataEncryptComp();
                if (dynamicDataEncryptComp != null) {
                    return dynamicDataEncryptComp.dynamicDecrypt(data);
                }
            }
        } catch (SecException e) {
        }

        return null;
    }

    @Override
    public void setMemCache(String bizName, String type, String key, Object obj) {
        // Reads later find this entry by business name and key only.
        mMemCacheService.put(bizName, type, key, obj);
    }

    /**
     * open and close are paired around each disk put or get by set and getDiskData.
     */
    private void open() {
        mDiskCacheService.open();
    }

    private void close() {
        mDiskCacheService.close();
    }


    /**
     * Nothing is released here, and the disk service is left as it is.
     */
    @Override
    protected void onDestroy(Bundle arguments) {

    }


}
