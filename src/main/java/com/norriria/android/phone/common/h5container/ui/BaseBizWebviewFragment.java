/*
 * Embeds an H5 page in a fragment whose arguments are the launch parameters. The layout is
 * inflated once and reused. The page is created only when addWebView is called, then added with a
 * transparent background, and onDestroy exits it.
 */
package com.norriria.android.phone.common.h5container.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alipay.mobile.h5container.api.H5Page;
import com.norriria.android.phone.common.h5container.R;
import com.norriria.android.phone.common.service.api.H5AppService;
import com.norriria.android.phone.common.service.api.ServiceManager;

public class BaseBizWebviewFragment extends Fragment {

    private ViewGroup mContentView;
    private H5Page mH5Page=null;
    protected Bundle mLaunchParam;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mLaunchParam = getArguments();

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the cached view on re-creation, so a page added earlier stays attached.
        if (mContentView != null) return mContentView;

        mContentView = (ViewGroup) inflater.inflate(R.layout.fragment_h5_content, container, false);

        return mContentView;

    }

    /**
     * Call this after onCreateView, since it adds into mContentView. Once a page exists, further
     * calls do nothing, but a failed creation is tried again.
     */
    public void addWebView(){
        if ( mH5Page==null ){
            createWebview(mContentView);
        }
    }


    private void createWebview(ViewGroup contentView) {
        // Pull flags present in the arguments are forced to false, which changes the fragment's
        // arguments Bundle itself.
        if (mLaunchParam.containsKey("pullRefresh")) mLaunchParam.putBoolean("pullRefresh", false);
        if (mLaunchParam.containsKey("canPullDown")) mLaunchParam.putBoolean("canPullDown", false);
        mH5Page = ((H5AppServiceImpl) ServiceManager.findServiceByInterface(H5AppService.class.getName())).createPage(getActivity(), mLaunchParam);
        if (mH5Page == null) {
            return ;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        // 0x00FFFFFF has zero alpha, so the fragment's own background shows through.
        mH5Page.getContentView().setBackgroundColor(0x00FFFFFF);
        contentView.addView(mH5Page.getContentView(), params);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mH5Page != null) {
            mH5Page.exitPage();
        }
    }

}
