/*
 * Base for the bank face-detect screens: it routes volume keys to the music stream, creates a
 * BioStoreService, and forwards resume, pause and destroy to an optional CameraOperator. Its
 * dialog helpers build centered ConfirmDialogs that the back key cannot cancel, and they record
 * the caller's DIALOG_* type code in mDialogTypeIndex before showing. That makes
 * getDialogTypeIndex report the most recent dialog, which stays recorded after the dialog closes.
 */
package com.alipay.mobile.security.faceauth.ui.bank;

import android.content.DialogInterface.OnClickListener;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.widget.Toast;

import com.alipay.mobile.security.bio.service.BioStoreService;
import com.alipay.mobile.security.bio.service.impl.BioStoreServiceImpl;
import com.alipay.mobile.security.faceauth.widget.ConfirmDialog;
import com.alipay.mobile.verifyidentity.ui.BaseVerifyActivity;

public class BaseActivity extends BaseVerifyActivity {

    protected BioStoreService mBioStoreService;
    /**
     * Type code of the dialog most recently shown by alert or iconAlert; it is never reset here,
     * so it holds the last value after dismissal.
     */
    protected int mDialogTypeIndex;

    /**
     * Dialog type codes, stored in mDialogTypeIndex by the helpers below; values run 10001 to
     * 10014 and 10020 to 10026.
     */
    protected static final int DIALOG_RESUME_INDEX = 10001;

    protected static final int DIALOG_TIMEOUT_INDEX = 10002;

    protected static final int DIALOG_RESAMPLE_INDEX = 10003;

    protected static final int DIALOG_INTERRUPT_INDEX = 10004;

    protected static final int DIALOG_DEVICES_UNSUPPORT_INDEX = 10005;

    protected static final int DIALOG_SYSTEM_ORROR_INDEX = 10006;

    protected static final int DIALOG_NETWORK_TIMEOUT_INDEX = 10007;

    protected static final int DIALOG_UPLOAD_FAIL_INDEX = 10008;

    protected static final int DIALOG_QUALITY_NO_STANDARD_INDEX = 10009;

    /** Failed to initialize algorithm */
    protected static final int DIALOG_ALGORITHM_INIT_FAIL_INDEX = 10010;
    /** Camera Initial Fail */
    protected static final int DIALOG_CAMERA_INIT_FAIL_INDEX = 10011;
    /** No camera permission */
    protected static final int DIALOG_CAMERA_NO_PERMISSION_INDEX = 10012;
    protected static final int DIALOG_CAMERA_CONFIGURATION_NOFRONT_INDEX = 10013;
    protected static final int DIALOG_CAMERA_CONFIGURATION_CPU_LOW_INDEX = 10014;

    protected static final int DIALOG_WINDOW_CLOSE_INDEX = 10020;

    protected static final int DIALOG_WINDOW_COMPLETE = 10021;

    protected static final int DIALOG_RETRY_OVERTOP_INDEX = 10022;

    protected static final int DIALOG_INTERRUPT_BY_TOUCH_INDEX = 10023;

    protected static final int DIALOG_VALIDATE_FAIL_INDEX = 10024;

    protected static final int DIALOG_UNSURPPORT_OS_INDEX = 10025;

    protected static final int DIALOG_NOT_SUPPORT_TINT_TITLE_BAR = 10026;

    /**
     * Sits in the 20000 range, apart from every dialog type code.
     */
    protected static final int WHAT_NO_DETECTED_FACE = 20001;

    protected static final String KEY_SOUND_STATE = "key_sound_state";

    public int getDialogTypeIndex() {
        return mDialogTypeIndex;
    }

    /**
     * Null until a subclass calls setCameraOperator, and each lifecycle method checks for null
     * before using it.
     */
    private CameraOperator cameraOperator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hardware volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Built from the application context rather than from this activity.
        mBioStoreService = new BioStoreServiceImpl(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumed after super.onResume and paused before super.onPause, so the camera runs only
        // while the activity is resumed.
        if (cameraOperator != null) {
            cameraOperator.resume();
        }
    }

    @Override
    protected void onPause() {
        if (cameraOperator != null) {
            cameraOperator.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The camera is closed before super.onDestroy; the reference itself is kept.
        if (cameraOperator != null) {
            cameraOperator.close();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so no menu entries appear.
        return true;
    }

    protected void showToast(String msg) {
        // Uses the application context and centers the toast with zero offsets; the overload below
        // lets the caller choose the gravity.
        Toast toast = Toast.makeText(this.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    protected void showToast(String msg, int gravity) {
        Toast toast = Toast.makeText(this.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    protected void alert(final int type, final String message, final String message2, final String positiveButton, final OnClickListener onPositiveClickListener,
                         final String negativeButton, final OnClickListener onNegativeClickListener, final boolean touchable) {

        // Each null argument skips its part, so a dialog may lack the second message or either
        // button; a listener whose button label is null is never attached.
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(BaseActivity.this);
        if (null != message) {
            builder.setMessage(message);
        }
        if (null != message2) {
            builder.setMessage2(message2);
        }
        if (null != positiveButton) {
            builder.setPositiveButton(positiveButton, onPositiveClickListener);
        }
        if (null != negativeButton) {
            builder.setNegativeButton(negativeButton, onNegativeClickListener);
        }
        builder.showIcons(false);
        // Set before show, so getDialogTypeIndex already returns this type while the dialog is
        // visible.
        mDialogTypeIndex = type;
        ConfirmDialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(touchable);
        // Applied after the touch-outside flag, so the back key cannot cancel the dialog.
        dialog.setCancelable(false);
        dialog.getWindow().setGravity(Gravity.CENTER);
    }

    protected void iconAlert(final int type, final String message, final String positiveButton, final OnClickListener onPositiveClickListener,
                             final String negativeButton, final OnClickListener onNegativeClickListener, final boolean touchable) {
        // Nothing happens while the activity is finishing, and mDialogTypeIndex keeps its previous
        // value; alert has no such check.
        if (!this.isFinishing()) {
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder(BaseActivity.this);
            if (null != message) {
                builder.setMessage(message);
            }
            if (null != positiveButton) {
                builder.setPositiveButton(positiveButton, onPositiveClickListener);
            }
            if (null != negativeButton) {

                builder.setNegativeButton(negativeButton, onNegativeClickListener);
            }
            // Like alert but with icons shown and no second message line.
            builder.showIcons(true);
            mDialogTypeIndex = type;
            ConfirmDialog dialog = builder.show();
            dialog.setCanceledOnTouchOutside(touchable);
            dialog.setCancelable(false);
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
    }

    protected void iconAlert(final int type, final String title, final String message, final String positiveButton, final OnClickListener onPositiveClickListener,
                             final String negativeButton, final OnClickListener onNegativeClickListener, final boolean touchable) {
        if (!this.isFinishing()) {
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder(BaseActivity.this);
            if (null != message) {
                builder.setMessage(message);
            }
            if (null != positiveButton) {
                builder.setPositiveButton(positiveButton, onPositiveClickListener);
            }
            if (null != negativeButton) {

                builder.setNegativeButton(negativeButton, onNegativeClickListener);
            }
            // Unlike the other fields, the title is passed even when null, so ConfirmDialog
            // decides how a null title looks.
            builder.setTitle(title);
            builder.showIcons(true);
            mDialogTypeIndex = type;
            ConfirmDialog dialog = builder.show();
            dialog.setCanceledOnTouchOutside(touchable);
            dialog.setCancelable(false);
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
    }

    /**
     * A later call replaces the earlier operator, and null stops all lifecycle forwarding.
     */
    protected void setCameraOperator(CameraOperator cameraOperator) {
        this.cameraOperator = cameraOperator;
    }

    /**
     * Callbacks made from onResume, onPause and onDestroy.
     */
    public interface CameraOperator {
        void pause();

        void resume();

        void close();
    }
}
