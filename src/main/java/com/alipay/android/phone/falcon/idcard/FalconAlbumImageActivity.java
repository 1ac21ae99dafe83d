/*
 * Lets the user pick one image from the device gallery, then uploads it with card parameters taken
 * from the launching intent and reports the outcome to the identity card recognition service.
 * onCreate reads the intent extras and opens the picker. onActivityResult turns the chosen URI
 * into a file path, loads and Base64-encodes the bytes, reads EXIF camera fields and calls
 * UpLoadImage. UpLoadImage shows a progress dialog, arms a 30-second timeout and sends the upload;
 * its callback stores the return code and posts a message to rpcHandler, which maps the outcome to
 * an exit type. Outcomes are reported through doCallBack, which builds a result Bundle, hands it
 * to the service and finishes the activity, while the uploading flag, shared by the handler,
 * timeout task and back-key check, marks an upload in flight.
 */
package com.alipay.android.phone.falcon.idcard;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.falcon.behavior.BisBehavCommon;
import com.alipay.android.phone.falcon.behavior.BisBehavLog;
import com.alipay.android.phone.falcon.behavior.BisBehavTask;
import com.alipay.android.phone.falcon.behavior.BisBehavToken;
import com.alipay.mobile.security.bio.behavior.BisClientInfo;
import com.alipay.android.phone.falcon.common.ImageOperate;
import com.alipay.android.phone.falcon.idcard.detector.record.SignHelper;
import com.alipay.android.phone.falcon.upload.BizExtendParams;
import com.alipay.android.phone.falcon.upload.FalconCardServiceRequest;
import com.alipay.android.phone.falcon.upload.FalconCardServiceResponse;
import com.alipay.android.phone.falcon.upload.FalconUpLoad;
import com.alipay.android.phone.falcon.upload.IDCardError;
import com.alipay.android.phone.falcon.upload.IDCardUploadData;
import com.alipay.android.phone.falcon.upload.PapersUploadGwContent;
import com.alipay.android.phone.falcon.upload.UploadCallback;
import com.alipay.android.phone.falcon.upload.UploadService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.android.phone.falcon.idcard.util.StringUtil;
import com.norriria.android.phone.common.component.custom.CustomActivity;
import com.norriria.android.phone.common.service.api.IdentityCardRecognizeService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.utils.DialogHelper;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class FalconAlbumImageActivity extends CustomActivity {

    private final static String TAG = "FalconAlbumImageActivity";
    private int UploadStatus;
    /**
     * Request code for the gallery pick; onActivityResult only processes a picked image when
     * requestCode equals it.
     */
    public static final int PICTURE = 1;
    private String imagePath = "";
    private Long dbDeviceID = -1l;
    /**
     * Page number read from the RequestPage extra; getInputPara raises 0 or negative values to 1,
     * and it is sent as pageNo in the upload content.
     */
    private int IDCardSide = 0;
    /**
     * Total page count from the extras; any value outside 0..2 is replaced by 1.
     */
    private int PageNum = 2;
    /**
     * Set by UpLoadImage and cleared by rpcHandler or the timeout; while set, the back key does
     * not report UserQuit and the timeout task is allowed to fire.
     */
    private boolean uploading = false;
    private CardTypeEnum cardType;
    FalconUpLoad falconUpLoad = new FalconUpLoad();
    String base64ImgString = null;
    /**
     * Same extra as IDCardSide, but kept separately for getBizParam; values of 0 or less become 1.
     */
    private int requestPage = 1;
    TextView tv;
    Button btn;

    private String producer = "";
    private String deviceInfo = "";
    private String softWareVersion = "";
    private String lastModifiedTime = "";
    /**
     * Runs the upload timeout task; Quit cancels it so no pending timeout can fire after the
     * activity finishes.
     */
    Timer timer;
    private String RequestVToken;
    private String certCode;
    UploadService uploadService;
    private String tokenID;
    /**
     * The single live timeout task; UpLoadImage cancels the previous one before scheduling a new
     * task.
     */
    private UpLoadCalcTask upLoadCalcTask;
    protected DialogHelper mHelper;
    private JSONObject resultJObject;

    /**
     * UploadService is built here with this activity, before onCreate runs.
     */
    public FalconAlbumImageActivity() {
        uploadService = new UploadService(this);
    }

    /**
     * Exit reasons handed to doCallBack; only CompleteQuit, NotPass, NetworkException and
     * ServerException produce result text, and AlbumError shows a toast instead.
     */
    public enum ExitTypeEnum {
        NotPass,
        //没有通过，重新上传prompt

        CompleteQuit,
        //拍照完成，合格【退出本页】

        UserQuit,
        //用户取消了操作

        AlbumError,
        //获取相册图片错误

        ParaError,
        //参数错误

        DenyCameraAuth,
        //拒绝相机授权

        CameraException,
        //相机异常：相机调用异常或无法对焦

        NetworkException,
        ///拍照网络异常【退出本页】
        ServerException,
        ///拍照服务器异常【退出本页】
        ServerServerException,
        ///拍照服务方服务器异常【退出本页】
    }

    /**
     * getInputPara resolves the RequestCardType extra with Enum.valueOf, so the extra must match a
     * constant name exactly, including case.
     */
    public enum CardTypeEnum {
        IDCARD,
        TempIDCard,//临时身份证
        HandIDCard,//手持身份证
        HouseholdRegister,//户口簿
        HuKou,//户口本
        DriverLicense,//驾驶证
        Passport,//护照
        HealthInsuranceCard,
        CityzenCard,
        SocialSecurityCard,
        businessLicense,//营业执照
        OrganizationCode,//组织机构代码证
        TaxRegistration,//税务登记证
        BankCard,//银行卡
        CommonCard,
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects requestWindowFeature once
        // content has been added.
        this.setScreenMode();
        setContentView(R.layout.activity_main_album);

        mHelper = new DialogHelper(this);

        // The timer is created before getInputPara, which can call doCallBack and therefore Quit,
        // and Quit cancels the timer.
        timer = new Timer();
        resultJObject = new JSONObject();
        getInputPara();

        // The picker result comes back asynchronously in onActivityResult with request code
        // PICTURE.
        GetAlbumPic();

    }

    public void setScreenMode() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 0 (RESULT_CANCELED) is reported as UserQuit for any request code,
        // before the request code is checked.
        if (resultCode == 0) {
            LoggerFactory.getTraceLogger().warn(TAG, "用户取消了操作");
            doCallBack(null, ExitTypeEnum.UserQuit);
        } else if (requestCode == PICTURE) {
            if (data != null) {
                if (data.getData() != null) {
                    Uri uri = data.getData();

                    if (uri.toString().contains(".jpg") ||
                            uri.toString().contains(".JPG") ||
                            uri.toString().contains(".jpeg") ||
                            uri.toString().contains(".JPEG") ||
                            uri.toString().contains(".BMP") ||
                            uri.toString().contains(".bmp") ||
                            uri.toString().contains(".gif") ||
                            uri.toString().contains(".GIF") ||
                            uri.toString().contains(".PNG") ||
                            uri.toString().contains(".png")) {
                        String uriText = uri.toString();
                        if (uriText.contains("file://")) {
                            uriText = uriText.replace("file://", "");
                            imagePath = uriText;
                        } else {
                            imagePath = getRealPathFromURI(uri);    //获得图片的实际路径
                        }
                    } else {
                        imagePath = getRealPathFromURI(uri);    //获得图片的实际路径
                    }
                } else {
                    LoggerFactory.getTraceLogger().warn(TAG, "图片为空1");
                    doCallBack(null, ExitTypeEnum.AlbumError);
                    return;
                }
            } else {
                LoggerFactory.getTraceLogger().warn(TAG, "图片为空1");
                doCallBack(null, ExitTypeEnum.AlbumError);
                return;
            }

            // getRealPathFromURI returns null when nothing is found, and TextUtils.isEmpty treats
            // null and "" alike.
            if (TextUtils.isEmpty(imagePath)) {
                LoggerFactory.getTraceLogger().warn(TAG, "图片为空2");
                doCallBack(null, ExitTypeEnum.AlbumError);
                return;
            }
            // imagedata is a field because getPapersUploadGwContent reads it again when building
            // the upload content.
            imagedata = null;
            try {
                imagedata = ImageOperate.genImgByte(imagePath);
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().warn(TAG, "从路径取图error");
                doCallBack(null, ExitTypeEnum.AlbumError);
                return;
            }
            if (imagedata == null) {
                doCallBack(null, ExitTypeEnum.AlbumError);
                return;
            } else {

                // This NO_WRAP encoding is not what gets uploaded; doCallBack uses it only as a
                // non-null marker to include imagePath on success.
                base64ImgString = Base64.encodeToString(imagedata, Base64.NO_WRAP);
                // Fills the EXIF fields that getBizParam sends.
                getImgExtendInfo(imagePath);
                LoggerFactory.getTraceLogger().warn(TAG, "上传");

                UpLoadImage();

            }
        }
    }

    /**
     * Resets the four fields, then reads EXIF make, model and date-time; getAttribute returns null
     * for a missing tag, so a field can end up null, and an exception leaves whatever was set
     * before it.
     */
    public void getImgExtendInfo(String ImgPath) {
        producer = "";
        deviceInfo = "";
        softWareVersion = "";
        lastModifiedTime = "";

        if (ImgPath.isEmpty()) {
            return;
        }
        try {
            ExifInterface exifInterface = new ExifInterface(ImgPath);

            producer = exifInterface.getAttribute(ExifInterface.TAG_MAKE);
            deviceInfo = exifInterface.getAttribute(ExifInterface.TAG_MODEL);
            softWareVersion = "";
            lastModifiedTime = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);
        } catch (Exception ex) {

        }
    }

    /**
     * 打开相册选取图片
     */
    private void GetAlbumPic() {
        try {
            // ACTION_PICK on the external images content URI asks a gallery app to return one
            // image URI.
            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, PICTURE);
        } catch (ActivityNotFoundException e) {
            doCallBack(null, ExitTypeEnum.AlbumError);
        } catch (Exception e) {
            doCallBack(null, ExitTypeEnum.AlbumError);
            LoggerFactory.getTraceLogger().error("ImageSupporterActivity", e);
        }
    }

    /**
     * Builds the result Bundle: the picture path only when imgBase64 is non-null, which only the
     * success path passes; a quit flag only for UserQuit; and always the server result code and
     * ext info from falconUpLoad. It then calls the service and Quit, so every call ends the
     * activity.
     */
    private void doCallBack(String imgBase64, ExitTypeEnum exitType) {
        IdentityCardRecognizeService mIdentityCardRecognizeService = (IdentityCardRecognizeService) ServiceManager.findServiceByInterface(
                IdentityCardRecognizeService.class.getName());

        Bundle bundle = new Bundle();
        if (imgBase64 != null) {
            bundle.putString(IdentityCardRecognizeService.IdentityCardConstants.ResultPicPath, imagePath);
        }
        if (exitType == ExitTypeEnum.UserQuit) {
            ///用户主动退出
            bundle.putString(IdentityCardRecognizeService.IdentityCardConstants.ResultQuitFlag, "quit");
        }
        bundle.putString(FalconCardServiceResponse.ResultCode, falconUpLoad.serverRetCode);
        bundle.putString(FalconCardServiceResponse.ExtInfo, falconUpLoad.serverExtInfo);

        String resultText = "";
        switch (exitType) {
            case CompleteQuit:
                resultText = TextTips.albumPassText;
                break;
            case NotPass:
                resultText = TextTips.albumNotPassText;
                break;
            case NetworkException:
                resultText = TextTips.netWorkNotAvilable;
                break;
            case ServerException:
                resultText = TextTips.albumNetServerErr;
                break;
            case AlbumError:
                resultText = "";
                String warningString = TextTips.albumPicError;
                toast(warningString, 1);
                break;
        }
        // Exit types without text, and AlbumError, leave resultText out of the bundle entirely.
        if (resultText.length() > 0) {
            bundle.putString(FalconCardServiceResponse.resultText, resultText);
        }

        mIdentityCardRecognizeService.doCallBack(bundle);
        Quit();
    }

    /**
     * Queries the DATA column for the URI and returns the first row's value; returns null when the
     * query gives no cursor or zero rows.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String result = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        if (cursor != null && cursor.getCount() >= 1) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            result = cursor.getString(column_index);
        }
        return result;
    }

    /**
     * Example: RequestPage 0 gives requestPage 1 and IDCardSide 1, and RequestPage 2 gives both 2.
     * A missing certCode or RequestVToken reports AlbumError and leaves cardType null, while any
     * exception sets side 1, one page and CommonCard.
     */
    public void getInputPara() {
        Log.i("falcon", "getInputPara in");
        String RcardType = "CommonCard";
        try {
            Bundle extras = getIntent().getExtras();
            RcardType = extras.getString(FalconCardServiceRequest.RequestCardType);
            Log.i("falcon", "RcardType in");
            IDCardSide = extras.getInt(FalconCardServiceRequest.RequestPage);
            requestPage = IDCardSide;
            if (requestPage <= 0) {
                requestPage = 1;
            }
            certCode = extras.getString(FalconCardServiceRequest.certCode);
            RequestVToken = extras.getString(FalconCardServiceRequest.RequestVToken);
            if (certCode == null || certCode.isEmpty() || RequestVToken == null || RequestVToken.isEmpty()) {
                doCallBack(null, ExitTypeEnum.AlbumError);
            } else {
                Log.i("falcon", "IDCardSide in");
                PageNum = extras.getInt(FalconCardServiceRequest.RequestTotalPagesNum);
                Log.i("falcon", "PageNum in");
                if (IDCardSide < 0) {
                    IDCardSide = 0;
                }
                if (PageNum < 0 || PageNum > 2) {
                    PageNum = 1;//default:when unknown, set 1
                }
                if (IDCardSide == 0) {
                    IDCardSide = 1;
                }
                // Enum.valueOf throws for an unknown or null name, which lands in the catch and
                // selects CommonCard.
                cardType = Enum.valueOf(CardTypeEnum.class, RcardType);
            }
        } catch (Exception e) {
            IDCardSide = 1;
            PageNum = 1;
            cardType = CardTypeEnum.CommonCard;
        }
    }

    @Override
    protected void onDestroy() {
        // With the handler nulled, an upload callback arriving after destruction skips posting,
        // because the callback checks rpcHandler first.
        rpcHandler = null;
        super.onDestroy();
    }

    /**
     * Serializes the tokens, request page and EXIF fields gathered earlier into one JSON string;
     * EXIF fields are empty or null until getImgExtendInfo has run.
     */
    public String getBizParam() {
        JSONObject obj = new JSONObject();
        obj.put(FalconCardServiceRequest.certCode, certCode);
        obj.put(FalconCardServiceRequest.RequestVToken, RequestVToken);
        obj.put(FalconCardServiceRequest.RequestPage, requestPage);
        obj.put(FalconCardServiceRequest.tokenID, tokenID);
        obj.put(BizExtendParams.producer, producer);
        obj.put(BizExtendParams.deviceInfo, deviceInfo);
        obj.put(BizExtendParams.softWareVersion, softWareVersion);
        obj.put(BizExtendParams.lastModifiedTime, lastModifiedTime);
        obj.put("cardType", cardType);

        return obj.toJSONString();
    }

    private String bisToken = "";
    private String apdidToken = "";
    private String bizId = "";
    byte[] imagedata = null;
    /**
     * Copied into the behavior token as its sample mode and type.
     */
    public int mSampleMode = 300;
    public int mType = 108;

    /**
     * The handler is created on the activity's thread, so results posted from the upload callback
     * run there; each message first cancels the timeout and clears uploading, so a late timeout
     * does not also report an exit.
     */
    Handler rpcHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            upLoadCalcTask.cancel();
            uploading = false;
            switch (msg.what) {
                case FalconUpLoad.RPC_Success:
                    handleRPC_Success();
                    break;
                case FalconUpLoad.RPC_Fail_Catch:
                    handleRPC_Fail_Catch();
                    break;
                case FalconUpLoad.RPC_NotBegin:
                    handleRPC_NotBegin();
                    break;
                case FalconUpLoad.RPC_BizOverTime:
                    handleRPC_BizOverTime();
                    break;
                case FalconUpLoad.RPC_Response_Fail:
                    handleRPC_Response_Fail();
                    break;
                case FalconUpLoad.RPC_Service_Null:
                    handleRPC_Service_Null();
                    break;
                case FalconUpLoad.RPC_networkNoAvailable:
                    handleRPC_networkNoAvailable();
                    break;
            }

            super.handleMessage(msg);
        }
    };

    public void handleRPC_BizOverTime() {
        doCallBack(null, ExitTypeEnum.NetworkException);
    }

    public void handleRPC_Fail_Catch() {
        doCallBack(null, ExitTypeEnum.NetworkException);
    }

    public void handleRPC_NotBegin() {
    }

    public void handleRPC_Response_Fail() {
        doCallBack(null, ExitTypeEnum.NetworkException);
    }

    /**
     * Uses the code stored by the upload callback: FAIL_RETRY or FAIL report NotPass,
     * SUCC_CONTINUE or SUCC report CompleteQuit with the picture path; any other code reports
     * nothing and the activity stays open.
     */
    public void handleRPC_Success() {

        String retCode = uploadCode;
        if (FalconUpLoad.FAIL_RETRY.equals(retCode) || FalconUpLoad.FAIL.equals(retCode)) {
            doCallBack(null, ExitTypeEnum.NotPass);
        } else if (FalconUpLoad.SUCC_CONTINUE.equals(retCode) || FalconUpLoad.SUCC.equals(retCode)) {
            doCallBack(base64ImgString, ExitTypeEnum.CompleteQuit);
        }

    }

    public void handleRPC_Service_Null() {
        doCallBack(null, ExitTypeEnum.ServerException);
    }

    /**
     * Runs on the Timer's thread 30 seconds after scheduling and acts only if the upload is still
     * in flight.
     */
    class UpLoadCalcTask extends TimerTask {

        @Override
        public void run() {
            if (uploading) {
                handleRPC_selfCalcOverTime();
            }
        }
    }

    /**
     * Called from the timer thread, so this exit is reported off the activity's thread.
     */
    public void handleRPC_selfCalcOverTime() {
        upLoadCalcTask.cancel();
        uploading = false;
        doCallBack(null, ExitTypeEnum.NetworkException);
    }

    public void handleRPC_networkNoAvailable() {
        upLoadCalcTask.cancel();
        uploading = false;
        doCallBack(null, ExitTypeEnum.NetworkException);
    }


    /**
     * Cancels the timer, detaches the handler so later upload results are dropped, then finishes
     * the activity.
     */
    public void Quit() {
        timer.cancel();
        rpcHandler = null;
        finish();
    }

    /**
     * Written by the upload callback before it posts RPC_Success, and read by handleRPC_Success.
     */
    String uploadCode;

    /**
     * Returns false only when building the upload data or calling upload throws synchronously; the
     * result itself arrives later through the callback and rpcHandler.
     */
    public boolean UpLoadImage() {
        boolean canUpLoad = true;
        uploading = true;
        mHelper.showProgressDialog("");
        if (timer != null) {
            if (upLoadCalcTask != null) {
                upLoadCalcTask.cancel();
            }
            upLoadCalcTask = new UpLoadCalcTask();
            // 30 * 1000 ms is a 30-second timeout.
            timer.schedule(upLoadCalcTask, 30 * 1000);
        }

        try {
            IDCardUploadData uploadData = initUploadData();
            int type = 3;

            uploadService.upload(type, uploadData, new UploadCallback() {
                @Override
                public void onResult(IDCardError errorMsg, final String retCode) {
                    mHelper.dismissProgressDialog();
                    Log.i("zpf", errorMsg + retCode);
                    uploadCode = retCode;
                    if (errorMsg == IDCardError.RESULT_SUCCESS) {
                        ///上传成功
                        if (rpcHandler != null) {
                            rpcHandler.sendEmptyMessage(FalconUpLoad.RPC_Success);
                        }
                    } else {
                        ///上传失败
                        if (rpcHandler != null) {
                            rpcHandler.sendEmptyMessage(FalconUpLoad.RPC_Fail_Catch);
                        }
                    }
                }
            });
        } catch (Exception e) {
            canUpLoad = false;
        }
        return canUpLoad;
    }


    /**
     * bisToken falls back to RequestVToken only while empty; since it is a field, the first call
     * fixes it for later uploads.
     */
    private IDCardUploadData initUploadData(){

        if(StringUtil.isNullorEmpty(bisToken)){
            bisToken = RequestVToken;
        }
        PapersUploadGwContent gwData =getPapersUploadGwContent();
        BisBehavLog logData = getBehavLogData();

        IDCardUploadData uploadData = new IDCardUploadData();
        uploadData.setBisToken(bisToken);
        uploadData.setPapersUploadGwContent(gwData);
        uploadData.setBehavior(logData);
        return uploadData;
    }


    /**
     * The behavior id is the SHA1 of the current milliseconds joined with a random 0..9999, so
     * millis 123456 and number 78 hash the string "12345678"; the task list is sent empty.
     */
    private BisBehavLog getBehavLogData(){
        BisBehavLog log = new BisBehavLog();

        BisClientInfo clientInfo = new BisClientInfo();

        BisBehavToken behavSdkToken = new BisBehavToken();
        behavSdkToken.setToken(bisToken);
        behavSdkToken.setType(mType);
        behavSdkToken.setSampleMode(mSampleMode);
        behavSdkToken.setApdid(apdidToken);
        behavSdkToken.setBizid(bizId);
        behavSdkToken.setAppid(this.getPackageName());
        Random r = new Random();
        int No = r.nextInt(10000);
        behavSdkToken.setBehid(SignHelper.SHA1(System.currentTimeMillis() + "" + No));

        BisBehavCommon common = new BisBehavCommon();
        ArrayList<BisBehavTask> taskList = new ArrayList<>();

        log.setBehavCommon(common);
        log.setBehavTask(taskList);
        log.setBehavToken(behavSdkToken);
        log.setClientInfo(clientInfo);

        return log;

    }

    /**
     * Base64.URL_SAFE without NO_WRAP uses the "-" and "_" alphabet and inserts line breaks, so
     * imgStr differs from base64ImgString; an absent image gives an empty string.
     */
    private PapersUploadGwContent getPapersUploadGwContent(){
        PapersUploadGwContent uploadGwContent = new PapersUploadGwContent();
        String b64Img = "";
        try {
            byte[] imgData = imagedata;
            if (imgData != null){
                 b64Img = Base64.encodeToString(imgData, Base64.URL_SAFE);
            }
        } catch (Exception e) {

        }

        uploadGwContent.certCode = certCode;
        uploadGwContent.certType = cardType.toString();
        uploadGwContent.pageNo = IDCardSide;
        uploadGwContent.imgBytes = null;
        uploadGwContent.imgStr = b64Img;
        // Manufacturer and OS release come from the running device, not from the image's EXIF
        // data.
        uploadGwContent.producer = Build.MANUFACTURER;
        uploadGwContent.softWareVersion = Build.VERSION.RELEASE;

        // Although the type is java.sql.Date, it is built from milliseconds and formatted with a
        // time pattern, so the hour, minute and second are kept; the colon layout matches the EXIF
        // date-time style.
        Date d = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
        String uploadTime=format.format(d);
        uploadGwContent.lastModifiedTime = uploadTime;
        return uploadGwContent;
    }

    /**
     * Only the first back press, with no upload in flight, reports UserQuit; every key returns
     * false, so none is marked as handled here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && !uploading) {
            doCallBack(null, ExitTypeEnum.UserQuit);
        }
        return false;
    }
}
