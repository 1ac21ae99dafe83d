/*
 * Keeps one encrypted token per app name in a private SharedPreferences file, keyed "openApi" plus
 * the app name and encrypted with SecurityUtils under its seed. saveApdidToken writes with a
 * synchronous commit, getApdidToken decrypts, and resetStorage wipes the file. Every method is
 * static synchronized, so these calls never interleave with one another.
 */
package com.alipay.apmobilesecuritysdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.security.mobile.module.commonutils.CommonUtils;
import com.alipay.security.mobile.module.commonutils.crypto.SecurityUtils;
import com.alipay.security.mobile.module.localstorage.SharePreferenceStorage;

public class OpenApdidTokenStorage {
  public static final String PRIVATE_PREFS_NAME = "openapi_file_pri";
  private static final String openApiToken = "openApi";

  public static synchronized void resetStorage(Context context) {
    // Mode 0 is MODE_PRIVATE; clearing drops every app's token at once.
    SharedPreferences.Editor editor = context.getSharedPreferences("openapi_file_pri", 0).edit();
    if (editor != null) {
      editor.clear();
      editor.commit();
    }
  }

  public static synchronized void printOpenApdidToken(Context context, String appName) {
  }

  public static synchronized void saveApdidToken(Context context, String appName, String token) {
    // Any failure is swallowed, leaving an earlier token stored.
    try {
      SharedPreferences sharedPreferences = context.getSharedPreferences("openapi_file_pri", 0);
      SharedPreferences.Editor editor = sharedPreferences.edit();
      if (editor != null) {
        // tokens are stored encrypted
        editor.putString("openApi" + appName, SecurityUtils.encrypt(SecurityUtils.getSeed(), token));
        editor.commit();
      }
    } catch (Throwable e) {
    }
  }

  public static synchronized String getApdidToken(Context context, String appName) {
    // A missing entry and a blank decryption both yield an empty string.
    String stored = SharePreferenceStorage.getDataFromSharePreference(context, "openapi_file_pri", "openApi" + appName, "");
    if (CommonUtils.isBlank(stored))
      return "";
    String token = SecurityUtils.decrypt(SecurityUtils.getSeed(), stored);
    if (CommonUtils.isBlank(token))
      return "";
    return token;
  }
}
