/*
 * Caches Template objects and strings on two levels. Templates go into a memory map and are also
 * written as JSON to a file under the app's files directory, named by the path argument. Strings
 * go into a memory map and into one private SharedPreferences file. Every read checks the memory
 * map first. Strings read from disk are put back in the map, but templates read from disk are not.
 * Failures in the template methods are logged, and the read then returns null.
 */
package com.alipay.android.app.template.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alipay.android.app.sys.GlobalContext;
import com.alipay.android.app.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 安全缓存服务
 * 包含Template对象缓存（使用文件存储）和String类型缓存（使用SharedPreferences存储）
 */
public class SecurityCacheService {

    HashMap<String, Template> templateCache = new HashMap<String, Template>();
    HashMap<String, String> stringCache = new HashMap<String, String>();
    private static SecurityCacheService service;

    /**
     * The shared instance is created on the first call and returned on every later call.
     */
    public static SecurityCacheService getInstance() {
        if (service == null) {
            service = new SecurityCacheService();
        }
        return service;
    }

    public void set(String path, Template value) {
        try {
            // The map is updated before serialization, so reads in this process return the value
            // even if the file write then fails.
            templateCache.put(path, value);  //简单的缓一把
            String strValue = JSON.toJSONString(value);
            // path is appended unchanged, so a path containing separators names a file inside a
            // subdirectory.
            String filePath = GlobalContext.getInstance().getContext().getFilesDir().getAbsolutePath() + File.separator + path;
            writeFile(filePath, strValue.getBytes());
        } catch (Exception e) {
            LogUtils.printExceptionStackTrace(e);
        }
    }

    private void writeFile(String path, byte[] content) throws Exception {
        File f = new File(path);
        FileOutputStream fos = null;
        try {
            // A file that already exists is reused; FileOutputStream without append truncates it
            // before writing.
            if (!f.exists()) {
                boolean isSuccess = f.createNewFile();
                if (!isSuccess) {
                    // This plain Exception is not caught by the IOException handlers below, so it
                    // reaches set, which logs it.
                    throw new Exception("cache file create error.");
                }
            }
            fos = new FileOutputStream(f);
            fos.write(content);
            fos.flush();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
            }
        }
    }

    private byte[] readFile(String path) throws Exception {
        File f = new File(path);
        // getTemplateValue catches this, logs it and returns null.
        if (!f.exists()) {
            throw new Exception("cache file not found.");
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(f);
            byte[] content = new byte[fis.available()];
            fis.read(content);
            return content;
        } catch (IOException e) {
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    public Template getTemplateValue(String path) {
        try {
            if (templateCache.containsKey(path)) {  //简单的缓一把
                return templateCache.get(path);
            } else {
                String filePath = GlobalContext.getInstance().getContext().getFilesDir().getAbsolutePath() + File.separator + path;
                byte[] txt = readFile(filePath);
                // The parsed result is not stored in templateCache, so every miss reads and parses
                // the file again.
                Template ret = JSON.parseObject(txt, Template.class);
                return ret;
            }
        } catch (Exception e) {
            LogUtils.printExceptionStackTrace(e);
        }
        return null;
    }

    public void set(String fieldName, String value) {
        stringCache.put(fieldName, value);
        Context context = GlobalContext.getInstance().getContext();
        SharedPreferences sp = context.getSharedPreferences("demo_global_settings", Context.MODE_PRIVATE);
        // commit saves synchronously and blocks until the write finishes.
        sp.edit().putString(fieldName, value).commit();
    }

    public String getStringValue(String fieldName) {
        if (stringCache.containsKey(fieldName)) {
            return stringCache.get(fieldName);
        } else {
            Context context = GlobalContext.getInstance().getContext();
            SharedPreferences sp = context.getSharedPreferences("demo_global_settings", Context.MODE_PRIVATE);
            // A missing key yields "", and that "" is also cached, so later lookups return it
            // without reading preferences until set stores a value.
            String value = sp.getString(fieldName, "");
            stringCache.put(fieldName, value);
            return value;
        }
    }
}
