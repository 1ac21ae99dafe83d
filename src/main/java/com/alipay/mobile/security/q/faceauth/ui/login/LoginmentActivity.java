/*
 * Runs a face-capture login screen and reports its outcome by local broadcast. onCreate reads the
 * request parameter and device-inspection flags from the launching intent, registers a receiver
 * for close and validation-failure broadcasts, and builds a LoginWorkspace that the lifecycle
 * methods resume, pause and destroy. Workspace outcomes arrive through a MovementListener. Errors
 * go to showAlertDialog, which maps an error code to a dialog type, and the button press returns
 * through onClick to pressAlertButton, which restarts, re-uploads or broadcasts a failed result
 * and finishes. isShowDialog and mRetryCount are shared between showing dialogs and handling their
 * buttons.
 */
package com.alipay.mobile.security.q.faceauth.ui.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.alipay.mobile.security.faceauth.R;
import com.alipay.mobile.security.q.faceauth.api.AntDetectParameter;
import com.alipay.mobile.security.q.faceauth.api.AntDetectResponse;
import com.alipay.mobile.security.q.faceauth.api.login.AntFaceLoginParameter;
import com.alipay.mobile.security.faceauth.info.LocalFaceSettingContent;
import com.alipay.mobile.security.faceauth.model.InspectorItem;
import com.alipay.mobile.security.faceauth.model.rpc.UploadResponse;
import com.alipay.mobile.security.q.faceauth.ui.bank.BaseActivity;
import com.alipay.mobile.security.q.faceauth.ui.login.component.LoginmentPattern;
import com.alipay.mobile.security.q.faceauth.util.FaceLog;
import com.alipay.android.phone.falcon.idcard.util.StringUtil;
import com.alipay.mobile.security.q.faceauth.widget.TouchAlertDialog;
import com.alipay.mobile.security.q.faceauth.workspace.MovementListener;
import com.alipay.mobile.security.q.faceauth.workspace.MovementWorkspace;
import com.alipay.mobile.security.q.faceauth.workspace.login.LoginConfig;
import com.alipay.mobile.security.q.faceauth.workspace.login.LoginWorkspace;

public class LoginmentActivity extends BaseActivity implements DialogInterface.OnClickListener{
    /**
     * Created in onCreate before the OS check returns early, so onPause, onDestroy and the back
     * key always find an instance once onCreate has reached that point.
     */
    private MovementWorkspace mMovementWorkspace;
    /**
     * Comes from the "face_req" extra. If the extra is missing, the call after the cast throws,
     * the catch logs it and this stays null, which is why later code null-checks it.
     */
    private AntFaceLoginParameter mAntDetectParameter;
    private LoginmentPattern mMovementPattern;
    /**
     * Set when showAlertDialog starts a dialog and cleared in onClick; while true, further
     * showAlertDialog calls are dropped, so only one dialog is handled at a time.
     */
    private boolean isShowDialog=false;
    /**
     * Pre-check flags; each defaults to true when its intent extra is absent. It stays null if
     * reading the parameter throws first, and isPassCheck then skips all checks.
     */
    private InspectorItem mInspector;
    private LocalBroadcastManager mLocalBroadcastManager;
    private SampleBroadCastReceiver mSampleBroadCastReceiver;

    /**
     * Counts dialogs raised for any error other than 1020; once it reaches the configured retry
     * value, showAlertDialog turns the requested error into 1024.
     */
    private int mRetryCount=0;

    /**
     * Handles the two local actions registered in onCreate: autoclose pauses the workspace and
     * finishes, and validate_fail pauses it and shows the 1022 dialog.
     */
    public class SampleBroadCastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();
            FaceLog.i("rev close action" + action);
            if (action.equals("android.broad.autoclose")) {
                mMovementWorkspace.pause();
                finish();
            } else if (action.equals("android.broad.validate_fail")) {
                // Pausing first keeps the workspace halted while the dialog waits; its retry
                // button later calls restart.
                mMovementWorkspace.pause();
                showAlertDialog(1022);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on during capture, which runs without touch input.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.q_loginment_pattern_component);
        // Loaded before anything reads the retry limit or DRM version from LoginConfig.
        LoginConfig.getInstance(getApplicationContext()).loadConfig();

        try{
            mAntDetectParameter=(AntFaceLoginParameter)getIntent().getSerializableExtra("face_req");
            mAntDetectParameter.addExtProperty("action","login");
            mInspector=new InspectorItem();
            // Each getBooleanExtra defaults to true, so a missing flag counts as passing its
            // pre-check.
            mInspector.setCpuUsable(getIntent().getBooleanExtra("face_inspect_cpu", true));
            mInspector.setHasCameraPermission(getIntent().getBooleanExtra("face_inspect_permission", true));
            mInspector.setHasFrontCamera(getIntent().getBooleanExtra("face_inspect_camera", true));
        }catch (Exception e){
            FaceLog.e(e.toString());
        }

        mMovementPattern=(LoginmentPattern)findViewById(R.id.loginment_pattern);
        //注册广播事件
        mLocalBroadcastManager=LocalBroadcastManager.getInstance(getApplicationContext());
        mSampleBroadCastReceiver=new SampleBroadCastReceiver();
        IntentFilter iFilter = new IntentFilter("android.broad.autoclose");
        iFilter.addAction("android.broad.validate_fail");
        // One receiver covers both actions; it is unregistered in onDestroy.
        mLocalBroadcastManager.registerReceiver(mSampleBroadCastReceiver, iFilter);

        // Built before the OS check so the lifecycle calls can use it unconditionally; on an
        // unsupported OS onCreate stops here and onResume shows the 1023 dialog instead of
        // resuming.
        mMovementWorkspace=new LoginWorkspace(mMovementPattern,mAntDetectParameter);
        if (!isSupportOS()) {
            return;
        }

        //屏幕方向处理,如果是自动旋转
        if(LocalFaceSettingContent.getInstance(getApplicationContext()).getDeviceSetting().getCameraInfo().getAutoRotation()==1){
            // Installed only when device settings report auto rotation as 1; the operator's
            // callbacks are all empty.
            this.setCameraOperator(mCameraOperator);
        }

        if(null!=mAntDetectParameter){
            // The DRM version goes into the parameter's ext property map before the next line
            // hands that map to the workspace.
            mAntDetectParameter.getExtProperty().put("DRM_VERSION", LoginConfig.getInstance(getApplicationContext()).getDrmVersion());
        }
        // A null parameter passes null rather than an empty map.
        mMovementWorkspace.setExtProperty(null!=mAntDetectParameter?mAntDetectParameter.getExtProperty():null);
        mMovementWorkspace.setMovementListener(new MovementListener() {

            @Override
            public void onWorkClose() {
                // Result 0 is sent before finishing so the listener gets an answer for this close.
                sendResponse(0);
                finish();
            }

            @Override
            public void onWorkError(int error) {
                showAlertDialog(error);
            }

            @Override
            public void onWorkFinished(UploadResponse uploadResponse) {
               // Suggest 4001 shows the 1005 dialog and 4002 the 1024 dialog. Any other value
               // forwards the upload result, and the activity finishes only when the parameter
               // asks for auto close; otherwise it stays open.
               switch (uploadResponse.getSuggest()) {
                   case 4001:
                       showAlertDialog(1005);
                       break;
                   case 4002:
                       showAlertDialog(1024);
                       break;
                   default:
                       sendResponse(uploadResponse);
                       if (null!=mAntDetectParameter&&mAntDetectParameter.isAutoClose()) {
                           finish();
                       }
               }
            }
        });
        // Called last, after ext properties and the listener are set, so callbacks raised during
        // init find a listener.
        mMovementWorkspace.init();
    }

    private boolean isSupportOS() {
        // A null SDK string counts as supported; otherwise the API level must be 18
        // (JELLY_BEAN_MR2) or higher, so "17" returns false and "18" returns true.
        if(Build.VERSION.SDK==null ||
                Integer.parseInt(Build.VERSION.SDK)>=Build.VERSION_CODES.JELLY_BEAN_MR2){
            return true;
        }else{
            return false;
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Checked on every resume, so returning to an unsupported device re-shows the 1023 dialog
        // instead of resuming capture.
        if(!isSupportOS()){
            showAlertDialog(1023);
            return;
        }
        // When a pre-check fails, its dialog is shown and the workspace stays paused until the
        // user picks a button.
        if(isPassCheck(mAntDetectParameter, mInspector)){
            mMovementWorkspace.resume();
        }
    }

    @Override
    protected void onPause(){
        super.onPause();
        // Pauses on every pause, matching the resume in onResume.
        mMovementWorkspace.pause();
    }

    @Override
    protected void onDestroy() {
        // The receiver is removed before the workspace is destroyed, so a late close broadcast
        // cannot reach a destroyed workspace.
        mLocalBroadcastManager.unregisterReceiver(mSampleBroadCastReceiver);
        mMovementWorkspace.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back sends result 0 and asks the workspace to close its windows, then still
                // passes the key to the superclass.
                sendResponse(0);
                mMovementWorkspace.closeWindows();
                break;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Runs only when an inspector exists and the parameter enables the pre-pose alert. Checks go
     * in order CPU, camera permission, front camera, and the first failure picks the code: with
     * CPU usable but neither permission nor front camera, only 1015 is shown.
     */
    private boolean isPassCheck(AntDetectParameter parameter, InspectorItem inspector) {
        if(null!=inspector&&parameter.enablePrePoseAlert()){
            int error=0;
            if (!inspector.isCpuUsable()) {
                error=1017;
            }else if(!inspector.isHasCameraPermission()){
                error=1015;
            }else if(!inspector.isHasFrontCamera()){
                error=1016;
            }
            if(error!=0){
                showAlertDialog(error);
                return false;
            }
        }
        return true;
    }


    @Override
    public void onClick(DialogInterface dialogInterface, int button) {
        // Cleared before dispatch so that a restart or re-upload that fails again can raise a new
        // dialog.
        isShowDialog=false;

        // The switch below uses this type, not the button text; touchAlertDialog sets
        // mDialogTypeIndex itself before showing its dialog.
        int dialogType = getDialogTypeIndex();
        switch (button) {
            case DialogInterface.BUTTON_POSITIVE:
                pressAlertButton(dialogType, true);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                pressAlertButton(dialogType, false);
                break;
        }
    }

    /**
     * Give-up paths broadcast 300, 100 or 0 and then finish; retry paths call restart and keep the
     * activity open. In several cases the result depends on which button was pressed.
     */
    private void pressAlertButton(int dialogType, boolean isPositive) {
        switch (dialogType) {
            case DIALOG_TIMEOUT_INDEX: // timeout
                if (isPositive) {
                    sendResponse(300);
                    finish();
                } else {
                    mMovementWorkspace.restart();
                }
                break;
            case DIALOG_INTERRUPT_INDEX: // interrupted
                // Both buttons restart here.
                mMovementWorkspace.restart();
                break;
            case DIALOG_VALIDATE_FAIL_INDEX: // validate fail
                if (isPositive) {
                    sendResponse(300);
                    finish();
                } else {
                    mMovementWorkspace.restart();
                }
                break;
            case DIALOG_ALGORITHM_INIT_FAIL_INDEX: // algorithm init error
                sendResponse(300);
                finish();
                break;
            case DIALOG_QUALITY_NO_STANDARD_INDEX: // not enough images
                if (isPositive) {
                    sendResponse(300);
                    finish();
                } else {
                    mMovementWorkspace.restart();
                }
                break;
            case DIALOG_CAMERA_INIT_FAIL_INDEX: // camera not connected
                sendResponse(100);
                finish();
                break;
            case DIALOG_NETWORK_TIMEOUT_INDEX: // network request failed
                if (isPositive) {
                    // The positive button re-sends the upload without restarting capture; the
                    // negative one reports 0 and closes.
                    mMovementWorkspace.upload();
                }else {
                    sendResponse(0);
                    finish();
                }
                break;
            case DIALOG_RETRY_OVERTOP_INDEX: // retry limit reached
                sendResponse(300);
                finish();
                break;
            case DIALOG_CAMERA_NO_PERMISSION_INDEX: // no camera permission
                if(isPositive){
                    // The positive button opens system settings, but both buttons still report 100
                    // and finish.
                    gotoSetting();
                }
                sendResponse(100);
                finish();
                break;
            case DIALOG_CAMERA_CONFIGURATION_NOFRONT_INDEX: // unusable camera or cpu
                sendResponse(300);
                finish();
                break;
            case DIALOG_UNSURPPORT_OS_INDEX: // unsupported os
                sendResponse(300);
                finish();
                break;
            case DIALOG_WINDOW_CLOSE_INDEX: // close window
                if (isPositive) {
                    sendResponse(0);
                    finish();
                } else {
                    mMovementWorkspace.restart();
                }
                break;
            case DIALOG_INTERRUPT_BY_TOUCH_INDEX: // touch dialog
                mMovementWorkspace.restart();
                break;
            case DIALOG_NOT_SUPPORT_TINT_TITLE_BAR: // tinted title bar not supported
                if (isPositive) {
                    gotoSetting();
                }
                // Uses the overload that sets no result code.
                sendResponse();
                finish();
                break;
        }
    }

    private void gotoSetting() {
        // Opens the general system settings screen; NEW_TASK starts it in its own task, apart from
        // this activity.
        Intent intent = new Intent("android.settings.SETTINGS");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void touchAlertDialog() {
        final TouchAlertDialog.Builder builder = new TouchAlertDialog.Builder(this);
        // The type is set here because this path skips the generic alert call, so onClick routes
        // the press to a restart.
        mDialogTypeIndex = DIALOG_INTERRUPT_BY_TOUCH_INDEX;
        builder.setPositiveButton("", this);
        builder.show();
    }

    public void sendResponse() {
        // Sends no result code, only the failure flag and the caller's tag.
        Intent intent=new Intent("android.alipay.mobile.security.faceauth");
        AntDetectResponse detectResponse=new AntDetectResponse();
        detectResponse.setSuccess(false);//拒绝一律为失败
        if(null!=mAntDetectParameter){
            detectResponse.setTag(mAntDetectParameter.getTag());
        }
        Bundle bundle=new Bundle();
        bundle.putSerializable("face_res",detectResponse);
        intent.putExtras(bundle);
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    public void sendResponse(int error) {
        Intent intent=new Intent("android.alipay.mobile.security.faceauth");
        AntDetectResponse detectResponse=new AntDetectResponse();
        detectResponse.setSuccess(false);//报错一律为失败
        // Carries the given code, such as 0, 100 or 300 from pressAlertButton.
        detectResponse.setResult(error);
        if(null!=mAntDetectParameter){
            detectResponse.setTag(mAntDetectParameter.getTag());
        }
        Bundle bundle=new Bundle();
        bundle.putSerializable("face_res", detectResponse);
        intent.putExtras(bundle);
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    public void sendResponse(UploadResponse uploadResponse) {
        Intent intent=new Intent("android.alipay.mobile.security.faceauth");
        AntDetectResponse detectResponse=new AntDetectResponse();
        // Success, code, message and picture token all come from the upload response; the tag is
        // echoed back as in the other overloads.
        detectResponse.setSuccess(uploadResponse.isSuccess());
        detectResponse.setResult(uploadResponse.getErrorCode());
        detectResponse.setResultMessage(uploadResponse.getErrorMessage());
        detectResponse.setToken(uploadResponse.getPicToken());
        if(null!=mAntDetectParameter){
            detectResponse.setTag(mAntDetectParameter.getTag());
        }
        Bundle bundle=new Bundle();
        bundle.putSerializable("face_res",detectResponse);
        intent.putExtras(bundle);
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Maps an error code to dialog texts, buttons and type, then shows either a title-only icon
     * dialog or a full alert with this activity as the click listener.
     */
    protected void showAlertDialog(int error) {
        FaceLog.d("showAlertDialog:" + error);
        //如果dialog已经弹出，则丢弃之后的事件
        if(isShowDialog)
            return;
        isShowDialog=true;
        String title="";
        String message="";
        String btnOk="";
        String btnCancle="";
        int dialogType=0;
        boolean isTitleDialog=false;
        //错误次数达到重试上限
        if(error!=1020){
            // Network failure (1020) does not count as a retry, but it is still replaced by 1024
            // once the count has reached the limit.
            mRetryCount++;
        }
        // With a configured retry of 3, the first two counted errors show their own dialogs; the
        // third brings the count to 3 and is shown as 1024.
        if(mRetryCount>=(LoginConfig.getInstance(getApplicationContext()).getDetect().getRetry())){
            error=1024;
        }
        switch (error) {
            case 1017: // cpu too weak
                title = getResources().getString(R.string.face_detect_camera_configuration_cpu_low_title);
                btnCancle=getResources().getString(R.string.loginment_dialog_btn_go_password);
                btnOk=null;
                dialogType=DIALOG_CAMERA_CONFIGURATION_NOFRONT_INDEX;
                break;
            case 1016: // no front camera
                title = getResources().getString(R.string.face_detect_camera_configuration_nofront_title);
                message = getResources().getString(R.string.face_detect_camera_configuration_nofront_text);
                btnCancle=getResources().getString(R.string.loginment_dialog_btn_go_password);
                btnOk=null;
                dialogType=DIALOG_CAMERA_CONFIGURATION_NOFRONT_INDEX;
                break;
            case 1015: // no camera permission
                title = getResources().getString(R.string.face_detect_camera_no_permission_title);
                message = getResources().getString(R.string.face_detect_camera_no_permission_text);
                btnCancle=getResources().getString(R.string.face_detect_dialog_btn_sure);
                btnOk=getResources().getString(R.string.face_detect_camera_open_permission_text);
                dialogType=DIALOG_CAMERA_NO_PERMISSION_INDEX;
                break;
            case 1021:
                // Uses the touch dialog and returns before the generic title check.
                touchAlertDialog();
                return;
            case 1009: // algorithm init failed
                title = getResources().getString(R.string.face_detect_dialog_algorithm_init_error);
                btnOk=getResources().getString(R.string.loginment_dialog_btn_go_password);
                btnCancle=null;
                dialogType=DIALOG_ALGORITHM_INIT_FAIL_INDEX;
                break;
            case 1018: // interrupted
                title = getResources().getString(R.string.loginment_dialog_error_interrupt);
                btnCancle=getResources().getString(R.string.loginment_dialog_btn_retry);
                btnOk=null;
                dialogType=DIALOG_INTERRUPT_INDEX;
                break;
            case 1022://动作活体失败
                title = getResources().getString(R.string.loginment_dialog_error_validate_fail_msg1);
                message = getResources().getString(R.string.loginment_dialog_error_validate_fail_msg2);
                btnCancle=getResources().getString(R.string.loginment_dialog_btn_retry);
                btnOk=getResources().getString(R.string.loginment_dialog_btn_go_password);
                isTitleDialog=false;
                dialogType=DIALOG_VALIDATE_FAIL_INDEX;
                break;
            case 1003: // timeout
                title = getResources().getString(R.string.loginment_dialog_error_timeout);
                btnCancle=getResources().getString(R.string.loginment_dialog_btn_retry);
                btnOk=getResources().getString(R.string.loginment_dialog_btn_go_password);
                isTitleDialog=true;
                dialogType=DIALOG_TIMEOUT_INDEX;
                break;
            case 1005: // not enough images
                title = getResources().getString(R.string.loginment_dialog_error_no_enough_image);
                btnCancle=getResources().getString(R.string.loginment_dialog_btn_retry);
                btnOk=getResources().getString(R.string.loginment_dialog_btn_go_password);
                message="";
                isTitleDialog=true;
                dialogType=DIALOG_QUALITY_NO_STANDARD_INDEX;
                break;
            case 1023: // unsupported os
                title = getResources().getString(R.string.loginment_dialog_error_unsurpport_os);
                message = getResources().getString(R.string.loginment_dialog_error_unsurpport_os_msg2);
                btnOk=getResources().getString(R.string.loginment_dialog_btn_go_password);
                btnCancle=null;
                isTitleDialog=false;
                dialogType=DIALOG_UNSURPPORT_OS_INDEX;
                break;
            case 1014: // camera not connected
                title = getResources().getString(R.string.face_detect_camera_unconnect_title);
                // The format fills the text's placeholder with an empty string.
                message = String.format(getResources().getString(R.string.face_detect_camera_unconnect_text),"");
                btnCancle=getResources().getString(R.string.face_detect_camera_unconnect_cancle_text);
                btnOk=getResources().getString(R.string.face_detect_camera_unconnect_ok_text);
                isTitleDialog=false;
                dialogType=DIALOG_CAMERA_INIT_FAIL_INDEX;
                break;
            case 1020: // network request failed
                title = getResources().getString(R.string.face_detect_dialog_network_error);
                btnCancle=getResources().getString(R.string.face_detect_dialog_btn_cancle);
                btnOk=getResources().getString(R.string.face_detect_dialog_btn_reupload);
                isTitleDialog=false;
                dialogType=DIALOG_NETWORK_TIMEOUT_INDEX;
                break;
            case 1024: // retry limit reached
                title = getResources().getString(R.string.loginment_dialog_error_over_top);
                btnCancle=getResources().getString(R.string.face_detect_dialog_btn_sure);
                btnOk=null;
                isTitleDialog=false;
                dialogType=DIALOG_RETRY_OVERTOP_INDEX;
                break;
            // 关闭刷脸窗口
            case 1019:
                title = getResources().getString(R.string.face_detect_windows_close);
                btnCancle=getResources().getString(R.string.face_detect_dialog_btn_cancle);
                btnOk=getResources().getString(R.string.face_detect_dialog_btn_sure);
                isTitleDialog=false;
                dialogType=DIALOG_WINDOW_CLOSE_INDEX;
                break;
            case 1025: // tinted title bar not supported
                isTitleDialog = false;
                title = getResources().getString(R.string.loginment_not_support_tinted_title_bar_tip);
                btnOk = getResources().getString(R.string.loginment_not_support_tinted_tile_bar_ok);
                btnCancle = getResources().getString(R.string.loginment_not_support_tinted_tile_bar_cancel);
                dialogType = DIALOG_NOT_SUPPORT_TINT_TITLE_BAR;
                break;
            default:
                break;
        }
        // Only a case that sets a title shows anything; a code that falls to the default case
        // leaves the title empty, so nothing is shown.
        if(!StringUtil.isNullorEmpty(title)){
            // Only 1003 and 1005 set this, so their dialogs show a title with no message text.
            if(isTitleDialog){
                iconAlert(dialogType, title, btnOk, this, btnCancle, this,false);
            }else{
                alert(dialogType, title, message, btnOk, this, btnCancle, this,false);
            }

        }
    }

    /**
     * No-op operator, installed only when device settings report auto rotation.
     */
    BaseActivity.CameraOperator mCameraOperator=new BaseActivity.CameraOperator() {
        @Override
        public void pause() {
        }

        @Override
        public void resume() {
        }

        @Override
        public void close() {
        }
    };
}
