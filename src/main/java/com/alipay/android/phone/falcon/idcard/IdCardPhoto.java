/*
 * Runs a landscape camera screen that captures one or both sides of an identity card, or a
 * temporary card, and hands the image back through the recognize service. onCreate builds the
 * views, reads the intent extras and JSON config, checks the camera permission and creates the
 * detection engine; surfaceCreated then opens the camera and starts the frame loop. Each turn asks
 * CameraManager for one preview frame, which comes back to myHandler, then goes through
 * processDistribute and PostProcessRecog and an AsyncTask that calls verifyFrame, and ends with
 * startNextTurn again. Fields such as IDCardSide, the timeBegin timers, the overTime flags,
 * dialoging and isInShowResult carry state between these steps. An accepted image is uploaded, and
 * the Next button, the quit paths or onStop deliver the callback.
 */
package com.alipay.android.phone.falcon.idcard;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.PermissionChecker;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.falcon.behavior.BisBehavCommon;
import com.alipay.android.phone.falcon.behavior.BisBehavLog;
import com.alipay.android.phone.falcon.behavior.BisBehavTask;
import com.alipay.android.phone.falcon.behavior.BisBehavToken;
import com.alipay.mobile.security.bio.behavior.BisClientInfo;
import com.alipay.android.phone.falcon.camera.CameraManager;
import com.alipay.android.phone.falcon.common.ImageOperate;
import com.alipay.android.phone.falcon.common.ScanRayView;
import com.alipay.android.phone.falcon.common.UtilApp;
import com.alipay.android.phone.falcon.idcard.algorithm.FalconAlgorithmParams;
import com.alipay.android.phone.falcon.idcard.algorithm.FalconIdCardDetectResponse;
import com.alipay.android.phone.falcon.idcard.algorithm.FalconIdcardDetectionImpl;
import com.alipay.android.phone.falcon.idcard.algorithm.YUVFrameRequest;
import com.alipay.android.phone.falcon.idcard.detector.record.RecordServiceImpl;
import com.alipay.android.phone.falcon.idcard.util.FalconLog;
import com.alipay.android.phone.falcon.idcard.util.LoadingUtil;
import com.alipay.android.phone.falcon.ui.APNormalPopDialog;
import com.alipay.android.phone.falcon.ui.ResultSurfaceIdCard;
import com.alipay.android.phone.falcon.upload.IDCardError;
import com.alipay.android.phone.falcon.upload.IDCardUploadData;
import com.alipay.android.phone.falcon.upload.PapersUploadGwContent;
import com.alipay.android.phone.falcon.upload.UploadCallback;
import com.alipay.android.phone.falcon.upload.UploadService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.Performance;
import com.alipay.mobile.common.logging.api.monitor.PerformanceID;
import com.norriria.android.phone.common.component.custom.CustomActivity;
import com.norriria.android.phone.common.service.api.IdentityCardRecognizeService;
import com.norriria.android.phone.common.service.api.IdentityCardRecognizeService.IdentityCardConstants;
import com.norriria.android.phone.common.service.api.ServiceManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class IdCardPhoto extends CustomActivity implements SurfaceHolder.Callback {

    /**
     * Tuning values from the androidcfg block, with these as defaults. The timeout and period
     * values are seconds: startNextTurn multiplies them by 1000 and compares them with millisecond
     * differences.
     */
    public boolean enable_manual = true;
    public int face_detect_round_threshold = 0;
    public int face_score_threshold = 0;
    public int first_step_timeout_face = 15;
    public int first_step_timeout_verso = 15;
    public String idcard_algorithm_params = "";
    public boolean low_phone_enable_cam = true;
    public int sec_step_timeout_face = 30;
    public int sec_step_timeout_verso = 30;
    public int step_num_of_manual_face = 3;
    public int step_num_of_manual_verso = 3;
    public int step_timeout_face = 30;
    public int step_timeout_verso = 30;

    /**
     * Taken from the content block of the input JSON. If either key is missing or not an integer,
     * both go back to these defaults together. Both are sent in the behavior token when the image
     * is uploaded.
     */
    public int mSampleMode = 300;
    public int mType = 108;
    public String mToken = null;
    /**
     * Read from the intent extras in initParam and copied into the behavior token built by
     * getBehavLogData.
     */
    private String bizId;
    private String bisToken;
    private String apdidToken;
    //	开启状态0：faceautoCapture
//	1：faceautoSuccess
//
//	3：faceManualCapture
//	4：faceManualSuccess
//
//	5：emblemAutoCapture
//	6：emblemAutoSuccess
//
//	8：emblemManualCapture
//	9：emblemManualSuccess
//
//	10：tempcardAutoCapture
//	11：tempcardAutoSuccess
//
//	12：tempcardManualCapture
//	13：tempcardManualSuccess;

    public int face_side_alert_period = 30;
    /**
     * Along with face_side_alert_period above, this becomes standardTime1, the wait before the "no
     * card found" tip. The face value applies on side 1 and this value on side 2.
     */
    public int verso_side_alert_period = 30;
    /**
     * Counts second-stage timeouts on the current side. startNextTurn uses it to choose the next
     * standardTime2 and to decide when manual capture is offered. resetCalcTime sets it back to 0.
     */
    public int heguiFailNum = 0;
    /**
     * Set once heguiFailNum reaches the manual-capture step. When dialog one is dismissed, this
     * starts the third timer, timeBegin3.
     */
    public boolean mayStartLastCalc = false;
    /**
     * While this is false, any frame whose error code is 0 passes the face check in the background
     * task.
     */
    private boolean faceDectAvilable = false;
    /**
     * Number of face checks that did not pass. It is reported as try_times when the face side
     * succeeds.
     */
    private int faceNotPassNum = 0;
    /**
     * True once the face side may be accepted. It is set by the background task, by
     * FaceDetCalcTask, or always for a temporary card, and cleared by resetCalcTime and by the
     * timeout dialogs.
     */
    private boolean facePass = false;
    /**
     * True when face checking was skipped because it timed out; it makes the success report show
     * face_result "F".
     */
    private boolean hasOverNum = false;
    private float faceScore = -1f;
    /**
     * Gates the Next and Retake handlers. showButton sets it and DisableButton clears it, so a
     * second tap does nothing until another capture has been shown.
     */
    private boolean IsButtonWork = false;
    /**
     * True once the user is in manual capture mode. From then on, incoming frames are turned
     * straight into the result bitmap and are not sent to the detector.
     */
    private boolean manulTakePiture = false;
    /**
     * When true, finish, onPause and onStop skip the camera shutdown and the quit callback,
     * because checkPermission has already sent the denial callback.
     */
    public boolean isPermissionDeny = false;
    /**
     * 3 for a temporary card; every other requested page maps to 1, a regular card.
     */
    private int inputCardType;
    /**
     * Current side. takeNext moves it from 1 to 2, and doCallBack and upload report it as the page
     * number.
     */
    private int IDCardSide = 1;
    /**
     * Makes the next doCallBack send a "quit" result instead of an image. doCallBack clears it
     * after use.
     */
    private Boolean quitFlag = false;
    /**
     * Set when the user finishes with the Next button, so onStop does not send a quit callback
     * afterwards.
     */
    private Boolean completeFlag = false;
    /**
     * The requested page as given, kept apart from IDCardSide so that the temporary-card event
     * codes still apply after IDCardSide changes.
     */
    int startCardType = 0;
    private boolean takePic = false;
    /**
     * Makes SetCameraPara run only once per camera open; shutCamera clears it so the next open
     * configures the camera again.
     */
    private boolean hasCameraConfiged = false;
    /**
     * Current captured image. It is displayed by showImage, encoded for upload, and encoded again
     * in takeNext for the callback.
     */
    private Bitmap bitmap = null;

    /**
     * The crop rectangle is computed from the first frame only, because the screen and preview
     * sizes do not change during the session.
     */
    private boolean iscomputeRect = false;
    private int[] rect = new int[4];
    /**
     * JPEG bytes of the accepted image. They are built in takeNext and put into the result bundle
     * by doCallBack.
     */
    private ByteArrayOutputStream imgOutputStream = null;

    /**
     * Handshake with show_card_tips_Runnable: ShowWrongTips sets wrongflag and wrongText, and the
     * runnable shows the text once and clears the flag.
     */
    private boolean wrongflag = false;
    private boolean warnflag = false;

    /**
     * Millisecond start times for the three timing stages, with 0 meaning the stage is off. Stage
     * 1 runs until a card is first seen, stage 2 from that first sighting, and stage 3 after
     * dialog one when manual capture is near.
     */
    private long timeBegin1 = 0;
    private long timeBegin2 = 0;
    private long timeBegin3 = 0;
    /**
     * Becomes true on the first frame in which the card is detected. That ends stage 1, starts
     * stage 2, and lets the "not detected" tips appear.
     */
    private boolean firstTimecardFound = false;
    /**
     * Timeout flags for the stages. overTime2 and overTime3 make processDistribute open dialog one
     * or dialog two instead of analysing the frame.
     */
    boolean overTime1 = false;
    boolean overTime2 = false;
    boolean overTime3 = false;
    /**
     * Limits in seconds for stage 1 and for stages 2 and 3. myStartActivity, takeNext and the
     * heguiFailNum steps reassign them.
     */
    int standardTime1 = 30;
    int standardTime2 = 30;
    /**
     * Set by dialog two's manual button. processDistribute then switches to manual mode and stops
     * sending frames to the detector.
     */
    private boolean chooseTakePic = false;
    /**
     * While true, startNextTurnNow returns early, which stops the frame loop while a capture is
     * judged or shown.
     */
    private boolean isInShowResult = false;
    /**
     * Set once by myStartActivity after the engine is created. Until then, VideoState only keeps
     * the preview running and polls.
     */
    private boolean isSurfaceBegin = false;
    /**
     * Counts consecutive exceptions in startNextTurnNow. Three in a row end the session.
     */
    private int previewErrorTimes = 0;
    /**
     * Time when loading began. VideoState calls myStartActivity again if the engine is still not
     * started 10 seconds later.
     */
    long CheckStartTime = 0;

    /**
     * -1 until the engine init succeeds, then 1. The value is passed to the response object before
     * init.
     */
    private int engineDataStatus = -1;
    /**
     * Per-error retry counters used by myHandler. resetCount clears them on retake and on next.
     */
    private int previewCBErrNum = 0;
    private int photoCBErrNum = 0;
    private int JustPreFailNum = 0;
    private int JustPhoFailNum = 0;
    private int PicNullNum = 0;
    private int PreNullNum = 0;
    //性能日志
    private String deviceName = null;
    private String version_sdk = null;
    private String version_release = null;
    /**
     * Makes VideoState start stage 1 and the scan animation on the first frame request only.
     */
    private boolean startClock = false;

    /**
     * Request code compared in onRequestPermissionsResult.
     */
    private int sREQUEST_CODE = 0;
    /**
     * True while the quit dialog or a timeout dialog is open. It suppresses toasts and tips and
     * pauses the frame requests in VideoState.
     */
    private boolean dialoging = false;

    /**
     * Event recorder shared by every step. Its unique ID is also returned to the caller as
     * uniqueTokenId and sent as the behavior ID.
     */
    private RecordServiceImpl mRecordService;
    /**
     * Card code and type from the extras, sent unchanged as certCode and certType in the upload.
     */
    private String requestCardCode;
    private String requestCardType;

    private UploadService uploadService;
    /**
     * Records the current stage, auto or manual, capturing or succeeded, for each card kind. The
     * quit dialog reads it to pick which event to write.
     */
    private int cancel_status;
    /**
     * The values match the numbered list above; only dialogQuit reads them.
     */
    private final int CANCEL_STATUS_FACE_AUTO_CAPTURE = 0;
    private final int CANCEL_STATUS_FACE_AUTO_SUCCESS = 1;
    private final int CANCEL_STATUS_FACE_MANUAL_CAPTURE = 3;
    private final int CANCEL_STATUS_FACE_MANUAL_SUCCESS = 4;
    private final int CANCEL_STATUS_EMBLEM_AUTO_CAPTURE = 5;
    private final int CANCEL_STATUS_EMBLEM_AUTO_SUCCESS = 6;
    private final int CANCEL_STATUS_EMBLEM_MANUAL_CAPTURE = 8;
    private final int CANCEL_STATUS_EMBLEM_MANUAL_SUCCESS = 9;
    private final int CANCEL_STATUS_TEMPCARD_AUTO_CAPTURE = 10;
    private final int CANCEL_STATUS_TEMPCARD_AUTO_SUCCESS = 11;
    private final int CANCEL_STATUS_TEMPCARD_MANUAL_CAPTURE = 12;
    private final int CANCEL_STATUS_TEMPCARD_MANUAL_SUCCESS = 13;
    /**
     * True while a captured image is on screen. The quit dialog's continue button then leaves the
     * frame loop stopped.
     */
    private boolean showShotView = false;
    /**
     * Set on every quit path that already sent a callback, so onStop does not send a second quit
     * callback.
     */
    private boolean midWayQuit = false;

    // 性能日志
    Performance performance;
    private String wrongText;

    /**
     * Pages the caller wants. Only a value above 1 makes takeNext go on from the face side to the
     * emblem side.
     */
    private int requestTotalPagesNum = 1;

    /**
     * Holds the raw input JSON string once initParam has read it from the extras.
     */
    public String inputBizParam = "inputBizParam";
    public String outputBizParam = "outputBizParam";

    /**
     * Engine options. The mUseZJBFlag set in initParam chooses between the two result paths in
     * onPostExecute.
     */
    FalconAlgorithmParams algorithmParams;
    private CameraManager mCameraManager;
    private SurfaceHolder mHolder;
    private SurfaceView mSurface;
    private ImageButton mTakepicButton;
    private ImageButton mImageButton1;
    private ImageButton mImageButton3;
    private ImageButton mImageButton4;
    ImageView preview_image;
    ImageView idcard_bio_image_tip;
    View preview_bg;
    View preview_image_container;
    View preview_image_country;
    View preview_image_person;
    TextView card_top_tips;
    TextView card_bottom_tips;
    TextView card_bottom_tips1;
    ImageView card_success;
    private ScanRayView scanView;
    private LoadingUtil loadingUtil;
    private ResultSurfaceIdCard mResultSurface;
    Rect faceRect;
    /**
     * Shared result object: verifyFrame fills it on the background thread and onPostExecute reads
     * it on the UI thread. It is reset and given a side again on retake and next.
     */
    private FalconIdCardDetectResponse mResponse;
    private FalconIdcardDetectionImpl idcardDetectionImpl;
    private YUVFrameRequest yuvFrameRequest;
    /**
     * Make the "card detected" events for each side get written only once per capture attempt.
     */
    private boolean faceSideDetected = false;
    private boolean versoSideDetected = false;
    /**
     * True until the first detector result for the current side, so the "not detected" event is
     * written once.
     */
    private boolean firstTimeResponse = true;
    /**
     * Throttle for tips and error events. Results less than one second after the last accepted one
     * are still judged but not reported.
     */
    private boolean timeEnoughGap;
    long currentAlgorithmTime;
    long lastAlgorithmTime = 0;
    private boolean inFaceDect = false;
    private FaceDetCalcTask faceCalcTask;
    /**
     * Scheduler for FaceDetCalcTask; onStop cancels it.
     */
    Timer timer;
    /**
     * Scratch values for the stage-1 and stage-2 elapsed times computed in startNextTurn.
     */
    long curTime;
    long costTime1;
    long costTime2;

    /**
     * Reads the request from the intent extras and builds the helpers the capture loop uses.
     * inputCardType must be set before parseInputBizPara runs, because the parser applies the
     * temporary-card defaults based on it. If the try block throws before inputCardType is set,
     * the field stays 0 and the status below takes the temporary-card branch.
     */
    private void initParam() {
        loadingUtil  = new LoadingUtil(IdCardPhoto.this);
        Bundle extras = getIntent().getExtras();
        bisToken = extras.getString(IdentityCardConstants.BisToken);
        apdidToken = extras.getString(IdentityCardConstants.APDID_TOKEN,"");
        bizId = extras.getString(IdentityCardConstants.BIZ_ID,"");
        mRecordService = new RecordServiceImpl();
        // The unique ID is created before any event is written, so every event and the final
        // callback carry the same ID.
        mRecordService.setUniqueID();
        mRecordService.setBisToken(bisToken);
        mRecordService.write(3044);
        //分段耗时日志
        performance = new Performance();
        performance.setSubType("DQM_SDK");
        // The camera reports frames and failures as messages to myHandler, so the handler field
        // must already be set, as it is by the field initializer.
        mCameraManager = new CameraManager(IdCardPhoto.this,myHandler);
        algorithmParams = new FalconAlgorithmParams();
        // With this flag on, onPostExecute follows the error-code path; the recSide path runs only
        // when the flag is off.
        algorithmParams.setmUseZJBFlag(true);

        uploadService = new UploadService(IdCardPhoto.this);

        timer = new Timer();

        try {
            requestCardCode = extras
                    .getString(IdentityCardConstants.RequestCardCode);
            requestCardType = extras
                    .getString(IdentityCardConstants.RequestCardType);
            // Bundle.getInt yields 0 when the key is missing, and that value then falls through to
            // inputCardType 1.
            IDCardSide = extras.getInt(IdentityCardConstants.RequestPage);
            requestTotalPagesNum = extras.getInt(IdentityCardConstants.RequestTotalPagesNum);
            FalconLog.i("IDCardSide:" + IDCardSide);
            startCardType = IDCardSide;
            // Page 3 means a temporary card; any other page, including 0, means a regular card.
            if (startCardType == 3){
                inputCardType = 3;
            }else{
                inputCardType = 1;
            }
            inputBizParam = extras.getString(IdentityCardConstants.inputBizParam);
            FalconLog.i(inputBizParam);
            parseInputBizPara(inputBizParam);
            mRecordService.write(4064, inputBizParam);
        } catch (Exception e) {
            FalconLog.i("error" + e.getMessage());
        }
        //cardType1:正面人像面，2：反面国徽面，3：临时身份证正面
        if (inputCardType == 1){
            cancel_status = CANCEL_STATUS_FACE_AUTO_CAPTURE;
            mRecordService.write(3000);
        }else{
            cancel_status = CANCEL_STATUS_TEMPCARD_AUTO_CAPTURE;
            mRecordService.write(3022);
        }
    }

    /**
     * Builds a borderless, full-screen landscape layout and looks up every view the loop uses.
     * requestWindowFeature must come before setContentView, or the platform throws.
     */
    private void initSelfView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_idcard);

        card_success = (ImageView) findViewById(R.id.card_success);
        card_top_tips = (TextView) findViewById(R.id.card_top_tips);
        card_bottom_tips = (TextView) findViewById(R.id.card_bottom_tips);
        card_bottom_tips1 = (TextView) findViewById(R.id.card_bottom_tips);
        preview_image = (ImageView) findViewById(R.id.preview_image);
        idcard_bio_image_tip = (ImageView)  findViewById(R.id.idcard_bio_image_tip);
        preview_bg = findViewById(R.id.preview_bg);
        preview_image_container = findViewById(R.id.preview_image_container);
        preview_image_country = findViewById(R.id.preview_image_country);
        preview_image_person= findViewById(R.id.preview_image_person);
        mSurface = (SurfaceView) findViewById(R.id.surface);
        mResultSurface = (ResultSurfaceIdCard) findViewById(R.id.resultsurfaceview);
        scanView = (ScanRayView) findViewById(R.id.scanView);
        mResultSurface.setRatio(0.63084114f, 0, 1, 1); //重要
        scanView.setVisibility(View.GONE);
        mTakepicButton = (ImageButton) findViewById(R.id.takepicture);
        mImageButton1 = (ImageButton) findViewById(R.id.imageButton1);
        mImageButton3 = (ImageButton) findViewById(R.id.imageButton3);
        mImageButton4 = (ImageButton) findViewById(R.id.imageButton4);

        // Overlay positions depend on the frame rectangle of the result surface, so this runs
        // after the ratio is set.
        updateImageLocation();
    }

    /**
     * If the camera permission is missing, or the check throws, it shows a toast, sends a quit
     * callback and finishes. finish does not return out of onCreate, so processAfterperssion still
     * runs afterwards.
     */
    private void checkPermission(){
        try {
            int permission = PermissionChecker.checkSelfPermission(IdCardPhoto.this, Manifest.permission.CAMERA);
            if (permission != PermissionChecker.PERMISSION_GRANTED) {//没有相机权限
                toast("您已关闭相机权限，如需拍摄请开启相机权限");
                isPermissionDeny = true;
                doDenyPermissionCallBack();
                finish();
            }else {
                FalconLog.i("权限2");
            }
        }catch (Exception e){
            FalconLog.e("权限 error:" + e.getMessage());
            toast("您已关闭相机权限，如需拍摄请开启相机权限");
            isPermissionDeny = true;
            doDenyPermissionCallBack();
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        FalconLog.i("onCreate");
        IdCardSeedUtils.processLog("oncreate");
        initSelfView();
        initParam();
        addListenerOnButton();

        checkPermission();
        processAfterperssion();
    }

    /**
     * Parses JSON of the form {"content": "<json string>"}, where content holds type, sampleMode
     * and an androidcfg string whose values are also strings. A missing boolean key becomes false,
     * not its default. Numbers outside their range fall back to fixed defaults:
     * first_step_timeout_face of 200 becomes 15, while 0 is kept. A value that is not a string
     * fails its cast and stops the parse, and the fields not yet read keep their earlier values.
     */
    private void parseInputBizPara(String content) {
        if (content != null && content.length() > 0) {
            try {
                JSONObject contentnew = JSONObject.parseObject(content);
                FalconLog.d("" + contentnew.toJSONString());
                JSONObject contentdes = JSON.parseObject(contentnew
                        .getString("content"));
                FalconLog.d("" + contentdes.toJSONString());
                try {
                    // getInteger returns null for a missing key, and unboxing it throws, which
                    // resets both values here.
                    mType = contentdes.getInteger("type");
                    mSampleMode = contentdes.getInteger("sampleMode");
                }catch (Exception ex){
                    mType = 108;
                    mSampleMode = 300;
                }
                JSONObject androidcfg = JSON.parseObject(contentdes
                        .getString("androidcfg"));
                FalconLog.d("" + androidcfg.toJSONString());
                enable_manual = mParseBool((String) androidcfg.get("enable_manual"));
                face_detect_round_threshold = mParseInt((String) androidcfg.get("face_detect_round_threshold"), face_detect_round_threshold);
                if (face_detect_round_threshold > 100 || face_detect_round_threshold < 0)
                    face_detect_round_threshold = 0;
                face_score_threshold = mParseInt((String) androidcfg.get("face_score_threshold"), face_score_threshold);
                if (face_score_threshold > 100 || face_score_threshold < 0)
                    face_score_threshold = 0;
                first_step_timeout_face = mParseInt((String) androidcfg.get("first_step_timeout_face"), first_step_timeout_face);
                if (first_step_timeout_face > 180 || first_step_timeout_face < 0)
                    first_step_timeout_face = 15;
                first_step_timeout_verso = mParseInt((String) androidcfg.get("first_step_timeout_verso"), first_step_timeout_verso);
                if (first_step_timeout_verso > 180 || first_step_timeout_verso < 0)
                    first_step_timeout_verso = 15;
                // A missing key leaves this null, and myStartActivity passes it to the engine as
                // is.
                idcard_algorithm_params = (String) androidcfg.get("idcard_algorithm_params");
                low_phone_enable_cam = mParseBool((String) androidcfg.get("low_phone_enable_cam"));
                sec_step_timeout_face = mParseInt((String) androidcfg.get("sec_step_timeout_face"), sec_step_timeout_face);
                if (sec_step_timeout_face > 180 || sec_step_timeout_face < 0)
                    sec_step_timeout_face = 30;
                sec_step_timeout_verso = mParseInt((String) androidcfg.get("sec_step_timeout_verso"), sec_step_timeout_verso);
                if (sec_step_timeout_verso > 180 || sec_step_timeout_verso < 0)
                    sec_step_timeout_verso = 30;
                step_num_of_manual_face = mParseInt((String) androidcfg.get("step_num_of_manual_face"), step_num_of_manual_face);
                if (step_num_of_manual_face > 180 || step_num_of_manual_face < 0)
                    step_num_of_manual_face = 3;
                step_num_of_manual_verso = mParseInt((String) androidcfg.get("step_num_of_manual_verso"), step_num_of_manual_verso);
                if (step_num_of_manual_verso > 180 || step_num_of_manual_verso < 0)
                    step_num_of_manual_verso = 3;
                step_timeout_face = mParseInt((String) androidcfg.get("step_timeout_face"), step_timeout_face);
                if (step_timeout_face > 180 || step_timeout_face < 0)
                    step_timeout_face = 30;
                step_timeout_verso = mParseInt((String) androidcfg.get("step_timeout_verso"), step_timeout_verso);
                if (step_timeout_verso > 180 || step_timeout_verso < 0)
                    step_timeout_verso = 30;
                face_side_alert_period = mParseInt((String) androidcfg.get("face_side_alert_period"), face_side_alert_period);
                if (face_side_alert_period > 180 || face_side_alert_period < 0)
                    face_side_alert_period = 30;
                verso_side_alert_period = mParseInt((String) androidcfg.get("verso_side_alert_period"), verso_side_alert_period);
                if (verso_side_alert_period > 180 || verso_side_alert_period < 0)
                    verso_side_alert_period = 30;
                //临时身份证参数控制
                if (inputCardType == 3){
                    FalconLog.i("tempcard use default parms");
                    standardTime1 = 30;
                    standardTime2 = 30;
                    enable_manual = true;
                    face_detect_round_threshold = 0;
                    face_score_threshold = 0;
                    first_step_timeout_face = 15;
                    first_step_timeout_verso = 15;
                    idcard_algorithm_params = "";
                    low_phone_enable_cam = true;
                    sec_step_timeout_face = 30;
                    sec_step_timeout_verso = 30;
                    step_num_of_manual_face = 3;
                    step_num_of_manual_verso = 3;
                    step_timeout_face = 30;
                    step_timeout_verso = 30;
                }
                FalconLog.i("param render:" + enable_manual + "," + face_detect_round_threshold + "," + face_score_threshold
                        + "," + first_step_timeout_face + "," + first_step_timeout_verso + "," + idcard_algorithm_params
                        + "," + low_phone_enable_cam + "," + sec_step_timeout_face + "," + sec_step_timeout_verso + ","
                        + step_num_of_manual_face + "," + step_num_of_manual_verso + "," + step_timeout_face + "," +step_timeout_verso  );
            } catch (Exception ex) {
                FalconLog.i("get bizparam parse error");
            }
        }
    }

    /**
     * Wires the four buttons. The take-picture button writes an event for the current side and
     * asks the camera for a frame; that frame comes back as message 1006 and, in manual mode,
     * processDistribute turns it into the result.
     */
    private void addListenerOnButton() {
        mTakepicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputCardType == 1){
                    if (IDCardSide == 1){
                        mRecordService.write(3010);
                    }else{
                        mRecordService.write(3020);
                    }
                }else{
                    mRecordService.write(3059);
                }
                mCameraManager.manualtakePicture();
            }
        });
        mImageButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IdCardSeedUtils.processLog("user click quitbutton");
                dialogQuit();
            }
        });
        mImageButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takeNext();
            }
        });
        mImageButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reTake();
            }
        });
    }

    //imagebutton_4重拍
    private void reTake() {
        // Discards the shown capture and goes back to scanning the same side. For an auto retake,
        // resetCalcTime in the posted runnable sets timeBegin2, which was started here, back to 0,
        // so stage 2 restarts only when the card is seen again. A manual retake keeps timeBegin2
        // running from now.
        if (IsButtonWork) {
            showShotView = false;
            try {
                mCameraManager.startPreview();
            } catch (Exception ex1) {
                FalconLog.i("startPreview err");
            }
            preview_image.setImageDrawable(null);
            FalconLog.i("点击重拍");
            IdCardSeedUtils.processLog("点击重拍");
            resetCount();
            timeBegin2 = System.currentTimeMillis();
            DisableButton();
            if (inputCardType == 1){
                if (IDCardSide == 1){
                    if (manulTakePiture){
                        mRecordService.write(3011);
                    }else{
                        mRecordService.write(3004);
                    }
                } else {
                    if (manulTakePiture){
                        mRecordService.write(3021);
                    }else{
                    mRecordService.write(3015);
                    }
                }
            }else{
                if (manulTakePiture){
                    mRecordService.write(3062);
                }else{
                    mRecordService.write(3057);
                }
            }
            if (takePic) {
                takePic = false;
            }
            // The side is set again after resetResponse, so the next verifyFrame checks the same
            // side as before.
            mResponse.resetResponse();
            if (inputCardType == 1) {
                mResponse.setinputCardSide(IDCardSide);
            } else {
                mResponse.setinputCardSide(3);
            }
            mResultSurface.setPreViewImage(null);
            showIdcardStartTip();
            // Posted so the page switch and the loop restart run after the current click handling
            // has finished on the UI thread.
            card_success.post(new Runnable() {
                @Override
                public void run() {
                    UtilApp.cleanPrePath(getBaseContext());
                    isInShowResult = false;
                    // Manual mode stays manual after a retake: the take-picture button comes back
                    // and no frame loop is started.
                    if (manulTakePiture) {
                        if (inputCardType == 1){
                            if (IDCardSide == 1) {
                                cancel_status = CANCEL_STATUS_FACE_MANUAL_CAPTURE;
                            } else {
                                cancel_status =  CANCEL_STATUS_EMBLEM_MANUAL_CAPTURE;
                            }
                        }else{
                            cancel_status =  CANCEL_STATUS_TEMPCARD_MANUAL_CAPTURE;
                        }
                        FalconLog.i("手动拍照重拍");
                        card_bottom_tips1.setText(TextTips.manulTakePicTip);
                        stopScan();
                        mTakepicButton.setVisibility(View.VISIBLE);
                    } else {
                        if (inputCardType == 1){
                            if (IDCardSide == 1) {
                                cancel_status = CANCEL_STATUS_FACE_AUTO_CAPTURE;
                                faceSideDetected = false;
                            } else {
                                cancel_status =  CANCEL_STATUS_EMBLEM_AUTO_CAPTURE;
                                versoSideDetected = false;
                            }
                            firstTimeResponse = true;
                            lastAlgorithmTime = 0;
                        }else{
                            cancel_status = CANCEL_STATUS_TEMPCARD_AUTO_CAPTURE;
                        }
                        // In auto mode the timers and face state are cleared before the loop
                        // restarts, so the new attempt starts again from stage 1.
                        resetCalcTime();
                        FalconLog.i("自动重拍");
                        startScan();
                        startNextTurn();
                    }
                    switchPage(false, 1);

                }
            });

        }
    }
    //继续拍下一面或完成
    private void takeNext() {
        // Accepts the shown capture. It encodes the image for the callback, then either moves from
        // the face side to the emblem side or ends the session. Only a regular card on side 1 with
        // more than one requested page goes on; with requestTotalPagesNum 1, or on side 2 or a
        // temporary card, the result callback is sent and the screen quits.
        if (IsButtonWork) {
            showShotView = false;
            card_success.setVisibility(View.GONE);
            preview_image_country.setVisibility(View.GONE);
            preview_image_person.setVisibility(View.GONE);
            if (inputCardType == 1){
                if (IDCardSide == 1) {
                    if (manulTakePiture){
                        mRecordService.write(3034);
                    }else{
                        mRecordService.write(3005);
                    }
                } else {
                    if (manulTakePiture){
                        mRecordService.write(1009);
                    }else {
                        mRecordService.write(1004);
                    }
                }
            }else{
                if (manulTakePiture){
                    mRecordService.write(1011);
                }else{
                    mRecordService.write(1010);
                }
            }
            resetCalcTime();
            timeBegin1 = System.currentTimeMillis();
            mTakepicButton.setVisibility(View.GONE);
            resetCount();

            try {
                // The empty stream is replaced by the encoder's result. If encoding throws, the
                // empty stream stays, and doCallBack then sends zero bytes.
                imgOutputStream = new ByteArrayOutputStream();
                imgOutputStream = ImageOperate.saveSourceImage(bitmap);
                // Images larger than 1572864 bytes are only logged with their size and dimensions;
                // they are still delivered.
                if (imgOutputStream.size() > 1572864){
                    Map<String, String> exceptionParam = new HashMap<>();
                    exceptionParam.put("image_height", String.valueOf(bitmap.getHeight()));
                    exceptionParam.put("image_width", String.valueOf(bitmap.getWidth()));
                    exceptionParam.put("image_size", String.valueOf(imgOutputStream.size()));
                    if(inputCardType == 1){
                        mRecordService.write(3045, "normal-card", exceptionParam);
                    }else{
                        mRecordService.write(3045, "iterim-card", exceptionParam);
                    }
                }
            } catch (IOException e) {
            }

            DisableButton();

            // Switching sides happens here, but the new stage limits and the loop restart wait 800
            // ms in the posted runnable.
            if (IDCardSide == 1 && inputCardType == 1 && requestTotalPagesNum > 1) {
                try {
                    mCameraManager.startPreview();
                } catch (Exception ex1) {
                    FalconLog.i("startPreview err");
                }
                startScan();
                preview_image.setImageDrawable(null);
                preview_image_country.setVisibility(View.VISIBLE);
                IdCardSeedUtils.processLog("点击继续");
                if (takePic) {
                    takePic = false;
                }
                manulTakePiture = false;
                IDCardSide = 2;
                mResponse.resetResponse();
                mResponse.setinputCardSide(IDCardSide);
                cancel_status = CANCEL_STATUS_EMBLEM_AUTO_CAPTURE;
                firstTimeResponse = true;
                versoSideDetected = false;
                lastAlgorithmTime = 0;
                mResultSurface.setPreViewImage(null);
                showIdcardStartTip();
                card_success.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Emblem-side limits replace the face-side limits that myStartActivity
                        // set.
                        standardTime1 = verso_side_alert_period;
                        standardTime2 = first_step_timeout_verso;
                        FalconLog.d("计时阈值：" + standardTime1 +"," + standardTime2);
                        UtilApp.cleanPrePath(getBaseContext());
                        IDCardSide = 2;
                        isInShowResult = false;
                        startNextTurn();
                        switchPage(false, 1);
                    }
                }, 800);

            } else {
                // quitFlag is false here, so doCallBack sends the image. completeFlag keeps onStop
                // from sending a quit callback afterwards.
                doCallBack();
                preview_image.setVisibility(View.GONE);
                IdCardSeedUtils.processLog("点击完成");
                mImageButton1.setVisibility(View.GONE);
                mImageButton1.setClickable(false);
                completeFlag = true;
                isInShowResult = false;
                Quit();
            }
        }
    }

    // 计时检查后调度下一帧
    private synchronized void startNextTurn() {
        if (isSurfaceBegin){
            if (!firstTimecardFound){
                FalconLog.i("开始第一种计时");
                curTime = System.currentTimeMillis();
                if (timeBegin1 != 0){
                    costTime1 = curTime - timeBegin1;
                }
                FalconLog.e("costTime1:" + costTime1);
                if (!overTime1 && costTime1 > standardTime1 * 1000) {
                    overTime1 = true;
                    if (inputCardType == 1){
                        if (IDCardSide == 1) {
                            mRecordService.write(3006);
                        } else {
                            mRecordService.write(3016);
                        }
                    }else{
                        mRecordService.write(3058);
                    }
                        // An empty text is enough here, because ShowWrongTips puts in the card tip
                        // while overTime1 is set and no card has been found.
                        ShowWrongTips(false, "");
                }
            }
            if (timeBegin2 != 0 ){
                FalconLog.i("开始第二种计时");
                curTime = System.currentTimeMillis();
                costTime2 = curTime - timeBegin2;
                FalconLog.e("costTime2:" + costTime2);

                if (costTime2 > standardTime2 * 1000) {
                    overTime2 = true;// 第2次超时弹窗
                    Map<String, String> standardTimeParam = new HashMap<>();
                    standardTimeParam.put("first-box-time", String.valueOf(standardTime2));
                    if (inputCardType == 1) {
                        if (IDCardSide == 1) {
                            mRecordService.write(3003, "T", standardTimeParam);
                        } else {
                            mRecordService.write(3014, "T", standardTimeParam);
                        }
                    } else {
                        mRecordService.write(3054, "T", standardTimeParam);
                    }
                    heguiFailNum++;
                    if (heguiFailNum == 1) {
                        if (IDCardSide==1) {
                            standardTime2 = sec_step_timeout_face;
                        } else {
                            standardTime2 = sec_step_timeout_verso;
                        }
                    }
                    if (heguiFailNum == 2) {//第二次只改计时阈值
                        if (IDCardSide==1) {
                            standardTime2 = step_timeout_face;
                        } else {
                            standardTime2 = step_timeout_verso;
                        }
                    }
                    if (enable_manual && ((IDCardSide!=2 && heguiFailNum >= step_num_of_manual_face -1)||
                            IDCardSide==2 && heguiFailNum >= step_num_of_manual_verso -1 )) {//手动拍摄
                        timeBegin2 = 0;
                        mayStartLastCalc = true;
                    }
                    if ((IDCardSide==1 && step_num_of_manual_face <= 1)||
                            (IDCardSide==2 && step_num_of_manual_verso <= 1)){
                        timeBegin2 = 0;
                        overTime2 = false;
                        overTime3 = true;
                    }
                }
            }

            // Stage 3 replaces stage 2: it clears timeBegin2 and measures against standardTime2
            // from timeBegin3.
            if (timeBegin3 != 0){
                FalconLog.i("开始第3种计时");
                timeBegin2 = 0;
                curTime = System.currentTimeMillis();
                costTime2 = curTime - timeBegin3;
                FalconLog.e("costTime3:" + costTime2);

                if (costTime2 > standardTime2 * 1000) {
                    overTime3 = true;// 第3次超时弹窗
                    Map<String, String> MheguiFailNum = new HashMap<>();
                    MheguiFailNum.put("second-box-time", String.valueOf(standardTime2));
                    if(inputCardType == 1){
                    if (IDCardSide == 1) {
                        mRecordService.write(3047, "T",MheguiFailNum);
                    } else {
                        mRecordService.write(3050, "T", MheguiFailNum);
                    }
                    }else{
                        mRecordService.write(3064, "T", MheguiFailNum);
                    }
                }
            }
        }
        // Removing any pending runnable first keeps at most one frame request queued.
        card_success.removeCallbacks(startNextTurnNowRunnable);
        DrawResult(IDCardSide);
        // Devices whose model string contains R819T wait 680 ms before the next frame; all others
        // are posted at once.
        if (Build.MODEL.contains("R819T")) {
            card_success.postDelayed(startNextTurnNowRunnable, 680);
        } else {
            card_success.post(startNextTurnNowRunnable);
        }
    }
    private Runnable startNextTurnNowRunnable = new Runnable() {

        @Override
        public void run() {
            startNextTurnNow();
        }
    };

    // 处理相机回调消息，出错时重启相机或退出
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    IdCardSeedUtils.cameraLog("PREVIEW_DATA_NULL " + deviceName + "," + version_sdk + "," + version_release);
                    FalconLog.i("PREVIEW_DATA_NULL");
                    if (PreNullNum > 0) {
                        existCauseErr();
                    } else {
                        PreNullNum++;
                        restartCamera();
                        startNextTurn();
                    }
                    break;
                case 1001:
                    IdCardSeedUtils.cameraLog("PICTURE_DATA_NULL " + deviceName + "," + version_sdk + "," + version_release);
                    FalconLog.i("PICTURE_DATA_NULL");
                    if (PicNullNum > 0) {
                        existCauseErr();
                    } else {
                        PicNullNum++;
                        restartCamera();
                        startNextTurn();
                    }
                    break;
                case 1004:
                    IdCardSeedUtils.cameraLog("PREVIEW_CALLBACK_ERROR " + deviceName + "," + version_sdk + "," + version_release);
                    FalconLog.i("PREVIEW_CALLBACK_ERROR");
                    if (previewCBErrNum > 1) {
                        existCauseErr();
                    } else {
                        previewCBErrNum++;
                        restartCamera();
                        startNextTurn();
                    }
                    break;
                case 1005:
                    IdCardSeedUtils.cameraLog("PICTURE_CALLBACK_ERROR " + deviceName + "," + version_sdk + "," + version_release);
                    FalconLog.i("PICTURE_CALLBACK_ERROR");
                    if (photoCBErrNum > 0) {
                        existCauseErr();
                    } else {
                        photoCBErrNum++;
                        restartCamera();
                        startNextTurn();
                    }
                    break;
                case 1006:
                    FalconLog.i("PREVIEW_DATA_VALID");
                    processDistribute(msg);
                    break;
                case 1008:
                    IdCardSeedUtils.cameraLog("JUST_PREVIEW_FAILED " + deviceName + "," + version_sdk + "," + version_release);
                    FalconLog.i("JUST_PREVIEW_FAILED");
                    if (JustPreFailNum > 0) {
                        existCauseErr();
                    } else {
                        JustPreFailNum++;
                        restartCamera();
                        startNextTurn();
                    }
                    break;
                case 1009:
                    IdCardSeedUtils.cameraLog("JUST_PICTURE_FAILED " + deviceName + "," + version_sdk + "," + version_release);
                    FalconLog.i("JUST_PICTURE_FAILED");
                    if (JustPhoFailNum > 0) {
                        existCauseErr();
                    } else {
                        JustPhoFailNum++;
                        restartCamera();
                        startNextTurn();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Runs one frame request when the camera is open and no result is being shown. Exceptions are
     * counted: the first two retry through startNextTurn, and the third in a row shows a toast,
     * writes a camera error and quits with a quit callback. A success resets the count to 0.
     */
    private void startNextTurnNow() {
        if (mCameraManager.isCameraOpen()) {
            FalconLog.i("startNextTurnNow");
            if (isInShowResult) {
                return;
            }
            try {
                DrawResult(IDCardSide);
                VideoState();
                previewErrorTimes = 0;
            } catch (Exception ex) {
                previewErrorTimes++;
                FalconLog.i("EnterPriseCard PreviewError "
                        + ex.getMessage());
                // 连续启动预览失败次数过多
                if (previewErrorTimes >= 3) {
                    toast("相机预览异常，请检查是否开通相机权限哦");
                    if (inputCardType == 1){
                        mRecordService.write(2001, "error_camera_ jurisdiction");
                    }else{
                        mRecordService.write(2004, "error_camera_ jurisdiction");
                    }
                    quitFlag = true;
                    doCallBack();
                    midWayQuit = true;
                    Quit();
                } else {
                    startNextTurn();
                }
            }
        }
    }

    /**
     * Redraws the frame on the UI thread through card_top_tips, so it can be called from the
     * synchronized switchPage without touching the view directly.
     */
    public void DrawResultShowPage(final int cardType) {
        card_top_tips.post(new Runnable() {

            @Override
            public void run() {
                if (mResultSurface == null)
                    return;
                mResultSurface.DrawResult(cardType);
                if (IsButtonWork) {
                }
            }
        });
    }

    /**
     * Side 2 shows the emblem outline; any other value, 1 or 3, shows the portrait outline.
     */
    public void DrawResult(int cardType) {
        mResultSurface.DrawResult(cardType);
        if (cardType == 2) {
            preview_image_person.setVisibility(View.GONE);
            preview_image_country.setVisibility(View.VISIBLE);
        } else {
            preview_image_person.setVisibility(View.VISIBLE);
            preview_image_country.setVisibility(View.GONE);
        }
    }

    /**
     * Places the preview overlays inside the card frame that the result surface computed. Inner
     * images scale against a 684 by 432 reference: a 684x432 container gives the portrait a width
     * of 224, a height of 268, a top margin of 58 and a right margin of 50, and a 342x216
     * container gives 112 by 134. The take-picture button takes 70% of the left margin x1, square,
     * with a 15% right margin; for x1 = 200 that is 140 px with 30 px on either side.
     */
    private void updateImageLocation() {
        int x1 = mResultSurface.x1;
        int y1 = mResultSurface.y1;
        int x2 = mResultSurface.x2;
        int y2 = mResultSurface.y2;

        FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) preview_image_container.getLayoutParams();
        containerParams.topMargin = y1;
        containerParams.leftMargin = x1;
        containerParams.height =  y2 - y1;
        containerParams.width = x2 - x1;
        preview_image_container.setLayoutParams(containerParams);

        FrameLayout.LayoutParams personParams = (FrameLayout.LayoutParams)preview_image_person.getLayoutParams();
        personParams.topMargin = (int) (containerParams.height * 58f / 432f);
        personParams.rightMargin = (int) (containerParams.width * 50f / 684f);
        personParams.width = (int) (containerParams.width * 224f / 684f);
        personParams.height = (int) (containerParams.height * 268f / 432f);
        preview_image_person.setLayoutParams(personParams);

        FrameLayout.LayoutParams countryParams = (FrameLayout.LayoutParams)preview_image_country.getLayoutParams();
        countryParams.topMargin = (int) (containerParams.height * 30f / 432f);
        countryParams.leftMargin = (int) (containerParams.width * 35f / 684f);
        countryParams.width = (int) (containerParams.width * 138f / 684f);
        countryParams.height = (int) (containerParams.height * 147f / 432f);
        preview_image_country.setLayoutParams(countryParams);

        FrameLayout.LayoutParams cardSuccessParams = (FrameLayout.LayoutParams)card_success.getLayoutParams();
        cardSuccessParams.width = (int) (containerParams.width * 130f / 684f);
        cardSuccessParams.height = (int) (containerParams.height * 130f / 432f);
        card_success.setLayoutParams(cardSuccessParams);

        FrameLayout.LayoutParams imageButtonParams = (FrameLayout.LayoutParams) mImageButton1.getLayoutParams();
        mImageButton1.setLayoutParams(imageButtonParams);

        FrameLayout.LayoutParams takePicParams = (FrameLayout.LayoutParams) mTakepicButton.getLayoutParams();
        takePicParams.width = (int) (x1 * 0.7f);
        takePicParams.height = takePicParams.width;
        takePicParams.rightMargin = (int) (x1 * 0.15f);
        mTakepicButton.setLayoutParams(takePicParams);

        FrameLayout.LayoutParams scanViewParams = (FrameLayout.LayoutParams) scanView.getLayoutParams();
        scanViewParams.leftMargin = x1;
        scanViewParams.topMargin = y1;
        scanViewParams.rightMargin = x1;
        scanViewParams.bottomMargin = y1;
        scanView.setLayoutParams(scanViewParams);
    }

    /**
     * isShow true freezes the preview and shows the captured bitmap with the outline for cardM;
     * false hides all result overlays and redraws the live frame for the current side.
     */
    private synchronized void switchPage(boolean isShow, int cardM) {// cardM 1:人像 2:国徽
        if (isShow) {
            mCameraManager.StopPreview();
            showShotView = true;
            showImage();
            if (cardM == 2) {
                preview_image_country.setVisibility(View.VISIBLE);
            } else {
                preview_image_person.setVisibility(View.VISIBLE);
            }
            DrawResultShowPage(IDCardSide);
        } else {
            preview_bg.setVisibility(View.GONE);
            preview_image.setVisibility(View.GONE);
            card_success.setVisibility(View.GONE);
            preview_image_person.setVisibility(View.GONE);
            preview_image_country.setVisibility(View.GONE);
            DrawResult(IDCardSide);
        }

        FalconLog.i("switchPage done");
    }

    protected synchronized void showImage() {
        FalconLog.i("show image");
        try {
            mResultSurface.setPreViewImage(bitmap);
        } catch (Exception e) {
            FalconLog.i("展示图失败");
        }
    }

    /**
     * Moves to the result stage: it stops the preview, enables the result buttons, records the
     * success stage in cancel_status and starts the upload behind a loading indicator. The Next
     * and Retake buttons stay hidden until the upload succeeds, because showIdcardStartTip hides
     * them and only showIdcardSuccess shows them.
     */
    private synchronized void showButton() {
        mCameraManager.StopPreview();
        IsButtonWork = true;
        if (inputCardType == 1){
            if (IDCardSide == 1) {
                if(manulTakePiture){
                    cancel_status = CANCEL_STATUS_FACE_MANUAL_SUCCESS;
                }else{
                cancel_status = CANCEL_STATUS_FACE_AUTO_SUCCESS;
                }
            } else {
                if(manulTakePiture){
                    cancel_status = CANCEL_STATUS_EMBLEM_MANUAL_SUCCESS;
                }else{
                cancel_status =  CANCEL_STATUS_EMBLEM_AUTO_SUCCESS;
                }
            }
        }else{
            if (manulTakePiture){
                cancel_status = CANCEL_STATUS_TEMPCARD_MANUAL_SUCCESS;
            }else {
                cancel_status = CANCEL_STATUS_TEMPCARD_AUTO_SUCCESS;
            }
        }
        if (manulTakePiture){
            mTakepicButton.setVisibility(View.GONE);
        }
        stopScan();
        FalconLog.i("拍照button gone");
        FalconLog.i("cardtype:" + inputCardType);
        preview_image_country.setVisibility(View.GONE);
        preview_image_person.setVisibility(View.GONE);
        showIdcardStartTip();
        loadingUtil.showLoading(TextTips.processTip, false, null, true);

        final IDCardUploadData uploadData = initUploadData();
        upload(uploadData);


    }

    /**
     * Sends the image and behavior log, with 3 as the first argument. Null input or a null result
     * throws IllegalStateException. The result is handled inside runOnUiThread because the
     * callback may not run on the main thread. A result not matched here only dismisses the
     * loading indicator.
     */
    private void upload(final IDCardUploadData uploadData) {

        if (uploadData == null || uploadService == null) {
            throw new IllegalStateException();
        }

        uploadService.upload(3, uploadData, new UploadCallback() {
            @Override
            public void onResult(final IDCardError res, final String code) {
                if (res == null) {
                    throw new IllegalStateException();
                }

                FalconLog.i("rpc上传返回值" + res.toString());

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingUtil.dismissLoading();

                        switch (res) {
                            case ERROR_NETWORK: // network error
                                handleRPC_Fail_Catch();
                                break;
                            case ERROR_SYSTEM_ERROR:
                                handleRPC_Service_Null();
                                break;
                            case RESULT_SUCCESS:
                                handleRPC_Success(code);
                                break;
                            case ERROR_NETWORK_NOAVAILABLE:
                                handleRPC_NetworkNoAvailable();
                            default:
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds a behavior log with an empty task list and a default client info. Only the token part
     * is filled in, from the extras, the parsed type and sample mode, the package name and the
     * recorder's unique ID.
     */
    private BisBehavLog getBehavLogData() {
        BisBehavLog bisBehavLog = new BisBehavLog();

        // bisToken
        BisClientInfo bisClientInfo = new BisClientInfo();
        BisBehavToken bisBehavToken = new BisBehavToken();
        bisBehavToken.setToken(bisToken);
        bisBehavToken.setType(mType);
        bisBehavToken.setSampleMode(mSampleMode);
        bisBehavToken.setApdid(apdidToken);
        bisBehavToken.setBizid(bizId);
        bisBehavToken.setAppid(getPackageName());
        bisBehavToken.setBehid(mRecordService.getUniqueID());

        BisBehavCommon bisBehavCommon = new BisBehavCommon();
        ArrayList<BisBehavTask> list = new ArrayList<>();
        bisBehavLog.setBehavCommon(bisBehavCommon);
        bisBehavLog.setBehavTask(list);
        bisBehavLog.setBehavToken(bisBehavToken);
        bisBehavLog.setClientInfo(bisClientInfo);
        return bisBehavLog;
    }

    /**
     * Encodes the current bitmap through the two-argument saveSourceImage with 50, then into
     * URL-safe Base64. The image goes out only as imgStr and imgBytes stays null. If encoding
     * fails, imgStr is an empty string. The time uses the pattern yyyy:MM:dd HH:mm:ss, with colons
     * in the date part as well.
     */
    private PapersUploadGwContent getPapersUploadGwContent() {
        PapersUploadGwContent content = new PapersUploadGwContent();
        String encodeImg = "";

        try {
            ByteArrayOutputStream tempImgOutputStream1 = new ByteArrayOutputStream();
            tempImgOutputStream1 = ImageOperate.saveSourceImage(bitmap, 50);
            byte[] imgByte = tempImgOutputStream1.toByteArray();
            if(imgByte != null) {
                encodeImg = Base64.encodeToString(imgByte, Base64.URL_SAFE);
            }
        }catch(Exception ex2){
        }

        content.certCode = requestCardCode;
        content.certType = requestCardType;
        content.pageNo = IDCardSide;
        content.imgBytes = null;
        content.imgStr = encodeImg;
        content.producer =  android.os.Build.MANUFACTURER;
        content.softWareVersion = Build.VERSION.RELEASE;
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
        String lastModifiedTime = simpleDateFormat.format(date);
        content.lastModifiedTime = lastModifiedTime;
        return content;
    }

    /**
     * Combines the image content and the behavior log under the same token used for the callback.
     */
    private IDCardUploadData initUploadData() {
        PapersUploadGwContent papersUploadGwContent = getPapersUploadGwContent();
        BisBehavLog behavLog = getBehavLogData();

        IDCardUploadData idCardUploadData = new IDCardUploadData();
        idCardUploadData.setBisToken(bisToken);
        idCardUploadData.setPapersUploadGwContent(papersUploadGwContent);
        idCardUploadData.setBehavior(behavLog);

        return idCardUploadData;
    }

    /**
     * Clears the gate and hides Next and Retake, so they cannot be pressed again until the next
     * capture is shown.
     */
    private void DisableButton() {
        IsButtonWork = false;
        mImageButton3.setVisibility(View.GONE);
        mImageButton4.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        FalconLog.i("onKeyDown()");
        IdCardSeedUtils.processLog("点击物理返回按钮");
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            dialogQuit();
        }
        return false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            deviceName = Build.MODEL;
            version_sdk = Build.VERSION.SDK;
            version_release = Build.VERSION.RELEASE;
        } catch (Exception ex) {
        }
        FalconLog.i(" " + deviceName + "," + version_sdk + ","
                + version_release);

        if (!mCameraManager.isCameraOpen()) {
            long camopentime;
            try {
                FalconLog.i("surfaceCreated:openCamera");
                performance.setParam1("DQM_RECOGNIZATION_SECONDIDCARD_LOAD_TIME");
                performance.setParam2("TIME");
                long caminittime = System.currentTimeMillis();
                mCameraManager.openCamera(mHolder);

                camopentime = System.currentTimeMillis() - caminittime;
                performance.setParam3(camopentime + "");
                LoggerFactory.getMonitorLogger().performance(
                        PerformanceID.MONITORPOINT_PERFORMANCE,
                        performance);
                FalconLog.i("camopentime:" + camopentime);

                setConfigParameters();

                try{
                    showIdcardStartTip();
                    mResultSurface.setPreViewImage(null);
                    startNextTurn();
                }catch (Exception ex){
                    FalconLog.i("surfaceCreated error" + ex.getMessage());
                }
            } catch (Exception ex) {
                FalconLog.i("surfaceCreated:Camera is closed");
                IdCardSeedUtils.cameraLog("surfacecreated failed");
                if (mCameraManager.isCameraOpen()) {
                    // 首先关闭相机，然后提示
                    try {
                        mCameraManager.closeCamera();
                        IdCardSeedUtils.cameraLog("surfacecreated failed closecamera");
                    } catch (Exception ex2) {
                        FalconLog.i("surfaceCreated error" + ex.getMessage());
                    }
                    // Clearing the reference makes later isCameraOpen checks false, so the frame
                    // loop does not touch the failed camera.
                    mCameraManager.setCameraNull();
                }
                alert(null, "启动相机失败，请检查是否开通相机权限哦", "确定",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                if (inputCardType == 1) {
                                    mRecordService.write(2001, "error_camera_start");
                                } else {
                                    mRecordService.write(2004, "error_camera_start");
                                }
                                quitFlag = true;
                                doCallBack();
                                midWayQuit = true;
                                Quit();
                            }
                        }, null, null);
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        shutCamera();
    }

    @Override
    public void finish() {
        FalconLog.i("finish()");
        if (!isPermissionDeny) {
            shutCamera();
            doEmptyCallBack();
        }

        super.finish();
    }

    @Override
    protected void onPause() {
        if (!isPermissionDeny) {
            FalconLog.i("onPause() ");
            if (mCameraManager.isCameraOpen()) {
                card_success.removeCallbacks(startNextTurnNowRunnable);
                card_top_tips.removeCallbacks(this.show_card_tips_Runnable);
                try {
                    mCameraManager.forceStopPreview();
                } catch (Exception e) {
                    FalconLog.i("error" + e.getMessage());
                }
            }
        }
        super.onPause();
    }

    /**
     * Applies the state left by ShowWrongTips: the warning icon and tint when warnflag is set,
     * otherwise the info icon, then the error text once. In manual mode the manual-capture hint is
     * set last, so it replaces any error text.
     */
    private Runnable show_card_tips_Runnable = new Runnable() {
        @Override
        public void run() {
            if (warnflag) {
                idcard_bio_image_tip.setImageResource(R.drawable.idcard_bio_warn);
                mResultSurface.changeBackground(160, 0x00FB6547);
            } else {
                idcard_bio_image_tip.setImageResource(R.drawable.idcard_bio_info);
                mResultSurface.changeBackground(160, 0xA0000000);
            }
            if (wrongflag) {
                FalconLog.i("显示错误信息");
                card_bottom_tips1.setText(wrongText);
                wrongflag = false;
            }
            if (manulTakePiture) {
                if (IDCardSide == 1) {
                    card_bottom_tips1.setText(TextTips.manulTakePicTip);
                } else {
                    card_bottom_tips1.setText(TextTips.manulTakePicTip);
                }
            }
        }
    };

    @Override
    protected void onStop() {
        FalconLog.i("onStop() midWayQuit"+midWayQuit);
        if (timer != null) {
            timer.cancel();
        }
        if (!isPermissionDeny) {
            if (!completeFlag && !midWayQuit) {
                quitFlag = true;
                doCallBack();
                Quit();
            }
        }
        super.onStop();
    }

    @Override
    protected void onResume() {
        FalconLog.i("onResume()");
        mResultSurface.b_InPreview = true;
        super.onResume();
    }

    /**
     * Writes the exit event, releases the detection engine and the camera, and finishes. myHandler
     * is cleared so no further camera messages are handled.
     */
    public void Quit() {
        FalconLog.i("Quit()");
        mRecordService.write(3043);
        try {
            if (face_detect_round_threshold != 0) {
            }
        } catch (Exception ex) {
            FalconLog.i("人脸：释放失败" + ex.toString());
        }
        if (idcardDetectionImpl != null) {
            idcardDetectionImpl.release();
        }

        shutCamera();
        myHandler = null;
        finish();
    }

    @SuppressLint("NewApi")
    public void setConfigParameters() {
        if (!hasCameraConfiged) {
            mCameraManager.SetCameraPara();
            hasCameraConfiged = true;
        }
    }

    /**
     * Toasts are dropped while a dialog is open.
     */
    private void toast(String content) {
        if (dialoging) {
            return;
        }
        toast(content, Toast.LENGTH_SHORT);
    }

    /**
     * Sends the result to the registered recognize service. With quitFlag it sends only the quit
     * marker, the token and the unique ID, and clears the flag. Otherwise it adds the JPEG bytes
     * and the page type, 3 for a temporary card. Side 2 also carries the valid period, or a single
     * space when StringFormatJudge rejects it. Side 1 carries outputBizParam, for example
     * {"recTag":"0"} plus faceRect such as "10,20,100,120" when a rectangle is set.
     */
    private void doCallBack() {

        IdentityCardRecognizeService iface = (IdentityCardRecognizeService) ServiceManager
                .findServiceByInterface(IdentityCardRecognizeService.class
                        .getName());

        Bundle info = new Bundle();

        int cardType = IDCardSide;
        if(inputCardType == 3){
            cardType= 3;
        }
        FalconLog.i("docallback cardType:" + cardType);
        FalconLog.i("tokenid:" + mRecordService.getUniqueID());
        info.putString(IdentityCardConstants.uniqueTokenId, mRecordService.getUniqueID());
        info.putString(IdentityCardConstants.BisToken, bisToken);
        if (quitFlag) {
            FalconLog.i("do call back show quit");
            info.putString(IdentityCardConstants.ResultQuitFlag, "quit");
            quitFlag = false;
            iface.doCallBack(info);
        } else {
            FalconLog.i("do call back not quit,go on");
            info.putString(IdentityCardConstants.ResultQuitFlag, "notquit");

            // imgOutputStream is filled in takeNext, the only caller shown that reaches this
            // branch with quitFlag false.
            info.putByteArray(IdentityCardConstants.ResultImgByte, imgOutputStream.toByteArray());
            info.putInt(IdentityCardConstants.ResultPhotoType, cardType);

            // Verso side valid period judgement
            if (cardType == 2){
                FalconLog.i("反面有效期判定");
                IdCardSeedUtils.interactLog("数据回传");

                String validPeriod = mResponse.getValidPeriod();
                // 判断日期是否合法
                if (!StringFormatJudge.isRight(validPeriod)){
                    info.putString(IdentityCardConstants.ResultValidPeriod, " ");
                    Log.i("falcon", "有效期不合法");
                } else {
                    info.putString(IdentityCardConstants.ResultValidPeriod, validPeriod);
                }
            }
            // outputBizParam: recTag 0:自动，1：手动；faceRect 为 left,top,width,height
            if (cardType == 1) {
                FalconLog.i("正面人脸Rect");
                Map<String, String> outputParam = new HashMap<>();
                outputParam.put("recTag", manulTakePiture ? "1" : "0");
                if (faceRect != null) {
                    outputParam.put("faceRect", faceRect.left + "," + faceRect.top +
                            "," + faceRect.width() + "," + faceRect.height());
                }

                info.putString(IdentityCardConstants.outputBizParam, JSON.toJSONString(outputParam));

                iface.doCallBack(info, false);
            }else{
                iface.doCallBack(info);
            }
        }
    }

    /**
     * Once the engine has started and no dialog is open, it dismisses the loading indicator,
     * starts stage 1 on the first call and asks for a single preview frame, which returns as
     * message 1006. Before the engine has started, it keeps the preview running and polls every
     * 800 ms, calling myStartActivity again when loading has gone on for more than 10 seconds.
     * While dialoging is true no frame is requested, so the loop waits until a dialog button calls
     * startNextTurn.
     */
    private synchronized void VideoState() {
        FalconLog.i("VideoState");
        try {
            if (isSurfaceBegin) {
                if (!dialoging) {
                    FalconLog.i("取消转圈");
                    loadingUtil.dismissLoading();
                    if (!startClock) {
                        timeBegin1 = System.currentTimeMillis();
                        startClock = true;
                        startScan();
                    }
                    // 改为单次拍摄模式
                    mCameraManager.justGetPreviewImg();
                }
            } else {
                try {
                    mCameraManager.startPreview();
                } catch (Exception ex1) {
                    FalconLog.i("startPreview err");
                }
                long CheckEndTime = System.currentTimeMillis();
                FalconLog.i("转圈时间："+(CheckEndTime - CheckStartTime));
                if ((CheckEndTime - CheckStartTime) > 10 * 1000) {//大于10秒不转圈
                    FalconLog.i("checkTime more than 8s");
                    engineDataStatus = -1;
                    myStartActivity();
                    card_success.postDelayed(startNextTurnNowRunnable, 800);
                } else {
                    FalconLog.i("继续转圈");
                    card_success.postDelayed(startNextTurnNowRunnable, 800);
                }
            }
        } catch (Exception ex) {
            FalconLog.i("VideoState failed");
            startNextTurn();
        }
    }


    // 拍照后调用进行处理
    private void justSaveJpegProcess() {
        FalconLog.i("justSaveJpegProcess()");
        IdCardSeedUtils.recognizeLog("justSaveImage");
        FalconLog.i("justSaveJpegProcess1");
        if (IDCardSide == 1 || IDCardSide == 3) {
            FalconLog.i("justSaveJpegProcess2");
            switchPage(true, 1);
            showButton();
        }
        if (IDCardSide == 2) {
            FalconLog.i("justSaveJpegProcess1");
            switchPage(true, 2);
            showButton();
        }
    }

    //本地算法返回值
    private void PostProcessRecog(byte[] data) {
        FalconLog.i("处理视频帧");
        // 完成裁剪矩形
        if (!iscomputeRect) {
            ImageOperate.computeRect(rect, mResultSurface.x1, mResultSurface.x2, mResultSurface.y1, mResultSurface.y2,
                    mResultSurface.ScreenWidth, mResultSurface.ScreenHeight, mCameraManager.preivewResolution.x, mCameraManager.preivewResolution.y);
            iscomputeRect = true;

            if (mResponse != null) {
                mResponse.setRect(rect);
                FalconLog.i("set rect");
            } else {
                return;
            }
        }
        //初始化YUVRequest
        yuvFrameRequest = new YUVFrameRequest();
        yuvFrameRequest.setWidth(mCameraManager.preivewResolution.x);
        yuvFrameRequest.setHeight(mCameraManager.preivewResolution.y);
        yuvFrameRequest.setScreenWidth(mCameraManager.screenResolution.x);
        yuvFrameRequest.setScreenHeight(mCameraManager.screenResolution.y);
        yuvFrameRequest.setInputYUVFrame(data);

        // Only one detection runs at a time. A cancelled AsyncTask does not run onPostExecute, so
        // a stale result never reaches the UI.
        if (asyncTask != null) {
            asyncTask.cancel(true);
        }
        asyncTask = new AsyncTask<Void, Void, Integer>() {

            protected Integer doInBackground(Void... params) {
                int errCode = -1;
                //算法检测完成，设置返回值，draw rect trigger
                idcardDetectionImpl.verifyFrame(yuvFrameRequest, mResponse);

                // The face side passes at once when the round threshold is 0, when face checking
                // timed out, or when face detection is unavailable.
                if (algorithmParams.ismUseZJBFlag() && IDCardSide == 1) {//人脸检测
                    if (mResponse.getErrorCodeZJB() == 0) {
                        FalconLog.i("人脸检测，阈值，次数：" + face_detect_round_threshold + "," + faceNotPassNum );
                        if (face_detect_round_threshold == 0 || hasOverNum || !faceDectAvilable) {
                            FalconLog.i("人脸检测sdk:threshold 0||超次放过||人脸初始化失败");
                            facePass = true;
                        }
                        inFaceDect = false;
                    }
                }
                return errCode;
            }

            protected void onPostExecute(Integer result) {
                if (faceCalcTask != null) {
                    FalconLog.i("cancel facecalcTask");
                    faceCalcTask.cancel();
                }
                asyncTask = null;
                FalconLog.i("mResponse.getisBreakOff():" + mResponse.getisBreakOff());
                // A break-off result skips all handling and goes straight to the next turn at the
                // end of this method.
                if (!mResponse.getisBreakOff()) {
                    if (algorithmParams.ismUseZJBFlag()) {
                        FalconLog.d("Return the results");

                        // With results at 0, 600 and 1200 ms: the first is reported and sets
                        // lastAlgorithmTime to 0, the second is within 1000 ms and silent, and the
                        // third is reported and moves lastAlgorithmTime to 1200.
                        currentAlgorithmTime = System.currentTimeMillis();
                        if(lastAlgorithmTime == 0){
                            timeEnoughGap = true;
                            lastAlgorithmTime = currentAlgorithmTime;
                        }else if(currentAlgorithmTime - lastAlgorithmTime <= 1000){
                            timeEnoughGap = false;
                        }else{
                            timeEnoughGap = true;
                            lastAlgorithmTime = currentAlgorithmTime;
                        }
                        FalconLog.d("Error Code is " + mResponse.getErrorCodeZJB());
                        FalconLog.d(mResponse.getCardDetectZJB() ? "Card Detected: True" :
                                "Card Detected: False");
                        FalconLog.d("Detail results " + mResponse.getDetailResultsZJB());
                        Map<String, String> param = new HashMap<>();
                        param.put("detail_result", mResponse.getDetailResultsZJB());
                        if(timeEnoughGap) {
                            // These cases only write error events; the tips for detected cards are
                            // chosen further below.
                            switch (mResponse.getErrorCodeZJB()) {
                                case 10: //国徽检测错误
                                    FalconLog.d("国徽检测错误");
                                    mRecordService.write(2003, "error_emblem_unfound",param);
                                    break;
                                case 16:
                                    FalconLog.d("灰度证件");
                                    if (IDCardSide == 1) {
                                        mRecordService.write(2002, "error_face_grey", param);
                                    }else{
                                        mRecordService.write(2003, "error_emblem_grey", param);
                                    }
                                    break;
                                case 18:
                                    FalconLog.d("合规日期错误");
                                    mRecordService.write(2003, "error_date", param);
                                    break;
                                case 14: //图像模糊
                                    FalconLog.d("图像模糊");
                                    if (IDCardSide == 1) {
                                        mRecordService.write(2002, "error_face_blur", param);
                                    }else{
                                        mRecordService.write(2003, "error_emblem_blur", param);
                                    }
                                    break;
                                case 11: //头像检测错误
                                    FalconLog.d("人脸检测错误");
                                    mRecordService.write(2002, "error_face_unfound", param);
                                    break;
                                case 12: //文字定位错误
                                    FalconLog.d("文字定位错误");
                                    if (IDCardSide == 1) {
                                        mRecordService.write(2002, "error_face_text", param);
                                    }else{
                                        mRecordService.write(2003, "error_emblem_text", param);
                                    }
                                    break;
                                case 13: //曝光错误
                                    FalconLog.d("曝光错误");
                                    if (IDCardSide == 1) {
                                        mRecordService.write(2002, "error_face_exposure", param);
                                    }else{
                                        mRecordService.write(2003, "error_emblem_exposure", param);
                                    }
                                    break;
                            }
                        }
                        // A "not found" tip appears only after the card has been seen once; before
                        // that, the stage-1 timeout in startNextTurn supplies the prompt.
                        if (!mResponse.getCardDetectZJB()) {
                            if (firstTimecardFound) {
                                if (IDCardSide == 1) {
                                    if (firstTimeResponse) {
                                        mRecordService.write(3001, "F");
                                    }
                                    FalconLog.d("Face side not detceted");
                                    if(timeEnoughGap){
                                        ShowWrongTips(false, TextTips.faceTip);
                                    }
                                } else if (IDCardSide == 2) {
                                    if (firstTimeResponse) {
                                        mRecordService.write(3012, "F");
                                    }
                                    FalconLog.d("Verso side not detceted");
                                    if(timeEnoughGap) {
                                        ShowWrongTips(false, TextTips.versoTip);
                                    }
                                }
                            }
                            startNextTurn();
                            firstTimeResponse = false;
                            return;
                        } else {
                            if (IDCardSide == 1) {
                                if (!faceSideDetected) {
                                    mRecordService.write(3001, "T");
                                    faceSideDetected = true;
                                }
                            } else {
                                if (!versoSideDetected) {
                                    mRecordService.write(3012, "T");
                                    versoSideDetected = true;
                                }
                            }
                            // The first detection on this side starts stage 2, which startNextTurn
                            // then measures against standardTime2.
                            if (!firstTimecardFound){
                                firstTimecardFound = true;
                                timeBegin2 = System.currentTimeMillis();
                            }
                            // Each non-zero code shows its tip, subject to the one-second
                            // throttle, and sends the loop on to the next frame.
                            // ShowWrongTips(true, ...) switches to the warning icon.
                            if (mResponse.getErrorCodeZJB() != 0) {
                                switch (mResponse.getErrorCodeZJB()) {
                                    case 10: //检测到一面，国徽出错
                                        FalconLog.d("请将国徽面放到框内，并调整好光线");
                                        if(timeEnoughGap) {
                                            ShowWrongTips(false, TextTips.versoTip);
                                        }
                                        break;
                                    case 11: //检测到一面，人脸出错
                                        FalconLog.d("请将头像面放到框内，并调整好光线");
                                        if(timeEnoughGap) {
                                            ShowWrongTips(false, TextTips.faceTip);
                                        }
                                        break;
                                    case 12: //检测到一面，文字定位
                                        if (IDCardSide == 1) {
                                            FalconLog.d("请将头像面放到框内，并调整好光线");
                                            if(timeEnoughGap) {
                                                ShowWrongTips(false, TextTips.faceTip);
                                            }
                                        } else {
                                            FalconLog.d("请将国徽面放到框内，并调整好光线");
                                            if(timeEnoughGap) {
                                                ShowWrongTips(false, TextTips.versoTip);
                                            }
                                        }
                                        break;
                                    case 13: //检测到一面，光影错误
                                        FalconLog.d("身份证件上有反光哦");
                                        if(timeEnoughGap) {
                                            ShowWrongTips(true, TextTips.lightReflectTip);
                                        }
                                        break;
                                    case 14: //检测到一面，图像模糊
                                        FalconLog.d("身份证件信息模糊哦");
                                        if(timeEnoughGap) {
                                            ShowWrongTips(true, TextTips.blurTip);
                                        }
                                        break;
                                    case 16: //灰度证件
                                        FalconLog.d("请拍摄彩色身份证原件");
                                        if(timeEnoughGap) {
                                            ShowWrongTips(true, TextTips.grayPrintTip);
                                        }
                                        break;
                                    case 18: //合规日期错误
                                        FalconLog.d("合规日期错误");
                                        if(timeEnoughGap) {
                                            ShowWrongTips(true, TextTips.blurTip);
                                        }
                                        break;
                                    default:
                                        if(timeEnoughGap) {
                                            ShowWrongTips(false, "");
                                        }
                                }
                                isInShowResult = false;
                                startNextTurn();
                                firstTimeResponse = false;
                                return;
                            } else {
                                FalconLog.d("Success capture one side");
                                // A regular face side without facePass keeps scanning with the
                                // portrait tip. Once facePass is true, or face checking timed out,
                                // it moves on.
                                if(!facePass && IDCardSide == 1 && !hasOverNum){//人脸停留到人像面
                                    FalconLog.d("请将头像面放到框内，并调整好光线");
                                    ShowWrongTips(false, TextTips.faceTip);
                                    isInShowResult = false;
                                }else{
                                    // A temporary card is given facePass here. With inputCardType
                                    // 3 the next condition is false, so it takes the second branch
                                    // below.
                                    if (inputCardType == 3) {
                                        facePass = true;
                                    }
                                    // A regular card on side 2 takes the emblem success path.
                                    // Returning after showResultPrepare skips the final
                                    // startNextTurn, so the frame loop stays stopped while the
                                    // result is shown.
                                    if ((IDCardSide != 1 && inputCardType != 3) || !facePass) {
                                        if (IDCardSide != 2) {
                                            firstTimeResponse = false;
                                            return;
                                        }
                                        bitmap = mResponse.getBitmap();
                                        if (bitmap != null) {
                                            mRecordService.write(2003, "success_emblem", param);
                                            mRecordService.write(1003, "T", param);
                                            showResultPrepare(IDCardSide);
                                            return;
                                        }
                                    } else {//人脸ok
                                        bitmap = mResponse.getBitmap();
                                        if (bitmap != null) {
                                            mRecordService.write(2002, "success_face", param);
                                            param.put("valid_result", "T");
                                            param.put("face_result", hasOverNum? "F":"T");
                                            param.put("face_score", String.valueOf(faceScore));
                                            // try_times counts the passing attempt as well, unless
                                            // checking timed out: faceNotPassNum 0 is reported as
                                            // "1".
                                            param.put("try_times", String.valueOf(hasOverNum? faceNotPassNum:(faceNotPassNum +1)));
                                            mRecordService.write(1001, "T", param);
                                            showResultPrepare(IDCardSide);
                                            return;
                                        }
                                    }
                                }

                            }
                        }
                    } else {
                        // 当前传入的卡类型和识别的结果不一致时提示
                        int photoCardType = mResponse.getrecSide();
                        FalconLog.i("recSide:" + photoCardType);
                        if(mResponse.getrecSide() != mResponse.getinPutCardSide()){
                            if (mResponse.getinPutCardSide()==1 || mResponse.getinPutCardSide() == 3) {
                                FalconLog.i("onPostExecute:" + photoCardType);
                                if (inputCardType == 1) {
                                    mRecordService.write(3001, "F");
                                } else {
                                    mRecordService.write(3068, "F");
                                }
                                ShowWrongTips(false, TextTips.faceTip);
                            }else if(mResponse.getinPutCardSide() == 2){
                                FalconLog.i("onPostExecute:" + photoCardType);
                                mRecordService.write(3012, "F");
                                ShowWrongTips(false, TextTips.versoTip);
                            }
                        }

                        if (photoCardType == mResponse.getinPutCardSide()){
                            FalconLog.d("recsucc:" + mResponse.getrecSuccess() + "reflect:" +
                                    mResponse.getisLightReflect() + "print:" + mResponse.getisPrintPic() +
                                    "blur:" + mResponse.getisBlur() + "facesmall:" + mResponse.getisFaceSmall());
                        if (!firstTimecardFound) {
                            firstTimecardFound = true;
                            timeBegin2 = System.currentTimeMillis();
                            if (inputCardType == 1) {
                                if (IDCardSide == 1) {
                                    mRecordService.write(3001, "T");
                                } else {
                                    mRecordService.write(3012, "T");
                                }
                            } else {
                                mRecordService.write(3068, "T");
                            }
                        }
                        if (photoCardType == mResponse.getinPutCardSide() || takePic) {
                            FalconLog.d("recsucc:" + mResponse.getrecSuccess() + "reflect:" +
                                    mResponse.getisLightReflect() + "print:" + mResponse.getisPrintPic() + "blur:" + mResponse.getisBlur());
                            // Set before the checks so no new frame is requested meanwhile. Each
                            // failed check clears it again so the loop can continue.
                            isInShowResult = true;
                            if (mResponse.getisBlur() > 0) {
                                ShowWrongTips(true, TextTips.blurTip);
                                isInShowResult = false;
                                if (inputCardType == 1) {
                                    if (IDCardSide ==1) {
                                        mRecordService.write(2002, "error_face_blur");
                                    }else{
                                        mRecordService.write(2003, "error_emblem_blur");
                                    }
                                }else{
                                    mRecordService.write(2005, "error_tem_blur");
                                }
                            } else if (mResponse.getisPrintPic() == 2) {
                                ShowWrongTips(true, TextTips.grayPrintTip);
                                isInShowResult = false;
                                if (inputCardType == 1) {
                                    if (IDCardSide ==1) {
                                        mRecordService.write(2002, "error_face_gray");
                                    }else{
                                        mRecordService.write(2003, "error_emblem_gray");
                                    }
                                }else{
                                    mRecordService.write(2005, "error_tem_gray");
                                }
                            } else if (mResponse.getrecSuccess() >= 0) {
                                if (mResponse.getisLightReflect() > 0) {
                                    ShowWrongTips(true, TextTips.lightReflectTip);
                                    isInShowResult = false;
                                    if (inputCardType == 1) {
                                        if (IDCardSide ==1) {
                                            mRecordService.write(2002, "error_face_exposure");
                                        }else{
                                            mRecordService.write(2003, "error_emblem_exposure");
                                        }
                                    }else{
                                        mRecordService.write(2005, "error_tem_exposure");
                                    }
                                } else if (mResponse.getisFaceSmall() > 0) {
                                    if(IDCardSide == 1) {
                                        ShowWrongTips(false, TextTips.normalFaceTip);
                                    }else{
                                        ShowWrongTips(false, TextTips.normalVersoTip);
                                    }
                                    isInShowResult = false;
                                    if (inputCardType == 1) {
                                        if (IDCardSide ==1 ) {
                                            mRecordService.write(2002, "error_face_algorithm");
                                        }else{
                                            mRecordService.write(2003, "error_emblem_algorithm");
                                        }
                                    }else{
                                        mRecordService.write(2005, "error_tem_algorithm");
                                    }
                                } else {//拍照
                                    // takePic can lead here with a mismatched side; such a frame
                                    // is never accepted.
                                    if(photoCardType != mResponse.getinPutCardSide())return ;
                                    bitmap = mResponse.getBitmap();
                                    if (bitmap != null) {
                                        if(inputCardType == 1) {
                                            if (IDCardSide != 1) {
                                                mRecordService.write(2003, "success_emblem");
                                                mRecordService.write(1003, "T");
                                            } else {
                                                mRecordService.write(2002, "success_face");
                                                mRecordService.write(1001, "T");
                                            }
                                        }else{
                                            mRecordService.write(2005, "success_tem");
                                            mRecordService.write(3055, "T");
                                        }
                                        showResultPrepare(IDCardSide);
                                        return;
                                    } else {
                                        FalconLog.i("bitmap == null");
                                        if (inputCardType == 1) {
                                        if(IDCardSide == 1  ){
                                                mRecordService.write(2002, "error_face_algorithm");
                                        }else{
                                                mRecordService.write(2003, "error_emblem_algorithm");
                                        }
                                        }else{
                                                mRecordService.write(2005, "error_tem_algorithm");
                                        }

                                    }
                                }

                            } else {
                                if (inputCardType == 1) {
                                    if(IDCardSide == 1  ){
                                    mRecordService.write(2002, "error_face_algorithm");
                                    }else{
                                    mRecordService.write(2003, "error_emblem_algorithm");
                                    }
                                }else{
                                    mRecordService.write(2005, "error_tem_algorithm");
                                }
                                isInShowResult = false;
                            }
                        }
                    }
                    }
                }
                startNextTurn();
            }
        };
        asyncTask.execute();
    }
    /**
     * The single pending detection task. PostProcessRecog, shutCamera and FaceDetCalcTask cancel
     * it.
     */
    AsyncTask<Void, Void, Integer> asyncTask = null;
    int rot = 0;

    /**
     * Cancels any running detection before closing the camera, and clears the config flag so the
     * next open reconfigures it.
     */
    public synchronized void shutCamera() {
        if (asyncTask != null) {
            asyncTask.cancel(true);
            asyncTask = null;
        }
        mCameraManager.closeCamera();
        hasCameraConfiged = false;
    }

    /**
     * Cancels autofocus and force-stops the preview. The caller then calls startNextTurn to resume
     * frame requests. If this throws, the session ends.
     */
    public void restartCamera() {
        try {
            IdCardSeedUtils.cameraLog("restartCamera");
            mCameraManager.cancelAutoFocus();
            mCameraManager.forceStopPreview();
        } catch (Exception ex2) {
            FalconLog.i("restartCamera Error");
            existCauseErr();
        }
    }

    /**
     * Ends the session after camera data failures: a toast, an error event, a quit callback and
     * Quit.
     */
    public void existCauseErr() {
        IdCardSeedUtils.cameraLog("existCauseErr");

        toast("相机拍照异常，请重新尝试");
        if (inputCardType == 1) {
            mRecordService.write(2001, "error_camera_data");
        }else{
            mRecordService.write(2004, "error_camera_data");
        }
        quitFlag = true;
        doCallBack();
        midWayQuit = true;
        Quit();
    }

    public void resetCount() {
        previewCBErrNum = 0;
        photoCBErrNum = 0;
        JustPreFailNum = 0;
        JustPhoFailNum = 0;
        PicNullNum = 0;
        PreNullNum = 0;
    }

    /**
     * The scan animation is visible only while frames are being analysed; the result and manual
     * stages hide it.
     */
    public void startScan() {
        scanView.setVisibility(View.VISIBLE);
        scanView.startScaleAnimation();
    }

    public void stopScan() {
        scanView.stopScaleAnimation();
        scanView.setVisibility(View.GONE);
    }

    /**
     * Time of the last tip shown, used by the two-second throttle in ShowWrongTips.
     */
    private long tipLastTime = 0;

    /**
     * Queues a tip for the UI thread. Tips are dropped while a dialog is open. After the stage-1
     * timeout with no card found, the card tip replaces the text and skips the throttle. Otherwise
     * at most one tip shows every 2000 ms: tips at 0, 1500 and 2100 ms show the first and the
     * third.
     */
    public void ShowWrongTips(boolean warnflag, String wrongtext) {
        if (dialoging) {
            return;
        }
        if (overTime1 && !firstTimecardFound) {
                if (inputCardType == 3){
                    wrongtext = TextTips.tCardTip;
                }else{
                    wrongtext = TextTips.cardTip;
                }
        } else {
            if (System.currentTimeMillis() < (tipLastTime + 2000)) {
                return;
            } else {
                tipLastTime = System.currentTimeMillis();
            }
        }
        this.warnflag = warnflag;
        this.wrongText = wrongtext;
        wrongflag = true;
        mSurface.postDelayed(show_card_tips_Runnable, 1);
    }

    /**
     * Clears the timing stages, the manual-capture progress and the face state. It restarts stage
     * 1 from now and leaves stages 2 and 3 off.
     */
    public void resetCalcTime() {
        firstTimecardFound = false;
        overTime1 = false;
        overTime2 = false;
        overTime3 = false;
        timeBegin1 = System.currentTimeMillis();
        timeBegin2 = 0;
        timeBegin3 = 0;
        chooseTakePic = false;
        heguiFailNum = 0;
        mayStartLastCalc = false;
        faceNotPassNum = 0;
        facePass = false;
        hasOverNum = false;
        faceScore = -1f;
    }

    /**
     * Shows the capture, then starts the upload, in that order, because showButton relies on the
     * preview already being frozen.
     */
    public void showResultPrepare(int cardSide) {
        switchPage(true, cardSide);
        showButton();
    }

    /**
     * Writes a permission error event and sends a bare quit marker; unlike doCallBack, it sends no
     * token or unique ID.
     */
    private void doDenyPermissionCallBack() {
        FalconLog.i("doDenyPermissionCallBack()");

        IdentityCardRecognizeService iface = (IdentityCardRecognizeService) ServiceManager
                .findServiceByInterface(IdentityCardRecognizeService.class
                        .getName());

        Bundle info = new Bundle();
        if (inputCardType == 1) {
            mRecordService.write(2001, "error_camera_jurisdiction");
        }else{
            mRecordService.write(2004, "error_camera_jurisdiction");
        }
        info.putString(IdentityCardConstants.ResultQuitFlag, "quit");
        iface.doCallBack(info);
    }

    /**
     * Registers this activity for surface callbacks, so surfaceCreated can open the camera. It
     * then shows the loading dialog, starts the 10-second loading clock that VideoState checks,
     * and creates the engine.
     */
    public void processAfterperssion() {
        FalconLog.i("vprocessAfterperssion:in");
        mHolder = mSurface.getHolder();
        mHolder.addCallback(IdCardPhoto.this);
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mResultSurface.setVisibility(View.VISIBLE);
        mResultSurface.setWidthSpacePara(32);
        mResultSurface.setHeightSpacePara(36);
        hasCameraConfiged = false;
        loadingUtil.showProgressDialog("载入中");
        CheckStartTime = System.currentTimeMillis();
        myStartActivity();
    }


    @Override
    public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
        FalconLog.i("onRequestPermissionsResult in");
        if (sREQUEST_CODE == code) {
            FalconLog.i("onRequestPermissionsResult 1");
            int length = permissions.length;
            FalconLog.i("sREQUEST_CODE == code:" + length);
            boolean isAlertDialog = false;
            for (int i = 0; i < length; i++) {
                FalconLog.i("onRequestPermissionsResult 2:" + length);
                if (PackageManager.PERMISSION_DENIED == grantResults[i]) {
                    FalconLog.i("onRequestPermissionsResult 3");
                    isAlertDialog = true;
                }
            }
            FalconLog.i("onRequestPermissionsResult 4");
            if (!isAlertDialog) { // 申请成功
                // 授权后重新获取信息
                FalconLog.i("onRequestPermissionsResult 5");
                try {
                    FalconLog.i("onRequestPermissionsResult 6");
                    IdCardSeedUtils.permissionLog("用户允许权限，重启activity");
                    Intent intent = getIntent();
                    overridePendingTransition(0, 0);
                    finish();
                    overridePendingTransition(0, 0);
                    startActivity(intent);
                } catch (Exception e) {
                    FalconLog.i("restart failed isPermissionDeny true");
                    IdCardSeedUtils.permissionLog("用户允许权限，重启activity失败");
                    isPermissionDeny = true;
                    doDenyPermissionCallBack();
                    finish();
                }
            } else {
                // 申请失败
                FalconLog.i("onRequestPermissionsResult 6");
                toast("您已关闭相机权限，如需拍摄请开启相机权限");
                isPermissionDeny = true;
                doDenyPermissionCallBack();
                finish();
            }

        }
    }
    /**
     * Timer fallback for face checking. If detection is still marked in progress when it fires, it
     * cancels the task, restarts the loop and forces the face side to pass with hasOverNum set, so
     * the success report shows face_result "F".
     */
    class FaceDetCalcTask extends TimerTask{
        public void run(){
            if(inFaceDect) {
                FalconLog.i("人脸dect超时默认通过");
                if(asyncTask != null){
                    asyncTask.cancel(true);
                    asyncTask = null;
                }
                startNextTurn();
                hasOverNum = true;
                facePass = true;
            }else{
                return;
            }
        }
    }
//    sdk初始化
    public void  myStartActivity(){
        if(isSurfaceBegin == false){
            isSurfaceBegin = true;
            FalconLog.i("myStartActivity");
            algorithmParams.setBizConfigParams(idcard_algorithm_params);
            idcardDetectionImpl = new FalconIdcardDetectionImpl(this, algorithmParams);
            FalconLog.i("If use ZJB: " + algorithmParams.ismUseZJBFlag());

            mRecordService.write(4063,
                    algorithmParams.ismUseZJBFlag() ? "Z" : "F");

            mResponse = new FalconIdCardDetectResponse();
            mResponse.setengineDataStatus(engineDataStatus);
            if (inputCardType == 1){
                mResponse.setinputCardSide(IDCardSide);
            }else {
                mResponse.setinputCardSide(3);
            }

            if (!idcardDetectionImpl.init()) {
                FalconLog.i("初始化失败");
            } else {
                FalconLog.i("initSucc 成功");
                IdCardSeedUtils.pushLog("推包成功");
                engineDataStatus = 1;
            }

            if (inputCardType == 1){
            standardTime1 = face_side_alert_period;
            standardTime2 = first_step_timeout_face;
            }
            FalconLog.e("faceinit:" +faceDectAvilable +  "计时阈值： alert-" +standardTime1+", First Popup-" +standardTime2+", Second Popup-" +standardTime2);

        }
    }
    //对预览数据和拍照进行进行区分处理
    public void processDistribute(Message msg) {
        if(isSurfaceBegin){
            if (dialoging) {
                startNextTurn();
                return;
            }
            if (manulTakePiture) {//手动检测
                //ImageOperate转码部分
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                    bitmap = null;
                }
                try{
                    bitmap = ImageOperate
                            .IntCalrawByteArray2RGBABitmap2((byte[]) msg.obj,
                                    mCameraManager.preivewResolution.x,
                                    mCameraManager.preivewResolution.y);
                }catch (Exception error){
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                }
                if(bitmap != null) {
                    if (startCardType == 3){
                        mRecordService.write(1012, "T");
                    }else if(IDCardSide == 1){
                        mRecordService.write(1002, "T");
                    }else{
                        mRecordService.write(1005, "T");
                    }
                    justSaveJpegProcess();
                }else {
                    FalconLog.e("yuv to bitmap fail");
                }
            } else {
                FalconLog.d("processDistribute 1");
                if (overTime2) {
                    dioalogShow1(TextTips.scanFailed);
                }
                FalconLog.d("processDistribute 2");
                if (overTime3) {
                    dioalogShow2(TextTips.scanFailed);
                }
                FalconLog.d("processDistribute 3");
                if (chooseTakePic) {
                    card_bottom_tips1.setText(TextTips.manulTakePicTip);
                    if(manulTakePiture){

                    }else{
                        manulTakePiture = true;
                        FalconLog.i("手动拍照");
                        stopScan();
                        mTakepicButton.setVisibility(View.VISIBLE);
                        card_bottom_tips1.setText(TextTips.manulTakePicTip);
                        if (startCardType == 3){
                            cancel_status = CANCEL_STATUS_TEMPCARD_MANUAL_CAPTURE;
                            mRecordService.write(3055, "F");
                        }else if (IDCardSide == 1){
                            cancel_status = CANCEL_STATUS_FACE_MANUAL_CAPTURE;
                            mRecordService.write(1001, "F");
                        }else {
                            cancel_status =  CANCEL_STATUS_EMBLEM_MANUAL_CAPTURE;
                            mRecordService.write(1003, "F");
                        }
                    }

                }
                FalconLog.d("processDistribute 4");
                if (!overTime2 && !overTime3 && !chooseTakePic) {
                    //非全部超时，非手动拍摄，进入后处理
                    PostProcessRecog((byte[]) msg.obj);
                }
            }
        }else{
            FalconLog.d("isSurfaceBegin not");
            startNextTurn();
        }
    }
    /**
     * Timeout dialog with a single button. Its handler restarts stage 2 from now, resumes scanning
     * and clears the face-check state. If manual capture has been reached, it also starts stage 3.
     * The dialog cannot be cancelled, so the button is the only way out. Message_draw is not read.
     */
    public void dioalogShow1(String Message_draw) {
        dialoging = true;
        stopScan();
        APNormalPopDialog dialog = new APNormalPopDialog(this, TextTips.scanFailed
                , "", "");
        dialog.show();
        dialog.getImageInfo().setBackgroundResource(R.drawable.tippic);
        dialog.setCancelable(false);
        dialog.setCancelBtnGone();
        dialog.getEnsureBtn().setText(
                TextTips.scanAgain);

        dialog.setPositiveListener(new APNormalPopDialog.OnClickPositiveListener() {
            @Override
            public void onClick() {
                overTime2 = false;
                timeBegin2 = System.currentTimeMillis();
                startNextTurn();
                startScan();
                dialoging = false;
                faceNotPassNum = 0;
                facePass = false;
                hasOverNum = false;
                faceScore = -1f;
                if (startCardType == 3){
                    mRecordService.write(3065);
                }else if(IDCardSide == 1){
                    mRecordService.write(3046);
                }else{
                    mRecordService.write(3051);
                }
                if (mayStartLastCalc){
                    timeBegin3 = System.currentTimeMillis();
                }
            }
        });

    }
    /**
     * Stage-3 dialog. Continue restarts stage 3 and clears the face state. The manual button sets
     * chooseTakePic and stops stage 3, so the next frame makes processDistribute switch to manual
     * capture.
     */
    public void dioalogShow2(String Message_draw) {
        dialoging = true;
        stopScan();
        APNormalPopDialog dialog = new APNormalPopDialog(this, TextTips.scanFailed
                , "", "");
        dialog.show();

        dialog.getImageInfo().setBackgroundResource(R.drawable.tippic);
        dialog.setCancelable(false);
        dialog.getEnsureBtn().setText(
                TextTips.scanAgain);
        dialog.getCancelBtn().setText(
                TextTips.myselfTakePic);

        dialog.setPositiveListener(new APNormalPopDialog.OnClickPositiveListener() {
            @Override
            public void onClick() {
                FalconLog.i("继续扫描");
                timeBegin3 = System.currentTimeMillis();
                overTime3 = false;
                startNextTurn();
                startScan();
                dialoging = false;
                faceNotPassNum = 0;
                facePass = false;
                hasOverNum = false;
                faceScore = -1f;
                if (startCardType == 3){
                    mRecordService.write(3066);
                }else if(IDCardSide == 1){
                    mRecordService.write(3048);
                }else{
                    mRecordService.write(3052);
                }
            }
        });

        dialog.setNegativeListener(new APNormalPopDialog.OnClickNegativeListener() {
            @Override
            public void onClick() {
                FalconLog.i("手动拍摄");
                chooseTakePic = true;
                if (startCardType == 3){
                    mRecordService.write(3067);
                }else if(IDCardSide == 1){
                    mRecordService.write(3049);
                }else{
                    mRecordService.write(3053);
                }
                overTime3 = false;
                timeBegin3 = 0;
                startNextTurn();
                dialoging = false;
            }
        });

    }

    /**
     * Only the exact string "true" counts; null, "TRUE" and "1" all give false.
     */
    private boolean mParseBool(String boolStr){
        return "true".equals(boolStr);
    }

    /**
     * Returns defValue for null or unparsable text. Integer.parseInt does not trim, so " 15" also
     * gives the default.
     */
    private int mParseInt(String str, int defValue){
        FalconLog.i("mParseIntstr:" + str);
        int val = defValue;
        if (str == null){
            return val;
        }
        try{
            val = Integer.parseInt(str);
        }catch (Exception e){

        }
        return val;
    }

    /**
     * 对话框
     */
    private void dialogQuit() {
        dialoging = true;
        stopScan();
        alert(null, TextTips.quitTipString,
                "我还要继续拍", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialoging = false;
                        try{
                            mCameraManager.startPreview();
                        }catch (Exception ex1){
                            FalconLog.i("startPreview err");
                        }
                        if (manulTakePiture) {

                        } else if(showShotView){

                        }else{
                            startNextTurn();
                            startScan();
                            timeBegin1 = System.currentTimeMillis();
                        }
                    }
                }, "不拍了", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (cancel_status) {
                            case CANCEL_STATUS_FACE_AUTO_CAPTURE:
                                mRecordService.write(3002);
                                break;
                            case CANCEL_STATUS_FACE_AUTO_SUCCESS:
                                mRecordService.write(3030);
                                break;
                            case CANCEL_STATUS_EMBLEM_AUTO_CAPTURE:
                                mRecordService.write(3013);
                                break;
                            case CANCEL_STATUS_EMBLEM_AUTO_SUCCESS:
                                mRecordService.write(3035);
                                break;
                            case CANCEL_STATUS_FACE_MANUAL_CAPTURE:
                                mRecordService.write(3032);
                                break;
                            case CANCEL_STATUS_FACE_MANUAL_SUCCESS:
                                mRecordService.write(3033);
                                break;
                            case CANCEL_STATUS_EMBLEM_MANUAL_CAPTURE:
                                mRecordService.write(3037);
                                break;
                            case CANCEL_STATUS_EMBLEM_MANUAL_SUCCESS:
                                mRecordService.write(3038);
                                break;
                            case CANCEL_STATUS_TEMPCARD_AUTO_CAPTURE:
                                mRecordService.write(3024);
                                break;
                            case CANCEL_STATUS_TEMPCARD_AUTO_SUCCESS:
                                mRecordService.write(3056);
                                break;
                            case CANCEL_STATUS_TEMPCARD_MANUAL_CAPTURE:
                                mRecordService.write(3060);
                                break;
                            case CANCEL_STATUS_TEMPCARD_MANUAL_SUCCESS:
                                mRecordService.write(3063);
                                break;
                        }
                        quitFlag = true;
                        doCallBack();
                        midWayQuit = true;
                        Quit();

                    }
                });
    }
    /**
     * A network failure writes a failed upload event for the side, with the error name on regular
     * cards, and shows a dialog that ends the session.
     */
    private void handleRPC_Fail_Catch() {
        FalconLog.i("handleRPC_Fail_Catch");
        if(inputCardType == 1) {
            Map<String, String> errorParam = new HashMap<>();
            errorParam.put("upload-errorcode", "ERROR_NETWORK");
            if (IDCardSide == 1) {
                mRecordService.write(1018, "F", errorParam);
            } else {
                mRecordService.write(1035, "F", errorParam);
            }
        }else{
            mRecordService.write(1042, "F");
        }
        DioalogShow(TextTips.netWorkErrorTip);
    }

    /**
     * Maps the server status to the event result: 1001 and 1002 give "T", 2001 gives "FT" plus an
     * extra event, and 2002 gives "F". Any other code gives an empty result. A temporary card
     * writes one event without the result.
     */
    private void recordServerReturn(int statusCode) {
        String result = "";
        boolean returnResult = false;
        switch (statusCode){
            case 1001:
                result = "T";
                break;
            case 1002:
                result = "T";
                break;
            case 2001:
                result = "FT";
                returnResult = true;
                break;
            case 2002:
                result = "F";
                break;
        }

        if(inputCardType == 1) {
            if (IDCardSide == 1) {
                mRecordService.write(1019, result);
                if (returnResult){
                    mRecordService.write(1015);
                }
            } else {
                mRecordService.write(1036, result);
                if (returnResult) {
                    mRecordService.write(1016);
                }
            }
        }else{
            mRecordService.write(1043);
        }
    }

    /**
     * code must be a decimal integer, because Integer.valueOf throws on anything else before the
     * success UI appears.
     */
    private void handleRPC_Success(final String result) {
        FalconLog.i("handleRPC_Success");
        if(inputCardType == 1) {
            if (IDCardSide == 1) {
                mRecordService.write(1018, "T");
            } else {
                mRecordService.write(1035, "T");
            }
        }else{
            mRecordService.write(1042, "T");
        }
        recordServerReturn(Integer.valueOf(result));
        showIdcardSuccess();
    }
    /**
     * Resets the prompt for scanning on the UI thread. Only a regular card on side 1 gets the
     * portrait prompt; side 2 and temporary cards get the emblem prompt. Next and Retake are
     * hidden.
     */
    private void showIdcardStartTip() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (IDCardSide == 1 && inputCardType == 1) {
                    idcard_bio_image_tip.setImageResource(R.drawable.idcard_bio_info);
                    mResultSurface.changeBackground(160, 0xA0000000);
                    card_bottom_tips.setText("扫描人像面，请对齐边缘");
                } else {
                    idcard_bio_image_tip.setImageResource(R.drawable.idcard_bio_info);
                    mResultSurface.changeBackground(160, 0xA0000000);
                    card_bottom_tips.setText("扫描国徽面，请对齐边缘");
                }
                mImageButton3.setVisibility(View.GONE);
                mImageButton4.setVisibility(View.GONE);
            }
        });
    }
    /**
     * After a successful upload it shows Retake and Next; Next is drawn as "finish" except on side
     * 1 of a regular card. These buttons act only because showButton set IsButtonWork earlier.
     */
    private void showIdcardSuccess() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (IDCardSide == 1 && inputCardType == 1) {
                    mImageButton4.setBackgroundResource(R.drawable.retake_btn);
                    mImageButton3.setBackgroundResource(R.drawable.next_btn);
                    FalconLog.i("show button  done: 重拍");
                    idcard_bio_image_tip.setImageResource(R.drawable.idcard_bio_right);
                    mResultSurface.changeBackground(160, 0xA0000000);
                    card_bottom_tips.setText("拍摄成功，请继续拍另一面");
                } else {
                    mImageButton4.setBackgroundResource(R.drawable.retake_btn);
                    mImageButton3.setBackgroundResource(R.drawable.finish_btn);
                    idcard_bio_image_tip.setImageResource(R.drawable.idcard_bio_right);
                    mResultSurface.changeBackground(160, 0xA0000000);
                    card_bottom_tips.setText("身份证拍摄成功");
                }
                mImageButton3.setVisibility(View.VISIBLE);
                mImageButton4.setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * A server-side error gets the same ending dialog as a network failure.
     */
    private void handleRPC_Service_Null() {
        FalconLog.i("handleRPC_Service_Null");
        // 服务端内部异常
        DioalogShow(TextTips.netWorkErrorTip);
    }
    private void handleRPC_NetworkNoAvailable() {
        FalconLog.i("handleRPC_networkNoAvailable");
        DioalogShow(TextTips.netWorkNotAvilable);
        mImageButton1.setVisibility(View.VISIBLE);
    }

    /**
     * Every upload failure dialog ends the session: its only button writes an exit event, sends a
     * quit callback and quits.
     */
    private void DioalogShow(String message){
        alert(null, message, "确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        quitFlag = true;
                        mRecordService.write(1058);
                        doCallBack();
                        midWayQuit = true;
                        Quit();
                    }
                }, null, null);
    }

    private void doEmptyCallBack() {
    }

}
