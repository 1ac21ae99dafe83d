/*
 * Works out the app's product id, release type and distribution channel when the service is
 * created, and publishes them to AppInfo. onCreate loads key-value settings from an asset
 * properties file. init then reads them, adjusts the product id for the dev build and updates the
 * channel. The channel comes from a cache when a usable value is stored there, otherwise from a
 * block appended to the end of the installed APK file, and the chosen value is written back to the
 * cache. onCreate must run before getConfig can return loaded values.
 */
package com.norriria.android.phone.common.service.impl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.utils.CacheSet;
import com.norriria.android.phone.common.log.Logger;
import com.norriria.android.phone.common.log.LoggerFactory;
import com.norriria.android.phone.common.service.api.ChannelConfigService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Properties;

public class ChannelConfigImpl extends ChannelConfigService {

    private static Logger LOG = LoggerFactory.getInstance("ChannelConfig");
    private static final String CONFIG_NAME = "channel.config";
    private Properties mProperties;
    private static final String KEY_PRODUCT_ID = "product_id";
    private static final String KEY_RELEASE_TYPE = "release_type";
    private static final String KEY_CHANNELS = "channels";
    private static final String DEFAULT_PRODUCT_ID = "ALI_BANK_ANDROID";

    public ChannelConfigImpl(Context context) {
        super(context);
        mProperties = new Properties();
    }

    private void init() {
        // A missing key leaves productId null, which TextUtils.isEmpty catches, so the default id
        // is used.
        String productId = getConfig(KEY_PRODUCT_ID);
        if (TextUtils.isEmpty(productId)) {
            productId = DEFAULT_PRODUCT_ID;
        }
        // There is no fallback here: when the key is absent, a null release type is passed to
        // AppInfo.
        String releaseType = getConfig(KEY_RELEASE_TYPE);
        AppInfo.getInstance().setReleaseType(releaseType);
        LOG.d("set releaseType:" + releaseType);
        // Looks up the "ttid" string resource in the com.norriria.android.phone package. A build
        // whose ttid equals DEV_CHANNEL gets "_DEV" appended, so ALI_BANK_ANDROID becomes
        // ALI_BANK_ANDROID_DEV.
        String currentChannel = getContext().getString(getContext().getResources().getIdentifier("ttid", "string", "com.norriria.android.phone"));
        if (TextUtils.equals(DEV_CHANNEL, currentChannel)) {
            productId = productId + "_DEV";
        }
        LOG.d("set productId:" + productId);
        AppInfo.getInstance().setProductID(productId);

        updateChannelInfo();
    }

    private static final String DEFAULT_CHANNEL = "mybank";
    private static final String DEV_CHANNEL = "alipay";
    /**
     * A cached channel other than the default or dev value is used as is. Otherwise the APK tail
     * is read. A non-default channel found there replaces the cache; when none is found, the
     * earlier cached value is kept, or the default if the cache was empty. For example, an empty
     * cache and an APK without the tail block store the default. A cache holding the dev value
     * keeps the dev value. A tail reading "abc" stores "abc", and later launches then skip the
     * file read.
     */
    private void updateChannelInfo() {
        CacheSet cacheSet = CacheSet.getInstance(getContext().getApplicationContext());
        String valueInCache = cacheSet.getString(KEY_CHANNELS);
        if (TextUtils.isEmpty(valueInCache) || DEFAULT_CHANNEL.equalsIgnoreCase(valueInCache) || DEV_CHANNEL.equalsIgnoreCase(valueInCache)) {
            String application = extract(mContext);
            valueInCache = readChannel(application);

            String oldValue = cacheSet.getString(KEY_CHANNELS);
            oldValue = TextUtils.isEmpty(oldValue) ? DEFAULT_CHANNEL : oldValue;

            valueInCache = TextUtils.isEmpty(valueInCache) ? DEFAULT_CHANNEL : valueInCache;
            // 替换新渠道号
            if (!valueInCache.equalsIgnoreCase(DEFAULT_CHANNEL)) {
                cacheSet.putString(KEY_CHANNELS, valueInCache);
                AppInfo.getInstance().setChannels(valueInCache);
            } else {
                cacheSet.putString(KEY_CHANNELS, oldValue);
                AppInfo.getInstance().setChannels(oldValue);
            }
        } else {
            AppInfo.getInstance().setChannels(valueInCache);
        }
    }

    @Override
    public String getConfig(String key) {
        // An empty or null key gives "", while a key absent from the file gives null from
        // Properties.
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        return mProperties.getProperty(key);
    }

    /**
     * A missing or unreadable asset is only logged, which leaves mProperties empty so every lookup
     * returns null.
     */
    private void readConfig(String channelFileName, Context context) {
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        InputStream inputStream;

        try {
            inputStream = context.getResources().getAssets().open(channelFileName);
            inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            mProperties.load(bufferedReader);
        } catch (IOException e) {
            LOG.e("ChannelConfigImpl" + ":config file not exist:" + channelFileName);
        } finally {
            if (inputStreamReader != null)
                try {
                    inputStreamReader.close();
                } catch (IOException e1) {
                }
            if (bufferedReader != null)
                try {
                    bufferedReader.close();
                } catch (IOException e2) {
                }
        }
    }


    @Override
    protected void onCreate(Bundle bundle) {
        // A fresh Properties replaces the old one, so the file is read on every onCreate and
        // earlier values do not carry over.
        mProperties = new Properties();
        if (mProperties.isEmpty()) {
            readConfig(CONFIG_NAME, getContext().getApplicationContext());
        }
        init();
    }

    /**
     * Returns the path of the installed APK, which readChannel opens directly.
     */
    private String extract(Context context) {
        ApplicationInfo ai = context.getApplicationContext().getApplicationInfo();
        return ai.sourceDir;
    }

    // 渠道号写在apk末尾: [渠道号][2字节小端长度][SIGNATURE]
    private String readChannel(String apkPath) {
        // Works backwards from the end of the file. With a 1000-byte file, the five signature
        // bytes sit at offset 995, the length at 993 and 994, and a stored length of 3 puts the
        // channel at 990 to 992. A mismatched signature or any exception returns "". The channel
        // bytes are decoded with the platform default charset.
        byte[] bytes = new byte[SIGNATURE.length];
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(apkPath, "r");
            long signatureIndex = randomAccessFile.length() - bytes.length;
            randomAccessFile.seek(signatureIndex);
            randomAccessFile.readFully(bytes);
            if (isSignatureMatched(bytes)) {
                byte[] bytes1 = new byte[2];
                long lengthIndex = signatureIndex - bytes1.length;
                randomAccessFile.seek(lengthIndex);
                randomAccessFile.readFully(bytes1);
                // The length is a signed short; a negative stored value throws when the array is
                // created, and the catch then returns "".
                short length = stream2Short(bytes1, 0);
                byte[] bytes2 = new byte[length];
                long extraInfoIndex = lengthIndex - length;
                randomAccessFile.seek(extraInfoIndex);
                randomAccessFile.read(bytes2, 0, bytes2.length);
                randomAccessFile.close();
                return new String(bytes2);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e3) {
                }
            }
        }
        return "";
    }

    /**
     * Reads two bytes as a little-endian short: {0x10, 0x00} gives 16 and {0x00, 0x01} gives 256.
     */
    private short stream2Short(byte[] b, int index) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(2);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.put(b[index]);
        byteBuffer.put(b[index + 1]);
        return byteBuffer.getShort(0);
    }

    /**
     * Compares the length first, then every byte in order; any difference returns false.
     */
    private boolean isSignatureMatched(byte[] bytes) {
        if (bytes.length == SIGNATURE.length) {
            for (int i = 0; i < SIGNATURE.length; i++) {
                if (bytes[i] != SIGNATURE[i]) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Marker that readChannel expects in the last bytes of the APK before it trusts the length and
     * channel bytes in front of it.
     */
    public static final byte[] SIGNATURE = {0x4, 0x8, 0x16, 0x32, 0x64};

    @Override
    protected void onDestroy(Bundle bundle) {

    }

}
