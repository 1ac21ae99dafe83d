/*
 * Configures HomePageFragment for financing content: chooses the RPC method and page SPM id by
 * login state and, when logged out, loads financing.json as default data through getJson.
 */
package com.norriria.android.phone.home;

public class HomeFinancingFragment extends HomePageFragment {
    @Override
    protected String getRpcMethod(boolean isLogin) {
        if (isLogin) {
            return "getFinancingIndex";
        } else {
            return "getPublicFinancingIndex";
        }
    }

    @Override
    protected String getSpmId(boolean isLogin) {
        if (isLogin) {
            return "a443.b5005";
        } else {
            return "a448.b5455";
        }
    }

    @Override
    protected String getDefaultData(boolean isLogin) {
        if (isLogin) {
            return "";
        } else {
            return getJson(getContext(), "financing.json");
        }
    }
}
