/*
 * Builds the on-screen layer of a face liveness check. It inflates a layout holding the camera
 * preview, a face outline, action prompts, a timed tip, three star markers and a close/sound
 * toolbar, and later an upload page with a blurred snapshot and a progress bar. Callers drive it
 * through public calls. startAction enters the action page, prompts slide in and out as detection
 * types change, and startProcess switches to the upload page, whose bar climbs on a Handler until
 * completeProcess fills it. Face rectangles arrive as fractions of the frame and are mapped to
 * screen pixels with x mirrored; flags shared across calls track the outline fade, the prompt
 * animation and the sound toggle.
 */
package com.alipay.mobile.security.q.faceauth.component.bank;

import com.alipay.mobile.security.faceauth.ui.bank.component.FastBlur;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.mobile.security.faceauth.R;
import com.alipay.mobile.security.q.faceauth.util.FaceLog;
import com.alipay.android.phone.falcon.idcard.util.StringUtil;
import com.alipay.mobile.security.q.faceauth.util.ViewUtil;
import com.alipay.mobile.security.q.faceauth.widget.CameraSurfaceView;
import com.alipay.mobile.security.faceauth.widget.CaptureRect;
import com.megvii.livenessdetection.Detector;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 视频活体动画控制器和交互控制器
 */
public class SimpleFaceDetectPattern extends RelativeLayout {
    /**
     * Icon selectors for showActionTip(int, String); any other value leaves the tip icon's current
     * background unchanged.
     */
    public static final int ICON_TYPE_WARM  = 0;
    public static final int ICON_TYPE_LIGHT = 1;
    /**
     * True while no repeating outline fade is running. startPeopleThin starts the fade only when
     * this is true and then clears it, and stopPeopleThin sets it back, so repeated start calls do
     * not restart the fade. It starts true so the first startPeopleThin animates.
     */
    private boolean screenHasface = true;
    /**
     * Set once the upload ViewStub has been inflated; a ViewStub can inflate only once, so later
     * initUploadPage calls just show the page again.
     */
    private boolean initUpload    = false;
    /**
     * Progress ticker. Each run, while the bar is more than 2 below its max, it posts processIndex
     * to the bar and schedules itself again through process(). With a max of 100 it stops once
     * progress reaches 98, leaving the final step to completeProcess.
     */
    private Runnable mProcessTask       = new Runnable() {

                                            @Override
                                            public void run() {
                                                if (mProgressBar.getProgress() < mProgressBar
                                                    .getMax() - 2) {
                                                    // Posted to the bar so the update runs on its UI
                                                    // thread; processIndex is read when this runnable
                                                    // executes, not when it is posted.
                                                    mProgressBar.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            mProgressBar.setProgress(processIndex);
                                                        }
                                                    });
                                                    process();
                                                }
                                            }
                                        };

    /**
     * Current sound state, flipped by the sound area click and overwritten by setSoundEnable; it
     * is false until one of those sets it.
     */
    private boolean     mSoundEnable;
    /**
     * Value shown by the upload bar, reset to 0 by startProcess() and raised by 2 on each
     * process() call.
     */
    private int         processIndex   = 0;
    /**
     * Bound to the looper of the thread that constructs the view. It runs both the progress ticker
     * and the tip hide timer, so each is removed before being re-posted to keep at most one
     * pending.
     */
    private Handler     mMainHandler   = new Handler() {
                                        };

    /**
     * Ends a tip shown by showActionTipDelay: stops the icon's repeating fade and hides the tip
     * box.
     */
    private Runnable    mHideTipTask   = new Runnable() {
                                            @Override
                                            public void run() {
                                                mActionTipIcon.clearAnimation();
                                                mTipContainer.setVisibility(View.GONE);
                                            }
                                        };

    ImageView           mBtnClose;
    ImageView           mSoundSwitch;
    View                mBtnCloseArea;
    View                mSoundSwitchArea;
    CameraSurfaceView   mCameraSurfaceView;
    OnClickListener     mOnClickListener;
    TextView            mActionTip;
    ImageView           mActionTipIcon;
    RelativeLayout      mTipContainer;
    Animation           mAnimTranslateIn;
    Animation           mAnimTranslateOut;
    Animation           mAnimAlphaRepeater;
    Animation           mAnimAlphaIn;
    Animation           mAnimAlphaOut;
    Animation           mAnimAlphoShotcut;
    ImageView           mAniFace;
    Animation           mStarAlphaAnimation;
    Animation           mStarScaleAnimation;
    Animation           mStarTranslateAnimation;
    Animation           mStarRotationAnimation;

    ImageView           mFacePreView;
    ImageView           mPeopleThin;
    ImageView mActionConver;
    View              mActionConverTop;

    TextView            mActionPrompt;
    ProgressBar         mProgressBar;
    AnimationDrawable   mAniFaceDrawable;
    View                mActionPage;
    View                mUploadPage;
    View                mNumsContainer;
    /**
     * Holds the upload page until initUploadPage inflates it; mUploadPage, mFacePreView,
     * mProgressBar and mAniFace stay null until then.
     */
    ViewStub            mUploadPageStub;
    View                mStarsContainer;
    View                mActionShotCutView;
    /**
     * Target area whose bounds isInFaceRegion compares face rectangles against.
     */
    View                mPeopleThinRegion;
    View                mStartContainer3;
    /**
     * Overlay that showCaptureRect positions over the detected face, in screen pixels.
     */
    CaptureRect         mCaptureRect;
    /**
     * Taken from the application context and used to read the display size when mapping normalized
     * rectangles to pixels.
     */
    WindowManager       mWindowManager;
    
    /**
     * Back and fore images for the three stars; showtStar picks a pair by index 0, 1 or 2.
     */
    ImageView           mStartBackImage1;
    ImageView           mStartBackImage2;
    ImageView           mStartBackImage3;
    ImageView           mStartForeImage1;
    ImageView           mStartForeImage2;
    ImageView           mStartForeImage3;
    TextView mSimpleTime;

    TextView mMine;

	/**
	 * This constructor does not call initViews, so the view fields stay null; the two attribute
	 * constructors below are the ones that inflate the layout.
	 */
	public SimpleFaceDetectPattern(Context context) {
        super(context);
    }

    /**
     * Builds the view tree immediately, so all action-page fields are ready as soon as the view
     * exists.
     */
    public SimpleFaceDetectPattern(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SimpleFaceDetectPattern(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }
    
    /**
     * showCamera and hideCamera check the preview field for null; startSurfaceView and
     * stoptSurfaceView below set the same visibility without that check.
     */
    public void showCamera(){
        if(mCameraSurfaceView != null){
            mCameraSurfaceView.setVisibility(View.VISIBLE);
        }
    }
    
    public void hideCamera(){
        if(mCameraSurfaceView != null){
            mCameraSurfaceView.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the layout directly into this view (attach to root), looks up every child it
     * changes and preloads the animations. The listener and device steps run last because they use
     * mBtnCloseArea, mSoundSwitchArea, mWindowManager and mCameraSurfaceView found above.
     */
    private void initViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.q_simple_pattern, this,
                                                                  true);
       
        mCameraSurfaceView = ViewUtil.findView(rootView, R.id.camera_surfaceview,
                                               CameraSurfaceView.class);
        mActionPrompt = ViewUtil.findView(rootView, R.id.simple_action_prompt, TextView.class);
        mActionTip = ViewUtil.findView(rootView, R.id.simple_action_tip, TextView.class);
        mActionTipIcon = ViewUtil.findView(rootView, R.id.simple_action_icon, ImageView.class);
        mPeopleThin = ViewUtil.findView(rootView, R.id.simple_people_thin, ImageView.class);
        mActionConver = ViewUtil.findView(rootView, R.id.simple_action_cover, ImageView.class);
        mActionConverTop = ViewUtil.findView(rootView, R.id.simple_action_cover_top, View.class);
        

        mBtnClose = ViewUtil.findView(rootView, R.id.simple_close, ImageView.class);
        mBtnCloseArea = ViewUtil.findView(rootView, R.id.simple_close_area, View.class);
        mSoundSwitch = ViewUtil.findView(rootView, R.id.simple_sound_switch, ImageView.class);
        mSoundSwitchArea = ViewUtil.findView(rootView, R.id.simple_sound_switch_area, View.class);
       
        mTipContainer = ViewUtil.findView(rootView,
                                                           R.id.simple_tips, RelativeLayout.class);

        mAnimTranslateOut = AnimationUtils.loadAnimation(getContext(),
                                                         R.anim.facedetect_trans_out);
        mAnimTranslateIn = AnimationUtils
            .loadAnimation(getContext(), R.anim.facedetect_trans_in);

        mAnimAlphaOut = AnimationUtils.loadAnimation(getContext(), R.anim.face_alpha_out);
        mAnimAlphaIn = AnimationUtils.loadAnimation(getContext(), R.anim.face_alpha_in);
        mAnimAlphaRepeater = AnimationUtils.loadAnimation(getContext(), R.anim.face_alpha_repeater);
        // The upload page is a ViewStub, so its views are created only when startProcess(Bitmap)
        // first needs them.
        mUploadPageStub = (ViewStub) ViewUtil.findView(rootView, R.id.face_detect_upload, View.class);
        mActionPage =  ViewUtil.findView(rootView, R.id.face_detect_action, View.class);
        mStarsContainer = ViewUtil.findView(rootView, R.id.simple_stars, View.class);
        mActionShotCutView = ViewUtil.findView(rootView, R.id.simple_shotcut, View.class);
        mAnimAlphoShotcut = AnimationUtils.loadAnimation(getContext(),
            R.anim.face_alpha_shotcut);
        mCaptureRect = ViewUtil.findView(rootView, R.id.simple_action_capturerect, CaptureRect.class);
        mWindowManager = (WindowManager) getContext().getApplicationContext().getSystemService(
            Context.WINDOW_SERVICE);
        mPeopleThinRegion = ViewUtil.findView(rootView,R.id.simple_people_thin_region, View.class);
        mMine = ViewUtil.findView(rootView, R.id.simple_mine, TextView.class);
        mSimpleTime = ViewUtil.findView(rootView, R.id.simple_time, TextView.class);
        
        mStarScaleAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.ani_star_scale);
        mStarTranslateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.ani_star_trans);
        mStarRotationAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.ani_star_rotate);
        mStarAlphaAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.ani_star_alpha);

        mStartBackImage1 = ViewUtil.findView(rootView, R.id.backImage1, ImageView.class);
        mStartBackImage2 = ViewUtil.findView(rootView, R.id.backImage2, ImageView.class);
        mStartBackImage3 = ViewUtil.findView(rootView, R.id.backImage3, ImageView.class);
        mStartForeImage1 = ViewUtil.findView(rootView, R.id.foreImage1, ImageView.class);
        mStartForeImage2 = ViewUtil.findView(rootView, R.id.foreImage2, ImageView.class);
        mStartForeImage3 = ViewUtil.findView(rootView, R.id.foreImage3, ImageView.class);
        mStartContainer3 = ViewUtil.findView(rootView, R.id.start_content_3, View.class);
        
        initListeners();
        adapterModels();
    }
    
    /**
     * Logs whether the device model matches the pattern checked below, then applies the per-device
     * size change; only that second step affects layout.
     */
    private void adapterModels(){
        FaceLog.i("Meizu:"+isMeizuM35X());
       
        suitableScreen();
    }
    
    /**
     * For one exact model string, forces the preview surface to 1600 by 1200 pixels by editing its
     * layout params in place; the cast requires the surface to sit in a LinearLayout.
     */
    private void suitableScreen(){
        Display display = mWindowManager.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        if("Lenovo TAB 2 A10-70LC".equals(Build.MODEL)){
            LinearLayout.LayoutParams imgLayoutParams = (LinearLayout.LayoutParams) mCameraSurfaceView.getLayoutParams();
            imgLayoutParams.width =1600;
            imgLayoutParams.height = 1200;
        }
    }

    
    /**
     * The whole model string must match, so "M355" gives true while "M35" or "M355x" give false.
     */
    private boolean isMeizuM35X(){
        Pattern pattern = Pattern.compile("M35\\d");
        Matcher m = pattern.matcher(android.os.Build.MODEL);
        return m.matches();
    }
    
    /**
     * Animates the star for step index 0, 1 or 2; any other index returns without touching the
     * views.
     */
    public void showtStar(int index){
        ImageView fore = mStartForeImage1;
        ImageView back = mStartBackImage1;
        switch (index) {
        case 0:
            fore = mStartForeImage1;
            back = mStartBackImage1;
            break;
        case 1:
            fore = mStartForeImage2;
            back = mStartBackImage2;
            break;
        case 2:
            fore = mStartForeImage3;
            back = mStartBackImage3;
            break;
        default:
            return;
        }
        startAnimations(fore,back);
    }
    
    /**
     * Hides the third star's container, leaving stars one and two in place.
     */
    public void showBlinkUI(){
        mStartContainer3.setVisibility(View.GONE);
    }
    
    /**
     * Hides only the second and third fore images, so star one keeps its state between rounds and
     * the back circles are not reset.
     */
    public void resetStars(){
        mStartForeImage2.setVisibility(View.INVISIBLE);
        mStartForeImage3.setVisibility(View.INVISIBLE);
    }
    
    /**
     * Runs a two-stage effect. The fore image fades in with the alpha animation, then its back
     * circle plays the scale animation, and each view's animation is cleared when its stage ends.
     * The listeners sit on shared Animation objects, so a second call before the first finishes
     * sends the remaining callbacks to the newer pair of views.
     */
    public void startAnimations(final View foreview, final View backCircle) {
        mStarAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                foreview.clearAnimation();
                backCircle.startAnimation(mStarScaleAnimation);
            }
        });
        mStarScaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                backCircle.clearAnimation();
            }
        });
        foreview.setVisibility(View.VISIBLE);
        foreview.startAnimation(mStarAlphaAnimation);
    }


    /**
     * Enters the action page: shows the page, prompt, preview and sound switch, animates the first
     * star and starts the pulsing outline.
     */
    public void startAction() {
        mActionPage.setVisibility(View.VISIBLE);
        mActionPrompt.setVisibility(View.VISIBLE);
        mCameraSurfaceView.setVisibility(View.VISIBLE);
        mSoundSwitch.setVisibility(View.VISIBLE);
        
        showtStar(0);

        startPeopleThin();
    }
    
    /**
     * Sets image level 0 and starts the repeating fade only when screenHasface says none is
     * running.
     */
    public void startPeopleThin(){
        mPeopleThin.setImageLevel(0);
        if(screenHasface){
            mPeopleThin.clearAnimation();
            mPeopleThin.startAnimation(mAnimAlphaRepeater);
            screenHasface = false;
        }
    }
    
    /**
     * Sets image level 1 and stops the fade if one was running; afterwards the next
     * startPeopleThin starts it again.
     */
    public void stopPeopleThin(){
        mPeopleThin.setImageLevel(1);
        if(!screenHasface){
            mPeopleThin.clearAnimation();
        }
        screenHasface = true;
    }

    public void showMineView(boolean isShow){
        mMine.setVisibility(isShow?View.VISIBLE:View.GONE);
    }
    
    /**
     * Shows mActionShotCutView for one run of its alpha animation and hides it when the animation
     * ends. Clearing first makes a call during a running flash restart it instead of stacking.
     */
    public void showShotCutView(){
        mActionShotCutView.clearAnimation();
        mActionShotCutView.setVisibility(View.VISIBLE);
        mAnimAlphoShotcut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {                
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                mActionShotCutView.setVisibility(View.GONE);
                mActionShotCutView.clearAnimation();
            }
        });
        mActionShotCutView.startAnimation(mAnimAlphoShotcut);
    }

    /**
     * 开始视频过程
     * @param bgBitmap 模糊后作为预览背景的图片
     */
    public void startProcess(Bitmap bgBitmap) {
        // Inflates or re-shows the upload page first, because mFacePreView only exists after the
        // stub inflation.
        initUploadPage();
        if (bgBitmap != null) {
            // blur draws a scaled copy into a new bitmap, so the source can be recycled right
            // after; bgBitmap must not be used by the caller after this call.
            blur(bgBitmap, mFacePreView);
            bgBitmap.recycle();
        }
        
        // The switch to the upload state runs 100 ms later on this view's queue, after the preview
        // background has been set.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startProcess();
            }
        }, 100);
    }
    
    /**
     * Hides the close and sound icons and disables their larger touch areas so taps there are
     * ignored; showToolBar reverses both.
     */
    public void hideToolBar(){
        mBtnClose.setVisibility(View.GONE);
        mBtnCloseArea.setEnabled(false);
        
        mSoundSwitch.setVisibility(View.GONE);
        mSoundSwitchArea.setEnabled(false);
    }
    
    public void showToolBar(){
        mBtnClose.setVisibility(View.VISIBLE);
        mBtnCloseArea.setEnabled(true);
        
        mSoundSwitch.setVisibility(View.VISIBLE);
        mSoundSwitchArea.setEnabled(true);
    }
    


    public void startSurfaceView() {
        mCameraSurfaceView.setVisibility(View.VISIBLE);
    }

    public void stoptSurfaceView() {
        mCameraSurfaceView.setVisibility(View.GONE);
    }

    /**
     * On the first call, inflates the stub, which replaces it in the layout, and caches the
     * preview, progress bar and face animation views; later calls only make the page visible. It
     * must run before startProcess(), which uses mProgressBar and mAniFace.
     */
    private void initUploadPage() {
        if (initUpload) {
            mUploadPage.setVisibility(View.VISIBLE);
        } else {
            initUpload = true;
            View rootView = mUploadPageStub.inflate();
            mFacePreView = ViewUtil.findView(rootView, R.id.simple_face_preview, ImageView.class);
            // Same fixed 1600 by 1200 size as suitableScreen, applied to the preview image for
            // that model; the cast requires a LinearLayout parent.
            if("Lenovo TAB 2 A10-70LC".equals(Build.MODEL)){
                LinearLayout.LayoutParams imgLayoutParams = (LinearLayout.LayoutParams) mFacePreView.getLayoutParams();
                imgLayoutParams.width =1600;
                imgLayoutParams.height = 1200;
            }
            mProgressBar = ViewUtil.findView(rootView, R.id.simple_process,
                ProgressBar.class);
            mAniFace = ViewUtil.findView(rootView, R.id.simple_face_ani, ImageView.class);
            mUploadPage = rootView;
        }
    }

    /**
     * Switches to the upload state: hides the camera, outline, covers, action page, prompt and
     * tip, restarts the face frame animation and progress from zero, then starts the ticker.
     * Requires initUploadPage to have run, because mProgressBar and mAniFace are null until the
     * stub is inflated.
     */
    public void startProcess() {
        mPeopleThin.setVisibility(View.GONE);        
        mCameraSurfaceView.setVisibility(View.GONE);
        mActionConver.setVisibility(View.GONE);
        mActionConverTop.setVisibility(View.GONE);
        processIndex = 0;
        mProgressBar.setProgress(0);
        mActionPage.setVisibility(View.GONE);
        // The face animation is the view's background, which must be an AnimationDrawable for this
        // cast to succeed.
        mAniFaceDrawable = (AnimationDrawable) mAniFace.getBackground();
        mAniFaceDrawable.start();
        mActionPrompt.clearAnimation();
        mActionPrompt.setVisibility(View.GONE);
        mTipContainer.clearAnimation();
        mTipContainer.setVisibility(View.GONE);
        process();
    }

    /**
     * Makes a blurred background cheaply. The source is drawn at one quarter size into an
     * ARGB_4444 bitmap, then FastBlur runs with radius 5 on that small copy. For a 1280 by 720
     * source the overlay is 320 by 180, so the blur touches one sixteenth of the pixels.
     */
    @SuppressLint("NewApi")
    private void blur(Bitmap bkg, View view) {
        
        WindowManager w = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        FaceLog.i("wm bkg:" + w.getDefaultDisplay().getWidth() + "   "+w.getDefaultDisplay().getHeight());
        long startMs = System.currentTimeMillis();
        FaceLog.d("wm bkg w:" + bkg.getWidth() + " h:" + bkg.getHeight());
        float scaleFactor = 4;
        float radius = 5;
        Bitmap overlay = null;
        try {
            // If allocation throws OutOfMemoryError, the error is only logged and the view keeps
            // its previous background.
            overlay = Bitmap.createBitmap((int) (bkg.getWidth() / scaleFactor),
                                          (int) (bkg.getHeight() / scaleFactor), Bitmap.Config.ARGB_4444);
        } catch (OutOfMemoryError e) {
            FaceLog.i(e.toString());
        }
        if (overlay != null) {
            Canvas canvas = new Canvas(overlay);
            // Scaling the canvas by 1/4 lets the full-size bitmap be drawn at the origin and land
            // exactly inside the quarter-size overlay; the filter flag smooths that downscale.
            canvas.scale(1 / scaleFactor, 1 / scaleFactor);
            Paint paint = new Paint();
            paint.setFlags(Paint.FILTER_BITMAP_FLAG);
            canvas.drawBitmap(bkg, 0, 0, paint);
            overlay = FastBlur.doBlur(overlay, (int) radius, true);
            view.setBackgroundDrawable(new BitmapDrawable(getResources(), overlay));
        }
        FaceLog.i("blur time:" + (System.currentTimeMillis() - startMs));

    }

    /**
     * Maps a rectangle given as fractions of the frame to screen pixels with x mirrored, so the
     * left edge comes from 1 - right. On a 1080-pixel-wide display, left 0.2 and right 0.6 place
     * the box at 432 with width 432. Passing null collapses the overlay to a zero rectangle.
     */
    public void showCaptureRect(RectF rect) {
        if (rect != null) {
            Display display = mWindowManager.getDefaultDisplay();
            int width = display.getWidth();
            int height = display.getHeight();
            float left = (1 - rect.right) * width;
            float top = rect.top * height;
            float captureWidth = rect.width() * width;
            float captureHeight = rect.height() * height;
            mCaptureRect.setProperty((int) left, (int) top, (int) captureWidth,
                                     (int) captureHeight);
        } else {
            mCaptureRect.setProperty(0, 0, 0, 0);
        }
    }

    /**
     * Each call raises processIndex by 2 and schedules one ticker run 100 ms later; removing first
     * keeps at most one run pending. With a max of 100, the bar climbs from 0 to 98 in roughly 49
     * ticks, about five seconds.
     */
    private void process() {
        processIndex = processIndex + 2;
        mMainHandler.removeCallbacks(mProcessTask);
        mMainHandler.postDelayed(mProcessTask, 100);
    }

    /**
     * Posted to the bar so it runs on its UI thread: fills the bar and cancels the pending ticker.
     * A ticker run already underway also stops, since progress is no longer below max - 2.
     */
    public void completeProcess() {
        mProgressBar.post(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setProgress(mProgressBar.getMax());
                mMainHandler.removeCallbacks(mProcessTask);
            }
        });

    }

    /**
     * Click handlers sit on the larger touch areas, not on the icons. The sound handler flips the
     * state, reports the new value to the listener, then redraws the icon through setSoundEnable.
     */
    private void initListeners() {
        mBtnCloseArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClosing();
                }
            }
        });

        mSoundSwitchArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSoundEnable = !mSoundEnable;
                if (null != mOnClickListener) {
                    mOnClickListener.onSoundChanged(mSoundEnable);
                }
                setSoundEnable(mSoundEnable);
            }
        });
    }

    /**
     * Stores the state and swaps the switch background without notifying the listener, so
     * onSoundChanged comes only from taps on the sound area.
     */
    public void setSoundEnable(boolean isEnable) {
        mSoundEnable = isEnable;
        mSoundSwitch.setBackgroundResource(isEnable ? R.drawable.simple_top_audio_open
            : R.drawable.simple_top_audio_close);
    }

    /**
     * Returns to the action-page state. It hides the upload page only if it was ever inflated,
     * restores toolbar, covers, outline and preview, hides mMine and resets stars two and three.
     * Animations are not restarted here; startAction or startPeopleThin do that.
     */
    public void reset() {
        if (mUploadPage != null) {
            mUploadPage.setVisibility(View.GONE);
        }
        showToolBar();
        showMineView(false);
        resetStars();
        mPeopleThin.setVisibility(View.VISIBLE);
        mCameraSurfaceView.setVisibility(View.VISIBLE);
        mActionConver.setVisibility(View.VISIBLE);
        mActionConverTop.setVisibility(View.VISIBLE);
        mActionPage.setVisibility(View.VISIBLE);
    }

    /**
     * Set when a prompt change begins and cleared when a slide-in animation ends; read through
     * isRunAnimation().
     */
    boolean isRunAnimation;
    /**
     * Types without text give an empty string, which makes showActionPrompt slide the current
     * prompt out.
     */
    public void showAction(Detector.DetectionType type) {
        showActionPrompt(getActionDescription(type));
    }

    public boolean isRunAnimation() {
        return isRunAnimation;
    }

    /**
     * Picks the transition from old and new text. Both empty does nothing, new empty slides out,
     * old empty slides in, and both non-empty slides out and then in with the new text.
     */
    public void showActionPrompt(String prompt) {
        isRunAnimation = true;
        
        String promptOld = mActionPrompt.getText().toString();
        if(StringUtil.isNullorEmpty(promptOld) && StringUtil.isNullorEmpty(prompt)){
            // do nothing
            return ;
        }

        if(StringUtil.isNullorEmpty(prompt)){//消失
            FaceLog.i("translateOut");
            translateOut(prompt);
            return ;
        }
        
        if(StringUtil.isNullorEmpty(promptOld)){//出现
            FaceLog.i("translateIn");
            translateIn(prompt);
            return ;
        }
        
        FaceLog.i("translateOutAndIn");
        translateOutAndIn(prompt);
    }

    /**
     * Slides the prompt out and only then sets the new text, so the old text stays visible during
     * the animation.
     */
    private void translateOut(final String prompt) {
        mAnimTranslateOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mActionPrompt.setText(prompt);
            }
        });

        mActionPrompt.setVisibility(View.VISIBLE);
        mActionPrompt.startAnimation(mAnimTranslateOut);
    }

    /**
     * Sets the text first so the new prompt is what slides in; the listener installed here clears
     * isRunAnimation when the slide ends.
     */
    private void translateIn(final String prompt) {
        setTranslateInListener();

        if (!StringUtil.isNullorEmpty(prompt)) {
            mActionPrompt.setVisibility(View.VISIBLE);
            mActionPrompt.setText(prompt);
            mActionPrompt.startAnimation(mAnimTranslateIn);
        }
    }
    
    /**
     * Replaces any earlier listener on the shared slide-in animation with one that clears
     * isRunAnimation at its end.
     */
    public void setTranslateInListener(){
        mAnimTranslateIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
                isRunAnimation = false;   
            }
        });
    }

    /**
     * Chains the two slides: the slide-out's end handler swaps the text and posts the slide-in.
     * Clearing first cancels any running prompt animation, and posting the start defers it to the
     * next message so it begins after that cancel.
     */
    private void translateOutAndIn(final String prompt) {
        setTranslateInListener();
        
        mAnimTranslateOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mActionPrompt.setVisibility(View.VISIBLE);
                mActionPrompt.setText(prompt);
                mActionPrompt.post(new Runnable() {
                    @Override
                    public void run() {
                        if(!StringUtil.isNullorEmpty(prompt)){
                            mActionPrompt.startAnimation(mAnimTranslateIn);
                        }
                    }
                });
            }
        });

        mActionPrompt.setVisibility(View.VISIBLE);
        mActionPrompt.clearAnimation();
        mActionPrompt.post(new Runnable() {
            @Override
            public void run() {
                mActionPrompt.startAnimation(mAnimTranslateOut);
            }
        });

    }

    /**
     * 
     * @param iconType 比如: ICON_TYPE_WARM and ICON_TYPE_LIGHT
     */
    public void showActionTip(int iconType, String hint) {
        // Unknown icon types keep whatever icon background was set before.
        switch (iconType) {
            case ICON_TYPE_WARM:
                mActionTipIcon.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.simple_action_warm));
                break;
            case ICON_TYPE_LIGHT:
                mActionTipIcon.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.simple_action_light));
                break;
            default:
                break;
        }
        showActionTip(hint);
    }

    /**
     * 显示提示文本
     */
    private void showActionTip(String tipText) {
        // Uses a 1000 ms extra delay, so the tip hides 2000 ms after being shown.
        int hintDismissDelay = 1000;
        showActionTipDelay(tipText, hintDismissDelay);
    }

    /**
     * 视频活体悬浮框延迟
     * 
     * @param delay 提示额外停留的毫秒数
     */
    public void showActionTipDelay(String tipText, int delay) {
        // The icon pulses with the repeating alpha animation until mHideTipTask clears it.
        mActionTipIcon.startAnimation(mAnimAlphaRepeater);
        mActionTip.setText(tipText);
        mTipContainer.setVisibility(View.VISIBLE);

        // Hides after delay + 1000 ms, for example 3000 ms for a delay of 2000. Each call replaces
        // any pending hide timer.
        mMainHandler.removeCallbacks(mHideTipTask);
        mMainHandler.postDelayed(mHideTipTask, delay + 1000);
    }
    
    /**
     * Maps a detection type to a localized instruction; null, NONE and any type not listed all
     * give an empty string.
     */
    private String getActionDescription(Detector.DetectionType action){
        String activeAction = "";
        if(null!=action){
            switch (action) {
                case POS_YAW_LEFT:
                    activeAction = getResources().getString(R.string.face_detect_action_turn_left);
                    break;
                case POS_YAW_RIGHT:
                    activeAction = getResources().getString(R.string.face_detect_action_turn_right);
                    break;
                case MOUTH:
                    activeAction = getResources().getString(R.string.face_detect_action_mounth);
                    break;
                case BLINK:
                    activeAction = getResources().getString(R.string.face_detect_action_blink);
                    break;
                case POS_PITCH_UP:
                    activeAction = getResources().getString(R.string.face_detect_action_raise_head);
                    break;
                case POS_YAW:
                    activeAction = getResources().getString(R.string.face_detect_action_turn_right_or_left);
                    break;
                case POS_PITCH_DOWN:
                    activeAction = getResources().getString(R.string.face_detect_action_pitch_down_head);
                    break;
                case NONE:
                    activeAction = "";
                    break;
                default:
                    break;
            }
        }

        return activeAction;
    }
    
    /**
     * Uses the same mirrored mapping as showCaptureRect and is true only when the box lies
     * strictly inside the region view. getLeft and the other bounds are relative to the region's
     * parent, so the pixel box is compared in that space. With display height 1920, top 0.3 and
     * bottom 0.7 give a box from 576 to 1344, which passes only if the region's top is less than
     * 576 and its bottom greater than 1344.
     */
    public boolean isInFaceRegion(RectF rect){
        boolean isInRegion = false;
        final View peopleRegion = mPeopleThinRegion;
        if(null != rect){
            Display display = mWindowManager.getDefaultDisplay();
            int width = display.getWidth();
            int height = display.getHeight();
            float _left = (1-rect.right)*width;
            float _top = rect.top * height;
            float _width = rect.width()*width;
            float _height = rect.height()*height;
            if(_left > peopleRegion.getLeft() && _top>peopleRegion.getTop()
                    && _left+_width < peopleRegion.getRight()
                    && _height + _top < peopleRegion.getBottom()){
                isInRegion = true;
            }
            FaceLog.i("==图片各个角Left："+peopleRegion.getLeft()+"Right："+peopleRegion.getRight()+"Top："+peopleRegion.getTop()+"Bottom："+peopleRegion.getBottom());
        }

        FaceLog.i("==isInRegion："+isInRegion);
        return isInRegion;
    }
    
    /**
     * Forwards camera callbacks to the preview surface; if the preview field is null the listener
     * is not set.
     */
    public void setSurfaceListener(CameraSurfaceView.Listener cameraListener){
        if(mCameraSurfaceView!=null){
            mCameraSurfaceView.setSurfaceViewListener(cameraListener);
        }
    }

    /**
     * 设置点击监听
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        // Overloads View.setOnClickListener with the inner interface type, so the layout's own
        // click handling is untouched; the stored listener receives close and sound events.
        this.mOnClickListener = onClickListener;
    }

	public void showTime(int timeArg) {
    }
    
    /**
     * 点击监听器
     *
     */
    public interface OnClickListener {

        /**
         * 点击开始检测
         */
        void onStart();

        /**
         * 点击关闭按钮
         */
        void onClosing();

        /**
         * Receives the toggled state after each tap on the sound area.
         */
        void onSoundChanged(boolean isEnabled);
    }

}
