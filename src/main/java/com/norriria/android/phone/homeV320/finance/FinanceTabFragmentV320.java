/*
 * Finance tab of the home screen. It gives BaseTabBizFragment its layout, tab icons, indicator
 * view, adapter type, RPC method names and bundled fallback file names. It also logs page-start
 * and click tracking when the user taps the tab, with SPM ids chosen by login state.
 */
package com.norriria.android.phone.homeV320.finance;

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

public class FinanceTabFragmentV320 extends BaseTabBizFragment {


    @Override
    public int getLayoutRes() {
        return R.layout.fragment_finance;
    }

    @Override
    public int getClickedIcon() {
        return R.drawable.finance_icon_clicked;
    }

    @Override
    public int getNormalIcon() {
        return R.drawable.finance_icon_normal;
    }

    @Override
    public ImageView getIconView() {
        ImageView img;
        // Returns null while detached from an activity or when the activity layout has no
        // finance_icon; BaseTabBizFragment.onTabChanged then stores the selection and replays it
        // in onActivityCreated.
        if (getActivity() == null) {
            return null;
        }
        if (getActivity().findViewById(R.id.finance_icon) == null) {
            return null;
        }
        img = (ImageView) getActivity().findViewById(R.id.finance_icon);
        return img;
    }

    @Override
    public View getIndicator(ViewGroup container) {
        // With attachToRoot false the inflated view is returned unattached, leaving the caller to
        // place it.
        return LayoutInflater.from(getContext()).inflate(R.layout.finance_indicator, container, false);
    }

    @Override
    public BaseTabFragmentViewAdapter initAdapter() {
        // A null list makes the adapter keep its own empty list, so the tab shows no rows until
        // data arrives.
        return newAdapter(null);
    }

    @Override
    public BaseTabFragmentViewAdapter newAdapter(List<ViewModel> viewModels) {
        return new FinanceViewAdapter(viewModels);
    }

    @Override
    public String getRpcMethod(boolean isLogined) {
        // queryData passes AppUtils.hasLogin() here and sends request type 1 when logged in and 0
        // otherwise, so the method name and request type always agree.
        if (isLogined) {
            return "financeV320";
        } else {
            return "financePublicV320";
        }
    }

    @Override
    public String getUnloginedCachedFile() {
        // getDefaultData reads these files when a successful response carries no object: the
        // logged-in file for request type 1, and this one otherwise.
        return "finance_unlogin.json";
    }

    @Override
    public String getLoginedCachedFile() {
        return "financeLogined.json";
    }

    /**
     * 标签被点击回调
     */
    @Override
    public void onUserTab() {
        super.onUserTab();
        // Login state is read at tap time, so both the page-start id and the click id follow the
        // current account state.
        TrackIntegrator.getInstance().logPageStartWithSpmId(AppUtils.hasLogin() ? "a1500.b13134" : "a1500.b13129", this);

        SpmTracker.click(this, AppUtils.hasLogin() ? "a1500.b13134.c31677.d62531" : "a1500.b13129.c31693.d62562",
                "MYBANKAPP", null);
    }

}
