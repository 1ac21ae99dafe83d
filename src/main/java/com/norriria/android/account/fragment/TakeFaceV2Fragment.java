/*
 * Runs the face-verification step of registration. A tap on the next button settles camera
 * permission, then takeFace asks the facade for a verify id, startNewFaceAuth starts the identity
 * engine with it, and an accepted engine result is checked on the server before next moves on.
 * mVerifyID carries the id from the facade callback to the engine call. mFaceStarting keeps a
 * second engine session from starting while one is open. Page-tracking start and end calls bracket
 * the screen, and the back-button quit dialog is tracked under its own page id.
 */
package com.norriria.android.account.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.fc.custprod.biz.service.gw.result.register.RegisterResult;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.verifyidentity.callback.VIListenerByVerifyId;
import com.alipay.mobile.verifyidentity.data.VerifyIdentityResult;
import com.alipay.mobile.verifyidentity.engine.VerifyIdentityEngine;
import com.norriria.android.account.R;
import com.norriria.android.account.base.AbsAccountFragment;
import com.norriria.android.account.facade.TakeFaceFacade;
import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.runtimepermission.PermissionUtil;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.NavUri;
import com.norriria.android.phone.common.utils.KeyboardUtil;
import com.norriria.android.phone.common.utils.VerifyIdentityUtils;
import com.norriria.mobile.commonui.widget.MYTitleBar;

import java.util.HashMap;

import rx.functions.Action1;

public class TakeFaceV2Fragment extends AbsAccountFragment {
    /**
     * Request code passed to requestPermissions in onNext and matched in
     * onRequestPermissionsResult; results with any other code are left to the superclass.
     */
    private static final int REQUEST_PERMISSION     = 1;
    /**
     * Read from the facade response under key verifyId. It is null until initVerifyID's callback
     * runs, and startNewFaceAuth passes it to the engine as is, even if the key was missing.
     */
    private String           mVerifyID;
    /**
     * Set true just before the engine starts and cleared first thing in its result callback, so
     * repeated taps while a session is open start no second one.
     */
    private boolean               mFaceStarting;

    private TakeFaceFacade mTakeFaceFacade;
    private Button         mNextStepButton;

    public TakeFaceV2Fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated first because initView finds every child view inside
        // mContentView.
        mContentView = inflater.inflate(R.layout.fragment_take_face_v2, container, false);
        initView();
        initData();
        // Page start for this screen; the matching page end is logged in next with the scene and
        // id-photo choice.
        TrackIntegrator.getInstance().logPageStartWithSpmId("a92.b1414",this);
        return mContentView;
    }

    @Override
    protected void initData() {
        super.initData();
        // The facade is bound to this fragment and serves both the verify-id request and the later
        // face validation.
        mTakeFaceFacade = new TakeFaceFacade(this);
        UserTrack.openPage("page_register_recognition", mScene, mTakeIdCard);
    }

    private void initVerifyID() {
        // Fetches a verify id for the current token and business type. The emitted object is cast
        // to RegisterResult, so the facade must emit that type. Errors go to mRegisterOnError, and
        // the engine is then never started.
        mTakeFaceFacade.initVerifyID(getActivity(), mToken, mBizType)
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object object) {
                        RegisterResult result = (RegisterResult) object;
                        mVerifyID = result.respParamsMap.get("verifyId");
                        startNewFaceAuth();
                    }
                }, mRegisterOnError);

    }

    @Override
    protected void initView() {
        initTitleBar();
        initTitle();
        initTip();
        initNext();
    }

    private void initTitleBar() {
        final MYTitleBar titleBar = (MYTitleBar) mContentView.findViewById(R.id.titleBar);
        titleBar.setGenericButtonVisiable(true);
        titleBar.setGenericButtonIconResource(R.drawable.title_bar_blue_help);
        titleBar.setGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserTrack.trackClick("register_recognition_help_clk",
                        mScene, mTakeIdCard);
                // Opens the help page inside the app's H5 container through a navigation URI.
                Nav.from(getContext()).toUri(NavUri.scheme("mybank")
                        .host("h5container")
                        .path("index")
                        .param("url", "https://help.example/hall/product.htm?productBuryId=slcjwt"));
            }
        });
        titleBar.setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserTrack.trackClick("register_recognition_close_clk",
                        mScene, mTakeIdCard);

                // The quit dialog is tracked as its own page. Both dialog buttons log its page end
                // with the same parameters, so start and end pair up whichever is chosen.
                TrackIntegrator.getInstance().logPageStartWithSpmId("a92.b1417",titleBar);

                // Empty title. The leave button finishes the whole activity, while the continue
                // button only dismisses the dialog and keeps the user on this step.
                alert("", "还没有操作完,真的要离开么？",  "离开", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserTrack.trackClick("register_quit_confirm_clk",
                                mScene, mTakeIdCard, "page_register_recognition");
                        HashMap<String, String> commonParams = new HashMap<String, String>();
                        commonParams.put("idphotoChoice", mTakeIdCard);
                        commonParams.put("scenaryCode", mScene);
                        TrackIntegrator.getInstance().logPageEndWithSpmId("a92.b1417",titleBar,"MYBANKAPP",commonParams);
                        getActivity().finish();
                    }
                }, "继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        UserTrack.trackClick("register_quit_no_clk",
                                mScene, mTakeIdCard, "page_register_recognition");
                        HashMap<String, String> commonParams = new HashMap<String, String>();
                        commonParams.put("idphotoChoice", mTakeIdCard);
                        commonParams.put("scenaryCode", mScene);
                        TrackIntegrator.getInstance().logPageEndWithSpmId("a92.b1417",titleBar,"MYBANKAPP",commonParams);
                    }
                });

                // Logged right after the dialog is shown, with this page named as the one the user
                // came from.
                UserTrack.openPage("page_register_quit", mScene, mTakeIdCard,
                        "page_register_recognition");
            }
        });
    }

    private void initTitle() {
        TextView title = (TextView) mContentView.findViewById(R.id.title);
        SpannableString spannableString = new SpannableString("验证面部密码");
        // Colors characters 2 to 5 of the six-character title, that is its last four.
        // EXCLUSIVE_INCLUSIVE means text later inserted at the end would take the color too.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3199FC")), 2, 6,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        title.setText(spannableString);
    }

    private void initTip() {
    }

    private void initNext() {
        mNextStepButton = (Button) mContentView.findViewById(R.id.next);
        mNextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNext();
            }
        });
    }

    private void onNext() {
        UserTrack.trackClick("register_recognition_next_clk", mScene,
                mTakeIdCard);
        // There are three paths. With permission already granted, takeFace runs at once. If a
        // rationale should be shown, a PermissionUtil task shows the tip, runs takeFace on grant,
        // or toasts and finishes the activity on denial. Otherwise a system request is made, and
        // its answer arrives in onRequestPermissionsResult.
        if (PermissionUtil.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                PermissionUtil.buildPermissionTask(getActivity(), new String[]{Manifest.permission.CAMERA})
                        .setRationalStr(getString(com.norriria.android.phone.customer.account.R.string.camera_permission_tip))
                        .setTaskOnPermissionGranted(new Runnable() {
                            @Override
                            public void run() {
                                takeFace();
                            }
                        }).setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), getString(com.norriria.android.phone.customer.account.R.string.camera_denied_tip), Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                    }
                }).execute();
            } else {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION);
            }
        } else {
            takeFace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION) {
            // An empty grantResults array, as from a cancelled request, counts as a denial. Here
            // denial only toasts and keeps the screen open, unlike the rationale path, which
            // finishes the activity.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takeFace();
            } else {
                Toast.makeText(getActivity(), getString(com.norriria.android.phone.customer.account.R.string.camera_denied_tip), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Every attempt fetches a fresh verify id before starting the engine, so a retry after a
     * failed or cancelled session never reuses the old id.
     */
    private void takeFace() {
        initVerifyID();
    }

    private void startNewFaceAuth() {
        if (mFaceStarting) return;

        // The prepared bundle goes to the engine as its extra parameters, alongside two null
        // arguments.
        Bundle bundle = VerifyIdentityUtils.preVerifyMYBank();
        mFaceStarting = true;
        // Used only for the elapsed-seconds field of the tracking event. Integer division
        // truncates, so a 2900 ms session reports "2".
        final long startTime = System.currentTimeMillis();
        VerifyIdentityEngine.getInstance(getContext())
                .startVerifyByVerifyId(mVerifyID, null, null, bundle, new VIListenerByVerifyId() {
                    @Override
                    public void onVerifyResult(String bizId, String bizParam,
                                               String signStr, VerifyIdentityResult verifyIdResult) {

                        // Cleared before any branching, so every outcome, including errors, allows
                        // another tap on next.
                        mFaceStarting = false;
                        // Codes "1000" and "2006" both lead to server validation with the bizId
                        // the engine returned. next runs only if that call succeeds, and otherwise
                        // mRegisterOnError handles the failure.
                        if(TextUtils.equals(verifyIdResult.getCode(), "1000") || TextUtils.equals(verifyIdResult.getCode(), "2006")) {
                            mTakeFaceFacade.ValidateBisFace(mToken, mBizType, bizId)
                                    .subscribe(new Action1<Object>() {
                                        @Override
                                        public void call(Object object) {
                                            next();
                                        }
                                    }, mRegisterOnError);
                        }else {
                            // Every other code except "1003" is shown as a "code:message" toast
                            // and logged as an error. "1003" ends without any message.
                            if(!TextUtils.equals(verifyIdResult.getCode(), "1003")) {

                                toast(verifyIdResult.getCode() + ":" + verifyIdResult.getMessage());
                                UserTrack.error("startVerifyByVerifyId failed:" + verifyIdResult.getCode() + ":" + verifyIdResult.getMessage());
                            }
                        }

                        // Sent for every outcome. The "success" field is fixed, and the last field
                        // is "true" only for "1000", so a "2006" result reports "false" even
                        // though it went on to validation.
                        UserTrack.event("register_recognitionphoto_photo_result_new",
                                mScene, mTakeIdCard,
                                (System.currentTimeMillis() - startTime) /1000+"",
                                "success",
                                TextUtils.equals(verifyIdResult.getCode(), "1000")?"true":"false");

                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the soft keyboard each time the fragment resumes.
        KeyboardUtil.hideInputMethod(getActivity());

    }

    @Override
    protected void next() {
        // The base class step runs first, and then the page end matching the start logged in
        // onCreateView is recorded.
        super.next();
        final HashMap<String, String> commonParams = new HashMap<String, String>();
        commonParams.put("idphotoChoice", mTakeIdCard);
        commonParams.put("scenaryCode", mScene);
        TrackIntegrator.getInstance().logPageEndWithSpmId("a92.b1414",TakeFaceV2Fragment.this,"MYBANKAPP",commonParams);
    }
}
