/*
 * Application class for the Tinker loader, naming MyBankApplicationLike as the class that holds
 * the application's real startup logic.
 */
package com.norriria.android.phone;

import com.tencent.tinker.loader.app.TinkerApplication;

public class MYApplication extends TinkerApplication {
    public MYApplication() {
        super(15, "com.norriria.android.phone.MyBankApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
