/*
 * A home-screen tab for transfers that plugs transfer-specific resources, RPC method names, cache
 * file names and an adapter into BaseTabBizFragment. Several answers depend on whether the user is
 * logged in, so the base class can load separate data for logged-in and anonymous users. Selecting
 * the tab also records a page start and a click with tracking ids chosen by login state.
 */
package com.norriria.android.phone.homeV320.transfer;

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

public class TransferTabFragmentV320 extends BaseTabBizFragment {

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_transfer;
    }

    @Override
    public int getClickedIcon() {
        return R.drawable.transfer_clicked;
    }

    @Override
    public int getNormalIcon() {
        return R.drawable.transfer_normal;
    }

    /**
     * Looks the icon up in the hosting activity rather than in this fragment's own view, and
     * returns null while the fragment is detached or the activity lacks the transfer_icon view.
     */
    @Override
    public ImageView getIconView() {
        if (getActivity() == null) {
            return null;
        }

        if (getActivity().findViewById(R.id.transfer_icon) == null) {
            return null;
        }
        return (ImageView) getActivity().findViewById(R.id.transfer_icon);
    }

    /**
     * The logged-in flag picks one of two RPC method names.
     */
    @Override
    public String getRpcMethod(boolean isLogined) {
        if (isLogined) {
            return "transferV320";
        }
        return "transferPublicV320";
    }

    /**
     * Starts with a null model list, and later data goes through newAdapter.
     */
    @Override
    public BaseTabFragmentViewAdapter initAdapter() {
        return newAdapter(null);
    }

    @Override
    public BaseTabFragmentViewAdapter newAdapter(List<ViewModel> models) {
        return new TransferViewAdapter(models);
    }

    @Override
    public View getIndicator(ViewGroup viewGroup) {
        return LayoutInflater.from(getContext()).inflate(R.layout.transfer_indicator, viewGroup, false);
    }

    /**
     * The unlogged and logged-in states use separate cache file names, so cached data for one
     * state is never read for the other.
     */
    @Override
    public String getUnloginedCachedFile() {
        return "transfer_unlogined.json";
    }

    @Override
    public String getLoginedCachedFile() {
        return "transfer_logined.json";
    }

    @Override
    public void onUserTab() {
        super.onUserTab();
        // AppUtils.hasLogin() is evaluated separately here and on the next line, and each call
        // picks the logged-in or anonymous id.
        TrackIntegrator.getInstance().logPageStartWithSpmId(AppUtils.hasLogin() ? "a1500.b13132" : "a1500.b13131", this);
        SpmTracker.click(this, AppUtils.hasLogin() ? "a1500.b13132.c31676.d62530" : "a1500.b13131.c31691.d62558", "MYBANKAPP", null);
    }
}
