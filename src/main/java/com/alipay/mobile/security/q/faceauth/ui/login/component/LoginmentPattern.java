/*
 * A face-verification login screen that inflates a layout holding a camera preview, a movable
 * circle, a target circle, a guide line, an arrow, a title bar and two upload spinners, and
 * implements MovementUI so a detection engine can drive it. Source, target and current points are
 * set by setMovementPoint or showTaskLine. action() then takes each detected point and either
 * glides the circle there with a ValueAnimator or hands control to a spring: one that snaps it
 * onto the target, or one that pulls it back to the source. Every path writes mCurrentPoint,
 * repositions the circle and feeds the point to mLineView. The enableSpring flag blocks new moves
 * while a spring owns the circle, and click listeners forward taps to the MovementUI listener.
 */
package com.alipay.mobile.security.q.faceauth.ui.login.component;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.mobile.security.faceauth.R;
import com.alipay.mobile.security.q.faceauth.engine.MovementModel;
import com.alipay.mobile.security.q.faceauth.engine.MovementPoint;
import com.alipay.mobile.security.q.faceauth.rebound.SimpleSpringListener;
import com.alipay.mobile.security.q.faceauth.rebound.Spring;
import com.alipay.mobile.security.q.faceauth.rebound.SpringConfig;
import com.alipay.mobile.security.q.faceauth.rebound.SpringSystem;
import com.alipay.mobile.security.q.faceauth.util.DisplayUtil;
import com.alipay.mobile.security.bio.utils.MathUtil;
import com.alipay.mobile.security.q.faceauth.widget.CameraSurfaceView;
import com.alipay.mobile.security.faceauth.widget.Circle;
import com.alipay.mobile.security.q.faceauth.widget.CircleFrameLayout;
import com.alipay.mobile.security.q.faceauth.widget.CircleImageView;
import com.alipay.mobile.security.q.faceauth.widget.LineView;
import com.alipay.mobile.security.q.faceauth.widget.TitleBar;
import com.alipay.mobile.security.q.faceauth.widget.WidgetListener;
import com.alipay.mobile.security.q.faceauth.workspace.MovementUI;
import com.alipay.mobile.security.q.faceauth.workspace.MovementWorkInfo;
import com.alipay.mobile.security.q.faceauth.workspace.login.LoginConfig;

public class LoginmentPattern extends RelativeLayout implements MovementUI {

	/**
	 * 参数控制弹簧运动的速率，弹簧系数值越大，弹簧弹起速度越快；摩擦系数值越大，弹簧震荡频率越低；
	 * 弹簧系数越小，弹簧反弹速度越慢；摩擦系数值越小，弹簧震荡频率越高；
	 */
	private static final SpringConfig ORIGAMI_SPRING_CONFIG  = SpringConfig.fromOrigamiTensionAndFriction(300,7);
	
	/**
	 * Circle size read from dimens; used as the circle's size when locating its center, and passed
	 * to initSurfaceView.
	 */
	private int mCameraWidth;
	private int mCameraHeight;
	
	/**
	 * Display size; only its ratio is used, to give the camera preview the screen's aspect.
	 */
	private int mScreenWidth;
	private int mScreenHeight;
	
	//摄像头预览界面
	private CameraSurfaceView mCameraSurfaceView;
	
	//中间相机Circle
	private CircleFrameLayout mCircleFrameLayout;
	//进度圆圈
	private Circle mProcessCircle;
	//目标Circle
	private CircleImageView mTargetCircle;
	
	//线
	private LineView mLineView;
	//箭头
	private ImageView mArrow;
	//顶部
	private TitleBar mTitleBar;
	//提示
	private TextView mTxtPrompt;
	//顶部布局
	private RelativeLayout mTipView;
	//提交提示
	private TextView mUploadTip;
	private View mRootView;
	/**
	 * True for 1000 ms after a first tap on the root view; a second tap inside that window counts
	 * as a double click.
	 */
	private boolean isTouched = false;
	
	//起始点，目标点,当前点
	private MovementPoint mSourcePoint;
	/**
	 * mCurrentPoint starts as the same object as mSourcePoint. The spring listeners write its x
	 * and y in place, so until animationCircle swaps in a fresh point, those writes move the
	 * source point too.
	 */
	private MovementPoint mTargetPoint;
	private MovementPoint mCurrentPoint;
	    
	//源点吸附距离
	private double mSourceAttractDistance;
	//目标点吸附距离
	private double mTargetAttractDistance;
	    
	private WindowManager mWindowManager;
	
	/**
	 * Only the spring held in mSpring is listened to; each spring method detaches the previous
	 * one's listeners before creating a new one.
	 */
	private SpringSystem mSpringSystem = SpringSystem.create();
	Spring mSpring;
	//目标位置动画
	private  ValueAnimator mCirclewAnimator;
	
	/**
	 * Makes showTaskLine compute the geometry only on its first call.
	 */
	private boolean isShowedTaskLine;
	
	/**
	 * While true, a spring is moving the circle, and action and animationCircle return without
	 * moving it.
	 */
	private boolean enableSpring = false;
	/**
	 * Armed once the circle has gone more than 30 px beyond the source attract radius, so the pull
	 * back to the source fires only after the circle has really left.
	 */
	private boolean enableAttract = false;
	private boolean isInAttractRegion = false;
	
    private Animation mUploadAnimation1;
    private Animation mUploadAnimation2;
    
    private ImageView mUploadImage1;
    private ImageView mUploadImage2;
    
	private MovementUI.Listener mListener;
	
    private AnimationDrawable mArrowAnimation;
    
    /**
     * Created in initParams on the constructing thread; used to clear isTouched after the
     * double-tap window.
     */
    private Handler mMainHandler;

	

	public LoginmentPattern(Context context) {
		super(context);
		initViews();
	}

	public LoginmentPattern(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public LoginmentPattern(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }
    
    /**
     * The inflate call attaches the layout to this view, so findViewById finds the children here.
     * initParams must run last because it uses mWindowManager, mRootView and the title bar.
     */
    private void initViews() {
    	View view = LayoutInflater.from(getContext()).inflate(R.layout.q_loginment_pattern,this, true);
    	this.mRootView  = view;
    	this.mCameraSurfaceView = (CameraSurfaceView)mRootView.findViewById(R.id.loginment_action_surfaceview);
    	this.mCircleFrameLayout = (CircleFrameLayout)mRootView.findViewById(R.id.loginment_action_circle_framelayout);
    	this.mProcessCircle = (Circle)mRootView.findViewById(R.id.loginment_action_process_circle);
    	this.mTargetCircle = (CircleImageView)mRootView.findViewById(R.id.loginment_action_target);
    	this.mLineView = (LineView)mRootView.findViewById(R.id.loginment_action_line);
    	this.mArrow = (ImageView)mRootView.findViewById(R.id.loginment_action_arrow);
    	this.mTitleBar = (TitleBar)mRootView.findViewById(R.id.loginment_action_title);
    	this.mTxtPrompt = (TextView)mRootView.findViewById(R.id.loginment_action_tip); 
    	this.mTipView = (RelativeLayout)mRootView.findViewById(R.id.loginment_action_top);
    	this.mUploadTip = (TextView)mRootView.findViewById(R.id.loginment_action_upload_tip);
    	this.mWindowManager = (WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    	this.mUploadAnimation1 = AnimationUtils.loadAnimation(getContext(), R.anim.loginment_upload_rotate_1);
    	this.mUploadAnimation2 = AnimationUtils.loadAnimation(getContext(), R.anim.loginment_upload_rotate_2);
    	// The arrow's background must be an AnimationDrawable, or this cast throws.
    	this.mArrowAnimation = (AnimationDrawable) this.mArrow.getBackground();
    	this.mUploadImage1 = (ImageView)mRootView.findViewById(R.id.loginment_action_uploading1);
    	this.mUploadImage2 = (ImageView)mRootView.findViewById(R.id.loginment_action_uploading2);
        initParams();
    }
	
	/**
	 * Resolves through the view's context; initViews uses it for the window service and
	 * showTaskLine uses it for dp conversion and LoginConfig.
	 */
	@Override
	public Context getApplicationContext() {
		return getContext().getApplicationContext();
	}

	@Override
	public void finished(MovementWorkInfo workInfo) {
		this.mProcessCircle.stopFlicker();
		this.mArrow.setVisibility(View.GONE);
	}

	@Override
	public void stop(MovementWorkInfo workInfo) {
		this.mProcessCircle.stopFlicker();
		
	}

	@Override
	public void init() {
		// mCameraHeight is passed as the width argument. The height is then derived from the
		// screen ratio, e.g. 600 on a 1080x1920 screen gives 600*1920/1080 = 1066.
		initSurfaceView(mCameraHeight , mCameraWidth);
	}

	@Override
	public void reInit() {
		// Springs the circle back to the source at low velocity; when that spring rests it clears
		// enableSpring, which is what lets action move the circle again after a snap to the
		// target.
		springCircle(this.mCurrentPoint, this.mSourcePoint, 5, false);
		mUploadTip.setVisibility(View.GONE);
        mTipView.setVisibility(View.VISIBLE);
        mLineView.setVisibility(View.GONE);
        mTargetCircle.setVisibility(View.GONE);
        mUploadImage1.clearAnimation();
        mUploadImage1.setVisibility(View.INVISIBLE);
        mUploadImage2.clearAnimation();
        mUploadImage2.setVisibility(View.INVISIBLE);
        if (this.mArrowAnimation != null) {
        	this.mArrowAnimation.stop();
        }
        this.mArrow.setVisibility(View.GONE);
	}

	@Override
	public void init(MovementWorkInfo workInfo) {
		init();
	}

	/**
	 * Returns 1 only on the call that starts the snap onto the target; every other path returns 0,
	 * including ignored, blocked and ordinary moves.
	 */
	@Override
	public int action(MovementWorkInfo workInfo,MovementPoint detectPoint) {
		if (detectPoint == null || this.mCurrentPoint == null) {
			return 0;	
		}
		double distanceCur2Detect = MathUtil.distance(detectPoint, this.mCurrentPoint);
		// Detections within 30 px of the current point are dropped, so small jitter does not
		// restart the glide animation.
		if (distanceCur2Detect < 30) {
			//告诉调用者并没有实际运行
			return 0;
		}
		// No face in frame and the work not finished: the progress circle flickers and the circle
		// stays put.
		if (!workInfo.hasFaceFrame() && !workInfo.isFinished() ) {
			this.mProcessCircle.startFlicker();
			return 0;
		}
		this.mProcessCircle.stopFlicker();
		if (! workInfo.isEnableMove()) {
			//该阶段没有移动
			return 0;
		}
		double distanceCur2Target = MathUtil.distance(this.mCurrentPoint, this.mTargetPoint);
		double distanceCur2Source = MathUtil.distance(this.mCurrentPoint, this.mSourcePoint);
		//如果还是再没到达目标阶段时 的移动，并且弹簧阻尼器在移动
		if (enableSpring) {
			return 0;
		}
		// Snap case. If getTargetratio() returned 0.8 and the path were 500 px long, the attract
		// radius would be 0.2*500 = 100, so any current point within 100 px of the target snaps.
		// enableSpring is set first so later detections are ignored.
		if (distanceCur2Target < this.mTargetAttractDistance) {
			this.enableSpring = true;
			this.mArrow.setVisibility(View.GONE);
			if (this.mCirclewAnimator != null) {
				this.mCirclewAnimator.cancel();
			}
			springCircle2End(this.mCurrentPoint,this.mTargetPoint);
			this.mTargetCircle.setVisibility(View.GONE);
			return 1;
		}
		// Hysteresis: with a source radius of 200 the pull back arms only beyond 230 px and fires
		// once the circle returns within 200.
		if (distanceCur2Source > this.mSourceAttractDistance + 30) {
			this.enableAttract = true;
		}
		if (this.enableAttract) {
			if ( distanceCur2Source <= this.mSourceAttractDistance) {
				this.isInAttractRegion = true;
			}
			// Both flags are cleared so the pull back fires once per excursion; the glide animator
			// is cancelled so it stops writing mCurrentPoint while the spring runs.
			if (this.isInAttractRegion) {
				this.enableAttract = false;
				this.isInAttractRegion = false;
				if (this.mCirclewAnimator != null) {
					this.mCirclewAnimator.cancel();
				}
				springCircle(this.mCurrentPoint,this.mSourcePoint, 50,true);
				this.enableSpring = true;
				//告诉调用者并没有实际运行
				return 0;
			}
			//告诉调用者并没有实际运行
		    animationCircle(this.mCurrentPoint, detectPoint);
		    return 0;
		} else {
			//告诉调用者并没有实际运行
			animationCircle(this.mCurrentPoint, detectPoint);
			return 0;
		}
	}
	

	@Override
	public void destroy() {
		this.mProcessCircle.stopFlicker();
	}


	@Override
	public void setSurfaceListener(CameraSurfaceView.Listener listener) {
		if (this.mCameraSurfaceView != null && listener != null) {
		    this.mCameraSurfaceView.setSurfaceViewListener(listener);
		}
	}

	@Override
	public void setMovementPoint(MovementPoint sourcePoint,
			MovementPoint targetPoint) {
		this.mSourcePoint = sourcePoint;
		this.mTargetPoint = targetPoint;
		this.mCurrentPoint = this.mSourcePoint;
		MovementModel model = new MovementModel(sourcePoint,targetPoint);
		this.mLineView.setMovementLines(model.getMovementLines());
	}

	/**
	 * The cast requires the preview's parent to be a FrameLayout. Multiplying before dividing
	 * keeps integer precision.
	 */
	private void initSurfaceView(int width, int height) {
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.mCameraSurfaceView.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = width * this.mScreenHeight / this.mScreenWidth;
		this.mCameraSurfaceView.setLayoutParams(layoutParams);
	}
	
	private void setCircleCenter(MovementPoint point) {
		if (point != null) {
			setCircleCenter(point.x, point.y);
		}
	}
	
	private void setTargetCenter(MovementPoint point){
		if (point != null) {
			setTargetCircleCenter(point.x, point.y);
		}
	}
	
	private void setProcessCenter(MovementPoint point){
		if (point != null) {
			setTargetCircleCenter(point.x, point.y);
		}
	}
	
	/**
	 * Integer midpoint, e.g. source (540,400) and target (540,1031) give (540,715); the arrow is
	 * centered there.
	 */
	public void setArrowCenter(MovementPoint sourcePoint,MovementPoint targetPoint) {
		int medianX = (sourcePoint.x + targetPoint.x) /2;
		int medianY = (sourcePoint.y + targetPoint.y) / 2;
		MovementPoint medianPoint = new MovementPoint(medianX, medianY); 
		setArrowCenter(medianPoint);
	}
	
	public void setArrowCenter(MovementPoint movePoint) {
		if (movePoint != null) {
			setArrowCenter(movePoint.x, movePoint.y);
		}
	}
	
	/**
	 * Centers the arrow by offsetting its margins by half the dimen size. The params object is
	 * changed in place without setLayoutParams, so it applies at the next layout pass.
	 */
	private void setArrowCenter(int x,int y) {
		RelativeLayout.LayoutParams layoutParams = (LayoutParams) this.mArrow.getLayoutParams();
		int width = (int)this.getResources().getDimension(R.dimen.loginment_action_arrow_width);
		int height = (int)this.getResources().getDimension(R.dimen.loginment_action_arrow_height);
		layoutParams.topMargin = y - height /2;
		layoutParams.leftMargin = x - width / 2;
	}
	
	/**
	 * Uses measured sizes, which are 0 before the images are laid out; in that case the images'
	 * top-left corner lands on the point instead of their center.
	 */
	private void setUploadProcessCenter(int x,int y) {
		RelativeLayout.LayoutParams layoutParams1 = (LayoutParams) this.mUploadImage1.getLayoutParams();
		int width = this.mUploadImage1.getWidth();
		int height = this.mUploadImage1.getHeight();
		layoutParams1.topMargin = y - height /2;
		layoutParams1.leftMargin = x - width / 2;
		
		RelativeLayout.LayoutParams layoutParams2 = (LayoutParams) this.mUploadImage2.getLayoutParams();
		int width2 = this.mUploadImage2.getWidth();
		int height2 = this.mUploadImage2.getHeight();
		layoutParams2.topMargin = y - height2 /2;
		layoutParams2.leftMargin = x - width2 / 2;
	}
	
	/**
	 * Uses the declared layout size rather than the measured size, and also makes the target
	 * visible.
	 */
	private void setTargetCircleCenter(int x,int y){
		RelativeLayout.LayoutParams layoutParams = (LayoutParams) this.mTargetCircle.getLayoutParams();
		int width = layoutParams.width;
		int height = layoutParams.height;
		layoutParams.topMargin = y - height /2;
		layoutParams.leftMargin = x - width / 2;
		this.mTargetCircle.setVisibility(View.VISIBLE);
	}
	
	private void setCircleCenter(int x,int y) {
		RelativeLayout.LayoutParams layoutParams = (LayoutParams) this.mCircleFrameLayout.getLayoutParams();
		int width = layoutParams.width;
		int height = layoutParams.height;
		layoutParams.topMargin = y - height /2;
		layoutParams.leftMargin = x - width / 2;
		// Reassigning the params requests a layout, which is what moves the circle on each
		// animation or spring frame.
		this.mCircleFrameLayout.setLayoutParams(layoutParams);		
	}

	private void initParams() {
		mMainHandler = new Handler();
		Display display = mWindowManager.getDefaultDisplay();
		this.mCameraHeight = (int)this.getResources().getDimension(R.dimen.loginment_cicle_height);
		this.mCameraWidth = (int)this.getResources().getDimension(R.dimen.loginment_cicle_width);
		this.mScreenHeight = display.getHeight();
		this.mScreenWidth = display.getWidth();
		// Half the circle height, e.g. 400 px gives 200; integer division happens before widening
		// to double.
		this.mSourceAttractDistance = this.mCameraHeight /2;
		// The first tap arms isTouched, and the Runnable disarms it 1000 ms later. Any tap while
		// it is armed fires onDoubleClick, so a third quick tap fires it again.
		this.mRootView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isTouched) {
					if (mListener != null) {
						mListener.onDoubleClick();
					}
				} else {
					isTouched = true;
					mMainHandler.postDelayed(new Runnable() {
						public void run() {
							isTouched = false;
						}
					}, 1000);
				}
				
			}
		});
		// The circle and the target report onDoubleClick on a single tap, unlike the root view.
		this.mCircleFrameLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onDoubleClick();
				}				
			}
		});
		this.mTargetCircle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onDoubleClick();
				}				
			}
		});
		this.mTitleBar.setBackButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onClosing();
				}
			}
		});
		this.mTitleBar.setSoundButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onSoundClick();
				}
			}
		});
	}

	/**
	 * The arrow animation restarts on every call. Later calls only re-show the target, because the
	 * geometry is computed once.
	 */
	@Override
	public void showTaskLine(){
		if (this.mArrowAnimation != null) {
			this.mArrowAnimation.start();
		}
		this.mArrow.setVisibility(View.VISIBLE);
		if (this.isShowedTaskLine) {
			this.mTargetCircle.setVisibility(View.VISIBLE);
			return;
		}
		this.isShowedTaskLine = true;
		// Reads the circle's current layout position, so this needs a completed layout; before
		// that getLeft and getTop are 0.
		int currentX = this.mCircleFrameLayout.getLeft() + this.mCameraWidth / 2;
		int currentY = this.mCircleFrameLayout.getTop() + this.mCameraHeight / 2;
		this.mCurrentPoint = new MovementPoint(currentX, currentY);
		this.mSourcePoint = this.mCurrentPoint;
		int targetX = currentX;
		// The target lies straight below, half a circle plus 230 dp from the center. E.g. center
		// (540,400), circle height 400, density 3: 400+200+690 = 1290.
		int targetY = currentY  + this.mCameraHeight /2 + DisplayUtil.dip2px(getApplicationContext(), 230);
		this.mTargetPoint = new MovementPoint(targetX, targetY);
		MovementModel model = new MovementModel(this.mCurrentPoint,this.mTargetPoint);
		this.mTargetCircle.setVisibility(View.VISIBLE);
		this.mLineView.setMovementLines(model.getMovementLines());
		setTargetCenter(this.mTargetPoint);
		setArrowCenter(this.mSourcePoint, this.mTargetPoint);
		// The target attract radius is the fraction (1 - targetratio) of the source-to-target
		// distance; action compares against it.
		this.mTargetAttractDistance = (1 - LoginConfig.getInstance(getApplicationContext()).getDetect().getTargetratio()) * MathUtil.distance(this.mSourcePoint, this.mTargetPoint);
		
	}
	
	private void setUploadProcessCenter(MovementPoint point) {
		if (point != null) {
			setUploadProcessCenter(point.x, point.y);
		}
	}
	
	@Override
	public MovementPoint getSourcePoint() {
		return  this.mSourcePoint;
	}
	@Override
	public MovementPoint getTargetPoint() {
		return this.mTargetPoint;
	}
	
	/**
	 * Glides the circle over 300 ms with deceleration. Each frame, MovementEvaluator builds a new
	 * point by linear interpolation, e.g. fraction 0.5 from (100,100) to (200,300) gives
	 * (150,200).
	 */
	public void animationCircle(MovementPoint sourcePoint, MovementPoint targetPoint){
		if (this.enableSpring) {
			return; 
		}
		if (this.mCirclewAnimator != null) {
			// end() first jumps the previous animation to its final value through its update
			// listener, then cancel() stops it, so only one animator drives the circle.
			this.mCirclewAnimator.end();
			this.mCirclewAnimator.cancel();
		}			
		this.mCirclewAnimator = ValueAnimator.ofObject(new MovementEvaluator(), sourcePoint, targetPoint);
		this.mCirclewAnimator.setInterpolator(new DecelerateInterpolator());
		this.mCirclewAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				LoginmentPattern.this.mCurrentPoint = (MovementPoint) animation.getAnimatedValue();
				setCircleCenter(LoginmentPattern.this.mCurrentPoint);
				LoginmentPattern.this.mLineView.action(LoginmentPattern.this.mCurrentPoint);
			}
		});
		this.mCirclewAnimator.setDuration(300);
		this.mCirclewAnimator.start();
	}
	
 	/**
 	 * Drives a fresh spring toward 1. Each update places the circle at the start point plus the
 	 * offset times the spring value, so 0 is the start, 1 is the target, and overshoot past 1
 	 * carries it beyond the target. E.g. from (540,400) to (540,1090) at value 0.5 gives y 745.
 	 */
 	public void springCircle(MovementPoint sourcePoint, MovementPoint targetPoint,int velocity, boolean inertia) {
		if (sourcePoint == null  || targetPoint == null) {
			return;
		}
		if (this.mSpring != null) {
			// Detaching the old spring's listeners keeps it from still moving the circle or
			// clearing enableSpring later.
			this.mSpring.removeAllListeners();
		}
		// The start is copied because mCurrentPoint is rewritten in place each update; reading it
		// live would make the start drift.
		final MovementPoint fromPoint = new MovementPoint(sourcePoint.x, sourcePoint.y);
		final int distanceX = targetPoint.x - sourcePoint.x;
		final int distanceY = targetPoint.y - sourcePoint.y;
		this.mSpring = this.mSpringSystem.createSpring();
		this.mSpring.setSpringConfig(ORIGAMI_SPRING_CONFIG);
		this.mSpring.addListener(new SimpleSpringListener() {
			@Override
			public void onSpringUpdate(Spring spring) {
				float springConstant = (float) spring.getCurrentValue();
				float newCircleX = distanceX * springConstant ;
				float newCircleY = distanceY * springConstant ;
				LoginmentPattern.this.mCurrentPoint.x = (int)(fromPoint.x + newCircleX);
				LoginmentPattern.this.mCurrentPoint.y = (int) (fromPoint.y + newCircleY); 
				setCircleCenter(LoginmentPattern.this.mCurrentPoint);
				LoginmentPattern.this.mLineView.action(LoginmentPattern.this.mCurrentPoint);
			}
			
			@Override
			public void onSpringAtRest(Spring spring) {
				LoginmentPattern.this.enableSpring = false;
				super.onSpringAtRest(spring);
			}
		});
		this.mSpring.setVelocity(velocity);
		this.mSpring.setEndValue(1);
	}
 	
 	/**
 	 * Same interpolation as springCircle at a fixed velocity of 50. Its at-rest handler does not
 	 * clear enableSpring, so action stays blocked after the snap until reInit runs.
 	 */
 	public void springCircle2End(MovementPoint sourcePoint, MovementPoint targetPoint) {
		if (this.mSpring != null) {
			this.mSpring.removeAllListeners();
		}
		final MovementPoint fromPoint = new MovementPoint(sourcePoint.x, sourcePoint.y);
		final int distanceX = targetPoint.x - sourcePoint.x;
		final int distanceY = targetPoint.y - sourcePoint.y;
		this.mSpring = this.mSpringSystem.createSpring();
		this.mSpring.setSpringConfig(ORIGAMI_SPRING_CONFIG);
		this.mSpring.addListener(new SimpleSpringListener() {
			@Override
			public void onSpringUpdate(Spring spring) {
				float springConstant = (float) spring.getCurrentValue();
				float newCircleX = distanceX * springConstant ;
				float newCircleY = distanceY * springConstant ;
				LoginmentPattern.this.mCurrentPoint.x = (int)(fromPoint.x + newCircleX);
				LoginmentPattern.this.mCurrentPoint.y = (int) (fromPoint.y + newCircleY); 
				setCircleCenter(LoginmentPattern.this.mCurrentPoint);
				LoginmentPattern.this.mLineView.action(LoginmentPattern.this.mCurrentPoint);
			}
			
			@Override
			public void onSpringAtRest(Spring spring) {
				// The spinners are placed at the target and the tip bar hidden once the circle
				// settles.
				setUploadProcessCenter(LoginmentPattern.this.mTargetPoint);
				LoginmentPattern.this.mTipView.setVisibility(View.GONE);
				super.onSpringAtRest(spring);
			}
		});
		this.mSpring.setVelocity(50);
		this.mSpring.setEndValue(1);
	}

	/**
	 * Shows the tip bar with text for the given code; getPrompt supplies the text.
	 */
	@Override
	public void showPrompt(int errorFlag) {
		this.mTipView.setVisibility(View.VISIBLE);
		this.mTxtPrompt.setText(getPrompt(errorFlag));
	}

	@Override
	public void setListener(MovementUI.Listener listener) {
		this.mListener = listener;
	}

	@Override
	public void setWidgetListener(WidgetListener widgetListener) {
		if (this.mCircleFrameLayout != null && widgetListener != null) {
			this.mCircleFrameLayout.setWidgetListener(widgetListener);
		}
	}

	/**
	 * After 500 ms the spinners are centered on the circle's laid-out position, and both rotations
	 * start while the tip bar hides.
	 */
	@Override
	public void uploadProcess() {
		this.mUploadImage2.postDelayed(new Runnable() {
			public void run() {
				int currentX = mCircleFrameLayout.getLeft() + mCameraWidth / 2;
		        int currentY = mCircleFrameLayout.getTop() + mCameraHeight / 2;
				setUploadProcessCenter(new MovementPoint(currentX, currentY));
		        mUploadImage1.setVisibility(View.VISIBLE);
		        mUploadImage2.setVisibility(View.VISIBLE);
		        mUploadTip.setVisibility(View.VISIBLE);
		        mUploadImage1.startAnimation(mUploadAnimation1);
		        mUploadImage2.startAnimation(mUploadAnimation2);
		        mTipView.setVisibility(View.GONE);
			}
		}, 500);
	}
	
	/**
	 * Maps error and action codes to string resources; an unmatched code yields an empty string,
	 * which blanks the prompt.
	 */
	private String getPrompt(int error) {
		if (error == MovementUI.ERROR_ACTION_FAR) {
			return getResources().getString(R.string.loginment_error_action_far);
		} else if (error == MovementUI.ERROR_ACTION_DARK) {
			return getResources().getString(R.string.loginment_error_action_dark);
		} else if (error == MovementUI.ERROR_ACTION_NEAR) {
			return getResources().getString(R.string.loginment_error_action_near);
		} else if (error == MovementUI.ERROR_ACTION_NO_FACE) {
			return getResources().getString(R.string.loginment_error_action_no_face);
		} else if (error == MovementUI.ERROR_ACTION_WRONG_POSE) {
			return getResources().getString(R.string.loginment_error_action_wrong_pose);
		} else if (error == MovementUI.ERROR_ACTION_SHAKING) {
			return  getResources().getString(R.string.loginment_error_action_shaking);
		} else if (error == MovementUI.ACTION_MOUTH) {
			return getResources().getString(R.string.loginment_action_mouth);
		} else if (error == MovementUI.ACTION_BLINK) {
			return getResources().getString(R.string.loginment_action_blink);
		} else if (error == MovementUI.ACTION_PITCH) {
			return getResources().getString(R.string.loginment_action_pitch);
		}
		return "";
	}

	@Override
	public void hidePrompt() {
		this.mTipView.setVisibility(View.GONE);
	}
	

	@Override
	public void setHeadImage(Bitmap bitmap) {
		// The head bitmap goes on the target circle, the spot the user moves toward.
		this.mTargetCircle.setImageBitmap(bitmap);
	}

	@Override
	public void setSoundEnable(boolean enable) {
		this.mTitleBar.enableSound(enable);
		
	}


	
}
