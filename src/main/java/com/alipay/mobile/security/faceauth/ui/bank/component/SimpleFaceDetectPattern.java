/*
 * Builds and drives a full-screen face liveness-detection screen on top of a RelativeLayout,
 * sizing its face outline and star row from the display. Construction from XML inflates the
 * layout, loads the animations, wires the title bar buttons to the outer OnClickListener and
 * scales the outline views to a 360x640 reference. During detection, startAction, showAction and
 * showActionPrompt swap the spoken-action text with slide animations and track them in
 * isRunAnimation, while the star, flash-square and tip methods give feedback. startProcess(Bitmap)
 * must run before startProcess(), because the upload page it inflates supplies mProgressBar and
 * mAniFace. reset(times) returns to the detection layout, and one handler carries the delayed
 * flash starts, tip hiding and progress ticks.
 */
package com.alipay.mobile.security.faceauth.ui.bank.component;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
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

import com.alipay.android.phone.mobilecommon.verifyidentity.R;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.bio.utils.DisplayUtil;
import com.alipay.mobile.security.bio.utils.StringUtil;
import com.alipay.mobile.security.bio.utils.ViewUtil;
import com.alipay.mobile.security.q.faceauth.util.FaceLog;
import com.alipay.mobile.security.faceauth.widget.CameraSurfaceView;
import com.alipay.mobile.security.faceauth.widget.CaptureRect;
import com.alipay.mobile.security.faceauth.widget.FlashSquare;
import com.alipay.mobile.security.faceauth.widget.TitleBar;
import com.megvii.livenessdetection.Detector;

import java.util.ArrayList;
import java.util.List;

public class SimpleFaceDetectPattern extends RelativeLayout
{
    /**
     * Icon kinds for showActionTip, which picks the warning drawable for 0 and the light drawable
     * for 1; any other value leaves the icon as it was.
     */
    public static final int ICON_TYPE_WARM = 0;
    public static final int ICON_TYPE_LIGHT = 1;
    WindowManager mWindowManager;
    View mActionShotCutView;
    CaptureRect mCaptureRect;
    Animation mAnimAlphoShotcut;
    /**
     * Set true whenever showActionPrompt runs, and set false by the slide animations' end
     * callbacks or by the posted slide-out start; read through isRunAnimation().
     */
    boolean isRunAnimation;
    View mPeopleThinRegion;
    /**
     * Starts true, so the first startPeopleThin begins the pulse; later calls restart it only
     * after stopPeopleThin has set this back.
     */
    private boolean peopleThinStopped = true;
    /**
     * A ViewStub can inflate only once, so after the first startProcess(Bitmap) this flag makes
     * later calls reuse mUploadPage.
     */
    private boolean uploadPageInflated = false;
    
    /**
     * Callbacks to the screen's owner; within this class only onClosing, from the back button, and
     * onSoundChanged, from the sound button, are invoked.
     */
    public interface OnClickListener{
        void onStart();
        void onClosing();
        void onSoundChanged(boolean enable);
    }

    /**
     * Stays null until the first startProcess(Bitmap) inflates the stub; reset checks it for that
     * reason.
     */
    View mUploadPage;
    TitleBar mTitleBar;
    TextView mActionTip;
    ImageView mActionTipIcon;
    CameraSurfaceView mCameraSurfaceView;
    View mNumsContainer;
    TextView mActionPrompt;
    TextView mMine;
    RelativeLayout mTipContainer;
    ImageView mPeopleThin;
    View mActionPage;
    ViewStub mUploadPageStub;
    /**
     * These three upload-page views are looked up only after the stub inflates, so they stay null
     * before the first startProcess(Bitmap).
     */
    ImageView mFacePreView;
    ProgressBar mProgressBar;
    ImageView mAniFace;
    TextView mSimpleTime;
    View mStarsContainer;
    RelativeLayout mStar1Layout;
    RelativeLayout mStar2Layout;
    RelativeLayout mStar3Layout;
    FlashSquare mFlashView1;
    FlashSquare mFlashView2;
    FlashSquare mFlashView3;
    RelativeLayout mFlashContainer;
    ImageView mStartForeImage1;
    ImageView mStartForeImage2;
    ImageView mStartForeImage3;
    View mCoverView;
    Animation mStarScaleAnimation;
    Animation mStarTranslateAnimation;
    Animation mStarRotationAnimation;
    Animation mStarAlphaAnimation;   
    AnimationDrawable mAniFaceDrawable;
    
    Animation mAnimTranslateOut;
    Animation mAnimTranslateIn;
    Animation mAnimAlphaOut;
    Animation mAnimAlphaIn;
    Animation mAnimAlphaRepeater;
    Runnable mAnimRunnable;
    View mPeopleThinCenter;
    View mPeopleThinCenterCover;
    View mPeopleThinCenterLeft;
    View mPeopleThinCenterRight;
    
    /**
     * Upload progress counter: startProcess() resets it to 0 and each scheduleTick adds 2 before
     * posting the next tick.
     */
    int progress = 0;

    OnClickListener mOnClickListener;

    public SimpleFaceDetectPattern(Context context)
    {
        super(context);
    }

    /**
     * The XML constructors build the whole view tree at once, so every field looked up in
     * initViews is ready when inflation returns.
     */
    public SimpleFaceDetectPattern(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public SimpleFaceDetectPattern(Context context, AttributeSet attrs,
            int defStyle)
    {
        super(context, attrs, defStyle);
        initViews();
    }
    
    public void showCamera() {
        if (mCameraSurfaceView != null) {
        	mCameraSurfaceView.setVisibility(View.VISIBLE);
        }
    }
    
    public void hideCamera() {
        if (mCameraSurfaceView != null) {
        	mCameraSurfaceView.setVisibility(View.GONE);
        }
    }
    

    /**
     * Inflates with attachToRoot true, which returns this layout itself, so every lookup below
     * searches the children just added to this view.
     */
    private void initViews()
    {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.simple_pattern, this, true);
        mCameraSurfaceView = ViewUtil.findView(view, R.id.camera_surfaceview, CameraSurfaceView.class);
        mActionPrompt = ViewUtil.findView(view, R.id.simple_action_prompt, TextView.class);
        mActionTip = ViewUtil.findView(view, R.id.simple_action_tip, TextView.class);
        mActionTipIcon = ViewUtil.findView(view, R.id.simple_action_icon, ImageView.class);
        mPeopleThin = ViewUtil.findView(view, R.id.simple_people_thin, ImageView.class);
        mTipContainer = ViewUtil.findView(view, R.id.simple_tips, RelativeLayout.class);

        mAnimTranslateOut = AnimationUtils.loadAnimation(getContext(), R.anim.facedetect_trans_out);
        mAnimTranslateIn = AnimationUtils.loadAnimation(getContext(), R.anim.facedetect_trans_in);
        mAnimAlphaOut = AnimationUtils.loadAnimation(getContext(), R.anim.face_alpha_out);
        mAnimAlphaIn = AnimationUtils.loadAnimation(getContext(), R.anim.face_alpha_in);
        mAnimAlphaRepeater = AnimationUtils.loadAnimation(getContext(), R.anim.face_alpha_repeater);

        mUploadPageStub = (ViewStub) ViewUtil.findView(view, R.id.face_detect_upload, View.class);
        mActionPage = ViewUtil.findView(view, R.id.face_detect_action, View.class);
        mStarsContainer = ViewUtil.findView(view, R.id.simple_stars, View.class);
        mActionShotCutView = ViewUtil.findView(view, R.id.simple_shotcut, View.class);
        mAnimAlphoShotcut = AnimationUtils.loadAnimation(getContext(), R.anim.face_alpha_shotcut);
        mCaptureRect = ViewUtil.findView(view, R.id.simple_action_capturerect,CaptureRect.class);
        mWindowManager = (WindowManager)getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        mPeopleThinRegion = ViewUtil.findView(view, R.id.simple_people_thin_region, View.class);
        mPeopleThinCenterCover = ViewUtil.findView(view, R.id.simple_people_thin_center_region_cover, View.class);
        mPeopleThinCenter = ViewUtil.findView(view, R.id.simple_people_thin_center_region, View.class);
        mPeopleThinCenterLeft = ViewUtil.findView(view, R.id.simple_people_thin_center_region_left, View.class);
        mPeopleThinCenterRight = ViewUtil.findView(view, R.id.simple_people_thin_center_region_right, View.class);
        mMine = ViewUtil.findView(view, R.id.simple_mine, TextView.class);
        mSimpleTime = ViewUtil.findView(view, R.id.simple_time, TextView.class);
        mStarScaleAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.ani_star_scale);
        mStarTranslateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.ani_star_trans);
        mStarRotationAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.ani_star_rotate);
        mStarAlphaAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.ani_star_alpha);

        mStartForeImage1 = ViewUtil.findView(view, R.id.foreImage1, ImageView.class);
        mStartForeImage2 = ViewUtil.findView(view, R.id.foreImage2, ImageView.class);
        mStartForeImage3 = ViewUtil.findView(view, R.id.foreImage3, ImageView.class);
        mStar1Layout = ViewUtil.findView(view, R.id.start_content_1, RelativeLayout.class);
        mStar2Layout = ViewUtil.findView(view, R.id.start_content_2, RelativeLayout.class);
        mStar3Layout = ViewUtil.findView(view, R.id.start_content_3, RelativeLayout.class);
        mTitleBar = ViewUtil.findView(view, R.id.simple_action_titlebar, TitleBar.class);
        mCoverView = ViewUtil.findView(view, R.id.face_detect_cover, View.class);

        mFlashView1 = ViewUtil.findView(view, R.id.face_detect_flash_1, FlashSquare.class);
        mFlashView2 = ViewUtil.findView(view, R.id.face_detect_flash_2, FlashSquare.class);
        mFlashView3 = ViewUtil.findView(view, R.id.face_detect_flash_3, FlashSquare.class);
        mFlashContainer = ViewUtil.findView(view, R.id.face_detect_flash_container, RelativeLayout.class);
        
        // When the first square's flash stops, the numbers container fades out if one has been
        // assigned; the other two squares react to nothing.
        mFlashView1.setListener(new FlashSquare.Listener() {
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onStop() {
				if (mNumsContainer != null) {
					mNumsContainer.startAnimation(mAnimAlphaOut);
				}
			}
		});

        mFlashView2.setListener(new FlashSquare.Listener() {
        	
        	@Override
        	public void onStart() {
        	}
        	
        	@Override
        	public void onStop() {
        	}
        });

        mFlashView3.setListener(new FlashSquare.Listener() {
        	
        	@Override
        	public void onStart() {
        	}
        	
        	@Override
        	public void onStop() {
        	}
        });
        
        
        mTitleBar.setBackButtonListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			   if(mOnClickListener != null){
				   mOnClickListener.onClosing();
			   }
			}
		});

        // Reports the value last stored by setSoundEnable without flipping it, so the owner must
        // call setSoundEnable to change the state.
        mTitleBar.setSoundButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onSoundChanged(soundEnabled);
                }
            }
        });

        // Sizes use a 360x640 reference: on a 1080x1920 display the outline is 1080*272/360 = 816
        // wide and 1920*356/640 = 1068 high. Integer math truncates each product.
        Display display = mWindowManager.getDefaultDisplay();
        int w = display.getWidth();
        int h = display.getHeight();
        RelativeLayout.LayoutParams pThinParam = (RelativeLayout.LayoutParams) mPeopleThin.getLayoutParams();
        pThinParam.width =w * 272 / 360;
        pThinParam.height =  h * 356 / 640;
        mPeopleThin.setLayoutParams(pThinParam);

        // The hit-test region matches the outline's width but uses 370/640 of the height, 1110 px
        // at 1920, so isInFaceRegion accepts faces a little below the drawn outline.
        RelativeLayout.LayoutParams pThinRegionParam = (RelativeLayout.LayoutParams) mPeopleThinRegion.getLayoutParams();
        pThinRegionParam.width = w * 272 / 360;
        pThinRegionParam.height = h * 370 / 640;
        mPeopleThinRegion.setLayoutParams(pThinRegionParam);

        LinearLayout.LayoutParams centerParam = (LinearLayout.LayoutParams) mPeopleThinCenter.getLayoutParams();
        centerParam.height = h * 356 / 640;
        centerParam.width = w;
        mPeopleThinCenter.setLayoutParams(centerParam);

        RelativeLayout.LayoutParams centerCoverParam = (RelativeLayout.LayoutParams) mPeopleThinCenterCover.getLayoutParams();
        // r1 compares a 9:16 screen (0.5625) with the real aspect ratio. At 1080x1920, r1 is 1 and
        // the cover is 816 px like the outline. At 1080x1800, r is 0.6 and r1 0.9375, so
        // (int)(0.9375*272) = 255 and the width is 1080*255/360 = 765.
        float r = (float) w / h;
        float r1 = 0.5625f / r;
        centerCoverParam.width = w * ((int)(r1 * 272)) / 360;
        BioLog.i("width::::::"+centerCoverParam.width);
        centerCoverParam.height = h * 356 / 640;
        mPeopleThinCenterCover.setLayoutParams(centerCoverParam);
        
        RelativeLayout.LayoutParams startsContainerParams = (RelativeLayout.LayoutParams) mStarsContainer.getLayoutParams();
        // Places the star row at 550/640 of the display height, e.g. 1650 px down on a 1920 px
        // display.
        startsContainerParams.topMargin = h * 550 / 640;
        mStarsContainer.setLayoutParams(startsContainerParams);
    }
    
    /**
     * Stops all three squares, samples three random spots inside the container at least 60dp
     * apart, moves the squares there and restarts them at staggered times.
     */
    public void showFlashSquare() {
        mFlashView1.stop();
        mFlashView2.stop();
        mFlashView3.stop();
                
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mFlashContainer.getLayoutParams();
        
        // Reads the declared layout sizes, not the measured ones, so the container needs explicit
        // pixel sizes in the layout for the placement range to make sense.
        int containerWidth = params.width;
        int containerHeight = params.height;
        
        RelativeLayout.LayoutParams flashParams1 = (RelativeLayout.LayoutParams) mFlashView1.getLayoutParams();

        int margin = DisplayUtil.dip2px(getContext(), 30);     
        // Sampling range after removing the square size and a margin on both sides: a 600 px wide
        // container, a 120 px square and a 90 px margin (30dp at density 3) leave 600-120-180 =
        // 300, so x falls in [0, 300).
        int w = containerWidth - flashParams1.width - 2 * margin;
        int h = containerHeight - flashParams1.height - 2 * margin;
        
        int y = (int)(Math.random() * h);
        int x = (int)(Math.random() * w);
        
        List<Point> points = new ArrayList<Point>();
        Point point = new Point();
        point.y = y;
        point.x = x;
        points.add(point);
        
        // Minimum spacing between the squares' top-left corners, e.g. 180 px at density 3.
        int leastFarDistance = DisplayUtil.dip2px(getContext(), 60);
        
        // Rejection sampling: the first point is taken unchecked, then candidates are drawn until
        // two more pass the spacing test against every point already accepted.
        while(true) {
            Point p = new Point();
            p.y = (int)(h * Math.random());
            p.x = (int)(w * Math.random());
            
           if (isFarFromOthers(p, points, leastFarDistance)) {
               points.add(p);
           }
           
           if (points.size() >= 3) {
               break;
           }
        } 
        
        StringBuilder sb = new StringBuilder();
        sb.append("  flash1")
        .append("  w:")
        .append(flashParams1.width)
        .append(" h:")
        .append(flashParams1.height);
        

        // Adding the margin back moves each sampled point from the reduced range into the
        // container, leaving a margin on each side.
        flashParams1.topMargin = points.get(0).y + margin;
        flashParams1.leftMargin = points.get(0).x + margin;

        RelativeLayout.LayoutParams flashParams2 = (RelativeLayout.LayoutParams) mFlashView2.getLayoutParams();
        flashParams2.topMargin = points.get(1).y + margin;
        flashParams2.leftMargin = points.get(1).x + margin;

        RelativeLayout.LayoutParams flashParams3 = (RelativeLayout.LayoutParams) mFlashView3.getLayoutParams();
        flashParams3.topMargin = points.get(2).y + margin;
        flashParams3.leftMargin = points.get(2).x + margin;
        
        
        // Margins were changed in place on the existing LayoutParams objects, so a new layout pass
        // is needed for the moves to show.
        mFlashContainer.requestLayout();           
        
        // Starts go through the shared handler at 0, 300 and 500 ms so the squares light up one
        // after another.
        startFlashDelayed(mFlashView1, 0);
        startFlashDelayed(mFlashView2, 300);
        startFlashDelayed(mFlashView3, 500);
    }
    
    private void startFlashDelayed(final FlashSquare flash, long delay) {
        handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				flash.start();
			}
		}, delay);
    }

    /**
     * Euclidean distance truncated to int and compared with a strict less-than: with dx 3 and dy 4
     * the distance is 5, which counts as far when the limit is 5. A null or empty list always
     * gives true.
     */
    private static boolean isFarFromOthers(Point p, List<Point> points, int leastFarDistance) {
        boolean isFar = true;
        
        if (points != null) {
            for(Point point:points) {
                int deltaY = point.y - p.y;
                int deltaX= point.x - p.x;
                
                int hypotenuse = (int)Math.sqrt(deltaX * deltaX  + deltaY * deltaY);
                
                if (hypotenuse < leastFarDistance) {
                    isFar = false;
                    break;
                }
            }
        }
        
        return isFar;
    }

    public void showTime(int time)
    {
        
        
    }

    /**
     * Star 1's layout is never touched here. times 0 shows one star, 1 shows two, and every other
     * value, negative ones included, shows three.
     */
    public void initStars(int times)
    {
        switch(times) {
        case 0:
            mStar2Layout.setVisibility(View.GONE);
            mStar3Layout.setVisibility(View.GONE);
            break;
        case 1:
            mStar2Layout.setVisibility(View.VISIBLE);
            mStar3Layout.setVisibility(View.GONE);
            break;
        case 2:
        case 3:
        default:
            mStar2Layout.setVisibility(View.VISIBLE);
            mStar3Layout.setVisibility(View.VISIBLE);
            break;            
        }
        
    }

    /**
     * Fades in the foreground of star 0, 1 or 2; any other index does nothing.
     */
    public void showtStar(int num)
    {
        switch(num) {
        case 0:
            startAnimations(mStartForeImage1, null);
            break;
        case 1:
            startAnimations(mStartForeImage2, null);
            break;
        case 2:
            startAnimations(mStartForeImage3, null);
            break;
        default:
            break;
        }
        
    }

    /**
     * Hides only the foregrounds of stars 2 and 3; star 1's foreground keeps whatever visibility
     * it had.
     */
    public void resetStars()
    {
        mStartForeImage2.setVisibility(View.INVISIBLE);
        mStartForeImage3.setVisibility(View.INVISIBLE);        
    }

    /**
     * Makes the view visible and plays the shared star fade animation on it, so the star stays
     * shown after the fade.
     */
    public void startAnimations(View av, View bv)
    {
        mStarAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
        av.setVisibility(View.VISIBLE);
        av.startAnimation(mStarAlphaAnimation);
    }

    /**
     * Enters the detection phase: shows the action page, prompt and camera, lights the first star
     * and starts the outline pulse.
     */
    public void startAction()
    {
        mActionPage.setVisibility(View.VISIBLE);
        mActionPrompt.setVisibility(View.VISIBLE);
        mCameraSurfaceView.setVisibility(View.VISIBLE);

        showtStar(0);
        startPeopleThin();
    }

    /**
     * Level 0 selects the outline drawable's active state; the repeating fade restarts only when
     * the flag says the pulse was stopped, so repeated calls don't restart it.
     */
    public void startPeopleThin()
    {
    	mPeopleThin.setImageLevel(0);
    	if(peopleThinStopped){
    		mPeopleThin.clearAnimation();
    		mPeopleThin.startAnimation(mAnimAlphaRepeater);
    		peopleThinStopped = false;
    	}
    }
    
    /**
     * Switches the outline to level 1 and clears the pulse only if it was running; the flag ends
     * up true either way.
     */
    public void stopPeopleThin()
    {
    	mPeopleThin.setImageLevel(1);
    	if(!peopleThinStopped){
    		mPeopleThin.clearAnimation();
    	}
    	peopleThinStopped = true;
    }


    public void showMineView(boolean show)
    {
        if(show){
            mMine.setVisibility(View.VISIBLE);
        }else{
            mMine.setVisibility(View.GONE);
        }
        
    }
    
    
    /**
     * Clearing first lets a repeated call restart the flash from the beginning; the end callback
     * hides the view again, so each call gives one brief flash.
     */
    public void showShotCutView()
    {
    	mActionShotCutView.clearAnimation();
        mActionShotCutView.setVisibility(View.VISIBLE);
        mAnimAlphoShotcut.setAnimationListener(new Animation.AnimationListener(){

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mActionShotCutView.clearAnimation();
                mActionShotCutView.setVisibility(View.GONE);
            }
        });
        mActionShotCutView.startAnimation(mAnimAlphoShotcut);
    }

    /**
     * Shows the upload page, inflating it on the first call. A non-null input becomes a blurred,
     * quarter-size preview background and is recycled, so callers must not use that bitmap
     * afterwards.
     */
    public void startProcess(Bitmap input)
    {
        if(uploadPageInflated){
            mUploadPage.setVisibility(View.VISIBLE);
        }else{
        	uploadPageInflated = true;
            View view = mUploadPageStub.inflate();
            mFacePreView = ViewUtil.findView(view, R.id.simple_face_preview, ImageView.class);
            mProgressBar = ViewUtil.findView(view, R.id.simple_process, ProgressBar.class);
            mAniFace = ViewUtil.findView(view, R.id.simple_face_ani, ImageView.class);
            mUploadPage = view;
        }
        
        if(input != null){
            View facePreview = mFacePreView;
            // This local shadows the field of the same name but refers to the same window service.
            WindowManager mWindowManager = (WindowManager)getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            FaceLog.i("wm bkg:" + mWindowManager.getDefaultDisplay().getWidth() + "   " + mWindowManager.getDefaultDisplay().getHeight());

            long start = System.currentTimeMillis();
            FaceLog.d("wm bkg w:" + input.getWidth() + " h:" + input.getHeight());  
            Bitmap outBitmap = null;
            try{
                // Quarter-size copy, truncated: 640x480 gives 160x120. ARGB_4444 uses half the
                // memory of ARGB_8888. If allocation runs out of memory, the preview keeps its old
                // background but the input is still recycled.
                outBitmap = Bitmap.createBitmap((int)(input.getWidth() / 4f), (int)(input.getHeight() / 4f), Bitmap.Config.ARGB_4444);
            }catch(OutOfMemoryError e){
                FaceLog.i(e.toString());
            }        
            if (outBitmap != null) {
                Canvas canvas = new Canvas(outBitmap);
                // The canvas scale maps the full-size input onto the quarter-size target, so
                // drawing at the origin fills it; the filter flag smooths the downscale.
                canvas.scale(0.25f, 0.25f);
                Paint paint = new Paint();
                paint.setFlags(Paint.FILTER_BITMAP_FLAG);
                canvas.drawBitmap(input, 0, 0, paint);
                // The blurred result from FastBlur replaces outBitmap before it becomes the
                // preview's background.
                outBitmap = FastBlur.doBlur(outBitmap, 5, true);
                facePreview.setBackgroundDrawable(new BitmapDrawable(getResources(), outBitmap));
            }
            FaceLog.i("blur time:" + (System.currentTimeMillis() - start));
            input.recycle();
        }

        // Shows the face animation and page 100 ms later on the view's own queue, not through the
        // shared handler, and runs even when input was null.
        postDelayed(new Runnable() {
			public void run() {
			    mAniFace.setVisibility(View.VISIBLE);
			    mUploadPage.setVisibility(View.VISIBLE);  
			}
		}, 100);
 
    }
    
    /**
     * Hides the title bar and also both of its buttons; showToolBar below restores all three.
     */
    public void hideToolBar() {
        mTitleBar.setVisibility(GONE);        
        mTitleBar.setSoundButtonVisible(GONE);
        mTitleBar.setCloseButtonVisible(GONE);  
    }
    
    public void showToolBar() {
        mTitleBar.setVisibility(VISIBLE);        
        mTitleBar.setSoundButtonVisible(VISIBLE);
        mTitleBar.setCloseButtonVisible(VISIBLE);        
    }
    
    /**
     * Same effect as showCamera except that it skips the null check.
     */
    public void startSurfaceView() {      
        mCameraSurfaceView.setVisibility(View.VISIBLE);       
    }
    
    public void stoptSurfaceView() {      
        mCameraSurfaceView.setVisibility(View.GONE);        
    }

    /**
     * Switches from detection to upload progress: hides the detection views, zeroes the bar and
     * starts the face frame animation. Requires a prior startProcess(Bitmap), since mProgressBar
     * and mAniFace come from the inflated stub, and requires mAniFace's background to be an
     * AnimationDrawable, or the cast fails.
     */
    public void startProcess()
    {
        mCoverView.setVisibility(View.GONE);
        mPeopleThin.setVisibility(View.GONE);
        mCameraSurfaceView.setVisibility(View.GONE);
        progress = 0;
        mProgressBar.setProgress(progress);
        mActionPage.setVisibility(View.GONE);
        
        mAniFaceDrawable = (AnimationDrawable)mAniFace.getBackground();
        mAniFaceDrawable.start();
        
        mActionPrompt.clearAnimation();
        mActionPrompt.setVisibility(View.GONE);
        mTipContainer.clearAnimation();
        mTipContainer.setVisibility(View.GONE);
        // The first tick raises progress from 0 to 2 and posts the ticker 100 ms later.
        scheduleTick();
    }

    /**
     * Maps a normalized rect to screen pixels with x mirrored through 1 - right: on a 1080 px wide
     * display, left 0.2 and right 0.6 give fLeft = 1080*0.4 = 432 and width 432. A null rect
     * collapses the capture box to zero size.
     */
    public void showCaptureRect(RectF rect)
    {
        if (rect != null){
                    Display display = mWindowManager.getDefaultDisplay();
                    int w = display.getWidth();
                    int h = display.getHeight();
                    float fLeft = w * (1 - rect.right);
                    float fTop = h * rect.top;
                    float fRectWidth = w * rect.width();
                    float fRectHeight = h * rect.height();
                    mCaptureRect.setProperty((int) fLeft, (int) fTop, (int) fRectWidth, (int) fRectHeight);
        } else {
            mCaptureRect.setProperty(0, 0, 0, 0);
        }

    }

    /**
     * Adds 2 to progress before posting the ticker 100 ms later, so each tick advances progress by
     * 2 before the ticker runs.
     */
    final void scheduleTick() {
        progress += 2;
        handler.removeCallbacks(progressTicker);//防止重复的runnable被加入
        handler.postDelayed(progressTicker, 100);
    }


    /**
     * One handler shared by the flash starts, tip hiding and progress ticks; the ticker is one
     * instance, so removeCallbacks can find it.
     */
    Handler handler = new UiHandler(this);
    Runnable progressTicker = new ProgressTickRunnable(this);

    /**
     * Posted to the progress bar's queue, so completion runs on the UI thread after work already
     * queued there.
     */
    public void completeProcess()
    {
       mProgressBar.post(new CompleteProcessRunnable(this));
    }
    
    /**
     * Defaults to false until setSoundEnable is called; the sound button reports this value.
     */
    boolean soundEnabled;
    public void setSoundEnable(boolean enable)
    {
       soundEnabled = enable;
        mTitleBar.enableSound(soundEnabled);
    }

    /**
     * Undoes startProcess(): hides the upload page if it exists, restores the toolbar, the
     * detection views and the outline, and rebuilds the star row for the given count. It does not
     * restart the outline pulse or light a star.
     */
    public void reset(int times)
    {
        if(mUploadPage != null){
            mUploadPage.setVisibility(View.GONE);
        }
        showToolBar();
        showMineView(false);
        resetStars();
        initStars(times);
        mCoverView.setVisibility(View.VISIBLE);
        mPeopleThin.setVisibility(View.VISIBLE);
        mCameraSurfaceView.setVisibility(View.VISIBLE);
        mActionPage.setVisibility(View.VISIBLE);
    }

    /**
     * Maps a detection type to its instruction text; a null type or NONE yields an empty string,
     * which makes showActionPrompt slide the current prompt out.
     */
    public void showAction(Detector.DetectionType type)
    {
        String action = "";
        if(type != null){
            Resources r = getResources();
            switch(type){
            case BLINK:
                action = r.getString(R.string.face_detect_action_blink);
                break;
            case MOUTH:
                action = r.getString(R.string.face_detect_action_mounth);
                break;
            case POS_PITCH_UP:
                action = r.getString(R.string.face_detect_action_raise_head);
                break;
            case POS_PITCH_DOWN:
                action = r.getString(R.string.face_detect_action_pitch_down_head);
                break;
            case POS_YAW_RIGHT:
                action = r.getString(R.string.face_detect_action_turn_right);
                break;
            case POS_YAW_LEFT:
                action = r.getString(R.string.face_detect_action_turn_left);
                break;
            case POS_YAW:
                action = r.getString(R.string.face_detect_action_turn_right_or_left);
                break;
            case NONE:
                action = "";
                break;
            }
        }

        showActionPrompt(action);

    }

    public boolean isRunAnimation() {
        return isRunAnimation;
    }
    /**
     * Four cases by old and new text: both empty does nothing more; empty new text slides the
     * prompt out and hides it; empty old text sets the new text and slides it in; two non-empty
     * texts slide out, then swap the text and slide in.
     */
    public void showActionPrompt(String action)
    {
    	 isRunAnimation = true;
        String originText = mActionPrompt.getText().toString();
        if(!StringUtil.isNullorEmpty(originText) || !StringUtil.isNullorEmpty(action))
        {
            if(StringUtil.isNullorEmpty(action)){
                FaceLog.i("translateOut");
                // The listener lives on the shared out animation, so it replaces whatever listener
                // the swap branch installed earlier.
                mAnimTranslateOut.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
					    isRunAnimation = false;
						mActionPrompt.setVisibility(View.GONE);
					}
				});
                mActionPrompt.setVisibility(View.VISIBLE);
                mActionPrompt.startAnimation(mAnimTranslateOut);
            }else if(StringUtil.isNullorEmpty(originText)){
                FaceLog.i("translateIn");
                // The shared in animation's listener is reset each time so its end callback clears
                // isRunAnimation.
                setTranslateInListener();
                if(!StringUtil.isNullorEmpty(action)){
                    mActionPrompt.setVisibility(View.VISIBLE);
                    mActionPrompt.setText(action);
                    mActionPrompt.startAnimation(mAnimTranslateIn);
                }
            }else{
                FaceLog.i("translateOutAndIn");
                setTranslateInListener();
                // The text changes only when the slide-out ends, so the old prompt stays visible
                // while it leaves.
                mAnimTranslateOut.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    	isRunAnimation = false;
                    	mActionPrompt.setText(action);
                        mActionPrompt.startAnimation(mAnimTranslateIn);
                        
                        
                    }
                });
                mActionPrompt.setVisibility(View.VISIBLE);
                // Clearing cancels any prompt animation still running; starting the slide-out on
                // the next message-loop pass makes it begin from a fresh state.
                mActionPrompt.clearAnimation();
                mActionPrompt.post(new Runnable() {
					
					@Override
					public void run() {
				    	isRunAnimation = false;
						mActionPrompt.startAnimation(mAnimTranslateOut);
						
					}
				});
            }
        }
    }

    /**
     * Installs the end callback on the shared slide-in animation; it clears isRunAnimation and
     * keeps the prompt visible once the text has arrived.
     */
    public void setTranslateInListener() {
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
                mActionPrompt.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Picks the tip icon by type, then shows the tip with a 1000 ms interval, so the tip stays up
     * for 2000 ms in total.
     */
    public void showActionTip(int type, String tip)
    {
        switch(type)
        {
            case ICON_TYPE_WARM:
                mActionTipIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.simple_action_warm));
                 break;

            case ICON_TYPE_LIGHT:
                 mActionTipIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.simple_action_light));
                    break;
        }

        showActionTipDelay(tip, 1000);

    }

    /**
     * Pulses the icon and shows the tip, then hides both after timeInterval + 1000 ms: an interval
     * of 1000 hides it 2000 ms later. Each call posts its own hide runnable on the shared handler.
     */
    public void showActionTipDelay(String tip, int timeInterval)
    {
    	mActionTipIcon.startAnimation(mAnimAlphaRepeater);
        mActionTip.setText(tip);
        mTipContainer.setVisibility(View.VISIBLE);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTipContainer.setVisibility(View.GONE);
                mActionTipIcon.clearAnimation();
            }
        }, timeInterval + 1000);

    }

    /**
     * Uses the same mirrored mapping as showCaptureRect and requires every edge to fall strictly
     * inside the outline region. On 1080x1920, a rect of 0.2 to 0.6 across and 0.3 to 0.6 down
     * becomes 432..864 by 576..1152, which is inside a region spanning 132..948 by 300..1410.
     */
    public boolean isInFaceRegion(RectF rect) {
        View inView = mPeopleThinRegion;
        boolean isIn = false;
        if (rect != null) {
            Display display = mWindowManager.getDefaultDisplay();
            int w = display.getWidth();
            int h = display.getHeight();
            float fLeft = w * (1 - rect.right);
            float fTop = h * rect.top;
            float fRectWidth = w * rect.width();
            float fRectHeight = h * rect.height();
            if (fLeft > inView.getLeft() && fTop > inView.getTop()
                    && (fLeft + fRectWidth) < inView.getRight() && (fTop + fRectHeight) < inView.getBottom()) {
                isIn = true;
            }
            FaceLog.i("==图片各个角Left："+ inView.getLeft() + "Right："+ inView.getRight()
                    +"Top："+ inView.getTop() +"Bottom："+ inView.getBottom());
        }
        FaceLog.i("==isInRegion："+ isIn);
        return isIn;
    }

    /**
     * Forwards the listener to the camera surface if it exists; without it the call does nothing.
     */
    public void setSurfaceListener(CameraSurfaceView.Listener listener) {
        if(mCameraSurfaceView != null){
            mCameraSurfaceView.setSurfaceViewListener(listener);
        }
    }
    
    /**
     * Stores the callbacks that the title bar handlers from initViews read at click time, so
     * replacing the listener takes effect on the next click.
     */
    public void setOnClickListener(final OnClickListener listener){
        mOnClickListener = listener;

    }

}
