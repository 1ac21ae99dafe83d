/*
 * Runs an AR object-key flow on top of the code-scan screen: setting a key object (AR mode 1),
 * verifying it (mode 0) and resetting it with a security token. Each entry method first calls
 * switchToArView, which hides the scan UI and creates the shared timeoutTipRunnable, and then
 * calls startArFlow. On its first run startArFlow builds a flabARFlow and wraps it in an
 * ARDecodeFlow registered with the scan controller; later runs only switch the mode. Each preview
 * frame passes through ARDecodeFlow.decode, which refreshes the scan UI and returns a result only
 * after the listener's IMAGE_STABLE_DETECT state arms a one-shot capture. ARResultProcesser then
 * stops the camera and asks the user to confirm before ARRpcController uploads the image.
 */
package com.norriria.android.phone.common.scancode.ar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alipay.flab.flabar.ARResult;
import com.alipay.flab.flabar.OnARListener;
import com.alipay.flab.flabar.flabARFlow;
import com.cyrarex.kakalib.CaptureCodeFragment;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;
import com.cyrarex.kakalib.business.decodeflow.KakaLibAbsDecodeFlow;
import com.cyrarex.kakalib.business.resultprocesser.KakaLibAbsDecodeResultProcesser;
import com.cyrarex.kakalib.camera.AutoFocusManager;
import com.cyrarex.kakalib.util.KaKaLibConfig;
import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.ar.dialog.MYGuideDialog;
import com.norriria.android.phone.common.ar.dialog.MYHelpDialog;
import com.norriria.android.phone.common.ar.ui.ARControlView;
import com.norriria.android.phone.common.ar.ui.AREntryView;
import com.norriria.android.phone.common.ar.ui.ARRadiusMaskView;
import com.norriria.android.phone.common.ar.ui.ARResultView;
import com.norriria.android.phone.common.component.custom.RXRequest;
import com.norriria.android.phone.common.component.util.Nav;
import com.norriria.android.phone.common.log.Logger;
import com.norriria.android.phone.common.log.LoggerFactory;
import com.norriria.android.phone.common.scancode.R;
import com.norriria.android.phone.common.utils.DialogHelper;
import com.norriria.mobile.common.listener.NoneRepeatClickListener;
import com.norriria.mobile.common.utils.TailUtils;

/**
 * 私房钱AR扫描识别控制器
 */
public class ARScanController {

    /**
     * Opened from the guide dialog's link when setting a key; the other constants are opened by
     * the reset dialog, the help button and the help dialog.
     */
    public static final String CONTRACT_LINK = "mybank://h5app/offline?appId=20000297&url=%2Fwww%2Fcontract.html";
    public static final String HELP_LINK = "https://mobilehelp.example/hall/product.htm?productBuryId=sfqxgwt";
    public static final String RESET_PWD_LINK = "mybank://h5app/offline?appId=20000297&st=NO&url=%2Fwww%2Fface.html";
    public static final String XIAOJINKU_HOME_LINK = "mybank://h5app/offline?appId=20000297&st=NO";

    private static Logger logger = LoggerFactory.getInstance(ARScanController.class);

    private final RXRequest rxRequest = new RXRequest();

    private FragmentActivity mActivity;
    private KakaLibScanController mKakaLibScanController;
    private CaptureCodeFragment mCaptureCodeFragment;
    private ARRadiusMaskView arRadiusMaskView;
    private ARResultView arResultView;
    private AREntryView arEntryView;
    private ImageView arHelpView;
    private ARControlView arControlView;
    /**
     * Cached deposit amount for the amount dialog; while empty, showAmountDialog asks
     * ARRpcController to fetch it instead.
     */
    private String depositAmt;

    /**
     * Null until the first startArFlow call, so every lifecycle forwarder checks it before
     * delegating.
     */
    private flabARFlow arFlow;
    protected boolean hasARMakerKey = false;
    /**
     * Raw query parameter from the launch intent; isAutoGoARHome treats only the exact string
     * "true" as enabled.
     */
    private String autoGoARHome;
    /**
     * One-shot flag set on the IMAGE_STABLE_DETECT state and cleared by the next decoded frame
     * with a result, which is the only frame that gets captured and returned.
     */
    private boolean takePreviewImage = false;
    private boolean takePreviewImageQuantity = false;
    /**
     * When non-empty, doUploadARMakerImage takes the reset-upload path instead of the normal
     * upload.
     */
    private String securityToken;
    protected DialogHelper mHelper;
    /**
     * Bound to the main looper so decode-side UI updates run on the UI thread; onDestroy clears
     * all pending posts.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Static, so they are shared by all instances; startArFlow overwrites both on each mode switch
     * (8000/6000 ms for mode 0, 6000/3000 ms otherwise).
     */
    public static long SCAN_TIMEOUT_TIPS_INTERVAL = 6000; //超时检测间隔
    public static long SCAN_TIMEOUT_TIPS_STAY_TIME = 3000; //出现超时检测tip后停留多久

    private ARRpcController arRpcController;

    /**
     * Looks up all AR views by id, so the activity's layout must already be set before
     * construction.
     */
    public ARScanController(FragmentActivity activity, KakaLibScanController scanController, CaptureCodeFragment captureCodeFragment) {
        this.mActivity = activity;
        this.mKakaLibScanController = scanController;
        this.mCaptureCodeFragment = captureCodeFragment;

        arRadiusMaskView = (ARRadiusMaskView) activity.findViewById(R.id.ar_radius_mask_view);
        arResultView = (ARResultView) activity.findViewById(R.id.ar_result_view);
        arEntryView = (AREntryView) activity.findViewById(R.id.ar_entry);
        arHelpView = (ImageView) activity.findViewById(R.id.ar_help);
        arControlView = (ARControlView) activity.findViewById(R.id.ar_control_view);


        mHelper = new DialogHelper(mActivity);
        arRpcController = new ARRpcController(mHelper, mActivity, this, arControlView, arRadiusMaskView);

        if (activity.getIntent() != null && activity.getIntent().getData() != null) {
            autoGoARHome = activity.getIntent().getData().getQueryParameter("autoGoARHome");
        }

    }

    /**
     * These lifecycle forwarders do nothing until startArFlow has created arFlow.
     */
    public void onResume() {
        if (arFlow != null) {
            arFlow.ARResume();
        }
    }

    public void onPause() {
        if (arFlow != null) {
            arFlow.ARPause();
        }
    }

    public void onStart() {
        if (arFlow != null) {
            arFlow.ARStart();
        }
    }

    public void onStop() {
        if (arFlow != null) {
            arFlow.ARStop();
        }
    }

    /**
     * Undoes the focus parameters set by startArFlow and drops pending main-thread posts so none
     * run after destruction.
     */
    public void onDestroy() {
        AutoFocusManager.resetFocusParam();
        if (arFlow != null) {
            arFlow.ARDestroy();
        }
        mainHandler.removeCallbacksAndMessages(null);
    }


    /**
     * The choice between setting and detecting a key is delegated to ARRpcController.
     */
    public void swithToAR() {
        arRpcController.checkDeviceChooseARMode();
    }

    /**
     * The token must be stored before entering, because the confirm button later reads it to
     * choose the reset upload.
     */
    public void enterResetPassword(String securityToken) {
        this.securityToken = securityToken;
        entryARModeResetKey();
    }

    /**
     * Mode 1 starts only when the user accepts the guide dialog; until then the camera frames stay
     * stopped.
     */
    public void entryARModeSetKey() {
        hasARMakerKey = false;
        mHelper.dismissProgressDialog();
        mKakaLibScanController.stopCameraFrame();
        switchToArView(false);
        new MYGuideDialog(mActivity) {
            @Override
            public void onOk() {
                UserTrack.trackClick("guide_hide_private_money");
                arControlView.showTitleView();
                startArFlow(1);
            }

            @Override
            public void onLinkClick(View v) {
                Nav.to(mActivity, CONTRACT_LINK);
            }

        }.show();
    }

    /**
     * Detection (mode 0) starts at once, with the title view left visible because switchToArView
     * gets true.
     */
    public void entryARModeDetectKey() {
        hasARMakerKey = true;
        mHelper.dismissProgressDialog();
        mKakaLibScanController.stopCameraFrame();
        switchToArView(true);
        Log.w("ARScanController", "hasKey");
        startArFlow(0);
    }


    /**
     * Uses set-key mode 1 but with hasKey true, so unlike entryARModeSetKey the title stays
     * visible and no guide dialog is shown.
     */
    public void entryARModeResetKey() {
        hasARMakerKey = true;
        mHelper.dismissProgressDialog();
        mKakaLibScanController.stopCameraFrame();
        switchToArView(true);
        arEntryView.setVisibility(View.GONE);
        Log.w("ARScanController", "reset hasKey");
        startArFlow(1);
    }


    /**
     * Needs switchToArView to have run first, since the timeout checks below use the
     * timeoutTipRunnable it creates.
     */
    public void startArFlow(final int arMode) {
        logger.w("startArFlow:" + String.valueOf(arMode));
        // An existing flow only has its mode switched; the rest of the setup is skipped when the
        // tagged decode flow is already present.
        if (arFlow != null) {
            arFlow.ARSetARMode(arMode);
        }
        final String arFlowTag = "ARDecodeFlow";
        // A false result (no flow under this tag yet) leads to the one-time creation of the AR
        // engine, decode flow and listener below.
        final boolean isArDecodeFlow = mKakaLibScanController.setCurrentPreviewDecodeFlowByTag(arFlowTag);
        if (!isArDecodeFlow) {
            AutoFocusManager.setFocusParam(3000, 0, 1500);
            if(mCaptureCodeFragment.getCameraManager() != null && mCaptureCodeFragment.getCameraManager().getAutoFocusManager()!= null){
                mCaptureCodeFragment.getCameraManager().getAutoFocusManager().updateSleepTime();
            }
            arFlow = new flabARFlow();
            FrameLayout frameLayout = (FrameLayout) mActivity.findViewById(R.id.ar_container);
            // The AR engine renders into the ar_container layout using the default display.
            arFlow.ARInit(0, false, mActivity.getWindowManager().getDefaultDisplay(), mActivity, frameLayout);

            arFlow.setARMakerPath(ARUtils.getMakerPath(mActivity));


            ARDecodeFlow arDecodeFlow = new ARDecodeFlow(arFlow, arFlowTag, mKakaLibScanController, new ARResultProcesser(mKakaLibScanController, mActivity));
            arFlow.ARSetARMode(arMode);


            // Listener reacting to AR state strings; DETECT and LOST only act in verify mode 0.
            arFlow.setOnArListener(new OnARListener() {

                @Override
                public void onARStateChanged(String arState) {
                    Log.w("onARStateChanged call ", arState);
                    // A detected key in mode 0 ends the timeout tip and shows the deposit amount.
                    if ("DETECT".equals(arState)) {
                        if (arFlow.getArMode() == 0) {
                            arControlView.getArTimeOutView().stopTimeOutCheck(timeoutTipRunnable);
                            arControlView.getArTimeOutView().setVisibility(View.GONE);
                            showAmountDialog();
                        }

                    } else if ("LOST".equals(arState)) {
                        if (arFlow.getArMode() == 0) {
                            arControlView.dismissAmountDialog();
                            arControlView.getArTimeOutView().startTimeOutCheck(timeoutTipRunnable, SCAN_TIMEOUT_TIPS_INTERVAL);
                        }
                    } else if ("VERIFY_YES".equals(arState)) {
                        UserTrack.trackClick("ar_private_money_maker_verify_yes");
                        arRpcController.doUploadBigImage(arResultView.getResultBitmap());
                    } else if ("VERIFY_NO".equals(arState)) {
                        UserTrack.trackClick("ar_private_money_maker_verify_no");
                        arRpcController.doUpdateARMakerImageStatus(false);
                    } else if ("CLICK_LINK".equals(arState)) {
                        arRpcController.getARTokenGoXiaojinku();
                    } else if ("IMAGE_STABLE_DETECT".equals(arState)) {
                        takePreviewImage = true;
                        takePreviewImageQuantity = arFlow.isImageHighQ();
                        logger.d("takePreviewImageQuantity " + takePreviewImageQuantity);
                        flabARFlow.setDraw3dEnable(false);
                    }
                }
            });


            // The flow is registered as a result processor before it becomes the current preview
            // decode flow.
            mKakaLibScanController.registerDecodeResultProcesser(arDecodeFlow);

            mKakaLibScanController.setCurrentPreviewDecodeFlow(arDecodeFlow);
        }
        // Runs on every call, not only on creation, and is followed by a fresh preview frame
        // request so decoding resumes in the new mode.
        flabARFlow.setDraw3dEnable(false);
        mKakaLibScanController.restartPreviewModeAndRequestOneFrame();

        // Mode -1 skips all scan UI setup below.
        if (arMode != -1) {
            //ar识别时需要隐藏结果view
            arResultView.setVisibility(View.GONE);
            // The first time, the circle appears only after the scan animation ends; if it is
            // already shown, scanning UI is shown directly.
            if (!arRadiusMaskView.isShowCircle()) {
                AnimatorListenerAdapter animatorListenerAdapter = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        arRadiusMaskView.showCircle(true);
                        arRadiusMaskView.postInvalidate();
                        arControlView.showARScaning();
                    }
                };
                arControlView.showAnimationViewScanView(animatorListenerAdapter);
            } else {
                arControlView.showARScaning();
            }
            if (arMode == 1) {  //设置口令的时候需要进入ar 识别后弹一个toast
                arControlView.getArStartScanTips().setVisibility(View.VISIBLE);
            } else {
                arControlView.getArStartScanTips().setVisibility(View.GONE);
            }


            // Example: in mode 0 the tip check fires every 8000 ms with reset-key tips; in mode 1
            // it fires every 6000 ms and the red circle stays for 3000 ms.
            if (arMode == 0) {
                SCAN_TIMEOUT_TIPS_INTERVAL = 8000;  //验证口令需要8秒弹一次
                SCAN_TIMEOUT_TIPS_STAY_TIME = 6000;
                arControlView.getArTimeOutView().showResetKeyTips();
            } else {
                SCAN_TIMEOUT_TIPS_INTERVAL = 6000;
                SCAN_TIMEOUT_TIPS_STAY_TIME = 3000;
                arControlView.getArTimeOutView().showGuideTips();
            }

            // Only modes 0 and 1 run the timeout check; any other mode stops it.
            if (arMode == 1 || arMode == 0) {
                arControlView.getArTimeOutView().startTimeOutCheck(timeoutTipRunnable, SCAN_TIMEOUT_TIPS_INTERVAL);
            } else {
                arControlView.getArTimeOutView().stopTimeOutCheck(timeoutTipRunnable);
            }
        }
    }

    /**
     * Hides every code-scan control and shows the AR mask, help button and control view; the mask
     * circle is hidden here and shown again by startArFlow.
     */
    protected void switchToArView(boolean hasKey) {
        mActivity.findViewById(R.id.mybank_album).setVisibility(View.GONE);
        mCaptureCodeFragment.setGetImageFromAlbumButtonVisibility(false);
        mCaptureCodeFragment.setScanViewVisibility(false);
        mCaptureCodeFragment.setTopTipViewVisibility(false);
        mCaptureCodeFragment.setZoomController(false);

        arEntryView.setVisibility(View.GONE);
        arResultView.setVisibility(View.GONE);

        arHelpView.setVisibility(View.VISIBLE);
        arHelpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goHelpCenter();
            }
        });
        if (hasARMakerKey) {
            arEntryView.setVisibility(View.GONE);
        }
        arRadiusMaskView.showCircle(false);
        arRadiusMaskView.setVisibility(View.VISIBLE);
        // The reset link on the entry view opens the face-check reset confirmation.
        arEntryView.getResetPassword().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showResetKeyDialog();
            }
        });

        if (!hasKey) {  //设置口令的时候隐藏titleview
            arControlView.hideTitleView();
        }


        arControlView.setVisibility(View.VISIBLE);

        // Tapping the timeout toast offers a key reset in verify mode 0 and scanning advice in any
        // other mode.
        arControlView.getArTimeOutView().getToastView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arFlow.getArMode() == 0) {
                    showResetKeyDialog();
                } else {
                    showSuggestionDialog();
                }
            }
        });
        // Created once and reused, because the same instance is the token passed to every start
        // and stop of the timeout check.
        if (timeoutTipRunnable == null) {
            timeoutTipRunnable = new Runnable() {
                @Override
                public void run() {
                    // The tip shows only when no result is displayed, the image is not good enough
                    // for a key and scanning is still active.
                    if (arResultView.getVisibility() != View.VISIBLE) {
                        // 图像不适合作为口令且仍在扫描时才提示超时
                        if (!arFlow.imageIsGoodForKey() && arControlView.isARScaning()) {
                            arControlView.getArTimeOutView().setVisibility(View.VISIBLE);
                            arControlView.getArStartScanTips().setVisibility(View.GONE); //隐藏照准
                            if (arFlow.getArMode() == 1) {
                                arControlView.getAnimationView().showRedCircle();  //超时给用户一个回馈，显示为红色
                                // After SCAN_TIMEOUT_TIPS_STAY_TIME the circle returns to blue,
                                // the check stops and the tip hides.
                                arControlView.getArTimeOutView().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        arControlView.getAnimationView().showBlueCircle();
                                        arControlView.getArTimeOutView().stopTimeOutCheck(timeoutTipRunnable);
                                        arControlView.getArTimeOutView().setVisibility(View.GONE);
                                    }
                                }, SCAN_TIMEOUT_TIPS_STAY_TIME);
                            }
                        }
                    }
                }
            };
        }
    }

    /**
     * Confirming opens the reset page and finishes this activity; cancel only closes the dialog.
     */
    private void showResetKeyDialog() {
        UserTrack.trackClick("reset_ar_private_money_key");
        mHelper.alert("找回私房钱将重新设置藏钱的物品",
                "为确保是你本人操作，即将进行人脸识别验证",
                "继续找回", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Nav.to(mActivity, RESET_PWD_LINK);
                        mActivity.finish();
                    }
                },
                "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
    }

    /**
     * Camera frames and the timeout check stay stopped while the dialog is open; OK restarts the
     * preview with a new frame request.
     */
    public void showSuggestionDialog() {
        mKakaLibScanController.stopCameraFrame();
        arControlView.getArTimeOutView().stopTimeOutCheck(timeoutTipRunnable);
        arControlView.getAnimationView().showBlueCircle();
        new MYHelpDialog(mActivity) {
            @Override
            public void onOk() {
                mKakaLibScanController.restartPreviewModeAndRequestOneFrame();
            }

            @Override
            public void onHelp() {
                goHelpCenter();
            }
        }.show("物品无法被识别？", Html.fromHtml("建议你扫描<font color=\"#00A2AC\">外轮廓明显、色彩丰富</font>的物品，如纪念照、摆设等。拍摄时保持光线充足、背景简洁"));

    }


    /**
     * Chooses between the normal upload and the reset upload by whether a security token was
     * stored by enterResetPassword.
     */
    private void doUploadARMakerImage(ARResult arResult) {
        if (TextUtils.isEmpty(securityToken)) {
            arRpcController.doUploadARMakerImage(arResult);
        } else {
            arRpcController.doResetUploadARMakerImage(arResult, securityToken);
        }
    }


    /**
     * Called for every decoded frame; does nothing outside modes 0 and 1 and posts its UI work to
     * the main handler.
     */
    private void updateSetKeyMakerDetectState() {
        if (arFlow.getArMode() == 1 || arFlow.getArMode() == 0) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // While a result or the timeout tip is on screen, the check is stopped and the
                    // start tips hidden instead of updating detection state.
                    if (arResultView.getVisibility() != View.VISIBLE && arControlView.getArTimeOutView().getVisibility() != View.VISIBLE) {
                        // A good image shows the detect state and stops the timer; otherwise the
                        // lost state is shown and the timer restarts.
                        if (arFlow.imageIsGoodForKey()) {
                            arControlView.showARDetect();
                            arControlView.getArTimeOutView().stopTimeOutCheck(timeoutTipRunnable);
                        } else {
                            arControlView.showARLostDetect();
                            arControlView.getArTimeOutView().startTimeOutCheck(timeoutTipRunnable, SCAN_TIMEOUT_TIPS_INTERVAL);
                        }
                    } else {
                        arControlView.getArTimeOutView().stopTimeOutCheck(timeoutTipRunnable);
                        arControlView.getArStartScanTips().setVisibility(View.GONE);
                    }
                }
            });
        }
    }


    /**
     * Decode step plugged into the scan controller's preview pipeline; it holds the flow it was
     * built with.
     */
    class ARDecodeFlow extends KakaLibAbsDecodeFlow {
        public static final String TAG = "ARDecodeFlow";
        private flabARFlow arFlow;

        public ARDecodeFlow(flabARFlow arFlow, String tag, KakaLibScanController kakaLibScanController, KakaLibAbsDecodeResultProcesser resultProcesser) {
            super(tag, kakaLibScanController, resultProcesser);
            this.arFlow = arFlow;
        }

        @Override
        public ARResult decode(KakaLibImageWrapper kakaLibImageWrapper) {

            ARResult arResult = null;
            // Mode 255 stops camera frames and returns no result.
            if (arFlow.getArMode() == 255) {
                logger.d("ARDecodeFlow Decode mKakaLibScanController.stopCameraFrame()");
                mKakaLibScanController.stopCameraFrame();
            } else {
                arResult = arFlow.decode(kakaLibImageWrapper.getRawData(), kakaLibImageWrapper.getWidth(), kakaLibImageWrapper.getHeight(), kakaLibImageWrapper.getImageFormat());
                updateSetKeyMakerDetectState();
                if (arResult == null) {
                    logger.d("ARDecodeFlow Decode Result null");
                } else {
                    logger.d("ARDecodeFlow Decode Result " + arResult.quality);
                    // A non-null engine result is returned only while the capture flag is armed;
                    // the flag is cleared so one stable event yields one capture.
                    if(takePreviewImage){
                        takePreviewImage = false;
                        // The frame is stored as JPEG at quality 85 and a bitmap decoded from it
                        // is rotated by the camera display orientation.
                        arResult.data = ARImageUtils.toJpeg(kakaLibImageWrapper, 85);
                        arResult.bitmap = ARImageUtils.rotateBitmap(KaKaLibConfig.getCameraDisplayOrientation() , ARImageUtils.toBitmap(arResult.data));
                        arResult.width = kakaLibImageWrapper.getWidth();
                        arResult.height = kakaLibImageWrapper.getHeight();
                        return arResult;
                    }
                }
            }

            // Every frame that is not captured reaches this null return, including frames where
            // the engine produced a result.
            return null;
        }

    }

    /**
     * Handles results returned by ARDecodeFlow; decode failures report false.
     */
    class ARResultProcesser extends KakaLibAbsDecodeResultProcesser {

        public ARResultProcesser(KakaLibScanController kakaLibScanController, FragmentActivity activity) {
            super(kakaLibScanController, activity);
        }

        @Override
        public boolean needPlayDecodeSuccessSound() {
            return true;
        }

        @Override
        public boolean decodeFailed(Throwable throwable) {
            return false;
        }

        @Override
        public <T> boolean handleDecodeResult(final T t, KakaLibImageWrapper wrapper) {
            // Any ARResult stops the camera and hides the timeout tip; other values fall through
            // and return true.
            if (t != null && t instanceof ARResult) {
                logger.d("ARResultProcesser handleDecodeResult" + t);
                mKakaLibScanController.stopCameraFrame();
                arControlView.getArTimeOutView().stopTimeOutCheck(timeoutTipRunnable);
                arControlView.getArTimeOutView().setVisibility(View.GONE);
                // In set-key mode the bitmap moves to the result view, is cleared from the result
                // and the engine's good-image flag is reset.
                if (arFlow.getArMode() == 1) {
                    arResultView.setResultImg(((ARResult) t).bitmap);
                    ((ARResult) t).bitmap = null;
                    arFlow.resetImageIsGoodForKey();
                }
                // Choosing the key uploads this result; changing it restarts set-key mode 1.
                arControlView.showAutoConfirmDialog(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserTrack.trackClick("choose_ar_private_money_key");
                        doUploadARMakerImage((ARResult) t);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserTrack.trackClick("change_ar_private_money_key");
                        startArFlow(1);
                    }
                });
                return false;
            }
            return true;
        }
    }


    public boolean isAutoGoARHome() {
        return "true".equals(this.autoGoARHome);
    }


    public AREntryView getArEntryView() {
        return arEntryView;
    }


    public flabARFlow getArFlow() {
        return arFlow;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    private void goHelpCenter() {
        Nav.toH5(mActivity, HELP_LINK);
    }


    /**
     * With no cached amount the amount is fetched through ARRpcController; otherwise the cached
     * value is shown again.
     */
    public void showAmountDialog() {
        if (TextUtils.isEmpty(depositAmt)) {
            arRpcController.getXiaojinkuAmount();
        } else {
            setDepositAmt(depositAmt);
        }
    }

    /**
     * Empty input is replaced by placeholder text and cached, and the dialog is only shown if it
     * is not already visible.
     */
    public void setDepositAmt(String depositAmt) {
        if (TextUtils.isEmpty(depositAmt)) {
            depositAmt = "客官别急";
        }

        this.depositAmt = depositAmt;
        if (!arControlView.isAmountDialogVisible()) {
            arControlView.showAmountDialog(TailUtils.tailAmount(depositAmt,7), new NoneRepeatClickListener() {
                @Override
                public void onNoneRepeatClick(View view) {
                    UserTrack.trackClick("go_ar_private_money_h5");
                    arRpcController.getARTokenGoXiaojinku();
                }
            });
        }
    }

    /**
     * Zero or negative values are ignored; the threshold is a static field of flabARFlow, so it
     * applies to every flow.
     */
    public void setMarkerQualityThreshold(int MarkerQualityThreshold) {
        if(MarkerQualityThreshold > 0) {
            flabARFlow.MARKER_QUALITY_THRESHOLD = MarkerQualityThreshold;
        }
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public boolean getTakePreviewImageQuantity() {
        return takePreviewImageQuantity;
    }

    public void setTakePreviewImageQuantity(boolean takePreviewImageQuantity) {
        this.takePreviewImageQuantity = takePreviewImageQuantity;
    }

    /**
     * Null until the first switchToArView call creates it.
     */
    private Runnable timeoutTipRunnable;
}
