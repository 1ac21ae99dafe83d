/*
 * Supplies HomePageFragment with the assets page settings: the RPC method and page SPM id for the
 * login state, and the bundled assets.json as default data when logged out. After the base UI
 * update it looks up an announcement for the login or logged-out scheme and, when one exists, puts
 * an Alert row first in mViewModels and resizes a header that follows it.
 */
package com.norriria.android.phone.home;

import com.norriria.android.phone.common.service.api.AnnouncementService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.home.facade.HomeResult;
import com.norriria.android.phone.mvvm.base.ViewModel;
import com.norriria.android.phone.mvvm.vm.Action;
import com.norriria.android.phone.mvvm.vm.Alert;
import com.norriria.android.phone.mvvm.vm.AssetsLoginHeader;
import com.norriria.android.phone.mvvm.vm.AssetsUnloginHeader;
import com.norriria.android.phone.mvvm.vm.Spm;

public class HomeAssetsFragment extends HomePageFragment {
    private AnnouncementService mAnnouncementService;

    @Override
    protected String getRpcMethod(boolean isLogin) {
        if (isLogin) {
            return "getAssetsIndex";
        } else {
            return "getPublicAssetsIndex";
        }
    }

    @Override
    protected String getSpmId(boolean isLogin) {
        if (isLogin) {
            return "a448.b4900";
        } else {
            return "a448.b4994";
        }
    }

    @Override
    protected void updateUI(HomeResult homeResult, boolean isLogin) {
        // The base update runs first; the alert goes in front of whatever mViewModels holds
        // afterwards, and a null announcement leaves the list as it is.
        super.updateUI(homeResult, isLogin);
        if (mAnnouncementService == null) {
            // The service is looked up once and reused for later updates.
            mAnnouncementService = (AnnouncementService) ServiceManager.findServiceByInterface(AnnouncementService.class.getName());
        }
        AnnouncementService.Announcement announcement;
        if (isLogin) {
            announcement = mAnnouncementService.getAnnouncementByScheme("mybank://homeV3/login");
        } else {
            announcement = mAnnouncementService.getAnnouncementByScheme("mybank://homeV3/unlogin");
        }

        if (announcement != null) {
            Alert alert = new Alert();
            alert.setText(announcement.text);
            alert.setTargetUrl(announcement.targetUrl);
            // mColorString comes from the base fragment, so the alert shares its background color.
            alert.setBgColor(mColorString);

            Action action = new Action();
            action.setUrl(announcement.targetUrl);
            Spm spm = new Spm();
            spm.setSpmId("a448.b4900.c12258.d22387");
            spm.setSpmBizCode("MYBANKAPP");
            action.setSpm(spm);
            alert.setActionSPM(action);
            // Inserting at 0 shifts the previous first model to index 1, which is the row checked
            // next.
            mViewModels.add(0, alert);
            if (mViewModels.size() > 1) {
                ViewModel viewModel = mViewModels.get(1);
                // Only the two header types are resized; any other model at index 1 is left
                // unchanged.
                if (viewModel instanceof AssetsUnloginHeader) {
                    ((AssetsUnloginHeader) viewModel).setHeight(91);
                    ((AssetsUnloginHeader) viewModel).setMarginTop(10);
                } else if (viewModel instanceof AssetsLoginHeader) {
                    ((AssetsLoginHeader) viewModel).setHeight(91);
                    ((AssetsLoginHeader) viewModel).setMarginTop(10);
                }
            }
        }
    }

    @Override
    protected String getDefaultData(boolean isLogin) {
        if (isLogin) {
            return "";
        } else {
            return getJson(getContext(), "assets.json");
        }
    }
}
