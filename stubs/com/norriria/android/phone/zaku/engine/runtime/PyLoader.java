/* Stand-in for the embedded Python runtime (com.norriria.android.phone.zaku.engine.runtime.PyLoader over its native engine,
   not in the tree). No interpreter is loaded, so a script runs nothing and gives no result (null). */
package com.norriria.android.phone.zaku.engine.runtime;

import android.content.Context;
import android.util.Log;

public class PyLoader implements IPyLoader {
    private static final String TAG = "PyLoader";
    private static PyLoader instance;

    public static synchronized void init(Context context, String runtime) {
        if (instance == null) {
            instance = new PyLoader();
            Log.w(TAG, "no " + runtime + " runtime in this build");
        }
    }

    public static synchronized PyLoader getInstance() {
        return instance;
    }

    @Override
    public Object execute(String script, String function) {
        return null;
    }

    @Override
    public Object execute(String path, byte[] code, String function) {
        return null;
    }
}
