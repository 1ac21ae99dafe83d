/*
 * A ContextThemeWrapper whose resources, assets and theme come from the file passed as sdkFile
 * rather than from the base context, and which reports a supplied package name and class loader.
 * The constructor builds these in order: an AssetManager with the file added through the
 * reflective addAssetPath, Resources that reuse the base context's display metrics and
 * configuration, and a Theme taken from those Resources. Each step uses the result of the one
 * before it, so the order cannot change. The overridden getters return these objects, and the
 * class loader falls back to the base when none is set.
 */
package com.alipay.android.app.ui.quickpay.window;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.Resources.Theme;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;

import com.alipay.android.app.util.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class UiContext extends ContextThemeWrapper {
    /**
     * Returned by both getResources and getRes.
     */
    private Resources mResources       = null;                                  // PLuginLayoutInflator
                                                                                 // 调用时需要
    private AssetManager mAsset         = null;                                  // PlugIn的
    private Resources.Theme mTheme          = null;
    private ClassLoader mClassLoader        = null;

    /**
     * Stays -1 until getSelfTheme resolves it.
     */
    private int           mThemeResId       = -1;
    private String        mPackageName      = null;

    public UiContext(Context base, int themeid, String sdkFile, ClassLoader classLoader,
            String packageName) {
        // themeid goes to the superclass, but getTheme is overridden to return mTheme built from
        // the file's resources.
        super(base, themeid);
        this.mPackageName = packageName;
        mClassLoader = classLoader;
        // Assets must exist before Resources, and Resources before the Theme.
        mAsset = getSelfAssets(sdkFile);
        mResources = getSelfRes(base, mAsset);
        mTheme = getSelfTheme(mResources);
    }

    /**
     * Creates an AssetManager by reflection and adds file through the hidden addAssetPath; on any
     * Throwable the error is logged and the result is either null, if creation failed, or a
     * manager without the path.
     */
    @SuppressWarnings("rawtypes")
    private AssetManager getSelfAssets(String file) {
        AssetManager assetManager = null;
        try {
            assetManager = AssetManager.class.newInstance();
            Class[] paramClasses = {String.class};
            Method method = AssetManager.class.getDeclaredMethod("addAssetPath", paramClasses);
            method.invoke(assetManager, file);
        }
        catch (Throwable e) {
            LogUtils.printExceptionStackTrace(e);
        }
        return assetManager;
    }

    private Resources getSelfRes(Context context, AssetManager assetManager) {
        // Metrics and configuration come from the base context, so the file's resources resolve
        // for the current device.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Configuration conf = context.getResources().getConfiguration();
        return new Resources(assetManager, metrics, conf);
    }

    /* (non-Javadoc)
     * @see android.content.Context#getPackageName()
     */
    @Override
    public String getPackageName() {
        // Returns the name given to the constructor, not the base context's.
        return mPackageName;
    }

    private Theme getSelfTheme( Resources res ) {
        // The internal "com.android.internal.R.style.Theme" style is tried first; when reflection
        // gives -1, the public android.R.style.Theme is applied instead.
        Theme theme = res.newTheme( );
        mThemeResId =
                    getInnerRIdValue( "com.android.internal.R.style.Theme" );
        if ( mThemeResId == -1 ) {
            mThemeResId = android.R.style.Theme;
        }
        theme.applyStyle( mThemeResId , true );
        return theme;
    }

    /**
     * Turns a dotted name into a nested R class field: for "com.android.internal.R.style.Theme"
     * the class part is "com.android.internal.R", the field is "Theme", the inner class is
     * "style", giving "com.android.internal.R$style"; the static int is read with getInt(null),
     * and any failure yields -1.
     */
    private int getInnerRIdValue( String valueName ) {
        try {
            String parentClassName =
                                       valueName.substring( 0,
                                       valueName.indexOf( ".R." ) + 2 );
            int lastIndexOfTag = valueName.lastIndexOf( "." );
            String fieldName =
                                       valueName.substring( lastIndexOfTag + 1,
                                       valueName.length( ) );
            String parentClassWithR =
                                       valueName.substring( 0, lastIndexOfTag );
            int lastIndexOfTagTmp =
                                       parentClassWithR.lastIndexOf( "." );
            String selfClassName =
                                       parentClassWithR.substring( lastIndexOfTagTmp
                                                                           + 1,
                                       parentClassWithR.length( ) );
            String realClassName =
                                       parentClassName + "$" + selfClassName;
            Class<?> className = Class.forName( realClassName );
            Field valueField =
                                       className.getDeclaredField( fieldName );
            return valueField.getInt( null );
        }
        catch ( Throwable e ) {
            LogUtils.printExceptionStackTrace( e );
        }
        return -1;
    }

    /**
     * Same object as getResources.
     */
    public Resources getRes() {
        return mResources;
    }

    /* (non-Javadoc)
     * @see android.content.ContextWrapper#getResources()
     */
    @Override
    public Resources getResources() {
        return mResources;
    }

    /* (non-Javadoc)
     * @see android.content.ContextWrapper#getAssets()
     */
    @Override
    public AssetManager getAssets() {
        return mAsset;
    }

    /* (non-Javadoc)
     * @see android.view.ContextThemeWrapper#getTheme()
     */
    @Override
    public Theme getTheme() {
        return mTheme;
    }

    /* (non-Javadoc)
     * @see android.content.ContextWrapper#getClassLoader()
     */
    @Override
    public ClassLoader getClassLoader() {
        // A null class loader, from the constructor or setClassLoader, falls back to the base
        // context's loader.
        if (mClassLoader != null) {
            return mClassLoader;
        }
        return super.getClassLoader();
    }

    public void setClassLoader(ClassLoader mClassLoader) {
        this.mClassLoader = mClassLoader;
    }

     
}
