/* Stand-in for the quick-pay SDK's base screen (com.alipay.android.app.AbsActivity, not served by any registry): a plain
   Activity. */
package com.alipay.android.app;

import android.app.Activity;

public class AbsActivity extends Activity {
}
