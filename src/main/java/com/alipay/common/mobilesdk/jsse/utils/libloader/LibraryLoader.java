/*
 * Abstracts loading native libraries by name, with an optional class loader or importance flag, or
 * by file path.
 */
package com.alipay.common.mobilesdk.jsse.utils.libloader;

public interface LibraryLoader {
    public void loadLibrary(String libraryName, ClassLoader loader);

    public void loadFromFile(String path);

    public void loadLibrary(String libraryName, boolean importantLib);

    public void loadLibrary(String libraryName);
}
