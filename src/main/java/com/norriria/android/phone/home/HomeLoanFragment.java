/*
 * Configures HomePageFragment for loan content: picks the RPC method and page SPM id by login
 * state and, when logged out, uses loan.json as default data via getJson.
 */
package com.norriria.android.phone.home;

public class HomeLoanFragment extends HomePageFragment {
    @Override
    protected String getRpcMethod(boolean isLogin) {
        if (isLogin) {
            return "getLoanIndex";
        } else {
            return "getPublicLoanIndex";
        }
    }

    @Override
    protected String getSpmId(boolean isLogin) {
        if (isLogin) {
            return "a444.b5003";
        } else {
            return "a448.b5454";
        }
    }

    @Override
    protected String getDefaultData(boolean isLogin) {
        if (isLogin) {
            return "";
        } else {
            return getJson(getContext(), "loan.json");
        }
    }
}
