/*
 * Implements the face-circle screen as a RelativeLayout that inflates its own layout when
 * constructed, caches each child view, and records the camera-area dimensions and the screen size.
 * Callers then call init to apply device settings and to size the camera preview and background
 * image to the screen's aspect ratio, and afterwards reach the views through the getters. Progress
 * updates go through a single ValueAnimator on the outer ring, throttled by a flag that a
 * main-thread handler clears after 500 ms. destroy shares a lock with the animator's update
 * listener, so it stops the animator and blocks any further ring updates.
 */
package com.alipay.mobile.security.faceauth.circle.ui.component;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.phone.mobilecommon.biometric.face.R;
import com.alipay.biometrics.ui.widget.RoundProgressBar;
import com.alipay.biometrics.ui.widget.TitleBar;
import com.alipay.biometrics.ui.widget.WaveView;
import com.alipay.mobile.security.faceauth.circle.protocol.FaceRemoteConfig;
import com.alipay.mobile.security.faceauth.circle.workspace.ActionMode;
import com.alipay.mobile.security.faceauth.widget.CameraSurfaceView;

public class FaceCirclePattern extends RelativeLayout implements FaceCircle {

    /**
     * ui组件
     */
    CameraSurfaceView mCameraSurfaceView;
    private TextView mTip;
    private TitleBar mTitleBar;
    private ImageView mGuassianBackground;

    private ImageView mBottomImage;
    private TextView mBottomText;
    
    private ActionMode mActionMode;
    private Handler mWorkspaceHandler;

    private ValueAnimator mValueAnimator;

    /**
     * Outer ring driven by showAnimator; its current progress is the start point of each new
     * animation.
     */
    RoundProgressBar mRoundProgressBar;
	RoundProgressBar mOuterBakRoundProgressBar;
    RoundProgressBar mInnerRoundProgressBar;

    private LinearLayout mTipContainer;

    int mScreenWidth;
    int mScreenHeight;
    int mCameraHeight;
    int mCameraWidth;

    private boolean isComplete;

    /**
     * Throttle gate: while true, showAnimator returns at once; it is cleared by the delayed
     * runnable 500 ms after a start, when an animation reaches its target, or by a reversing
     * showProcessBar call.
     */
    private boolean mIsShowProcess;

    /**
     * Last value the update listener wrote to the outer ring.
     */
    private int mAnimateValue;
    
    /**
     * Handler on the main looper, used to clear the throttle gate after a delay.
     */
    private Handler mMainHandler;

    WindowManager mWindowManager;

    private WaveView mWaveView;
    private WaveHelper mWaveHelper;
    /**
     * Border drawn around the wave view; initViews assigns the color again before applying it.
     */
    private int mBorderColor = Color.parseColor("#44FFFFFF");
    private int mBorderWidth = 10;
    
    /**
     * Written by destroy under the instance lock; the update listener reads it under the same
     * lock, so no progress is written after destroy.
     */
    private boolean isDestroyed = false;

    /**
     * 人脸圈容器,负责加载和管理UI组件
     *
     * @param context
     */
    public FaceCirclePattern(Context context) {
        super(context);
        initViews();
    }

    public FaceCirclePattern(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FaceCirclePattern(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Runs from every constructor, so the child views exist before any getter is called; each cast
     * depends on the ids in face_circle_pattern having these view types.
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.face_circle_pattern, this, true);
        isDestroyed = false;
        mCameraSurfaceView = (CameraSurfaceView) view.findViewById(R.id.face_circle_surfaceview);
        mTitleBar = (TitleBar) view.findViewById(R.id.face_circle_titlebar);
        
        mWaveView = (WaveView) view.findViewById(R.id.face_circle_wave);
        mGuassianBackground = (ImageView) view.findViewById(R.id.face_circle_guassian_background);
        
        mBorderColor = Color.parseColor("#44FFFFFF");
        mWaveView.setBorder(mBorderWidth, mBorderColor);
        mWaveHelper = new WaveHelper(mWaveView);
        
        mBottomText =  (TextView) view.findViewById(R.id.face_circle_bottom_tip);
        mBottomImage = (ImageView) view.findViewById(R.id.face_circle_bottom_image);
        mRoundProgressBar = (RoundProgressBar) view.findViewById(R.id.face_circle_round_processbar);
        mInnerRoundProgressBar = (RoundProgressBar) view.findViewById(R.id.face_circle_round_inner);
		mOuterBakRoundProgressBar = (RoundProgressBar) view.findViewById(R.id.face_circle_round_outer_bak);
        mTip = (TextView) view.findViewById(R.id.face_circle_top_tip);
        
        mTipContainer = (LinearLayout) view.findViewById(R.id.face_circle_top_container);

        // Screen size is read once here from the application context's default display, so later
        // size changes are not picked up.
        mWindowManager = (WindowManager) getContext().getApplicationContext()
            .getSystemService(Context.WINDOW_SERVICE);
        Display display = mWindowManager.getDefaultDisplay();
        mCameraHeight = (int) getResources().getDimension(R.dimen.face_cicle_height);
        mCameraWidth = (int) getResources().getDimension(R.dimen.face_cicle_width);
        mScreenHeight = display.getHeight();
        mScreenWidth = display.getWidth();
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void init(FaceRemoteConfig config) {
        if (config != null) {
            mCameraSurfaceView.init(config.getDeviceSettings());
        }
        // The camera-area height from resources is passed as the target width.
        initSurfaceView(mCameraHeight, mCameraWidth);
    }

    public CameraSurfaceView getCameraSurfaceView() {
        return mCameraSurfaceView;
    }

    @Override
    public RoundProgressBar getOuterRoundProgressBar() {
        return mRoundProgressBar;
    }
	
	@Override
    public RoundProgressBar getOuterRoundProgressBarBak() {
        return mOuterBakRoundProgressBar;
    }

    @Override
    public TextView getTip() {
        return mTip;
    }

    @Override
    public LinearLayout getTipContainer() {
        return mTipContainer;
    }

    @Override
    public TextView getBottomTip() {
        return mBottomText;
    }

    @Override
    public ImageView getBottomImage() {
        return mBottomImage;
    }

    /**
     * Gives the preview and the background view the given width and a height that keeps the
     * screen's height-to-width ratio: width 300 on a 1080x1920 screen gives 300*1920 = 576000,
     * divided by 1080 = 533 after integer truncation. Multiplying before dividing keeps the ratio
     * from truncating to zero, and both casts need the views to sit in FrameLayout parents.
     */
    private void initSurfaceView(int width, int height) {
        FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams) mCameraSurfaceView
            .getLayoutParams();
        localLayoutParams.width = width;
        localLayoutParams.height = width * mScreenHeight / mScreenWidth;
        mCameraSurfaceView.setLayoutParams(localLayoutParams);
        
        FrameLayout.LayoutParams localLayoutParams2 = (FrameLayout.LayoutParams) mGuassianBackground
                .getLayoutParams();
            localLayoutParams2.width = width;
            localLayoutParams2.height = width*mScreenHeight / mScreenWidth;
            mGuassianBackground.setLayoutParams(localLayoutParams2);
    }

    public void showTost(String tost) {
        Toast.makeText(getContext().getApplicationContext(), tost, Toast.LENGTH_SHORT).show();
    }

    @Override
    public ImageView getGuassianBackgroud() {
        return mGuassianBackground;
    }

    public TitleBar getTitleBar() {
        return mTitleBar;
    }

    @Override
    public void showProcessBar(float percent) {
        // Converts a fraction to ring units, e.g. 0.25 becomes 900, then animates over 500 ms with
        // acceleration, subject to the throttle gate.
        showAnimator((int) (percent * 3600));
    }
    
    @Override
    public void showProcessBar(float percent, int timeInterval, boolean isReverse) {
        // A reversing call clears the gate first, so it is not dropped even if another animation
        // began within the last 500 ms.
        if (isReverse) {
            mIsShowProcess = false;
        }
        showAnimator((int) (percent * 3600), timeInterval, false);
    }

    @Override
    public void setWorkspaceHandler(Handler uiHandler) {
        this.mWorkspaceHandler = uiHandler;
        
    }

	@Override
	public void setActionMode(ActionMode mode) {
	    mActionMode = mode;
	}

    @Override
    public WaveView getWaveView() {
        return mWaveView;
    }

    @Override
    public RoundProgressBar getInnerRoundProgressBar() {
        return mInnerRoundProgressBar;
    }

    private void showAnimator(final int targetProcess) {
        showAnimator(targetProcess, 500, false);
    }

    private void showAnimator(final int targetProcess, int timeInterval, boolean isLinearInterpolation) {
        // At most one animation starts per 500 ms window unless something clears the gate sooner.
        if (mIsShowProcess) {
            return;
        }
        mIsShowProcess = true;
        // 500 毫秒后允许再次显示进度，期间的进度更新被忽略。
        mMainHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mIsShowProcess = false;
            }
        }, 500);
        // Starting from the ring's current progress keeps the ring from jumping when a new target
        // replaces a running animation.
        int startValue = mRoundProgressBar.getProgress();
        
        // Cancelling the previous animator stops it from writing progress alongside the new one.
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
       
        mValueAnimator = ValueAnimator.ofInt(startValue, targetProcess);
        mValueAnimator.setDuration(500);
        if (isLinearInterpolation) {
            mValueAnimator.setInterpolator(new LinearInterpolator());
        } else {
            mValueAnimator.setInterpolator(new AccelerateInterpolator());
        }
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Quick exit without the lock; the check is repeated inside it because destroy may
                // null the field in between.
                if (mValueAnimator == null) {
                    return;
                }
                synchronized (FaceCirclePattern.this) {
                    if (mValueAnimator == null || isDestroyed) {
                        return;
                    }
                    // The animated value arrives as an Integer held in an Object; string
                    // concatenation and parsing turn it back into an int.
                    mAnimateValue = Integer.parseInt(mValueAnimator.getAnimatedValue() + "");
                    mRoundProgressBar.setProgress(mAnimateValue);
                    // Reaching the target ends the run: the gate opens at once, and the field is
                    // cleared so later callbacks return early.
                    if (targetProcess == mAnimateValue) {
                        mIsShowProcess = false;
                        mValueAnimator.cancel();
                        mValueAnimator = null;
                    }
                }
            }
        });
        mValueAnimator.start();
    }

    @Override
    public void destroy() {
        // Uses the same monitor as the update listener, so a callback either finishes its write
        // before this block or sees isDestroyed and stops.
        synchronized (FaceCirclePattern.this) {
            isDestroyed = true;
            if (mValueAnimator != null) {
                mValueAnimator.cancel();
                mValueAnimator = null;
            }
        }
    }

    public void disableSwitch() {
        
    }
}
