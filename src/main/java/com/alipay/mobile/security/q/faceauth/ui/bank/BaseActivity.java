/*
 * Base activity for the face-check screens: it ties an optional camera hook to the activity
 * lifecycle and offers toast and confirm-dialog helpers. A subclass registers a CameraOperator
 * through setCameraOperator. After that, onResume, onPause and onDestroy call its resume, pause
 * and close in step with the activity. The dialog helpers build a ConfirmDialog and store the
 * caller's dialog code in mDialogTypeIndex. Button handling is left to the listeners the caller
 * passes in.
 */
package com.alipay.mobile.security.q.faceauth.ui.bank;

import android.app.Activity;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.widget.Toast;

import com.alipay.mobile.security.q.faceauth.widget.ConfirmDialog;

public class BaseActivity extends Activity {
    /**
     * Dialog codes that alert and iconAlert store in mDialogTypeIndex, readable back through
     * getDialogTypeIndex; WHAT_NO_DETECTED_FACE sits in a separate 20000 range.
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
    protected static final int DIALOG_ALGORITHM_INIT_FAIL_INDEX = 10010;
    protected static final int DIALOG_CAMERA_INIT_FAIL_INDEX = 10011;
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
    protected static final int WHAT_NO_DETECTED_FACE = 20001;

    /**
     * Holds the code passed to the most recent alert or iconAlert call; nothing in this class
     * resets it when that dialog closes.
     */
    protected int mDialogTypeIndex;

    public int getDialogTypeIndex(){
        return mDialogTypeIndex;
    }

    /**
     * Optional camera hook; it is null until setCameraOperator is called, and every lifecycle
     * forward checks for null first.
     */
    private CameraOperator mCameraOperator;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the hardware volume keys adjust media volume rather than ringer volume while this
        // activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the camera only after the framework's onResume has run; onPause uses the reverse
        // order.
        if (mCameraOperator != null) {
            mCameraOperator.resume();
        }
    }

    @Override
    protected void onPause() {
        // Pauses the camera before the framework's own onPause runs.
        if (mCameraOperator != null) {
            mCameraOperator.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Close is the last call made on the hook; the field is not cleared afterwards.
        if (mCameraOperator != null) {
            mCameraOperator.close();
        }
        super.onDestroy();
    }

    protected void showToast(final String text) {
        // Short toast centred on screen, built from the application context.
        final Toast msg = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
        msg.setGravity(Gravity.CENTER, 0, 0);
        msg.show();
    }

    /**
     * Same as showToast(String) but with gravity chosen by the caller, for example Gravity.BOTTOM,
     * and zero offsets.
     */
    protected void showToast(final String text, final int grav) {
        final Toast msg = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
        msg.setGravity(grav, 0, 0);
        msg.show();
    }

    /**
     * Shows a dialog with icons hidden and up to two message lines; each text argument that is
     * null leaves its part out of the builder, so a null Cancel_btnText adds no negative button.
     */
    protected void alert(final int dialogTypeIndex, final String msg, final String msg2, final String OK_btnText, final DialogInterface.OnClickListener btnListener,
            final String Cancel_btnText, final DialogInterface.OnClickListener CancelListener, final boolean backtouch) {
        final ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
        if (msg != null)
            builder.setMessage(msg);
        if (msg2 != null)
            builder.setMessage2(msg2);
        if (OK_btnText != null)
            builder.setPositiveButton(OK_btnText, btnListener);
        if (Cancel_btnText != null)
            builder.setNegativeButton(Cancel_btnText, CancelListener);
        builder.showIcons(false);
        // The code is stored before show, so getDialogTypeIndex already returns it once the dialog
        // is on screen.
        mDialogTypeIndex = dialogTypeIndex;
        final ConfirmDialog alert = builder.show();
        alert.setCanceledOnTouchOutside(backtouch);
        // setCancelable(false) is applied last, after the touch-outside setting.
        alert.setCancelable(false);
        alert.getWindow().setGravity(Gravity.CENTER);

    }

    /**
     * Same flow as alert, but with icons shown and no second message line.
     */
    protected void iconAlert(final int dialogTypeIndex, final String msg, final String OK_btnText, final DialogInterface.OnClickListener btnListener,
            final String Cancel_btnText, final DialogInterface.OnClickListener CancelListener, final boolean backtouch) {
        final ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
        if (msg != null) {
            builder.setMessage(msg);
        }

        if (OK_btnText != null) {
            builder.setPositiveButton(OK_btnText, btnListener);
        }
        if (Cancel_btnText != null) {
            builder.setNegativeButton(Cancel_btnText, CancelListener);
        }
        builder.showIcons(true);
        mDialogTypeIndex = dialogTypeIndex;
        final ConfirmDialog alert = builder.show();
        alert.setCanceledOnTouchOutside(backtouch);
        alert.setCancelable(false);
        alert.getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Registers the camera hook used by the lifecycle methods; passing null stops the forwarding.
     */
    protected void setCameraOperator(final CameraOperator cameraOperator) {
        mCameraOperator = cameraOperator;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Returns true without adding items, so the options menu has nothing in it.
        return true;
    }

    /**
     * Callback a subclass supplies so its camera follows the activity: resume on onResume, pause
     * on onPause and close on onDestroy.
     */
    public static interface CameraOperator {

        /**
         * resume Camera
         */
        void resume();

        /**
         * pause Camera
         */
        void pause();

        /**
         * close Camera
         */
        void close();
    }

}
