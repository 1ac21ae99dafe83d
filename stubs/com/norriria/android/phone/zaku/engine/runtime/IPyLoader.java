/* Stand-in for the embedded Python runtime's loader interface (com.norriria.android.phone.zaku.engine.runtime.IPyLoader, a
   native engine not in the tree): runs a script's entry function and returns its result. */
package com.norriria.android.phone.zaku.engine.runtime;

public interface IPyLoader {
    Object execute(String script, String function);

    Object execute(String path, byte[] code, String function);
}
