/*
 * Picks random on-screen targets for a face-movement guide and pairs them into MovementModel
 * segments. The display is split into four quadrants. Each quadrant is shrunk into an effective
 * rectangle using the padding, the circle size and the title and bottom bar heights. These
 * rectangles are computed once, when the single instance is built. getMovementModels tags the
 * start point with its quadrant and draws a first target at least a fixed straight-line distance
 * away. It then draws a second target in another quadrant that is far enough away vertically.
 * Targets come from rejection sampling, so each call loops until a candidate passes its distance
 * test.
 */
package com.alipay.mobile.security.q.faceauth.engine;

import android.content.Context;
import android.graphics.Rect;
import android.view.Display;
import android.view.WindowManager;

import com.alipay.mobile.security.q.faceauth.util.DisplayUtil;
import com.alipay.mobile.security.q.faceauth.util.FaceLog;
import com.alipay.mobile.security.bio.utils.MathUtil;
import com.alipay.mobile.security.q.faceauth.workspace.Movement;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MovementEngine extends Movement {
	
	/**
	 * 姿态算法分区边长和屏幕高度的比例
	 */
	private static final float ALGORITH_HEIGHT_SCALE = 0.35f;
	/**
	 * 分区数
	 */
	private static final int AREA_GROUP_TOTAL = 4;
	
	/**
	 * 有效区域填充边长
	 */
	private static final int PADDING_BORDER_DIP = 45;
	
	/**
	 * TITLE BAR高度
	 */
	private static final  int TITLE_BAR_HEIGHT_DIP = 30;
	
	/**
	 * 底部文字高度
	 */
	private static final  int BOTTOM_BAR_HEIGHT_DIP = 30;
	/**
	 * 姿态引导圆点Diameter
	 */
	private static final int CIRCLE_RADIUS_DIP = 45;
	/**
	 * 姿态引导有效区域
	 */
	private Rect[] mEffectiveAreas = new Rect[AREA_GROUP_TOTAL];


	
	/**
	 * 滑动直线间距离
	 */
	private static final int LINE_MIN_DISTANCE_DIP = 150;
	

	/**
	 * Single shared instance, built on the first getInstance call and then reused, so any Context
	 * passed to later calls is ignored.
	 */
	private static MovementEngine _instance = null;

	private Context mContext;
	
	
	private WindowManager mWindowManager;
	
	/**
	 * init must run first, because initEffectiveArea reads the display through mWindowManager.
	 */
	private MovementEngine(Context context) {
		this.mContext = context;
		init();
		initEffectiveArea();
		initEffectionArea(context);		
	}
	
	/**
	 * 同步方法获取这个MovementEngine对象
	 * @param context
	 * @return
	 */
	public synchronized static MovementEngine getInstance(Context context) {
	    if (_instance == null) {
	        _instance = new MovementEngine(context);
	    }
	    return _instance;
	}
	
	
	@SuppressWarnings("deprecation")
	private void init(){
		mWindowManager = (WindowManager) mContext.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
	}
	
	
	
	/**
	 * 获取有效区域
	 */
	private void initEffectiveArea() {
		// The display size is read only here, from the constructor, so the areas keep the size
		// seen when the instance was built.
		Display display = mWindowManager.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight(); 
		int padding = DisplayUtil.dip2px(mContext, PADDING_BORDER_DIP);
		int radius = DisplayUtil.dip2px(mContext, CIRCLE_RADIUS_DIP);
		int title = DisplayUtil.dip2px(mContext, TITLE_BAR_HEIGHT_DIP);
		int bottom = DisplayUtil.dip2px(mContext, BOTTOM_BAR_HEIGHT_DIP);
		// Index i matches the quadrant numbering of getGroup: 0 top-left, 1 top-right, 2
		// bottom-left, 3 bottom-right.
		for (int i = 0; i < AREA_GROUP_TOTAL; i++) {
			mEffectiveAreas[i] = getEffectiveArea(i, width, height, padding, radius,title,bottom);
		}
	}
	
	/**
	 * 获取指定组的有效区域
	 * 
	 * @param which
	 * @return
	 */
	private Rect getEffectiveArea(int which, int width, int height, int padding, int radius, int title,int bottom) {
		Rect area = new Rect();
		int left = 0;
		int top = 0;
		int right = 0;
		int bottomShield = 0;
		// Outer edges are inset by padding plus radius, the top also by title and the bottom also
		// by bottom. Edges next to the centre lines are inset by padding only. For example, with a
		// 1080x1920 display, padding 135, radius 135 and title 90, area 0 is left 270, top 360,
		// right 405, bottom 825.
		switch (which) {
		case 0:
			left = padding + radius;
			top = padding + radius + title;
			right = width / 2 - padding;
			bottomShield = height / 2 - padding;		
			break;
		case 1:
			left = width / 2 + padding;
			top = padding + radius + title;
			right = width - padding - radius;
			bottomShield = height / 2 - padding;
			break;
		case 2:
			left = padding + radius;
			top = height / 2 + padding;
			right = width / 2 - padding;
			bottomShield = height - padding - radius - bottom;
			break;
		case 3:
			left = width / 2 + padding;
			top = height / 2 + padding;
			right = width - padding - radius;
			bottomShield = height - padding - radius - bottom;
			break;
		}

		area.left = left;
		area.top = top;
		area.right = right;
		area.bottom = bottomShield;
		return area;
	}
	
	
	
	/**
	 * 根据当前位置获取分区
	 * 
	 * @param point
	 * @return
	 */
	private int getGroup(MovementPoint point) {
		Display display = mWindowManager.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		int centerWidth = width / 2;
		int centerHeight = height / 2;
		// A point on a centre line goes to the right or lower quadrant, because those tests use
		// >=; the four tests together cover every pair of ints.
		if ((point.x < centerWidth) && (point.y < centerHeight)) {
			return 0;
		}
		if ((point.x >= centerWidth) && (point.y < centerHeight)) {
			return 1;
		}
		if ((point.x < centerWidth) && (point.y >= centerHeight)) {
			return 2;
		}
		if ((point.x >= centerWidth) && (point.y >= centerHeight)) {
			return 3;
		}
		return -1;
	}
	
	
	public List<MovementModel> getMovementModels(int x, int y) {
		// AREA_GROUP_TOTAL / 2 is 2.
		return getMovementModels(new MovementPoint(x, y), AREA_GROUP_TOTAL / 2);
	}
	
	public List<MovementModel> getMovementModels(MovementPoint currentPoint,
			int amount) {
		List<MovementModel> movementModels = new ArrayList<MovementModel>();
		// Tags the start point with its quadrant; the result holds two chained segments, start to
		// first target and first target to second target.
		currentPoint.setGroup(getGroup(currentPoint));
		MovementPoint pointFirst = generatePosition(currentPoint,
				0);
		// The second target is drawn from the first one, so it avoids the first target's quadrant,
		// which getRandomPosition set.
		MovementPoint pointSecond = generatePosition(pointFirst,
				1);
		MovementModel model1 = new MovementModel(currentPoint, pointFirst);
		movementModels.add(model1);
		FaceLog.i("pointFirst:" + pointFirst.toString());
		MovementModel model2 = new MovementModel(pointFirst, pointSecond);
		movementModels.add(model2);
		FaceLog.i("pointSecond:" + pointSecond.toString());
		
		FaceLog.i("pointSecond:" + MathUtil.distance(pointFirst,pointSecond));

		return movementModels;
	}
	
	
	public MovementModel getMovementModel(MovementPoint currentPoint) {
		// The group set here is the one getNextPosition skips, so the target lands in another
		// quadrant.
		currentPoint.setGroup(getGroup(currentPoint));
		MovementPoint movementPoint = generatePosition(currentPoint,2);
		return new MovementModel(currentPoint, movementPoint);
	}
	
	
	/**
	 * 获取下一个圆点位置
	 * 
	 * @param point
	 * @param style
	 * @return
	 */
	private MovementPoint generatePosition(MovementPoint point, int style) {
		// Returns null only for a null reference point; an unknown style throws.
		MovementPoint nextPoint = null;
		if (point == null)
			return nextPoint;
		Display display = mWindowManager.getDefaultDisplay();
		int height = display.getHeight();
		int distanceLimit = DisplayUtil.dip2px(mContext,LINE_MIN_DISTANCE_DIP);
		switch (style) {
		case 0:
			nextPoint = getRandomPosition(
					point,
					DisplayUtil.dip2px(mContext,
							LINE_MIN_DISTANCE_DIP));
			break;
		// Style 1 needs a vertical gap equal to the larger of the minimum line distance and 35
		// percent of screen height; with height 1920 and a 450 px minimum that is max(450, 672) =
		// 672.
		case 1:
			nextPoint = getNextPosition(
					point,
					(int) Math.max(distanceLimit, height
							* ALGORITH_HEIGHT_SCALE));
			
			break;
		case 2:
			// Style 2 scales with the width of mEffectionArea: a 600 px wide area gives 211, so
			// the minimum line distance wins unless that area is wider.
			nextPoint = getNextPosition(point, Math.max(DisplayUtil.dip2px(mContext,
					LINE_MIN_DISTANCE_DIP), (int) (mEffectionArea.width()*0.353F)));		
			break;
		default:
			throw new IllegalArgumentException("no method index");
		}
		return nextPoint;
	}
	
	/**
	 * 获取随机位置
	 * 
	 * @param point
	 *            圆心
	 * @param limit
	 *            直线距离临界值
	 * @return
	 */
	private MovementPoint getRandomPosition(MovementPoint point, int limit) {
		int x = 0;
		int y = 0;
		// A quadrant is chosen uniformly, then a point uniformly inside its rectangle; nextInt
		// needs a positive area width and height.
		Random random = new Random(System.currentTimeMillis());
		MovementPoint tempPoint = null;
		while (true) {
			int group = random.nextInt(AREA_GROUP_TOTAL);
			Rect area = mEffectiveAreas[group];
			int areaWidth = area.right - area.left;
			int areaHeight = area.bottom - area.top;
			FaceLog.i("effectiveAreas:"+area.toString());
			x = area.left + random.nextInt(areaWidth);
			y = area.top + random.nextInt(areaHeight);
			tempPoint = new MovementPoint(x, y);
			tempPoint.setGroup(group);
			int difference = (int) MathUtil.distance(point, tempPoint);
			FaceLog.i("Distance:["+difference+"]["+limit+"]");
			// Only the straight-line distance is tested here, so the target may fall in the start
			// point's own quadrant.
			if (difference >= limit) {
				return tempPoint;
			}
		}
	}
	
	
	/**
	 * 获取去下一个位置随机位置的点
	 * 
	 * @param point2
	 *            参考点
	 * @param limit
	 *            直线距离临界值
	 * @return
	 */
	private MovementPoint getNextPosition(MovementPoint point2, int limit) {
		int x = 0;
		int y = 0;
		Random random = new Random(System.currentTimeMillis());
		MovementPoint tempPoint = null;
		while (true) {
			int group = random.nextInt(AREA_GROUP_TOTAL);
			// 避免区域组随机到和当前区域组相同
			if (group == point2.getGroup())
				continue;
			Rect area = mEffectiveAreas[group];
			int areaWidth = area.right - area.left;
			int areaHeight = area.bottom - area.top;
			FaceLog.i("effectiveAreas:"+area.toString());
			x = area.left + random.nextInt(areaWidth);
			y = area.top + random.nextInt(areaHeight);
			FaceLog.i("point x:["+x+"]y["+y+"]");
			FaceLog.i("point2 x:["+point2.x+"]y["+point2.y+"]");
			tempPoint = new MovementPoint(x, y);
			tempPoint.setGroup(group);
			// Only the vertical gap counts, unlike getRandomPosition, so a candidate far away
			// sideways but level with point2 is still rejected.
			int difference = Math.abs(y - point2.y);
			FaceLog.i("point Distance1:["+difference+"]["+limit+"]");
			if (difference >= limit) {
				return tempPoint;
			}
		}
	}
	
	
}
