/*
 * Applies a patch file to a running Android app: class code from the file is injected ahead of the
 * app's own through DexUtils, and its resources are merged into each newly created activity's
 * asset manager. init copies a bundled hack.jar from assets into the private files directory once,
 * then injects it. The signed patch entry point checks its three strings, reads the public key
 * from certPath and verifies the signature with RSAUtils before delegating to the unsigned
 * overload. Resource patching runs lazily in onActivityCreated and is switched off for the whole
 * process by the static NEED_PATCH_RES flag.
 */
package com.norriria.android.hotspot;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;

import com.norriria.android.hotspot.utils.AssetManagerUtils;
import com.norriria.android.hotspot.utils.DexUtils;
import com.norriria.android.hotspot.utils.FileUtils;
import com.norriria.android.hotspot.utils.RSAUtils;
import com.norriria.android.hotspot.utils.ResourcesUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

public class Hotspot {
    private final static String TAG = "hotspot";
    /**
     * Shared by every activity; it starts true and is only ever set to false, so one missing file
     * or failed merge stops resource patching until the process restarts.
     */
    private static boolean NEED_PATCH_RES = true;
    private final static String HACK_DEX = "hack.jar";

    public static void init(Context context) {
        //将hack.jar从/assets拷贝到context私有files目录
        File hack = new File(context.getFilesDir(), HACK_DEX);
        // The copy only runs when the file is absent, so an existing hack.jar is reused as is.
        if (!hack.exists()) {
            InputStream in = null;
            FileOutputStream out = null;
            try {
                in = context.getAssets().open(HACK_DEX);
                out = new FileOutputStream(hack);
                byte[] buf = new byte[1024];
                int len = 0;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A failed copy deletes the partial file so the next init retries; patchDex below
                // then finds no file, logs and returns.
                hack.delete();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            patchDex(context, hack.getPath());
        } else {
            patchDex(context, hack.getPath());
        }
    }


    public static void patch(Application application, final String path, String sign,
                             String certPath) {
        patch(application, path, sign, certPath, true);
    }

    /**
     * With hotRestart false only the dex is injected; the four-argument overload always passes
     * true.
     */
    public static void patch(Application application, final String path, String sign,
                             String certPath, boolean hotRestart) {

        if (TextUtils.isEmpty(certPath) ||
                TextUtils.isEmpty(path) ||
                TextUtils.isEmpty(sign)) {
            Log.w(TAG, "parameter error");
            return;
        }
        // The key file's bytes are turned into a String with the platform default charset before
        // being handed to RSAUtils.
        byte[] pubKey = FileUtils.getBytes(certPath);
        if (pubKey == null) {
            Log.w(TAG, "signPath parameter error");
            return;
        }
        // A failed check returns before any dex or resource change is made.
        if (!RSAUtils.verify(path, sign, new String(pubKey))) {
            Log.w(TAG, "verify error");
            return;
        }

        patch(application, path, hotRestart);
    }

    /**
     * Performs no signature check of its own; the dex is injected first, then resources only when
     * hotRestart is set.
     */
    public static void patch(Application application, final String path, boolean hotRestart) {
        patchDex(application, path);
        if (hotRestart) {
            patchRes(application, path);
        }
    }

    private static void patchDex(Context context, final String path) {
        if (context == null) {
            Log.e(TAG, "context is null");
            return;
        }
        if (!new File(path).exists()) {
            Log.e(TAG, path + " is null");
            return;
        }
        File dex = new File(path);
        try {
            // The patch file's own directory is passed as the second argument; exceptions are
            // logged and swallowed, so callers cannot tell that injection failed.
            DexUtils.injectDexAtFirst(path, dex.getParent());
        } catch (Exception e) {
            Log.e(TAG, "inject " + path + " failed");
            e.printStackTrace();
        }
    }

    private static void patchRes(Application application, final String path) {
        // Only activities created after this registration get patched resources, and each call
        // adds another callback.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Hotspot.patchResources(activity, path);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static void patchResources(Activity activity, String path) {
        if (!NEED_PATCH_RES) {
            return;
        }

        File resFile = new File(path);
        if (!resFile.exists()) {
            NEED_PATCH_RES = false;
            // 补丁文件不存在
            return;
        }

        Resources resources = activity.getResources();
        try {
            AssetManager newAssetManager = getPatchedAssetManager(resources.getAssets(), path);
            // Swaps the AssetManager inside the activity's existing Resources object rather than
            // creating a new Resources.
            ResourcesUtils.setAssets(resources, newAssetManager);
        } catch (Exception e) {
            NEED_PATCH_RES = false;
            return;
        }

        // Runs after the swap because the activity's theme still points at the old AssetManager.
        patchTheme(activity, resources);
    }

    /**
     * 替换主题
     */
    private static void patchTheme(Activity activity, Resources resources) {
        try {
            Field mAssests = Resources.Theme.class.getDeclaredField("mAssets");
            mAssests.setAccessible(true);
            Resources.Theme theme = activity.getTheme();
            AssetManager assetManager = resources.getAssets();
            // Identity comparison: equal means this theme was already moved to the patched manager
            // on an earlier pass.
            if (assetManager == mAssests.get(theme)) {
                // 主题已使用当前AssetManager，无需替换
                return;
            }

            //re-inject
            mAssests.set(theme, assetManager);

            Field mt = ContextThemeWrapper.class.getDeclaredField("mTheme");
            mt.setAccessible(true);
            // Clearing mTheme and calling initializeTheme makes the wrapper rebuild its theme from
            // the patched resources.
            mt.set(activity, null);

            Method method = ContextThemeWrapper.class.getDeclaredMethod("initializeTheme");
            method.setAccessible(true);
            method.invoke(activity);

            //obtain new "mTheme" based on assetManager
            Method mtd = AssetManager.class.getDeclaredMethod("createTheme");
            mtd.setAccessible(true);
            // The object created by the patched manager's createTheme is stored in the theme's
            // mTheme field; any reflection failure here is printed and leaves the theme as it was.
            Object newTheme = mtd.invoke(assetManager);
            Field mTheme = Resources.Theme.class.getDeclaredField("mTheme");
            mTheme.setAccessible(true);
            mTheme.set(theme, newTheme);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    private static AssetManager getPatchedAssetManager(AssetManager assetManager, String path) {
        ArrayList<String> mergedNames = new ArrayList(Arrays.asList(AssetManagerUtils
                .getCookieNames(assetManager)));
        // The current manager is kept only when it already lists the path and AssetManagerUtils
        // reports it up to date; otherwise a merged manager is built.
        if (mergedNames.contains(path) && AssetManagerUtils.isUpToDate(assetManager)) {
            return assetManager;
        }
        return getPatchedAssetManager(mergedNames, path);
    }

    private static AssetManager getPatchedAssetManager(ArrayList<String> oldMergedNames, String added) {
        String[] merged;
        // With names [base.apk], Lollipop and later give [patch, base.apk], while older versions
        // append to give [base.apk, patch].
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            oldMergedNames.add(0, added);
        } else {
            oldMergedNames.add(added);
        }
        merged = oldMergedNames.toArray(new String[oldMergedNames.size()]);
        return AssetManagerUtils.createMerged(merged);
    }
}
