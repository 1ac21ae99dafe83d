// Stand-in for Tencent Tinker (hot-patch SDK, not served by any registry): only the members this app calls.
package com.tencent.tinker.lib.reporter;

public interface LoadReporter {
}
