/*
 * Loan tab of the home screen: it supplies the hooks BaseTabBizFragment calls for this tab, namely
 * its layout, icons, indicator view, adapter, RPC method name and JSON cache file names. Where two
 * choices exist, login state picks between them. It also logs tracking events when the user
 * selects the tab.
 */
package com.norriria.android.phone.homeV320.loan;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.norriria.android.phone.common.utils.AppUtils;
import com.norriria.android.phone.home.R;
import com.norriria.android.phone.homeV320.finance.base.BaseTabBizFragment;
import com.norriria.android.phone.homeV320.finance.base.BaseTabFragmentViewAdapter;
import com.norriria.android.phone.mvvm.base.ViewModel;

import java.util.List;

public class LoanTabFragmentV320 extends BaseTabBizFragment {

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_loan;
    }

    @Override
    public int getClickedIcon() {
        return R.drawable.loan_icon_clicked;
    }

    @Override
    public int getNormalIcon() {
        return R.drawable.loan_icon_normal;
    }

    @Override
    public ImageView getIconView() {
        // Returns null while detached from an activity or when the activity layout lacks the loan
        // icon, so callers must handle null.
        if (getActivity() == null) {
            return null;

        }
        if (getActivity().findViewById(R.id.loan_icon) == null) {
            return null;
        }
        return (ImageView) getActivity().findViewById(R.id.loan_icon);
    }

    @Override
    public String getRpcMethod(boolean islogin) {
        if (islogin) {
            return "loanV320";
        } else {
            return "loanPublicV320";
        }
    }


    @Override
    public BaseTabFragmentViewAdapter initAdapter() {
        // Delegates to newAdapter with a null list, so the first adapter holds no models.
        return newAdapter(null);
    }

    @Override
    public BaseTabFragmentViewAdapter newAdapter(List<ViewModel> list) {
        return new LoanViewAdapter(list);
    }

    @Override
    public View getIndicator(ViewGroup container) {
        return LayoutInflater.from(getContext()).inflate(R.layout.loan_indicator, container, false);
    }

    @Override
    public String getUnloginedCachedFile() {
        return "loan_unlogined.json";
    }

    @Override
    public String getLoginedCachedFile() {
        return "loan_logined.json";
    }

    @Override
    public void onUserTab() {
        super.onUserTab();
        // The page-start log and the click event each pick their tracking id from the current
        // login state, checked separately for each call.
        TrackIntegrator.getInstance().logPageStartWithSpmId((AppUtils.hasLogin()) ? "a1500.b13133" : "a1500.b13130", this);
        SpmTracker.click(this, (AppUtils.hasLogin()) ? "a1500.b13133.c31675.d62529" : "a1500.b13130.c31692.d62560", "MYBANKAPP", null);
    }
}
