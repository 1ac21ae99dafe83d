/*
 * Listens to H5 page lifecycle events. Each new page gets its scroll bars hidden and ten app
 * plugins registered on its plugin manager. When a page is destroyed, it is passed to
 * H5BigDataPageManager to clear its local resources. Session creation and destruction are ignored.
 */
package com.norriria.android.phone.common.h5container.ui;

import com.alipay.mobile.h5container.api.H5Listener;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Session;
import com.norriria.android.phone.common.h5container.data.H5BigDataPageManager;
import com.norriria.android.phone.common.h5container.plugin.H5ActionSheetPlugin;
import com.norriria.android.phone.common.h5container.plugin.H5LoggerPlugin;
import com.norriria.android.phone.common.h5container.plugin.MYARServicePlugin;
import com.norriria.android.phone.common.h5container.plugin.MYBankAnnouncePlugin;
import com.norriria.android.phone.common.h5container.plugin.MYBankBankCardPlugin;
import com.norriria.android.phone.common.h5container.plugin.MYBankGuideViewPlugin;
import com.norriria.android.phone.common.h5container.plugin.MYBankSharePlugin;
import com.norriria.android.phone.common.h5container.plugin.MYBankSlideMenuPlugin;
import com.norriria.android.phone.common.h5container.plugin.MYBankTitlebarPlugin;
import com.norriria.android.phone.common.h5container.plugin.MYBankValuesPickerPlugin;

public class MYBankPageListerner implements H5Listener {
    @Override
    public void onPageCreated(H5Page h5Page) {

        // A null page, content view or plugin manager is each skipped separately, so a page
        // without a plugin manager still gets its scroll bars hidden.
        if (h5Page != null) {
            if (h5Page.getContentView() != null) {
                h5Page.getContentView().setVerticalScrollBarEnabled(false);
                h5Page.getContentView().setHorizontalScrollBarEnabled(false);
            }
            if (h5Page.getPluginManager() != null) {
                // New plugin instances are created for each page, so no plugin object is shared
                // between pages.
                h5Page.getPluginManager().register(new H5ActionSheetPlugin());
                h5Page.getPluginManager().register(new MYBankSlideMenuPlugin());
                h5Page.getPluginManager().register(new MYBankBankCardPlugin());

                h5Page.getPluginManager().register(new MYARServicePlugin());

                h5Page.getPluginManager().register(new MYBankValuesPickerPlugin());
                h5Page.getPluginManager().register(new MYBankAnnouncePlugin());
                h5Page.getPluginManager().register(new MYBankTitlebarPlugin());
                h5Page.getPluginManager().register(new MYBankGuideViewPlugin());
                h5Page.getPluginManager().register(new H5LoggerPlugin());
                h5Page.getPluginManager().register(new MYBankSharePlugin());
            }

        }


    }

    @Override
    public void onPageDestroyed(H5Page h5Page) {
        // Called once for each destroyed page. The manager instance is used directly here, so it
        // must exist by then.
        H5BigDataPageManager.getInstance().clearLocalResouce(h5Page);
    }

    @Override
    public void onSessionCreated(H5Session h5Session) {

    }

    @Override
    public void onSessionDestroyed(H5Session h5Session) {
    }
}
