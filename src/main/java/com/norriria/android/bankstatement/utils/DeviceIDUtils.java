/*
 * Settles on a device id from three sources, from strongest to weakest: JSON on the clipboard
 * carrying a "did" key, the id saved under "did" in the "config" preferences, and DeviceInfoUtil's
 * id. copy and paste wrap the system clipboard as plain text, and getDeviceId uses them to read
 * the candidate and then clear it.
 */
package com.norriria.android.bankstatement.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.netsdkextdependapi.deviceinfo.DeviceInfoUtil;
import com.norriria.android.phone.bankstatement.SPUtils;

public class DeviceIDUtils {
    public static synchronized   String getDeviceId(Context context) {
        String id = "";
        String deviceId = DeviceInfoUtil.getDeviceId();
        String CONFIG = "config";
        String DID = "did";
        String sp = SPUtils.get(context, CONFIG, DID, "").toString();
        // A saved id wins over DeviceInfoUtil's id, although the latter is still fetched on every
        // call.
        if (!TextUtils.isEmpty(sp)) {
            id = sp;
        }else {
            id = deviceId;
        }
        String paste = paste(context);
        if (!TextUtils.isEmpty(paste)) {
            try {
                JSONObject jsonObject = JSON.parseObject(paste);
                // Valid JSON without "did" returns at once and leaves the clipboard as it is; text
                // that does not parse as a JSON object throws, the catch logs it, and the earlier
                // id is returned.
                if (jsonObject == null || !jsonObject.containsKey(DID)) {
                    return id;
                }
                String did = jsonObject.get(DID).toString();
                // A clipboard id that differs replaces the current one and is saved, so later
                // calls still find it after the clipboard is emptied.
                if (!TextUtils.equals(did, id)) {
                    id = did;
                    SPUtils.put(context, CONFIG, DID, did);
                }
                copy(context,"");
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return id;
    }

    @SuppressWarnings("deprecation")
    public static void copy(Context context, String text) {
        ClipboardManager systemService = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(null, text.trim());
        systemService.setPrimaryClip(clipData);
    }
    @SuppressWarnings("deprecation")
    public static String paste(Context context) {
        ClipboardManager systemService = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData primaryClip = systemService.getPrimaryClip();
        String text = "";
        if (primaryClip != null && primaryClip.getItemCount() > 0) {
            ClipData.Item item = primaryClip.getItemAt(0);
            text = item.coerceToText(context).toString();
        }
        return text;
    }

}
