/*
 * Hands out a process-wide LibraryLoader: an injected implementation if one was set, otherwise a
 * single lazily created EnhanceLibraryLoaderImpl.
 */
package com.alipay.common.mobilesdk.jsse.utils.libloader;

public class LibraryLoaderFactory {
    private static LibraryLoader mDefaultLibraryLoader;
    private static LibraryLoader mlibraryLoaderImpl;

    /** 已设置LibraryLoader时返回设置的实现，否则默认为增强版的LibraryLoader */
    public static LibraryLoader getLibraryLoader() {
        if (mlibraryLoaderImpl != null) {
            return mlibraryLoaderImpl;
        }

        if (mDefaultLibraryLoader == null) {
            mDefaultLibraryLoader = new EnhanceLibraryLoaderImpl();
            return mDefaultLibraryLoader;
        }
        return mDefaultLibraryLoader;
    }

    /**
     * This is an instance method but writes the static field, so it affects every caller; passing
     * null restores the default loader.
     */
    public void setLibraryLoader(LibraryLoader libraryLoader) {
        mlibraryLoaderImpl = libraryLoader;
    }

}
