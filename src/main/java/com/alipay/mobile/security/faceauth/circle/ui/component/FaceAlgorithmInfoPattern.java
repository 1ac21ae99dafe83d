/*
 * Shows a panel of per-frame face algorithm values with two progress bars. showInfo updates the
 * blink and mouth counters on the caller's thread, then posts the text and bar updates to the main
 * looper. A frame with no face size resets the panel instead. The second bar animates toward a
 * position score built from face width, pitch and yaw, and only one animation runs at a time. The
 * reset button clears every value, animates the second bar to 100 and calls the listener's
 * onReset.
 */
package com.alipay.mobile.security.faceauth.circle.ui.component;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.biometric.face.R;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.faceauth.api.FaceFrame;

import java.util.ArrayList;
import java.util.List;

/**
 * 人脸的算法数值控件
 */
public class FaceAlgorithmInfoPattern extends RelativeLayout {

    private TextView mTxtHasFace = null;
    private TextView mTxtFaceQuality = null;
    private TextView mTxtFaceLight = null;
    private TextView mTxtFaceSize = null;
    private TextView mTxtFaceLocation = null;
    private TextView mTxtFacePitch = null;
    private TextView mTxtFaceYaw = null;
    private TextView mTxtBlinkCount = null;
    private TextView mTxtMouthCount = null;
    private TextView mTxtDeviceAngle = null;
    private TextView mTxtDistance = null;
    private TextView mTxtGaussian = null;
    private TextView mTxtMotion = null;
    private TextView mTxtMouthOcclussion = null;
    private TextView mTxtEyeLeftOcclussion = null;
    private TextView mTxtEyeRightOcclussion = null;
    private TextView mTxtFaceEyeDet = null;
    private Button btnReset = null;
    private ProgressBar mProgressBar;
    private ProgressBar mProgressBar2;

    /**
     * The handler is bound to the main looper so that updates posted from showInfo and from the
     * animator touch the views on the UI thread.
     */
    private Handler mMainHandler = null;

    /**
     * These are running counts since the last reset. They are incremented in showInfo's calling
     * thread and read inside the posted runnable.
     */
    private int mBlinkCount = 0;
    private int mMouthCount = 0;

    /**
     * Collects the left-eye ratio text shown for each frame; it is logged and cleared every 100
     * entries.
     */
    private List<String> leftEyeDet = new ArrayList<String>();
    /**
     * While this is set, showAnimator ignores new targets. The update listener clears it when the
     * animation reaches its target.
     */
    private boolean mIsShowProcess;
    /**
     * Holds the last animated value and is shared between the update listener and the runnable it
     * posts.
     */
    private int mAnimateValue;

    private Listener mListener;

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public interface Listener {
        void onComplete();

        void onReset();
    }

    public FaceAlgorithmInfoPattern(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public FaceAlgorithmInfoPattern(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FaceAlgorithmInfoPattern(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Inflated with attachToRoot true, so the children belong to this layout. That is why the
        // plain findViewById calls below find them as well.
        View view = layoutInflater.inflate(R.layout.face_circle_pattern_algorithm_info_item, this, true);
        btnReset = view.findViewById(R.id.face_circle_reset);

        mTxtHasFace = view.findViewById(R.id.face_circle_has_face);
        mTxtFaceQuality = view.findViewById(R.id.face_circle_face_quality);
        mTxtFaceLight = view.findViewById(R.id.face_circle_face_light);
        mTxtFaceSize = view.findViewById(R.id.face_circle_face_size);
        mTxtFaceLocation = view.findViewById(R.id.face_circle_face_location);
        mTxtFacePitch = view.findViewById(R.id.face_circle_face_pitch);
        mTxtFaceYaw = view.findViewById(R.id.face_circle_face_yaw);
        mTxtBlinkCount = view.findViewById(R.id.face_circle_blink_count);
        mTxtMouthCount = view.findViewById(R.id.face_circle_mouth_count);
        mTxtDeviceAngle = view.findViewById(R.id.face_circle_device_angle);
        // Despite its field name, this view is bound to the device_light id and shows the light
        // argument from showInfo.
        mTxtDistance = view.findViewById(R.id.face_circle_device_light);

        mProgressBar = view.findViewById(R.id.face_circle_face_process);
        mProgressBar2 = view.findViewById(R.id.face_circle_face_process2);

        mTxtFaceEyeDet = (TextView) findViewById(R.id.face_circle_face_eye_det);
        mTxtGaussian = (TextView) findViewById(R.id.face_circle_face_gaussian);
        mTxtMotion = (TextView) findViewById(R.id.face_circle_face_motion);
        mTxtMouthOcclussion = (TextView) findViewById(R.id.face_circle_mouth_occlusion);
        mTxtEyeLeftOcclussion = (TextView) findViewById(R.id.face_circle_eye_left_occlusion);
        mTxtEyeRightOcclussion = (TextView) findViewById(R.id.face_circle_eye_right_occlusion);

        mMainHandler = new Handler(Looper.getMainLooper());

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
                showAnimator(100);
                if (mListener != null) {
                    mListener.onReset();
                }
            }
        });
    }

    /**
     * Touches the views directly, so it must run on the main thread. Its callers are the click
     * handler and the posted runnable.
     */
    private void reset() {
        mTxtHasFace.setText("false");
        mTxtFaceQuality.setText("0");
        mTxtFaceLight.setText("0");
        mTxtFaceSize.setText("[0,0]");
        mTxtFaceLocation.setText("[0,0]");
        mTxtFacePitch.setText("0");
        mTxtFaceYaw.setText("0");
        mTxtBlinkCount.setText("0");
        mTxtMouthCount.setText("0");
        mTxtDeviceAngle.setText("0");
        mTxtDistance.setText("0");
        mTxtGaussian.setText("0");
        mTxtMotion.setText("0");
        mTxtMouthOcclussion.setText("0");
        mTxtEyeLeftOcclussion.setText("0");
        mTxtEyeRightOcclussion.setText("0");
        mTxtFaceEyeDet.setText("0");
        mBlinkCount = 0;
        mMouthCount = 0;
        mProgressBar.setProgress(0);
        mProgressBar2.setProgress(0);
    }

    public void showInfo(final FaceFrame faceFrame, final int zAngle, final int light) {
        if (faceFrame != null && faceFrame.isEyeBlink()) {
            mBlinkCount++;
        }
        if (faceFrame != null && faceFrame.isMouthOpen()) {
            mMouthCount++;
        }

        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (faceFrame != null && faceFrame.getFaceSize() != null) {
                    mTxtHasFace.setText("" + faceFrame.hasFace());
                    mTxtFaceQuality.setText("" + faceFrame.getFaceQuality());
                    // The quality is truncated to an int for the bar; for example, 87.9 shows as
                    // 87.
                    mProgressBar.setProgress((int) faceFrame.getFaceQuality());
                    mTxtFaceLight.setText("" + faceFrame.getBrightness());
                    mTxtFaceLocation.setText("[" + faceFrame.getFacePos().left + "," + faceFrame.getFacePos().top + "]");
                    mTxtFaceSize.setText("[" + faceFrame.getFacePos().width() + "," + faceFrame.getFacePos().height() + "]");
                    mTxtFacePitch.setText("" + faceFrame.getPitchAngle());
                    mTxtFaceYaw.setText("" + faceFrame.getYawAngle());
                    mTxtBlinkCount.setText("" + mBlinkCount);
                    mTxtMouthCount.setText("" + mMouthCount);
                    mTxtFaceEyeDet.setText(faceFrame.getLeftEyeHwratio() + "");
                    mTxtDeviceAngle.setText(zAngle + "");
                    mTxtDistance.setText(light + "");
                    mTxtGaussian.setText(faceFrame.getGaussianBlur() + "");
                    mTxtMotion.setText(faceFrame.getMotionBlur() + "");
                    mTxtMouthOcclussion.setText(faceFrame.getMouthOcclusion() + "");
                    mTxtEyeLeftOcclussion.setText(faceFrame.getEyeLeftOcclussion() + "");
                    mTxtEyeRightOcclussion.setText(faceFrame.getEyeRightOcclussion() + "");
                    leftEyeDet.add(mTxtFaceEyeDet.getText().toString());

                    if (leftEyeDet.size() >= 100) {
                        BioLog.i("leftEyeDet1:" + leftEyeDet.toString());
                        leftEyeDet.clear();
                    }
                    // The score is in the range 0 to 1 and is scaled to a percentage here. For
                    // example, width 0.55, pitch 0.1 and yaw 0 give 0.7365, which becomes 73.
                    int pos_weight = (int) (100 * getPosWeight(faceFrame.getFacePos().width(), faceFrame.getPitchAngle(), faceFrame.getYawAngle()));
                    showAnimator(pos_weight);
                } else {
                    reset();
                }
            }

        });
    }

    /**
     * Normalizes width, pitch and yaw around their ideal values and returns 1 minus their weighted
     * distance over the largest possible distance. Pitch carries weight 4, and width and yaw carry
     * weight 1. Width 0.4 with zero pitch and yaw scores 1. Any value clamped at its limit pushes
     * the score toward 0.
     */
    private double getPosWeight(float faceWidth, float pitchAngle, float yawAngle) {
        double facesize_weight = getNormalValue(faceWidth, 0.4f, 0.7f, 0.3f);
        double pitchangle_weight = getNormalValue(pitchAngle, 0, 0.4f, -0.4f);
        double yawangle_weight = getNormalValue(yawAngle, 0, 0.6f, -0.6f);
        // This is sqrt(18), the distance when every weight is at ±1, so the result stays within 0
        // to 1.
        double b = Math.sqrt(1 * 1 + 1 * 1 + 4 * 4);
        double c = facesize_weight * 1 * facesize_weight * 1;
        double d = yawangle_weight * 1 * yawangle_weight * 1;
        double e = pitchangle_weight * 4 * pitchangle_weight * 4;
        return 1 - Math.sqrt(c + d + e) / b;
    }

    /**
     * Clamps the value to the range from min to max, then maps it to the range -1 to 1 around
     * standard, scaling each side separately. For width, 0.3 maps to -1, 0.55 to 0.5, and 0.8
     * clamps to 0.7 and maps to 1. It throws unless standard lies strictly between min and max,
     * and the three callers pass valid bounds.
     */
    private double getNormalValue(float value, float standard, float max, float min) {
        if (standard >= max || standard <= min) {
            throw new IllegalArgumentException("expect value error");
        }
        float normalValue = 0f;
        if (value > max) {
            normalValue = max;
        } else if (value < min) {
            normalValue = min;
        } else {
            normalValue = value;
        }
        return normalValue >= standard ? (normalValue - standard) / (max - standard) : (normalValue - standard) / (standard - min);
    }

    /**
     * The animation runs linearly for 500 ms from the second bar's current progress to the target.
     */
    private void showAnimator(final int targetProcess) {
        if (mIsShowProcess) {
            return;
        }
        mIsShowProcess = true;
        ValueAnimator animator = ValueAnimator.ofInt(mProgressBar2.getProgress(), targetProcess);
        animator.setDuration(500);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                BioLog.i("AnimatedValue:" + animation.getAnimatedValue());
                // The Integer value is read back through its string form.
                mAnimateValue = Integer.parseInt("" + animation.getAnimatedValue());
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar2.setProgress(mAnimateValue);
                    }
                });
                // The busy flag is cleared only when the animated value equals the target; the
                // animation is then cancelled.
                if (targetProcess == mAnimateValue) {
                    mIsShowProcess = false;
                    animation.cancel();
                }
            }
        });
        animator.start();
    }

}
