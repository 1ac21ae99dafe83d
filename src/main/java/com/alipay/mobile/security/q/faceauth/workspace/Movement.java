/*
 * Maps liveness-detector frames onto screen pixels and checks whether they are usable before an
 * action runs. The first transform call builds a pixel rectangle, inset from the display edges by
 * padding, circle radius and bar heights, and caches it. Each later call clamps the frame's 2D
 * point to 0–1 and scales it into that rectangle. isPassMirror combines isValidFrame with
 * brightness, face-width and pitch limits to decide whether a frame can be used.
 */
package com.alipay.mobile.security.q.faceauth.workspace;

import android.content.Context;
import android.graphics.Rect;
import android.view.Display;
import android.view.WindowManager;

import com.alipay.mobile.security.q.faceauth.engine.MovementPoint;
import com.alipay.mobile.security.q.faceauth.util.DisplayUtil;
import com.megvii.livenessdetection.DetectionFrame;

/**
 * 一个Action类抽象了一个动作（e.g. 张张嘴）の动作app需要执行の逻辑，比如对动画の显示，对声音の播放等等。<br>
 */
public abstract class Movement {

	// /////////////////////////////////////////////////////////////////////////
	// / UI
	// ////////////////////////////////////////////////////////////

	/**
	 * 留白
	 */
	private final static int PADDING_DIP = 50;
	/**
	 * 圆圈半径
	 */
	private final static int RADIUS_DIP = 45;
	/**
	 * 标题栏高
	 */
	private final static int TITLE_BAR_HEIGHT_DIP = 30;
	/**
	 * 底部空白栏高
	 */
	private final static int BOTTOM_BAR_HEIGHT_DIP = 30;
	/**
	 * Codes returned by a task's per-frame step: DETECT_ACTION means keep feeding frames and
	 * DETECT_FINISHED ends the action. The TASK pair carries the same values.
	 */
	public static final int DETECT_ACTION = 0;
	public static final int DETECT_FINISHED = 1;
	public static final int DETECT_TASK_ACTION = 0;
	public static final int DETECT_TASK_FINISHED = 1;

	/**
	 * 有效区域
	 */
	protected Rect mEffectionArea;
	protected WindowManager mWindowManager;

	/**
	 * Looks up the window service once and caches it; if a subclass has already set the field, the
	 * context is not consulted.
	 */
	protected WindowManager getWindowManager(Context context) {
		if (mWindowManager == null) {
			mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		}
		return mWindowManager;
	}

	/**
	 * 初始化有效活动区域
	 * @param context
	 */
	protected void initEffectionArea(Context context) {
		// The area is computed once and kept, so later changes to the display size do not move it.
		if (mEffectionArea != null) {
			// already init
			return;
		}

		Display mDisplay = getWindowManager(context).getDefaultDisplay();
		
		int padding = DisplayUtil.dip2px(context, PADDING_DIP);
		int radius = DisplayUtil.dip2px(context, RADIUS_DIP);
		int titleBarHeight = DisplayUtil.dip2px(context, TITLE_BAR_HEIGHT_DIP);
		int bottomBarHeight = DisplayUtil.dip2px(context, BOTTOM_BAR_HEIGHT_DIP);
		
		Rect rect = new Rect();
		
		// 单位为屏幕の像素点
		rect.top = padding + radius + titleBarHeight;
		rect.left = padding + radius;
		// Example: if padding plus radius come to 200 px and the bottom bar to 60 px on a
		// 1080×1920 display, the area spans x 200–880 and its bottom sits at 1660.
		rect.right = mDisplay.getWidth() - padding - radius;
		rect.bottom = mDisplay.getHeight() - padding - radius - bottomBarHeight;

		mEffectionArea = rect;
	}

	/**
	 * 对检测模块传来の数据点进行流程上の转换 
	 * 基于有效活动区域的解释，将取景框点数据转换为相对2D像素点
	 */
	public MovementPoint transform(Context context, DetectionFrame frame) {
		initEffectionArea(context);

		float dx = 0, dy = 0;
		int mx, my;
		
		/**
		 * 有效活动区域的尺寸
		 */
		int h = mEffectionArea.bottom - mEffectionArea.top;
		int w = mEffectionArea.right - mEffectionArea.left;
		// A missing frame or point maps to offset 0,0, which is the area's top-left corner.
		// Example: with the area above and a top of 260, the point (0.5, 0.25) gives w 680 and h
		// 1400, so the result is (340+200, 350+260) = (540, 610).
		if (frame == null || frame.get2DPoint() == null) {
			mx = 0;
			my = 0;
		} else {
			// 比例限制在[0-1]之间
			dx = frame.get2DPoint().x;
			dy = frame.get2DPoint().y;
			dx = getSuitableRate(dx);	
			dy = getSuitableRate(dy);
			mx = (int) (w * dx);
			my = (int) (h * dy);
		}

		// 简单の添加到有效区域の中
		mx += mEffectionArea.left;
		my += mEffectionArea.top;

		// 控制の结果
		return new MovementPoint(mx, my);
	}

	/**
	 * 判断取景框是否有效
	 */
	protected boolean isValidFrame(DetectionFrame detectionFrame) {
		// Any negative edge of the face rectangle marks the frame invalid; a frame with no face
		// rectangle passes. The frame itself must be non-null.
		if(detectionFrame.getFacePos() != null){
			if(detectionFrame.getFacePos().left < 0 ||  detectionFrame.getFacePos().top < 0 || detectionFrame.getFacePos().bottom < 0) {
				return false;

			}
			if(detectionFrame.getFacePos().right < 0){
				return false;
			}
		}

		return true;
	}

	/**
	 * 判断当前取景界面是否合适做action, 比如距离不对、角度不对都不行
	 */
	protected boolean isPassMirror(DetectionFrame detectionFrame) {


		// Brightness must exceed 50 and pitch must lie strictly inside (-0.2, 0.2); these limits
		// are fixed here, whereas MovementTask.showPrompt reads its limits from fields.
		if (detectionFrame == null || !detectionFrame.hasFace() || !isValidFrame(detectionFrame) || detectionFrame.getBrightness() <= 50) {

			// 没有人脸
			return false;
		}

		// 人脸过近，遮罩宽度超过40%
		if (detectionFrame.getFaceSize() != null && detectionFrame.getFaceSize().width() > detectionFrame.getImageWidth() * 0.4) {
			return false;
		}
		// 人脸倾斜角度过大
		if (detectionFrame.getPitchAngle() >= 0.2 || detectionFrame.getPitchAngle() <= -0.2) {
			return false;
		}

		return true;
	}



	/**
	 * Clamps to [0, 1]: 1.4 gives 1 and -0.3 gives 0. NaN fails every comparison and is returned
	 * unchanged.
	 */
	protected float getSuitableRate(float param){
		if(param > 0 && param < 1.0)
		{
			return 0 + param;
		}else if(param >= 1.0){
			return 1.0f;
		}else if(param <=0){
			return 0;
		}

		return param;
	}

}
