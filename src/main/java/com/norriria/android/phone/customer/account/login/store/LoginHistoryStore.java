/*
 * Keeps a short per-scene list of recently used login names in SharedPreferences, stored as a
 * DES-encrypted JSON array of HistoryItem. getSceneLoginHistory reads, decrypts, parses and
 * normalizes the list; addNewHistory loads it through that method, stamps or inserts the name,
 * caps the size and writes it back through saveSceneLoginHistory. Reads and writes both alias the
 * simple normal login scene to the normal login scene, so the two share one stored list.
 */
package com.norriria.android.phone.customer.account.login.store;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.norriria.android.phone.common.service.api.CipherService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.customer.account.utils.AccountLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class LoginHistoryStore {

    /**
     * The same key string is passed to CipherService for encryption and decryption, so it must
     * match between save and read.
     */
    private static final String DES_KEY_LoginHistory = "LoginRec";

    public static List<HistoryItem> getSceneLoginHistory(Activity activity, String scene) {
        if (TextUtils.equals(scene, "INDIVIDUAL_SIMPLE_NORMAL_LOGIN")) {
            scene = "INDIVIDUAL_NORMAL_LOGIN";
        }
        // Each scene has its own preferences file named after the scene, holding one key from
        // getHistoryKey; for scene "person" that is file "person", key "loginHistoryperson".
        SharedPreferences sharedPreferences = activity.getApplicationContext().getSharedPreferences(scene,
                Context.MODE_PRIVATE);
        String history = sharedPreferences.getString(getHistoryKey(scene), "");
        List<HistoryItem> historyItems;
        if (TextUtils.isEmpty(history)) {
            historyItems = new ArrayList<>();
            return historyItems;
        }

        try {
            CipherService cipherService = (CipherService) ServiceManager
                    .findServiceByInterface(CipherService.class.getName());
            String decrypt = cipherService.decrypt_DES(history, DES_KEY_LoginHistory);
            if (TextUtils.isEmpty(decrypt)) {
                return new ArrayList<>();
            }
            historyItems = JSONObject.parseObject(decrypt, new TypeReference<List<HistoryItem>>() {});
            Iterator<HistoryItem> iterator = historyItems.iterator();
            Set<String> tmpHistorySet = new HashSet<>();
            while (iterator.hasNext()) {
                HistoryItem item = iterator.next();
                if (TextUtils.isEmpty(item.name)) {//去掉为空的
                    iterator.remove();
                    continue;
                }
                // Names are trimmed and stripped of ASCII spaces and full-width dashes: " 138 0000
                // " becomes "1380000" and "138－0000" also becomes "1380000".
                item.name = item.name.trim();
                item.name = item.name.replaceAll(" ", "");
                item.name = item.name.replaceAll("－", "");
                // Duplicates are checked after normalizing, and the first occurrence in stored
                // order wins.
                if (tmpHistorySet.contains(item.name)) {//去重
                    iterator.remove();
                    continue;
                }
                tmpHistorySet.add(item.name);
            }

        } catch (Throwable e) {
            historyItems = new ArrayList<>();
        }
        return historyItems;
    }

    public static void addNewHistory(Activity activity, String scene, String userName) {
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        if (TextUtils.isEmpty(scene)) {
            return;
        }
        List<HistoryItem> historyItems = getSceneLoginHistory(activity, scene);//加上刚登录的userName存入存储
        // Sorts by key descending, newest first; a null entry compares equal to everything.
        Collections.sort(historyItems, new Comparator<HistoryItem>() {
            @Override
            public int compare(HistoryItem lhs, HistoryItem rhs) {
                if (lhs == null || rhs == null) {
                    return 0;
                }
                return Long.compare(rhs.key, lhs.key);
            }
        });

        boolean useCache = false;
        // A name already stored gets a fresh timestamp but keeps its sorted position; the
        // comparison is exact against the normalized stored names.
        for (HistoryItem item : historyItems) {
            if (userName.equals(item.name)) {
                item.key = System.currentTimeMillis();
                useCache = true;
            }
        }
        // A name not yet stored goes to the front.
        if (!useCache) {
            HistoryItem item = new HistoryItem();
            item.key = System.currentTimeMillis();
            item.name = userName;
            historyItems.add(0, item);
        }

        // Only the last entry is dropped: stored A, B, C plus new D gives D, A, B, C, and C is
        // removed.
        if (historyItems.size() > 3) {//最多3条
            historyItems.remove(historyItems.size() - 1);
        }
        saveSceneLoginHistory(activity, scene, historyItems);
    }

    public static void saveSceneLoginHistory(Activity activity, String scene, List<HistoryItem> historyItems) {
        if (TextUtils.equals(scene, "INDIVIDUAL_SIMPLE_NORMAL_LOGIN")) {
            scene = "INDIVIDUAL_NORMAL_LOGIN";
        }
        try {
            CipherService cipherService = (CipherService) ServiceManager
                    .findServiceByInterface(CipherService.class.getName());
            // Saves the list as JSON, encrypts it and commits synchronously; any exception is
            // logged and the previously stored value stays.
            String jsonString = JSONObject.toJSONString(historyItems);
            String encrypt = cipherService.encrypt_DES(jsonString, DES_KEY_LoginHistory);
            AccountLog.i("更新本地历史记录：" + encrypt);
            SharedPreferences.Editor sharedPreferences = activity.getApplicationContext()
                    .getSharedPreferences(scene, Context.MODE_PRIVATE).edit();
            sharedPreferences.putString(getHistoryKey(scene), encrypt);
            sharedPreferences.commit();
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("LoginHistory", e);
        }
    }

    private static String getHistoryKey(String scene) {
        return "loginHistory" + scene;
    }

}
