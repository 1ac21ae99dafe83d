/*
 * Caches one ExtConfigManager per bundle name behind soft references, so the garbage collector may
 * drop managers under memory pressure and they are rebuilt on the next request.
 */
package com.norriria.mobile.commonui.iconfont.manager.ext;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ExtConfigManagerFactory {

  private static Map<String, SoftReference<ExtConfigManager>> mExtConfigManagerMap = new ConcurrentHashMap<String, SoftReference<ExtConfigManager>>();

  /**
   * Synchronized so concurrent callers for one name share an instance; a cleared reference is
   * replaced by a new manager whose config cache starts empty.
   */
  public synchronized static ExtConfigManager getExtConfigManager(String extName) {
    SoftReference<ExtConfigManager> softReference = mExtConfigManagerMap.get(extName);
    Object manager = null;
    if (null != softReference) {
      manager = softReference.get();
      if (null != manager) {
        return (ExtConfigManager) manager;
      } else {
        mExtConfigManagerMap.remove(softReference);
        manager = new ExtConfigManager(extName);
        softReference = new SoftReference<ExtConfigManager>((ExtConfigManager) manager);
        mExtConfigManagerMap.put(extName, softReference);
      }
    } else {
      manager = new ExtConfigManager(extName);
      softReference = new SoftReference<ExtConfigManager>((ExtConfigManager) manager);
      mExtConfigManagerMap.put(extName, softReference);
    }
    return (ExtConfigManager) manager;
  }

  /**
   * Drops every cached manager; later lookups create new ones.
   */
  public static void destroy() {
    mExtConfigManagerMap.clear();
  }

}
