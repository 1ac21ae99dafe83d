/*
 * Asks the user to pass face verification for a verifyId given in the arguments. The title bar's
 * help button opens a help page, and the title is partly coloured. The next button starts
 * VerifyIdentityEngine verification by that verifyId. Codes "1000" or "2006" report isSuccess=true
 * through the inherited mFragmentCallBack. "1003" is ignored, and any other code is toasted.
 */
package com.norriria.android.account.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.mobile.verifyidentity.callback.VIListenerByVerifyId;
import com.alipay.mobile.verifyidentity.data.VerifyIdentityResult;
import com.alipay.mobile.verifyidentity.engine.VerifyIdentityEngine;
import com.norriria.android.account.R;
import com.norriria.android.account.base.AbsAccountFragment;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.NavUri;
import com.norriria.android.phone.common.utils.VerifyIdentityUtils;
import com.norriria.mobile.commonui.widget.MYTitleBar;

public class FaceAuthFragment extends AbsAccountFragment {

    /**
     * Callers must put the verification id string in the arguments under this key.
     */
    public static final String VERIFY_ID = "verifyId";

    private View mContentView;
    private Button mNextBtn;
    private String mVerifyId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_face_auth, container, false);
        // Read before initView, so the id is in place before the next button can be pressed.
        mVerifyId = getArguments().getString(VERIFY_ID);
        initView();
        return mContentView;
    }

    @Override
    protected void initView() {
        initTitleBar();
        initTitle();
        initNext();
    }

    private void initTitleBar() {
        MYTitleBar mytitlebar = (MYTitleBar) mContentView.findViewById(R.id.titleBar);
        mytitlebar.setGenericButtonVisiable(true);
        mytitlebar.setGenericButtonIconResource(R.drawable.title_bar_blue_help);
        mytitlebar.setGenericButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View button) {
                Nav.from(getContext()).toUri(NavUri.scheme("mybank").host("h5container").path("index").param("url", "https://help.example/hall/product.htm?productBuryId=slcjwt"));
            }
        });
    }

    private void initTitle() {
        TextView title = (TextView) mContentView.findViewById(R.id.title);
        SpannableString spannableString = new SpannableString("验证面部密码");
        // Colours characters 2 to 5 of the six-character title, which is its last four characters,
        // since the end index is exclusive.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3199FC")), 2, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        title.setText(spannableString);
    }

    private void initNext() {
        mNextBtn = (Button) mContentView.findViewById(R.id.next);
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                startFaceAuth();
            }
        });
    }

    private void startFaceAuth() {
        Bundle ext = VerifyIdentityUtils.preVerifyMYBank();
        VerifyIdentityEngine.getInstance(getContext())
                .startVerifyByVerifyId(mVerifyId, null, null, ext, new VIListenerByVerifyId() {
                    @Override
                    public void onVerifyResult(String verifyType, String verifyToken, String verifyTag, VerifyIdentityResult verifyIdentityResult) {
                        // Only these two codes count as passing. Any code other than "1003" is
                        // shown as "code:message", for example "C:M".
                        if (TextUtils.equals(verifyIdentityResult.getCode(), "1000")
                                || TextUtils.equals(verifyIdentityResult.getCode(), "2006")) {
                            doCallBack();
                        } else if (!TextUtils.equals(verifyIdentityResult.getCode(), "1003")) {
                            toast(verifyIdentityResult.getCode() + ":" + verifyIdentityResult.getMessage());
                        }
                    }
                });
    }

    /**
     * Only success is reported. Failed or cancelled verification never calls the callback, so the
     * caller is not notified.
     */
    private void doCallBack() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        mFragmentCallBack.onResult(bundle);
    }
}
