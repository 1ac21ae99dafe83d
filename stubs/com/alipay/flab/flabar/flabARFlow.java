/* Stand-in for the native AR engine binding (com.alipay.flab.flabar.flabARFlow over libflabar, not served by any registry).
   No engine is loaded, so the surface calls draw nothing. */
package com.alipay.flab.flabar;

public class flabARFlow {
    public static void nativeSurfaceCreated() {
    }

    public static void nativeSurfaceChanged(int width, int height) {
    }

    public static void nativeDrawFrame(int markerId) {
    }
}
