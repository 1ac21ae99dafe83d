/*
 * Loads native libraries directly through System.loadLibrary and System.load. Every loadLibrary
 * overload ends in System.loadLibrary, which ignores the class loader and importantLib arguments.
 */
package com.alipay.common.mobilesdk.jsse.utils.libloader;

public class DefaultLibraryLoader implements LibraryLoader {

    @Override
    public void loadLibrary(String libraryName, ClassLoader loader) {
        System.loadLibrary(libraryName);
    }

    @Override
    public void loadFromFile(String path) {
        System.load(path);
    }

    @Override
    public void loadLibrary(String libraryName, boolean importantLib) {
        loadLibrary(libraryName);
    }

    @Override
    public void loadLibrary(String libraryName) {
        loadLibrary(libraryName, null);
    }

}
