/*
 * Settings row that binds its icon and title into views found under the given root, then wires the
 * row's click. When the action URL matches ENTERPRICE_URL ignoring case, a custom listener records
 * an SPM click and starts a login check towards a fixed scan-login address. Any other action goes
 * through the shared bindAction path.
 */
package com.norriria.android.phone.mvvm.vm;

import android.app.Activity;
import android.support.annotation.CallSuper;
import android.view.View;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.norriria.android.phone.common.utils.DialogHelper;
import com.norriria.android.phone.common.utils.LoginServiceUtils;
import com.norriria.android.phone.home.R;
import com.norriria.android.phone.homeV320.finance.vm.CommonViewModel;
import com.norriria.android.phone.mvvm.binding.ViewAdapter;

/**
    "bgColor" : "#FFFFFFFF",
    "paddingTop" : 10,
    "subtileColor" : "#1F293E",
    "arrowIcon" : {"style":"Icon_widget_next_arrow_black","imgLink":"T1dvWiXj87XXXXXXXX.png"},
    "paddingBottom" : 10,
    "actionSPM" : {"spm" :{"spm_id": "123.456.123.456","spm_biz_code": "项目英文名"},"url" : "alipays://platformapi/startApp?appId=20000219"},
    "subtileBgColor" : "#00000000",
    "titleBgColor" : "#00000000",
    "titleColor" : "#1F293E",
    "bRadius" : false,
    "type" : "RPA_OPERATION_ONELINETWOITEM"
 */
public class SettingItemV320 extends CommonViewModel {
    public String bgColor;
    public String title;
    public String subtitle;
    public int paddingTop;
    public String titleColor;
    public int paddingBottom;
    public Action actionSPM;
    public String subtitleColor;
    public String subtitleBgColor;
    public String titleBgColor;
    public Image icon;
    public Image arrowIcon;

    private static String ENTERPRICE_URL = "mybank://h5app/offline?appId=20000219";


    public Action getActionSPM() {
        return actionSPM;
    }

    @Override
    public void fillData(final View rootView) {
        bindImage(rootView, R.id.icon, icon);
        bindText(rootView, R.id.title, title, titleColor, titleBgColor);


        //scan erweima
        if (isEnterpriceItem()) {
            // The URL check runs at bind time, so the listener is chosen once per bind. Changing
            // actionSPM later only affects what the listener reads when clicked.
            rootView.findViewById(R.id.setting_item_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionSPM != null) {
                        Spm spm = actionSPM.getSpm();
                        if (spm != null) {
                            // The click is reported only when the action carries an Spm. Its
                            // params string is converted to a map by ViewAdapter.getSpmMap.
                            SpmTracker.click(rootView.findViewById(R.id.setting_item_root), spm.getSpmId(),
                                    spm.getSpmBizCode(), ViewAdapter.getSpmMap(spm.getSpmParams()));
                        }

                        // DialogHelper needs an Activity, so with any other context type the click
                        // records tracking but opens nothing.
                        if (rootView.getContext() instanceof Activity) {
                            //跳转到企业扫码登录页面
                            LoginServiceUtils.auth(new DialogHelper((Activity) rootView.getContext()), "mybank://account/scanlogin", false);
                        }
                    }
                }
            });

        } else {
            bindAction(rootView, R.id.setting_item_root, actionSPM);

        }
    }

    @Override
    @CallSuper
    public void onBindData(View view) {
        // Base binding runs first, then this row's views are filled.
        super.onBindData(view);
        fillData(view);
    }

    /**
     * A null action or a null URL gives false before equalsIgnoreCase is reached.
     */
    private boolean isEnterpriceItem() {
        return actionSPM != null && actionSPM.getUrl() != null &&
                ENTERPRICE_URL.equalsIgnoreCase(actionSPM.getUrl());
    }
}
