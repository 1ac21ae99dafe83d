/*
 * Loads icon assets for one bundle. From the bundle name it builds the asset folders for .ttf
 * fonts and .cfg JSON configs. It then serves typefaces, cached process-wide in TypefaceCache by
 * bundle and family, and per-icon IconfontInfo read from config JSON, cached in this instance by
 * family. An empty family falls back to "default" for both.
 */
package com.norriria.mobile.commonui.iconfont.manager.ext;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.norriria.mobile.commonui.iconfont.constants.IconfontConstants;
import com.norriria.mobile.commonui.iconfont.manager.TypefaceCache;
import com.norriria.mobile.commonui.iconfont.model.IconfontInfo;
import com.norriria.mobile.commonui.iconfont.util.IconfontLogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class ExtConfigManager {

  private static final String TAG = ExtConfigManager.class.getSimpleName();

  /**
   * Either "f:<folder>" or a plain name; only the prefix changes the paths, and a plain name uses
   * the shared iconfont/ttf and iconfont/config folders.
   */
  private final String mBundleName;

  private String mTtfPathPrefix = "";

  private String mConfigPathPrefix = "";

  /**
   * Parsed configs keyed by family name, kept for as long as this instance lives.
   */
  private Map<String, JSONObject> mExtConfigDataMap = new ConcurrentHashMap<String, JSONObject>();

  public ExtConfigManager(String bundleName) {
    this.mBundleName = bundleName;
    init();
  }

  private void init() {
    if (TextUtils.isEmpty(mBundleName)) {
      return;
    }

    if (mBundleName.startsWith(IconfontConstants.FOLDER_SPEC_PREFIX)) {
      // Example: "f:shop" gives the ttf prefix "iconfont/shop/ttf" and the config prefix
      // "iconfont/shop/config", with "/" as the separator on Android.
      String bundleNameExcludePrefix = mBundleName.substring(IconfontConstants.FOLDER_SPEC_PREFIX.length());
      mTtfPathPrefix = IconfontConstants.ICONFONT_FILE_BASE + File.separator + bundleNameExcludePrefix + File.separator + IconfontConstants.ICONFONT_DIR_TTF;
      mConfigPathPrefix = IconfontConstants.ICONFONT_FILE_BASE + File.separator + bundleNameExcludePrefix + File.separator + IconfontConstants.ICONFONT_DIR_CONFIG;
    } else {
      mTtfPathPrefix = IconfontConstants.ICONFONT_FILE_BASE + File.separator + IconfontConstants.ICONFONT_DIR_TTF;
      mConfigPathPrefix = IconfontConstants.ICONFONT_FILE_BASE + File.separator + IconfontConstants.ICONFONT_DIR_CONFIG;
    }
  }

  public Typeface getExtTypeface(Context context, String iconfontFamily) {
    Typeface typeface = null;
    if (context == null) {
      return typeface;
    }
    // Empty only when the bundle name was empty and init returned early.
    if (TextUtils.isEmpty(mTtfPathPrefix)) {
      return null;
    }

    String typefaceName = TextUtils.isEmpty(iconfontFamily) ? IconfontConstants.DEFAULT_TTF_NAME : iconfontFamily;
    typeface = TypefaceCache.getInstance().getTypefaceByCat(mBundleName, typefaceName);
    if (typeface == null) {
      try {
        // For example, family "arrows" under "f:shop" loads "iconfont/shop/ttf/arrows.ttf"; a
        // missing asset is logged, null is returned and nothing is cached, so the next call tries
        // again.
        typeface = Typeface.createFromAsset(context.getAssets(), mTtfPathPrefix + File.separator + typefaceName + ".ttf");
      } catch (Exception e) {
        IconfontLogUtil.logD(TAG, e);
      }

      if (typeface != null) {
        TypefaceCache.getInstance().putTypeface(mBundleName, typefaceName, typeface);
      }
    }

    return typeface;
  }

  /**
   * Always returns an object; when the config or the id entry is missing it stays unset, and
   * callers reject it through isValid.
   */
  public IconfontInfo getIconfontInfo(Context context, String iconfontFamily, String iconfontId) {
    IconfontInfo iconfontInfo = new IconfontInfo();

    JSONObject configJson = getExtConfigJSON(context, iconfontFamily);
    if (configJson != null) {
      // The config's top level maps each icon id to its entry object; a missing or non-object
      // value gives null here.
      JSONObject iconConfigJson = configJson.optJSONObject(iconfontId);
      if (iconConfigJson != null) {
        iconfontInfo.setIconfontId(iconfontId);
        iconfontInfo.setIconfontColor(iconConfigJson.optString(IconfontConstants.KEY_ICON_COLOR));
        // optString yields "" for missing keys, while optJSONArray yields null for a missing fonts
        // array.
        iconfontInfo.setIconfontSize(iconConfigJson.optString(IconfontConstants.KEY_ICON_SIZE));
        iconfontInfo.setIconfontUnicode(iconConfigJson.optString(IconfontConstants.KEY_ICON_UNICODE));
        iconfontInfo.setIconfontFonts(iconConfigJson.optJSONArray(IconfontConstants.KEY_ICON_FONTS));
      }
    }

    return iconfontInfo;
  }

  private JSONObject getExtConfigJSON(Context context, String iconfontFamily) {
    JSONObject configJSON = null;
    if (context == null) {
      return configJSON;
    }
    if (TextUtils.isEmpty(mConfigPathPrefix)) {
      return null;
    }

    String configName = TextUtils.isEmpty(iconfontFamily) ? IconfontConstants.DEFAULT_CONFIG_NAME : iconfontFamily;
    configJSON = mExtConfigDataMap.get(configName);
    if (configJSON == null) {
      BufferedReader reader = null;
      try {
        // Lines are concatenated without separators, so line breaks are dropped before the text is
        // parsed.
        InputStreamReader is = new InputStreamReader(context.getResources().getAssets().open(mConfigPathPrefix + File.separator + configName + ".cfg"));
        reader = new BufferedReader(is);
        String line = "";
        String content = "";
        while ((line = reader.readLine()) != null) {
          content += line;
        }
        configJSON = new JSONObject(content);
      } catch (Exception ee) {
        // A failure to open, read or parse returns null without caching, so later calls try again.
        return configJSON;
      } finally {
        if (reader != null) {
          try {
            reader.close();
          } catch (Exception e) {
            // ignore
          }
        }
      }

      try {
        // Only successfully parsed configs reach the map.
        mExtConfigDataMap.put(configName, configJSON);
      } catch (Exception e) {
        // ignore
      }
    }

    return configJSON;
  }

}
