/*
 * Shows a login prompt that, when a previous user is recorded, swaps the app logo for that user's
 * avatar and masked name, and wires two buttons to login helpers. onCreateView inflates the layout
 * into mContentView, then initView attaches the click handlers and calls initLogo. initLogo reads
 * the account from LoginService and loads the avatar through setImageUrl. setImageUrl gives Fresco
 * a controller whose failure listener swaps in a second controller for the default image.
 */
package com.norriria.android.phone.customer.account.login.ui;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.component.custom.CustomFragment;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.AccountInfo;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.android.phone.common.storage.HeaderImgStore;
import com.norriria.android.phone.common.utils.AccountUtil;
import com.norriria.android.phone.customer.account.R;
import com.norriria.android.phone.customer.account.common.utils.Nav;
import com.norriria.android.phone.customer.account.login.utils.AlipayLoginUtils;

/**
 * 以支付宝授权登录名义进入的个人登录点击认证页
 */
public class LoginAlipayByAuthFragment extends CustomFragment {
    /**
     * Root view inflated in onCreateView; initView and initLogo look up their child views through
     * it, so they must run only after inflation.
     */
    protected View mContentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        mContentView = inflater.inflate(R.layout.fragment_login_auth_alipay, container, false);
        initView();
        initData();
        return mContentView;
    }

    ///////////////////////////////////////////////// 视图相关 /////////////////////////////////////////////////

    @Override
    protected void initView() {
        // 初始化UI事件
        mContentView.findViewById(R.id.ll_login_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserTrack.trackClick("login_guide_alipay_clk");
                // Starts the Alipay login flow with this fragment as host; the click is tracked
                // before the flow starts.
                AlipayLoginUtils.doAlipayLogin(getActivity(), LoginAlipayByAuthFragment.this, mDefaultOnError);
            }
        });
        ((Button) mContentView.findViewById(R.id.bt_login_mybank)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button starts a face-login state query rather than navigating directly, and
                // the query is issued before the click is tracked.
                AlipayLoginUtils.queryFaceLoginState(getActivity(), LoginAlipayByAuthFragment.this);
                UserTrack.trackClick("login_guide_mybank_clk");
            }
        });
        initLogo();
    }

    /**
     * 点击银行登录
     */
    protected void clickLoginBank() {
        // 跳转到登录首页
        Bundle bundle = new Bundle();
        // Opens the account login page with the personal scene passed as an extra.
        bundle.putString("scene", "person");
        Nav.to(getContext(), bundle, "mybank://login/account");
    }

    /**
     * 最后登录用户信息，恢复头像，名字
     */
    private void initLogo() {
        LoginService ls = (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());
        AccountInfo accountInfo = ls.getAccountInfo();
        // Both the role id and the last login name must be non-empty; otherwise the app logo is
        // left as is and the avatar and name views keep their layout visibility.
        if (!TextUtils.isEmpty(accountInfo.getRoleId()) && !TextUtils.isEmpty(accountInfo.getLastLoginName())) {
            // 1. 隐藏app 的logo
            ((ImageView) mContentView.findViewById(R.id.fragment_login_logo)).setVisibility(View.GONE);
            // 2. 显示头像
            SimpleDraweeView headerImg = ((SimpleDraweeView) mContentView.findViewById(R.id.fragment_login_header_img));
            headerImg.setVisibility(View.VISIBLE);
            // 3. 获取最后登录用户头像url
            String headUrl = HeaderImgStore.getLoginUserImgUrlByRoleId(getActivity(), accountInfo.getRoleId());
            String defaultImgUrl = "res:///" + R.drawable.head_default_large;
            headUrl = TextUtils.isEmpty(headUrl) ? defaultImgUrl : headUrl;
            setImageUrl(headerImg, headUrl, defaultImgUrl);
            // 4. 显示名字
            TextView tvName = ((TextView) mContentView.findViewById(R.id.fragment_login_name));
            tvName.setVisibility(View.VISIBLE);
            // The name is shown through AccountUtil.hideAccount rather than in full.
            tvName.setText(AccountUtil.hideAccount(accountInfo.getLastLoginName()));
        }
    }

    @Override
    protected String getPageName() {
        return "page_login_guide";
    }

    /**
     * Loads imgUrl into mImgView; only failure is handled, and the other two callbacks do nothing.
     */
    private void setImageUrl(final SimpleDraweeView mImgView, String imgUrl, final String defaultImg) {
        BaseControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {

            }

            @Override
            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                // The fallback controller is built without a listener, so if the default image
                // also fails, onFailure is not triggered a second time.
                PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
                builder.setUri(Uri.parse(defaultImg));
                AbstractDraweeController controller = builder.build();
                mImgView.setController(controller);
            }
        };
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        builder.setControllerListener(controllerListener);
        builder.setUri(Uri.parse(imgUrl));
        AbstractDraweeController controller = builder.build();
        mImgView.setController(controller);
    }
}
