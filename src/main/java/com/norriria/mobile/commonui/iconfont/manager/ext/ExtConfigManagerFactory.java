package com.norriria.mobile.commonui.iconfont.manager.ext;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ExtConfigManagerFactory {

  /**
   * Soft references let a manager and its parsed configs be reclaimed under memory pressure. A
   * cleared entry is rebuilt on the next request.
   */
  private static Map<String, SoftReference<ExtConfigManager>> mExtConfigManagerMap = new ConcurrentHashMap<String, SoftReference<ExtConfigManager>>();

  /**
   * Synchronized so concurrent callers get one manager per name instead of racing to create two.
   */
  public synchronized static ExtConfigManager getExtConfigManager(String extName) {
    SoftReference<ExtConfigManager> softReference = mExtConfigManagerMap.get(extName);
    Object obj = null;
    if (null != softReference) {
      obj = softReference.get();
      if (null != obj) {
        return (ExtConfigManager) obj;
      } else {
        mExtConfigManagerMap.remove(softReference);
        obj = new ExtConfigManager(extName);
        softReference = new SoftReference<ExtConfigManager>((ExtConfigManager) obj);
        mExtConfigManagerMap.put(extName, softReference);
      }
    } else {
      obj = new ExtConfigManager(extName);
      softReference = new SoftReference<ExtConfigManager>((ExtConfigManager) obj);
      mExtConfigManagerMap.put(extName, softReference);
    }
    return (ExtConfigManager) obj;
  }

  public static void destroy() {
    // Typefaces live in TypefaceCache and must be cleared separately.
    mExtConfigManagerMap.clear();
  }

}
