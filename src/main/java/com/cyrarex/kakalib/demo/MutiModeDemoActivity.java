/*
 * A card-scanning screen built on a camera preview fragment. It reads its mode tags from the
 * intent (falling back to "tag_card"), makes one tab per tag, and sends preview frames through a
 * scan controller to a card decode flow that calls Bumpcard.processFrame. The handler given to
 * Bumpcard sets isRegionOK when it gets message 1102. Until then, the result processor outlines
 * each region and asks for one more frame. After that, it builds a bitmap from the result pixels,
 * vibrates and shows the number with two buttons. One button passes the number to the recognize
 * service and finishes; the other resumes scanning.
 */
package com.cyrarex.kakalib.demo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.alipay.android.phone.falcon.bankcard.R;
import com.alipay.smart.eye.BumpcardInfo;
import com.alipay.smart.eye.engine.ViewfinderView;
import com.alipay.smart.eye.nativecpp.CardDetail;
import com.alipay.smart.eye.nativecpp.CardRegion;
import com.alipay.smart.eye.nativecpp.ResultImageInfo;
import com.alipay.smart.eye.ui.ResultView;
import com.alipay.smart.eye.ui.ShadowView;
import com.alipay.smart.eye.ui.SwitchModeButton;
import com.alipay.smart.eye.util.CommonUtil;
import com.cyrarex.kakalib.CaptureCodeFragment;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;
import com.cyrarex.kakalib.business.decodeflow.KakaLibAbsDecodeFlow;
import com.cyrarex.kakalib.business.resultprocesser.KakaLibAbsDecodeResultProcesser;
import com.cyrarex.kakalib.business.resultprocesser.KakaLibDecodeResultDefaultProcesser;
import com.cyrarex.kakalib.demo.bumpcard.Bumpcard;
import com.cyrarex.kakalib.util.KaKaLibConfig;
import com.norriria.android.phone.common.service.api.BCardRecognizeService;
import com.norriria.android.phone.common.service.api.ServiceManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * multi mode demo
 * 
 */
public class MutiModeDemoActivity extends FragmentActivity {

    /**
     * Size of the result bitmap. The result pixel array must hold at least 560 * 360 = 201,600
     * ints, because setPixels reads that many with a stride of BITMAP_WIDTH.
     */
    private final static int BITMAP_HEIGHT = 360;

    private final static int BITMAP_WIDTH = 560;

    /**
     * Written by the handler on the main thread and read in the card result processor. It is reset
     * to false after each shown result, so the next scan must find a region again.
     */
    private boolean isRegionOK = false;
    /**
     * Set after a result is shown; onActivityResult then restarts the Bumpcard thread once and
     * clears it.
     */
    private boolean isNeedInitThread = false;
    private int nDisplayWidth;
    private int nDisplayHeight;
    private Bumpcard bumpcard;
    private ViewfinderView finderView;
    private ResultView resultView;
    private LinearLayout modeControllerBar;
    /**
     * Half the side of the square scan box in pixels (118dp converted), measured out from the
     * screen centre.
     */
    private int scanViewWidth;
    private ShadowView shadowView;
    private TextView tipView;
    private CaptureCodeFragment captureCodeFragment;
    private KakaLibScanController kakaLibScanController;
    private SwitchModeButton cardModeButton;
    /**
     * True only while the card tab is current. The card processor drops every result when it is
     * false.
     */
    private boolean isScanCard = false;
    /**
     * Tab tags from the intent. Only "tag_card" has a button in initControllerButtons.
     */
    private String[] switcherFlags;
    private TabHost tabHost;
    private ArrayList<SwitchModeButton> switcher = new ArrayList<SwitchModeButton>();

    /**
     * Created with the activity, so it runs on the thread that built it, which is where isRegionOK
     * is written.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1102) {
                isRegionOK = true;
            }
        };
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kakalib_demo_mutil_activity_main);
        KaKaLibConfig.needInitAnim = false;
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            switcherFlags = bundle.getStringArray("params_huoyan_intent");
        }
        // Covers both a missing extras bundle and a bundle without the key.
        if (switcherFlags == null) {
            switcherFlags = new String[] { "tag_card" };
        }
        Display display = ((WindowManager) getBaseContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        // Raw display size in pixels.
        nDisplayWidth = display.getWidth();
        nDisplayHeight = display.getHeight();
        // The handler is passed in so the 1102 message can reach it.
        bumpcard = new Bumpcard(this, handler);
        finderView = (ViewfinderView) this.findViewById(R.id.alipay_cardline);
        finderView.setOrientation(90);
        resultView = (ResultView) this.findViewById(R.id.alipay_result);
        modeControllerBar = (LinearLayout) findViewById(R.id.modeControllerBar);
        scanViewWidth = CommonUtil.dip2px(this, 118);
        shadowView = (ShadowView) findViewById(R.id.alipay_shadow);
        // Square centred on the screen. For example, on 1080x1920 at 3x density, 118dp is 354px,
        // giving left 186, top 606, right 894 and bottom 1314.
        shadowView.setvLeft(nDisplayWidth / 2 - scanViewWidth);
        shadowView.setvTop(nDisplayHeight / 2 - scanViewWidth);
        shadowView.setvRight(nDisplayWidth / 2 + scanViewWidth);
        shadowView.setvBottom(nDisplayHeight / 2 + scanViewWidth);
        shadowView.setScreenWidth(nDisplayWidth);
        shadowView.setScreenHeight(nDisplayHeight);
        tipView = (TextView) findViewById(R.id.txt_tip);
        // Must run before initControllerButtons, whose first updateTextColorAndMode call uses
        // kakaLibScanController.
        initDecodeFlows();
        initControllerButtons(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only restarts the thread when a result was shown before leaving for the other activity;
        // the flag is cleared so it happens once.
        if (isNeedInitThread && bumpcard != null) {
            bumpcard.threadProc();
            isNeedInitThread = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving without a confirmed number (back button or key) reports an empty result; after a
        // confirmed one the service holds no callback, so nothing more is sent.
        if (isFinishing()) {
            ((BCardRecognizeService) ServiceManager.findServiceByInterface(BCardRecognizeService.class.getName())).doCallBack(null);
        }
        if (bumpcard != null) {
            bumpcard.Terminal();
        }
    }

    private void initDecodeFlows() {
        captureCodeFragment = (CaptureCodeFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentScan);
        kakaLibScanController = new KakaLibScanController(captureCodeFragment, MutiModeDemoActivity.this);
        new CustomDecodeResultRawProcesser(kakaLibScanController, MutiModeDemoActivity.this);
        // Its tag "tag_card" matches the tab tag, so selecting that tab selects this flow by tag.
        KakaLibAbsDecodeFlow cardFlow = new CardDemoDecodeFlow("tag_card",
                kakaLibScanController, new CardDemoDecodeResultProcesser(kakaLibScanController,
                        MutiModeDemoActivity.this));
        kakaLibScanController.registerDecodeResultProcesser(cardFlow);
        kakaLibScanController.setCurrentPreviewDecodeFlow(cardFlow);
        captureCodeFragment.setScanController(kakaLibScanController);
    }

    private View.OnClickListener controllerButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Uses the clicked view's id, as a decimal string, as the flow tag; the back button
            // then also finishes the activity.
            kakaLibScanController.setCurrentPreviewDecodeFlowByTag(view.getId() + "");
            if (view.getId() == R.id.alipay_back) {
                MutiModeDemoActivity.this.finish();
            }
        }
    };

    private void initControllerButtons(final Context context) {
        tabHost = (TabHost) findViewById(R.id.tabhost);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent and used as the indicator view for the "tag_card" tab.
        SwitchModeButton cardButton = (SwitchModeButton) inflater.inflate(R.layout.alipay_tab_item, null);
        tabHost.setup();
        HashMap<String, SwitchModeButton> buttonMap = new HashMap<String, SwitchModeButton>();
        buttonMap.put("tag_card", cardButton);
        // A tag with no entry in buttonMap gets a null indicator view.
        for (int i = 0; i < switcherFlags.length; i++) {
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(switcherFlags[i]).setIndicator(buttonMap.get(switcherFlags[i]))
                    .setContent(R.id.tab);
            tabHost.addTab(tabSpec);
        }
        // The listener is attached only after this line, so the first tab's mode and colours are
        // applied with the explicit call below.
        tabHost.setCurrentTab(0);
        updateTextColorAndMode();
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                updateTextColorAndMode(tabId);
            }
        });
        backButton = (Button) findViewById(R.id.alipay_back);
        backButton.setOnClickListener(controllerButtonClickListener);
    }

    private Button backButton;

    private void updateTextColorAndMode() {
        updateTextColorAndMode(tabHost.getCurrentTabTag());
    }

    private void updateTextColorAndMode(String decodeFlowId) {
        kakaLibScanController.setCurrentPreviewDecodeFlowByTag(decodeFlowId);
        updateScanView(decodeFlowId);
        // Highlights the current tab in blue and the rest in white. The cast expects every tab
        // view to be a SwitchModeButton.
        for (int i = 0; i < tabHost.getTabWidget().getTabCount(); i++) {
            SwitchModeButton controllerButton = (SwitchModeButton) tabHost.getTabWidget().getChildTabViewAt(i);
            if (i == tabHost.getCurrentTab()) {
                controllerButton.setBlueText();
            } else {
                controllerButton.setWhiteText();
            }
        }
    }

    private void updateScanView(String decodeId) {
        // In card mode, the fragment's own scan view and album button are hidden, and the shadow
        // is cut to the finder view's rectangle. Any other tag restores the centred square from
        // onCreate.
        if (decodeId.equalsIgnoreCase("tag_card")) {
            captureCodeFragment.setScanViewVisibility(false);
            captureCodeFragment.setGetImageFromAlbumButtonVisibility(false);
            isScanCard = true;
            finderView.setVisibility(View.VISIBLE);
            shadowView.setvLeft(finderView.getRectLeft());
            shadowView.setvTop(finderView.getRectTop());
            shadowView.setvRight(finderView.getRectRight());
            shadowView.setvBottom(finderView.getRectBottom());
            showTipView();
        } else {
            finderView.setVisibility(View.GONE);
            isScanCard = false;
            captureCodeFragment.setScanViewVisibility(true);
            captureCodeFragment.setGetImageFromAlbumButtonVisibility(true);
            shadowView.setvLeft(nDisplayWidth / 2 - scanViewWidth);
            shadowView.setvTop(nDisplayHeight / 2 - scanViewWidth);
            shadowView.setvRight(nDisplayWidth / 2 + scanViewWidth);
            shadowView.setvBottom(nDisplayHeight / 2 + scanViewWidth);
            hideTipView();
        }
        // Redraws the shadow with its new bounds; postInvalidate also works when this is called
        // off the main thread.
        shadowView.postInvalidate();
    }

    private void showTipView() {
        tipView.setVisibility(View.VISIBLE);
        // The rotation waits for the next layout pass. The listener removes itself first, so each
        // showTipView call starts the animation only once.
        tipView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tipView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                tipView.startAnimation(CommonUtil.getRotateAnimation(tipView, 0, 90));
            }
        });
    }

    private void hideTipView() {
        // The animation is cleared first so the rotation does not keep running on the hidden view.
        tipView.clearAnimation();
        tipView.setVisibility(View.GONE);
    }

    private class CardDemoDecodeFlow extends KakaLibAbsDecodeFlow {

        public CardDemoDecodeFlow(String flowTag, KakaLibScanController scanController,
                KakaLibAbsDecodeResultProcesser decodeResultProcesser) {
            super(flowTag, scanController, decodeResultProcesser);
        }

        @Override
        public CardRegion decode(KakaLibImageWrapper imageWrapper) {
            Log.e("QINBO", "request  next frame return region");
            // The returned region, or null, becomes the decode result that the result processor
            // receives.
            return bumpcard.processFrame(imageWrapper.getRawData(), imageWrapper.getWidth(), imageWrapper.getHeight(),
                    420, true, false);
        }
    }

    private class CardDemoDecodeResultProcesser extends KakaLibAbsDecodeResultProcesser {

        private boolean hasResult = false;

        public CardDemoDecodeResultProcesser(KakaLibScanController scanController, FragmentActivity context) {
            super(scanController, context);
        }

        @Override
        public <T> boolean handleDecodeResult(T decodeResult, KakaLibImageWrapper imageWrapper) {
            // Both early exits return true without asking for another frame.
            if (!isScanCard) {
                return true; // 如果在扫码模式，则忽略银行卡识别解码流
            }
            if (!isCardResult(decodeResult)) {
                return true;// decodeResult返回不是CardRegion，可能是解码过程抛出了异常
            }
            CardRegion card = null;
            try {
                card = (CardRegion) decodeResult;
            } catch (Exception e) {
                return true;// decodeResult不能强制转换为CardRegion
            }
            // The outline is drawn for every region, including those seen while the edge search is
            // still going on.
            finderView.setLineRect(card);
            Log.e("QINBO", "is continue scan = " + isRegionOK);
            // Until the handler has set isRegionOK, each frame leads to a request for just one
            // more frame, and false is returned.
            if (!isRegionOK) {// 如果在找边，则继续请求单帧

                getScanController().restartPreviewModeAndRequestOneFrame();
                Log.e("QINBO", "request one frame");
                return false;
            } else {// 如果找边成功，则进行OCR
                if (!hasResult) {
                    hasResult = true;
                    hideTipView();
                    Log.e("QINBO", "UtilApp.RECOGN_OK!!!!!!!!!!!!!!!!!!!!!!");
                    // A shared instance whose fields are overwritten with each new result.
                    final BumpcardInfo cardInfo = BumpcardInfo.getInstence();
                    CardDetail cardDetail = bumpcard.getCardDetail();
                    cardInfo.cardNumber = cardDetail.cardNumber;
                    cardInfo.validTime = cardDetail.validTime;
                    cardInfo.vCardNumber = cardDetail.vCardNumber;
                    cardInfo.vDate = cardDetail.vDate;
                    cardInfo.vCardNumberPosX = cardDetail.vCardNumberPosX;
                    cardInfo.vCardNumberPosY = cardDetail.vCardNumberPosY;
                    cardInfo.vDatePosX = cardDetail.vDatePosX;
                    cardInfo.vDatePosY = cardDetail.vDatePosY;
                    ResultImageInfo resultImageInfo = bumpcard.getResultImageInfo();
                    Log.d("yang", "imgWidth = " + resultImageInfo.imgWidth);
                    Log.d("yang", "imgHeight:" + resultImageInfo.imgHeight);
                    Log.d("yang", "channels:" + resultImageInfo.channels);
                    Log.d("yang", "step:" + resultImageInfo.step);
                    cardInfo.imgData = resultImageInfo.imageData;
                    // The width is also used as the stride, so each row of 560 pixels is read one
                    // after another from offset 0.
                    final Bitmap bitmap = Bitmap.createBitmap(BITMAP_WIDTH, BITMAP_HEIGHT, Bitmap.Config.ARGB_8888);
                    bitmap.setPixels(cardInfo.imgData, 0, BITMAP_WIDTH, 0, 0, BITMAP_WIDTH, BITMAP_HEIGHT);
                    cardInfo.resultBitmap = bitmap;
                    // 震动提醒
                    Vibrator vibrator = (Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE);
                    // Vibrates for 100 ms.
                    vibrator.vibrate(100);
                    resultView.setVisibility(View.VISIBLE);
                    resultView.setButtonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // button1 sends the card number through the service callback and
                            // finishes. Any other button hides the result, restarts the Bumpcard
                            // thread, requests a frame and shows the tip again.
                            if (view.getId() == R.id.button1) {
                                Bundle bundle = new Bundle();
                                bundle.putString(BCardRecognizeService.BCardConstants.ResultCardNum,
                                        cardInfo.cardNumber);
                                BCardRecognizeService cardResultService = (BCardRecognizeService) ServiceManager
                                        .findServiceByInterface(BCardRecognizeService.class.getName());
                                cardResultService.doCallBack(bundle);
                                MutiModeDemoActivity.this.finish();
                            } else {
                                resultView.setVisibility(View.GONE);
                                bumpcard.threadProc();
                                getScanController().restartPreviewModeAndRequestOneFrame();
                                showTipView();
                            }
                        }
                    });
                    resultView.setNumAndImage(cardInfo, bitmap);
                    // Resets the flags so the next frames go back through the edge-search branch
                    // until another 1102 message. It also marks the Bumpcard thread for a restart
                    // in onActivityResult.
                    hasResult = false;
                    isRegionOK = false;
                    isNeedInitThread = true;
                    finderView.setRegionOK(true);
                }
            }
            return true;
        }

        @Override
        public boolean decodeFailed(Throwable e) {
            // A decode failure returns false, just like a frame requested during the edge search.
            return false;
        }

        @Override
        public boolean needPlayDecodeSuccessSound() {
            // Returning false here skips the controller's success sound; the vibration above is
            // the only signal.
            return false;
        }

        /**
         * Also false for a null result, since instanceof fails on null.
         */
        private boolean isCardResult(Object decodeResult) {
            return decodeResult instanceof CardRegion;
        }

    }

    /**
     * Adds nothing to the default processor; it only passes the controller and activity on.
     */
    public class CustomDecodeResultRawProcesser extends KakaLibDecodeResultDefaultProcesser {

        public CustomDecodeResultRawProcesser(KakaLibScanController scanController, FragmentActivity context) {
            super(scanController, context);
        }
    }

}
