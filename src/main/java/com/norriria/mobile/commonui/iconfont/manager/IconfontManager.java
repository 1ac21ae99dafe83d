/*
 * Process-wide singleton that binds registered icon views to their bundle's typeface and per-icon
 * config. A view's bundle name comes either from its own bundle string, prefixed with "f:", or by
 * reflection on its context's class loader. That name selects an ExtConfigManager from
 * ExtConfigManagerFactory, which supplies the Typeface and IconfontInfo written back through the
 * IconfontInterface setters. Views are held weakly, and collected ones are pruned whenever the
 * list is walked. onConfigUpdate clears TypefaceCache and reapplies the typeface and icon data to
 * every live view.
 */
package com.norriria.mobile.commonui.iconfont.manager;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.norriria.mobile.commonui.iconfont.IconfontInterface;
import com.norriria.mobile.commonui.iconfont.constants.IconfontConstants;
import com.norriria.mobile.commonui.iconfont.manager.ext.ExtConfigManager;
import com.norriria.mobile.commonui.iconfont.manager.ext.ExtConfigManagerFactory;
import com.norriria.mobile.commonui.iconfont.model.IconfontInfo;
import com.norriria.mobile.commonui.iconfont.util.IconfontConfig;
import com.norriria.mobile.commonui.iconfont.util.IconfontLogUtil;
import com.norriria.mobile.commonui.iconfont.util.ReflectUtil;
import com.norriria.mobile.commonui.iconfont.util.ThreadPools;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IconfontManager {

  private static final String TAG = IconfontManager.class.getSimpleName();

  private static IconfontManager INSTANCE;

  /**
   * Weak references keep registration from holding views alive; the copy-on-write list iterates
   * over a snapshot, so entries can be removed mid-loop without a ConcurrentModificationException.
   */
  private final List<WeakReference<IconfontInterface>> mIconfontInterfaceList = new CopyOnWriteArrayList<WeakReference<IconfontInterface>>();

  private IconfontManager(Context context) {
    init(context);
  }

  /**
   * Keeps the application context so the singleton holds no Activity; once created, later calls
   * ignore their context argument.
   */
  public static synchronized IconfontManager getInstance(Context context) {
    if (INSTANCE == null) {
      INSTANCE = new IconfontManager(context.getApplicationContext());
    }
    return INSTANCE;
  }

  private void init(Context context) {
    IconfontConfig.initial(context);
  }

  /**
   * Applies only the typeface; registerIconfontView sets glyph data alone, while onConfigUpdate
   * calls both.
   */
  public void setupTypeface(IconfontInterface extIconfont) {
    if (null == extIconfont) {
      return;
    }

    String extName = getIconfontBundleName(extIconfont);
    if (TextUtils.isEmpty(extName)) {
      return;
    }
    ExtConfigManager manager = ExtConfigManagerFactory.getExtConfigManager(extName);
    if (manager == null) {
      return;
    }

    Typeface typeface = manager.getExtTypeface(extIconfont.getIconfontContext(), extIconfont.getIconfontFamily());
    extIconfont.setIconfontTypeface(typeface);
  }

  public void registerIconfontView(IconfontInterface extIconfont) {
    if (null == extIconfont) {
      return;
    }
    // Removing first keeps each view in the list at most once, so re-registering does not add a
    // duplicate.
    removeIconfontInterface(extIconfont);
    mIconfontInterfaceList.add(new WeakReference<IconfontInterface>(extIconfont));
    setupIconfont(extIconfont);
  }

  public void unRegisterIconfontView(IconfontInterface extIconfont) {
    removeIconfontInterface(extIconfont);
  }

  /**
   * Matches by identity rather than equals, and drops entries whose referent has been collected on
   * the way.
   */
  private void removeIconfontInterface(IconfontInterface extIconfont) {
    for (WeakReference<IconfontInterface> iconfont : mIconfontInterfaceList) {
      if (iconfont == null || iconfont.get() == null) {
        mIconfontInterfaceList.remove(iconfont);
        continue;
      }
      if (iconfont.get() != extIconfont) {
        continue;
      }
      mIconfontInterfaceList.remove(iconfont);
    }
  }

  /**
   * The typeface cache is cleared first so getExtTypeface reloads fonts from assets instead of
   * returning cached ones.
   */
  public synchronized void onConfigUpdate() {
    TypefaceCache.getInstance().clear();
    for (WeakReference<IconfontInterface> iconfont : mIconfontInterfaceList) {
      if (iconfont == null || iconfont.get() == null) {
        mIconfontInterfaceList.remove(iconfont);
        continue;
      }
      setupTypeface(iconfont.get());
      setupIconfont(iconfont.get());
    }
  }

  private void setupIconfont(IconfontInterface extIconfont) {
    if (null == extIconfont) {
      return;
    }

    String extName = getIconfontBundleName(extIconfont);
    if (TextUtils.isEmpty(extName)) {
      return;
    }
    ExtConfigManager manager = ExtConfigManagerFactory.getExtConfigManager(extName);
    if (manager == null) {
      return;
    }

    IconfontInfo iconfontInfo = manager.getIconfontInfo(extIconfont.getIconfontContext(), extIconfont.getIconfontFamily(), extIconfont.getIconfontId());
    if (iconfontInfo == null || !iconfontInfo.isValid()) {
      return;
    }

    extIconfont.setIconfontFonts(iconfontInfo.getIconfontFonts());
    extIconfont.setIconfontUnicode(iconfontInfo.getIconfontUnicode());
    // Only views that opt in take the configured color or size; others keep their own.
    if (extIconfont.getAutoColor()) {
      extIconfont.setIconfontColor((iconfontInfo.getIconfontColor()));
    }
    if (extIconfont.getAutoSize()) {
      extIconfont.setIconfontSize(iconfontInfo.getIconfontSize());
    }
  }

  /**
   * Returns "" when no name can be found, which every caller treats as a reason to skip the view.
   */
  private String getIconfontBundleName(IconfontInterface extIconfont) {
    if (null == extIconfont) {
      return "";
    }

    // An explicit bundle wins; for example, bundle "shop" becomes "f:shop", which ExtConfigManager
    // maps to the iconfont/shop folders.
    if (!TextUtils.isEmpty(extIconfont.getIconfontBundle())) {
      return IconfontConstants.FOLDER_SPEC_PREFIX + extIconfont.getIconfontBundle();
    }

    Context context = extIconfont.getIconfontContext();
    if (context == null) {
      return "";
    }

    try {
      // Bundle name is read via reflection from the class loader's "mBundle" field
      Object loaderBundle = ReflectUtil.fieldGet(context.getClass().getClassLoader(), "mBundle");
      Object bundle = ReflectUtil.fieldGet(loaderBundle, "mName");
      // Hyphens become dots, e.g. "a-b" gives "a.b"; a missing field or null value throws inside
      // the try and yields "".
      return bundle.toString().replace("-", ".");
    } catch (Exception e) {
      return "";
    }
  }

  public synchronized void clearAllIconfontInterfaces() {
    try {
      mIconfontInterfaceList.clear();
    } catch (Exception e) {
      IconfontLogUtil.logD(TAG, "clearAllIconfonts error");
    }
  }

  /**
   * Clears the registered views, the factory's managers and the cached typefaces, then closes and
   * purges ThreadPools.
   */
  public synchronized void destroy() {

    clearAllIconfontInterfaces();

    ExtConfigManagerFactory.destroy();

    TypefaceCache.getInstance().clear();

    ThreadPools.close();
    ThreadPools.purge();
  }

}
