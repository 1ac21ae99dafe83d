/*
 * Draws an interactive pie chart as an Android View: sectors come from a PieChartAdapter and are
 * painted around a two-layer centre button, and the user can drag, fling and tap the chart. The
 * integer process_status picks what onDraw does each frame; the inner animation models advance
 * their own inner_precess_status from 0 (start) to 1 (running) to 2 (done), and onDraw returns to
 * PROCESS_STATUS_DEFAULT when a model reports 2. The array accumulateDegrees holds the chart
 * rotation in slot 0 and each sector's running end angle after it, and it is rewritten as sectors
 * are drawn. Hit testing, sector-change and rotate-finish callbacks, and fling snapping all read
 * those drawn angles, so they reflect the last painted frame. Gestures reach the view through a
 * GestureDetector: drags queue small angle deltas for onDraw to apply, and flings start a
 * decelerating rotation that snaps a sector centre onto pointDegree.
 */
package com.norriria.mobile.commonui.piechart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.norriria.android.phone.common.ui.R;
import com.norriria.mobile.commonui.piechart.listener.OnCenterButtonClickListener;
import com.norriria.mobile.commonui.piechart.listener.OnCenterButtonLongClickListener;
import com.norriria.mobile.commonui.piechart.listener.OnRenderFinishListener;
import com.norriria.mobile.commonui.piechart.listener.OnRotateFinishListener;
import com.norriria.mobile.commonui.piechart.listener.OnSectorChangeListener;
import com.norriria.mobile.commonui.piechart.listener.OnSectorClickListener;
import com.norriria.mobile.commonui.piechart.listener.OnSectorLongClickListener;
import com.norriria.mobile.commonui.piechart.listener.OnSectorSelectedListener;

import java.util.concurrent.LinkedBlockingQueue;

public class PieChart extends View implements GestureDetector.OnGestureListener {

    private static final String TAG = "PieChart";
    /**
     * Degrees taken off each sector's painted sweep when there is more than one sector and the
     * sweep exceeds this value, which leaves a visible gap; the sector's logical span in
     * accumulateDegrees keeps the full size.
     */
    private static final float DIVIDER_ANGLE = 1.0f;
    /**
     * Upper bound on the fling start speed, in degrees per millisecond, since the rotate model
     * multiplies speed by elapsed uptime milliseconds; it is applied after
     * unUniformSpeedCoefficient scales the finger speed.
     */
    private static final float MAXSPEED = 2.0f;

    /**
     * Values of process_status. onDraw switches on them, rotate() starts only from the two DEFAULT
     * values, and protrusion() starts only from PROCESS_STATUS_DEFAULT.
     */
    public static final int PROCESS_STATUS_DEFAULT = 1;
    public static final int PROCESS_STATUS_DEFAULT_NO_PROTRUSION = 0;
    public static final int PROCESS_STATUS_INITRENDER = 2;
    public static final int PROCESS_STATUS_ROTEING = 3;
    public static final int PROCESS_STATUS_MOVING = 4;
    public static final int PROCESS_STATUS_PROTRUSIONING = 5;

    private int process_status = PROCESS_STATUS_DEFAULT;

    private Paint mPaint = new Paint();
    private PieChartAdapter adapter;
    private RectF buttonOuterOval;
    private RectF buttonOval;
    private RectF defaultOval;
    /**
     * Slot 0 is the rotation of the whole chart (start angle of sector 0) and slot i+1 equals slot
     * i plus sector i's degree. The draw loops write up to slot count, so the 20 slots leave room
     * for at most 19 sectors.
     */
    float[] accumulateDegrees = new float[20]; // 每个Sector周转角度的累加
    /**
     * Records touch positions with their uptime timestamps on down, scroll and fling; onScroll
     * reads the last point for drag deltas and onFling reads the last speed.
     */
    HistoryManager historyManager = new HistoryManager(20);
    /**
     * Zero means the radius has not been computed yet; getRadius then recomputes it as half the
     * measured width.
     */
    private Float radius = Float.valueOf(0.0f);
    private Point centerPoint;
    /**
     * Copied into accumulateDegrees[0] by initRender, so it is the rotation the chart starts from.
     */
    private float startDegree = 0.0f;//起始角度
    /**
     * Angle of the indicator in Canvas degrees; the sector under this angle is the "current" one
     * for change, finish, selection and snapping.
     */
    private float pointDegree = 90.0f;//目标角度
    /**
     * Degrees per millisecond for rotate(); kept non-negative by setRotateSpeed, with direction
     * taken from the sign of the requested degree.
     */
    private float rotateSpeed;//每毫秒旋转度数
    /**
     * Drag deltas produced by rotate(Point, Point) wait here until onDraw drains them into
     * accumulateDegrees[0] in the MOVING and DEFAULT_NO_PROTRUSION states.
     */
    private LinkedBlockingQueue<Float> rotateQueue = new LinkedBlockingQueue<Float>();
    /**
     * Collects drag deltas of half a degree or less until their sum grows past 0.5, so tiny finger
     * moves do not each trigger a redraw.
     */
    private float adapterRotate = 0.0f;

    private InitRenderModel initRenderModel = new InitRenderModel();
    private RotateModel rotateModel = new RotateModel();
    private ProtrusionModel protrusionModel = new ProtrusionModel();

    private OnRenderFinishListener onRenderFinishListener = null;
    private OnSectorClickListener onSectorClickListener = null;
    private OnSectorSelectedListener onSectorSelectedListener = null;
    private OnCenterButtonClickListener onCenterButtonClickListener = null;
    private OnSectorChangeListener onSectorChangeListener = null;
    private OnCenterButtonLongClickListener onCenterButtonLongClickListener = null;
    private OnSectorLongClickListener onSectorLongClickListener = null;
    private OnRotateFinishListener onRotateFinishListener = null;

    /**
     * Sector index last seen by checkSectorChange; initRender resets it to -1 so the first check
     * after a render always counts as a change.
     */
    private int lastPointerIndex = -1;//上一位置

    /**
     * Fractions of the radius (half the measured width). With a 400 px width the radius is 200, so
     * the pie spans 192 px, the outer button 106 px and the button disc 100 px.
     */
    private float defaultRadius = 0.96f;
    private float buttonOuterRadius = 0.53f;
    private float buttonRadius = 0.50f;

    private int buttonOuterColor = 0x33000000;
    private int buttonColor = 0xFFFFFFFF;
    private int buttonClickColor = 0x33000000;
    private int noItemColor = 0xFF767676;
    /**
     * 加速度，用于甩动后的减速旋转。
     */
    private float acceleration = 0.001f;//加速度
    /**
     * Multiplier applied to the finger's last angular speed before the MAXSPEED cap.
     */
    private float unUniformSpeedCoefficient = 0.5f;//非匀速运动中速度系数

    /**
     * Width the cached ovals, centre and radius were built for; checkDrawWidth compares it to the
     * current measured width.
     */
    int lastDrawWidth = 0;
    /**
     * True from a down inside the centre button until tap-up, long press, or a move out of the
     * button; drawPieChart then paints the disc with buttonClickColor.
     */
    private boolean isPressDownCenter = false;
    private GestureDetector gestureDetector;

    /**
     * Passing null keeps every field at its initializer, so startDegree stays 0 here while the
     * styled constructors default it to 90.
     */
    public PieChart(Context context) {
        super(context);
        initWithAttrs(null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The typed array is read once by initWithAttrs and recycled right after, so nothing may
        // keep a reference to it.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PieChart);
        initWithAttrs(a);
        a.recycle();
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PieChart);
        initWithAttrs(a);
        a.recycle();
    }

    /**
     * new Handler() binds the detector's callbacks to the looper of the constructing thread, so
     * the view must be built on a looper thread such as the UI thread.
     */
    private void initWithAttrs(TypedArray a) {
        gestureDetector = new GestureDetector(getContext(), this, new Handler());
        accumulateDegrees[0] = 0;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        if (a != null) {
            pointDegree = a.getFloat(R.styleable.PieChart_pointDegree, 90.0f);
            startDegree = a.getFloat(R.styleable.PieChart_startDegree, 90.0f);
            defaultRadius = a.getFloat(R.styleable.PieChart_defaultRadius, 0.96f);
            buttonOuterRadius = a.getFloat(R.styleable.PieChart_buttonOuterRadius, 0.53f);
            buttonRadius = a.getFloat(R.styleable.PieChart_buttonRadius, 0.50f);
            buttonOuterColor = a.getColor(R.styleable.PieChart_buttonOuterColor, 0x33000000);
            buttonColor = a.getColor(R.styleable.PieChart_buttonColor, 0xFFFFFFFF);
            buttonClickColor = a.getColor(R.styleable.PieChart_buttonClickColor, 0x33000000);
            noItemColor = a.getColor(R.styleable.PieChart_noItemColor, 0xFF767676);
            acceleration = a.getFloat(R.styleable.PieChart_acceleration, 0.001f);
            unUniformSpeedCoefficient = a.getFloat(R.styleable.PieChart_unUniformSpeedCoefficient, 0.5f);
        }
    }


    /**
     * Only changes which sector later checks and snaps treat as current; it posts no redraw.
     */
    public void setPointDegree(float newOriginDegree) {
        this.pointDegree = newOriginDegree;
    }

    public float getPointDegree() {
        return pointDegree;
    }

    public float getRotateSpeed() {
        return rotateSpeed;
    }


    /**
     * Stores the magnitude only; rotate() supplies the direction from the sign of its degree
     * argument.
     */
    public void setRotateSpeed(float rotateSpeed) {
        this.rotateSpeed = Math.abs(rotateSpeed);
    }

    private void setFirstAccumDegree(float startOriginDegrees) {
        accumulateDegrees[0] = startOriginDegrees;
    }

    /**
     * Posts no redraw. The draw methods skip sector drawing while the adapter is null.
     */
    public void setAdapter(PieChartAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Refuses to restart while the chart is already in its initial render or while the init model
     * is mid-run (inner status 1). Otherwise it clears the last reported sector, resets the
     * rotation to startDegree and lets the model's first frame record its start time.
     */
    public void initRender(float speed, final int initRenderType) {
        if (process_status == PROCESS_STATUS_INITRENDER) {
            return;
        }
        if (initRenderModel.inner_precess_status == 1) {
            return;
        }
        lastPointerIndex = -1;
        setFirstAccumDegree(startDegree);
        process_status = PROCESS_STATUS_INITRENDER;
        initRenderModel.start(speed, initRenderType);
    }

    /**
     * Runs only from PROCESS_STATUS_DEFAULT; during is in milliseconds and is passed to
     * ProtrusionModel.
     */
    public void protrusion(long during) {
        if (process_status == PROCESS_STATUS_DEFAULT) {
            process_status = PROCESS_STATUS_PROTRUSIONING;
            protrusionModel.start(during);
        }
    }

    public void rotateSectorToPoint(PieChartSector sector, float startDegreeRelativePoint) {
        // BH is the angle of the sector's middle. For a 60 degree sector starting at 30 with
        // pointDegree 90, BH is 60 and the chart rotates by 30, after DegreeUtil.adjust180
        // normalises the difference.
        float BH = sector.getDegree() / 2 + startDegreeRelativePoint;
        float degree = DegreeUtil.adjust180(getPointDegree() - BH);
        rotate(degree);
    }

    /**
     * 以rotateSpeed匀速旋转degree度
     *
     * @param degree 旋转角度
     */
    public void rotate(float degree) {
        // Ignored in every other state. Duration is |degree / rotateSpeed| truncated to whole
        // milliseconds and startUniform sets the distance to speed times that duration, so 100
        // degrees at 0.3 gives 333 ms and 99.9 degrees of travel.
        if (process_status == PROCESS_STATUS_DEFAULT || process_status == PROCESS_STATUS_DEFAULT_NO_PROTRUSION) {
            process_status = PROCESS_STATUS_ROTEING;
            rotateModel.startUniform((degree > 0 ? 1 : -1) * rotateSpeed, (long) Math.abs((degree / rotateSpeed)));
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Runs once per frame; each animating branch posts its own next invalidate through its
        // model, so the animation stops as soon as a branch stops posting.
        switch (process_status) {
            case PROCESS_STATUS_INITRENDER: { // 初始逆时针旋转展示组合
                // Status 2 means the sweep reached 360. The listener receives the normalised
                // rotation and the adapter.
                if (2 == initRenderModel.process(canvas)) {
                    process_status = PROCESS_STATUS_DEFAULT;
                    if (onRenderFinishListener != null)
                        onRenderFinishListener.onRenderFinish(DegreeUtil.adjust360(accumulateDegrees[0]), this.adapter);
                }
                return;
            }
            case PROCESS_STATUS_ROTEING: { // 代表自动旋转的过程
                // On completion the finish listener receives the sector now under pointDegree,
                // read from the angles this frame's drawPieChart just wrote.
                if (2 == rotateModel.process(canvas)) {
                    process_status = PROCESS_STATUS_DEFAULT;
                    if (null != onRotateFinishListener && null != adapter) {
                        int index = getCurrentSectorIndex(pointDegree);
                        if (index >= 0 && index < adapter.count()) {
                            onRotateFinishListener.onFinish(adapter.getItem(index), accumulateDegrees[0], index);
                        }
                    }
                }
                // Runs on every rotation frame, not only the last, so the change listener fires as
                // each sector passes the pointer.
                checkSectorChange();
                return;
            }
            case PROCESS_STATUS_MOVING: { // 移动过程
                // Applies every queued drag delta before drawing, so several deltas queued between
                // frames appear as one jump.
                while (rotateQueue.peek() != null) {
                    accumulateDegrees[0] = accumulateDegrees[0] + rotateQueue.poll();
                }
                drawPieChart(canvas, isPressDownCenter);
                checkSectorChange();
                return;
            }
            case PROCESS_STATUS_PROTRUSIONING: {
                // The last frame leaves the sector pushed out. A later redraw in DEFAULT goes
                // through drawPieChartByDegress, which draws no protrusion.
                if (2 == protrusionModel.process(canvas)) {
                    process_status = PROCESS_STATUS_DEFAULT;
                }
                return;
            }
            case PROCESS_STATUS_DEFAULT_NO_PROTRUSION: {
                // Same drain as MOVING, but without checkSectorChange, so a tap that stops a
                // rotation does not itself report a sector change.
                while (rotateQueue.peek() != null) {
                    accumulateDegrees[0] = accumulateDegrees[0] + rotateQueue.poll();
                }
                drawPieChart(canvas, 0f, isPressDownCenter);
                return;
            }
            default: {
                // PROCESS_STATUS_DEFAULT and any unknown status repaint the full chart in the
                // style chosen by the last initRender.
                drawPieChartByDegress(canvas, 360.0f, initRenderModel.getType());
                return;
            }
        }
    }

    /**
     * lastPointerIndex is updated even with no listener set, so a listener added later fires only
     * on the next real change.
     */
    private void checkSectorChange() {
        int index = getCurrentSectorIndex(pointDegree);
        // TODO 下面这个if判断逻辑放在这里合适吗？这里是View的绘制方法啊啊啊啊
        if (onSectorChangeListener != null && index != lastPointerIndex) {
            onSectorChangeListener.onChange(adapter.getItem(index), index);
        }
        lastPointerIndex = index;
    }


    /**
     * Paints sectors swept up to the given total degrees, then the outer button ring, a faint
     * tinted copy of the sectors inside that ring, and finally the button disc. The rotation is
     * normalised first so later additions stay in range.
     */
    private void drawPieChartByDegress(Canvas canvas, float degrees, int type) {
        Log.d(TAG, "drawPieChartByDegress test now");
        if (this.adapter != null) {
            accumulateDegrees[0] = DegreeUtil.adjust360(accumulateDegrees[0]);
            int count = this.adapter.count();
            if (count == 0) {
                mPaint.setColor(noItemColor);
                canvas.drawArc(getDefaultOval(), accumulateDegrees[0], degrees, true, mPaint);
            } else {
                if (type == InitRenderModel.INITRENDERTYPE_SHOW) {
                    drawRotateShow(canvas, degrees, count);
                } else {
                    drawRotateExtrude(canvas, degrees, count);
                }
            }
            mPaint.setColor(buttonOuterColor);
            canvas.drawArc(getButtonOuterOval(), accumulateDegrees[0], degrees, true, mPaint);
            drawRotateExtrudeInner(canvas, degrees, count);
            // setColor replaces the whole ARGB value, which also undoes the alpha of 50 that
            // drawRotateExtrudeInner left on the shared paint.
            mPaint.setColor(buttonColor);
            // The button disc is always drawn as a full circle whatever the sweep, so the centre
            // looks complete during the initial render.
            canvas.drawArc(getButtonOval(), accumulateDegrees[0], 360.0f, true, mPaint);
            Log.w(TAG, "drawArc get radius: " + getRadius());
        }
    }

    /**
     * Grows every sector together, each sweep scaled by degrees/360, and writes accumulateDegrees
     * as it goes. accum advances by the unscaled-gap sweep, so the divider gap stays between
     * sectors.
     */
    private void drawRotateExtrude(Canvas canvas, float degrees, int count) {
        Log.d(TAG, "drawRotateExtrude");
        float accum = 0;
        for (int i = 0; i < count; i++) {
            PieChartSector sector = adapter.getItem(i);
            mPaint.setColor(sector.getColor());
            float degree = sector.getDegree() * degrees / 360.0f;
            if (count > 1 && degree > DIVIDER_ANGLE) {
                degree = degree - DIVIDER_ANGLE;
            }
            if (i == 0) {
                canvas.drawArc(getDefaultOval(), accumulateDegrees[0] + accum, degree, true, mPaint);
            } else {
                // Sectors after the first are drawn on slightly smaller ovals, up to 5% for the
                // last. With radius 200, defaultRadius 0.96 and three sectors, sector 2 gets (8,
                // 8, 372.4, 372.4), then an offset of 9.8 gives (17.8, 17.8, 382.2, 382.2): still
                // centred at 200 but 182.2 px across instead of 192.
                float percent = (float) i / (float) (count - 1) * 0.05f;
                RectF rectF = new RectF(getRadius() * (1 - defaultRadius), getRadius() * (1 - defaultRadius), getRadius() * (defaultRadius + 1f) * (1f - percent), getRadius() * (1 + defaultRadius) * (1f - percent));
                rectF.offset(getRadius() * (defaultRadius + 1f) * percent / 2, getRadius() * (1 + defaultRadius) * percent / 2);
                canvas.drawArc(rectF, accumulateDegrees[0] + accum, degree, true, mPaint);
            }
            accum += sector.getDegree() * degrees / 360.0f;
            accumulateDegrees[i + 1] = accumulateDegrees[0] + accum;
        }
    }

    /**
     * Paints each sector at alpha 50 into the outer button oval, producing a tinted ring between
     * the outer button and the button disc. It leaves accumulateDegrees untouched.
     */
    private void drawRotateExtrudeInner(Canvas canvas, float degrees, int count) {
        Log.d(TAG, "drawRotateExtrude");
        float accum = 0;
        for (int i = 0; i < count; i++) {
            PieChartSector sector = adapter.getItem(i);
            mPaint.setColor(sector.getColor());
            mPaint.setAlpha(50);
            float degree = sector.getDegree() * degrees / 360.0f;
            if (count > 1 && degree > DIVIDER_ANGLE) {
                degree = degree - DIVIDER_ANGLE;
            }
            if (i == 0) {
                canvas.drawArc(getButtonOuterOval(), accumulateDegrees[0] + accum, degree, true, mPaint);
            } else {
                float percent = (float) i / (float) (count - 1) * 0.05f;
                RectF rectF = new RectF(getRadius() * (1 - defaultRadius), getRadius() * (1 - defaultRadius), getRadius() * (defaultRadius + 1f) * (1f - percent), getRadius() * (1 + defaultRadius) * (1f - percent));
                rectF.offset(getRadius() * (defaultRadius + 1f) * percent / 2, getRadius() * (1 + defaultRadius) * percent / 2);
                canvas.drawArc(getButtonOuterOval(), accumulateDegrees[0] + accum, degree, true, mPaint);
            }
            accum += sector.getDegree() * degrees / 360.0f;
        }
    }

    /**
     * Draws sectors one after another from their stored start angles and stops at the first sector
     * that crosses the sweep end, clipping it there. With three 120 degree sectors at rotation 0
     * and a sweep of 200, sector 0 is drawn whole, slot 1 becomes 120, and sector 1 is drawn for
     * 80 degrees before returning.
     */
    private void drawRotateShow(Canvas canvas, float degrees, int count) {
        Log.d(TAG, "drawRotateShow");
        for (int i = 0; i < count; i++) {
            PieChartSector sector = adapter.getItem(i);
            mPaint.setColor(sector.getColor());
            if (accumulateDegrees[i] + sector.getDegree() > accumulateDegrees[0] + degrees) { // 当加上本段的角度超过degrees总角度，则只画到degrees总角度处
                canvas.drawArc(getDefaultOval(), accumulateDegrees[i], accumulateDegrees[0] + degrees - accumulateDegrees[i], true, mPaint);
                return;
            } else { // 当加上本段的角度没有超过degrees总角度，则画出整个扇形
                canvas.drawArc(getDefaultOval(), accumulateDegrees[i], sector.getDegree(), true, mPaint);
                accumulateDegrees[i + 1] = sector.getDegree() + accumulateDegrees[i];
            }
        }
    }

    private void drawPieChart(Canvas canvas, boolean isPressDownCenter) {
        drawPieChart(canvas, 0f, isPressDownCenter);
    }

    /**
     * protrusionUnion is a pixel distance. When it is non-zero and there is more than one sector,
     * the sector containing pointDegree is drawn at full sweep and full size, shifted outward
     * toward the pointer. The other sectors get the divider gap and the shrinking ovals used in
     * drawRotateExtrude.
     */
    private void drawPieChart(Canvas canvas, float protrusionUnion, boolean isPressDownCenter) {
        if (adapter == null) {
            return;
        }
        accumulateDegrees[0] = DegreeUtil.adjust360(accumulateDegrees[0]);
        int count = adapter.count();
        if (count == 0) {
            mPaint.setColor(noItemColor);
            // With no items a single grey disc stands in for the pie, and the button rings are
            // still drawn over it.
            canvas.drawCircle(getCenterPoint().getX(), getCenterPoint().getY(), getRadius() * defaultRadius, mPaint);
        } else {
            //通过累积的角度来画，i＋1是为了累积
            for (int i = 0; i < count; i++) {
                Log.d(TAG, "draw pie i=" + i);
                PieChartSector sector = adapter.getItem(i);
                mPaint.setColor(sector.getColor());
                if (protrusionUnion != 0f && count > 1 && isInThePointRange(accumulateDegrees[i], accumulateDegrees[i] + sector.getDegree(), pointDegree)) {
                    //画突起
                    RectF rectF = new RectF(getRadius() * (1 - defaultRadius), getRadius() * (1 - defaultRadius),
                            getRadius() * (defaultRadius + 1f), getRadius() * (1 + defaultRadius));
                    // Canvas angles run clockwise from the positive x axis with y pointing down,
                    // so a pointDegree of 90 moves the sector about protrusionUnion pixels
                    // straight down. The constant 3.14 approximates pi.
                    rectF.offset((float) (protrusionUnion * Math.cos(pointDegree * 3.14 / 180)),
                            (float) (protrusionUnion * Math.sin(pointDegree * 3.14 / 180)));
                    canvas.drawArc(rectF, accumulateDegrees[i], sector.getDegree(), true, mPaint);
                } else {
                    float degree = sector.getDegree();
                    if (count > 1 && degree > DIVIDER_ANGLE) {
                        degree = degree - DIVIDER_ANGLE;
                    }
                    if (i == 0) {
                        canvas.drawArc(getDefaultOval(), accumulateDegrees[i], degree, true, mPaint);
                    } else {
                        float percent = (float) i / (float) (count - 1) * 0.05f;
                        RectF rectF = new RectF(getRadius() * (1 - defaultRadius), getRadius() * (1 - defaultRadius),
                                getRadius() * (defaultRadius + 1f) * (1f - percent), getRadius() * (1 + defaultRadius) * (1f - percent));
                        rectF.offset(getRadius() * (defaultRadius + 1f) * percent / 2, getRadius() * (1 + defaultRadius) * percent / 2);
                        canvas.drawArc(rectF, accumulateDegrees[i], degree, true, mPaint);
                    }
                }
                // The logical boundary is recorded even for a protruded or gap-trimmed sector, so
                // hit tests use full sector spans.
                accumulateDegrees[i + 1] = sector.getDegree() + accumulateDegrees[i];
            }
        }
        mPaint.setColor(buttonOuterColor);
        // The button circles are drawn last so they cover the inner ends of the sectors.
        canvas.drawCircle(getCenterPoint().getX(), getCenterPoint().getY(),
                getRadius() * buttonOuterRadius, mPaint);
        mPaint.setColor(isPressDownCenter ? buttonClickColor : buttonColor);
        canvas.drawCircle(getCenterPoint().getX(), getCenterPoint().getY(),
                getRadius() * buttonRadius, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the detector first. onDown returns true, so the detector keeps
        // receiving the rest of each gesture.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 判定点击的点是否在扇形带上
     */
    private boolean isInTheRingRange(float x, float y) {
        float len = getLength(new Point(x, y), getCenterPoint());
        return !(len < getRadius() * buttonRadius
                || len > getRadius());
    }


    private boolean isInTheCircle(float x, float y) {
        float len = getLength(new Point(x, y), getCenterPoint());
        // Strict comparison against the painted pie radius; onDown uses it to decide whether a
        // touch stops the init render or a rotation.
        return len < getRadius() * defaultRadius;
    }

    /**
     * 判定点击的点是否在中央按钮
     */
    private boolean isInTheCenterButton(float x, float y) {
        double len = getLength(new Point(x, y), getCenterPoint());
        // Uses 90% of the button radius, so a touch near the disc edge is neither a button press
        // nor a ring touch. With R 200 the button accepts up to 90 px while the ring starts at 100
        // px, which keeps sector and centre callbacks for one tap exclusive.
        return len <= getRadius() * buttonRadius * 0.9;
    }

    /**
     * 获取按钮选择角度的扇形的下标
     *
     * @param eventDegree 要测试的角度
     * @return 扇形索引index
     */
    private int getCurrentSectorIndex(float eventDegree) {
        int i = 0;
        if (adapter != null) {
            int count = adapter.count();
            for (; i < count - 1; i++) {
                if (isInThePointRange(accumulateDegrees[i], accumulateDegrees[i + 1], eventDegree)) {
                    return i;
                }
            }
        }
        return i;
    }

    /**
     * 根据定位点到中心点的角度获取扇形下标
     *
     * @param point
     * @return 扇形索引index
     */
    private int getCurrentSectorIndex(Point point) {
        // -1 comes only from a touch outside the full radius; otherwise the touch angle around the
        // centre picks the sector.
        if (getLength(point, getCenterPoint()) > getRadius()) {//不在大圆内
            return -1;
        }
        float degree = DegreeUtil.getEventAngle(point, getCenterPoint());
        return getCurrentSectorIndex(degree);
    }

    /**
     * 判断点择点角度是否在第一个点到第二个点之间，如果第一个点角度大于第二个点则认为是多弄到一次360度
     *
     * @param beginDegree 第一个点角度
     * @param endDegree   第二个点角度
     * @param eventDegree 择点角度
     * @return 是否在区间内
     */
    public static boolean isInThePointRange(float beginDegree, float endDegree, float eventDegree) {
        beginDegree = DegreeUtil.adjust360(beginDegree);
        endDegree = DegreeUtil.adjust360(endDegree);
        eventDegree = DegreeUtil.adjust360(eventDegree);

        if (beginDegree < endDegree) {
            return eventDegree >= beginDegree && eventDegree <= endDegree;
        } else if (beginDegree > endDegree) {
            return !(eventDegree >= endDegree && eventDegree <= beginDegree);
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for both dimensions, making the view square. The optional
        // callback runs afterwards and may override the size through setMeasuredDimensionWrap.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        if (this.measureCallback != null)
            measureCallback.run();
    }


    /**
     * Cached square of side 2·R·defaultRadius centred at (R, R); with R 200 it spans 8 to 392. It
     * is rebuilt whenever checkDrawWidth sees a new width.
     */
    private RectF getDefaultOval() {
        checkDrawWidth();
        if (defaultOval == null) {
            defaultOval = new RectF(getRadius() * (1 - defaultRadius), getRadius() * (1 - defaultRadius),
                    getRadius() * (1 + defaultRadius), getRadius() * (1 + defaultRadius));
        }
        return defaultOval;
    }

    private RectF getButtonOuterOval() {
        checkDrawWidth();
        if (buttonOuterOval == null) {
            buttonOuterOval = new RectF(getRadius() * (1 - buttonOuterRadius), getRadius() * (1 - buttonOuterRadius),
                    getRadius() * (1 + buttonOuterRadius), getRadius() * (1 + buttonOuterRadius));
        }
        return buttonOuterOval;
    }

    private RectF getButtonOval() {
        checkDrawWidth();
        if (buttonOval == null) {
            buttonOval = new RectF(getRadius() * (1 - buttonRadius), getRadius() * (1 - buttonRadius),
                    getRadius() * (1 + buttonRadius), getRadius() * (1 + buttonRadius));
        }
        return buttonOval;
    }

    private Point getCenterPoint() {
        checkDrawWidth();
        if (centerPoint == null) {
            // Both coordinates come from the measured width, matching the square measurement in
            // onMeasure.
            centerPoint = new Point(getMeasuredWidth() / 2f, getMeasuredWidth() / 2f);
        }
        return centerPoint;
    }

    private float getRadius() {
        checkDrawWidth();
        // Treats a value within 0.001 of zero as unset. Before the first measure, the width is 0,
        // so the radius stays 0.
        if (radius - 0.0f > -0.001 && radius - 0.0f < 0.001) {
            radius = getMeasuredWidth() / 2f;
        }
        return radius;
    }

    /**
     * Every geometry getter calls this first, so a width change drops all cached ovals, the centre
     * and the radius together.
     */
    private void checkDrawWidth() {
        if (lastDrawWidth != getMeasuredWidth()) {
            defaultOval = null;
            buttonOuterOval = null;
            buttonOval = null;
            centerPoint = null;
            radius = 0f;
            lastDrawWidth = getMeasuredWidth();
        }
    }

    private float getLength(Point point1, Point point2) {
        // A null point yields distance 0, so it counts as being at the centre.
        if (point1 == null || point2 == null) return 0;
        return (float) Math.sqrt((point1.getX() - point2.getX()) * (point1.getX() - point2.getX()) + (point1.getY() - point2.getY()) * (point1.getY() - point2.getY()));
    }

    private void rotate(Point lastPoint, Point newPoint) {
        float newAngle = DegreeUtil.getEventAngle(newPoint, getCenterPoint());
        float lastAngle = DegreeUtil.getEventAngle(lastPoint, getCenterPoint());
        Log.d(TAG, "new:" + newAngle + ",last:" + lastAngle);
        // The difference of the two touch angles around the centre is the chart rotation for this
        // move. Once the sum exceeds 0.5 degrees it is queued, and postInvalidate schedules the
        // frame that applies it.
        adapterRotate += newAngle - lastAngle;
        if (Math.abs(adapterRotate) > 0.5) {
            rotateQueue.offer(adapterRotate);
            adapterRotate = 0;
            postInvalidate();
        }
    }

    /**
     * 是否在动画中。
     *
     * @return true代表正在动画中，false代表停止
     */
    public boolean isAnimationing() {
        // Protrusion is not counted as an animation here.
        return process_status == PROCESS_STATUS_INITRENDER ||
                process_status == PROCESS_STATUS_MOVING ||
                process_status == PROCESS_STATUS_ROTEING;
    }

    /**
     * Notified when a tap occurs with the down {@link MotionEvent}
     * that triggered it. This will be triggered immediately for
     * every down event. All other events should be preceded by this.
     * 当用户按下触屏时被触发。
     *
     * @param e The down motion event.
     */
    public boolean onDown(MotionEvent e) {
        //初始化点的跟踪
        historyManager.reset();
        // History restarts on each down, so drag deltas and fling speed use only points from the
        // current gesture.
        historyManager.append(e.getX(), e.getY(), SystemClock.uptimeMillis());
        if (isInTheCircle(e.getX(), e.getY())) {//在盘内
            if (process_status == PROCESS_STATUS_INITRENDER) {
                // Marking the init render done both ends it (the status change below stops onDraw
                // from calling it) and clears the inner status 1 that would otherwise make
                // initRender refuse a new run.
                initRenderModel.inner_precess_status = 2;
            }
            // A touch on the ring during a rotation stops it and reports the sector then under the
            // pointer with its start angle. The rotation stops because the status leaves ROTEING
            // and onDraw no longer advances the model.
            if (process_status == PROCESS_STATUS_ROTEING && onSectorSelectedListener != null
                    && isInTheRingRange(e.getX(), e.getY())) {
                //旋转中可选
                process_status = PROCESS_STATUS_DEFAULT_NO_PROTRUSION;
                int index = getCurrentSectorIndex(pointDegree);
                if (index != -1 && adapter.getItem(index) != null) {//有效
                    onSectorSelectedListener.onSelcted(adapter.getItem(index), DegreeUtil.adjust360(accumulateDegrees[index]), index);
                }
            } else
                process_status = PROCESS_STATUS_DEFAULT_NO_PROTRUSION;
        }
        // Highlights the button at once; onSingleTapUp, onScroll, onFling or onLongPress clear it.
        if (isInTheCenterButton(e.getX(), e.getY())) {
            isPressDownCenter = true;
            postInvalidate();
        }
        return true;
    }

    /**
     * Notified of a tap event.
     *
     * @param e The up motion event that completed the first tap
     * @return true if the event is consumed, else false
     */
    public boolean onSingleTapUp(MotionEvent e) {
        // The highlight is cleared before any early return, so the button never stays pressed.
        if (isPressDownCenter) {
            isPressDownCenter = false;
            postInvalidate();
        }
        if (process_status == PROCESS_STATUS_ROTEING) {//旋转中不予点击
            return true;
        }
        // The sector comes from the tap's own angle, not from pointDegree, and is reported with
        // its normalised start angle.
        if (isInTheRingRange(e.getX(), e.getY()) && onSectorClickListener != null) {//有回调函数，且在环内
            int index = getCurrentSectorIndex(new Point(e.getX(), e.getY()));
            if (index != -1 && adapter.getItem(index) != null) {//有效
                onSectorClickListener.onClick(adapter.getItem(index), DegreeUtil.adjust360(accumulateDegrees[index]), index);
            }
        }
        if (onCenterButtonClickListener != null && isInTheCenterButton(e.getX(), e.getY())) {
            onCenterButtonClickListener.onClick(this);
        }
        return true;
    }

    /**
     * Notified of a scroll event.
     * 当手指紧贴触屏,并且已经拖动时被触发
     *
     * @param e1        The first down motion event that started the scrolling.
     * @param e2        The move motion event that triggered the current onScroll.
     * @param distanceX The distance along the X axis that has been scrolled since the last
     *                  call to onScroll. This is NOT the distance between {@code e1}
     *                  and {@code e2}.
     * @param distanceY The distance along the Y axis that has been scrolled since the last
     *                  call to onScroll. This is NOT the distance between {@code e1}
     *                  and {@code e2}.
     * @return true if the event is consumed, else false
     */
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // With a null start or current event the scroll is consumed without effect.
        if (e1 == null || e2 == null) {
            return true;
        }
        // A finger that leaves the button only cancels the highlight on that event; rotation
        // starts from the next move in the ring.
        if (isPressDownCenter && !isInTheCenterButton(e2.getX(), e2.getY())) {
            isPressDownCenter = false;
            postInvalidate();
        } else {
            if (isInTheRingRange(e2.getX(), e2.getY())) {
                // Entering MOVING makes onDraw drain the drag queue; the rotation is the angle
                // between the last recorded point and this one.
                process_status = PROCESS_STATUS_MOVING;//移动中
                HistoryModel lastHis = historyManager.getLastItem();
                if (lastHis != null) {//最后一次位置信息
                    rotate(new Point(lastHis.x, lastHis.y),
                            new Point(e2.getX(), e2.getY()));
                }
            }
        }
        // Appended on every scroll, so the next delta and the fling speed start from this point.
        historyManager.append(e2.getX(), e2.getY(), SystemClock.uptimeMillis());
        return true;
    }

    /**
     * Notified of a long press event.
     *
     * @param e The initial on down motion event that started the longpress.
     */
    public void onLongPress(MotionEvent e) {
        // Long presses are ignored while rotating, matching the tap rule.
        if (process_status == PROCESS_STATUS_ROTEING) {
            return;
        }
        if (isPressDownCenter) {
            isPressDownCenter = false;
            postInvalidate();
        }
        if (onCenterButtonLongClickListener != null && isInTheCenterButton(e.getX(), e.getY())) {
            onCenterButtonLongClickListener.onLongClick(this);
        }
        if (onSectorLongClickListener != null && isInTheRingRange(e.getX(), e.getY())) {
            int index = getCurrentSectorIndex(new Point(e.getX(), e.getY()));
            if (index != -1 && adapter.getItem(index) != null) {//有效
                onSectorLongClickListener.onLongClick(adapter.getItem(index), DegreeUtil.adjust360(accumulateDegrees[index]), index);
            }
        }
    }

    /**
     * Notified of a fling event when it occurs with the initial on down {@link MotionEvent}
     * and the matching up {@link MotionEvent}. The calculated velocity is supplied along
     * with the x and y velocities.  Note that the velocities depend on the pixel density
     * of the screen.
     *
     * @param e1        The first down motion event that started the fling.
     * @param e2        The move motion event that triggered the current onFling.
     * @param velocityX The velocity of this fling measured in pixels per second
     *                  along the x axis.
     * @param velocityY The velocity of this fling measured in pixels per second
     *                  along the y axis.
     * @return true if the event is consumed, else false
     */
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || e2 == null) {
            return false;
        }
        Log.d(TAG, "onFling(" + e1.getX() + "," + e1.getY() + ")->(" + e2.getX() + "," + e2.getY()
                + "),e1getHistorySize:" + e1.getHistorySize() + "e2getHistorySize:" + e2.getHistorySize());

        if (isPressDownCenter && !isInTheCenterButton(e2.getX(), e2.getY())) {
            isPressDownCenter = false;
            postInvalidate();
        } else if (!isInTheCenterButton(e2.getX(), e2.getY())) {
            process_status = PROCESS_STATUS_MOVING;
            HistoryModel lastHis = historyManager.getLastItem();
            if (lastHis != null) {
                // Example: a last speed of 3 scaled by 0.5 gives 1.5 and stays under the cap,
                // while 6 scales to 3 and is capped to 2. The acceleration gets the opposite sign
                // so the spin slows down, and snapping is requested.
                float speed = historyManager.getLastSpeed(getCenterPoint()) * unUniformSpeedCoefficient;
                if (Math.abs(speed) > MAXSPEED)
                    speed = (speed > 0 ? 1 : -1) * MAXSPEED;
                rotateModel.startUnUniform(speed, acceleration * (speed > 0 ? -1 : 1), true);
                // ROTEING is set only when history exists; with no history the status stays
                // MOVING.
                process_status = PROCESS_STATUS_ROTEING;
            }
        }
        historyManager.append(e2.getX(), e2.getY(), SystemClock.uptimeMillis());
        return true;
    }

    /**
     * 旋转动画模型（匀速/非匀速）
     */
    public class RotateModel extends AnimationModel {
        private long startTime = 0;
        private long nowTime = 0;
        private float lastDistance = 0;
        /**
         * Degrees per millisecond; in uniform mode its sign is the direction.
         */
        private float mSpeed = 0.3f;//匀速运动时，匀速值
        private boolean isUniform = true;//uniform == true 匀速，非匀速为false
        private long during = 0;//运动时长
        private float innerAcceleration = 0;//加速度，正方向加速
        /**
         * Distance still to travel. Each frame subtracts what it applied, and the final frame adds
         * whatever remains.
         */
        private float rotateDegree = 0;

        public void startUniform(float speed, long duration) {
            this.mSpeed = speed;
            this.isUniform = true;
            this.during = duration;
            this.inner_precess_status = 0;
            // Inner status 0 makes the next process call record the start time instead of moving.
            this.rotateDegree = speed * duration;
            postInvalidate();
        }

        public void startUnUniform(float speed, float innerAcceleration, boolean isAdjustResult) {
            Log.d(TAG, "speed:" + speed);
            this.mSpeed = speed;//初速度
            this.isUniform = false;
            this.innerAcceleration = innerAcceleration;
            // Time until the speed reaches zero. With speed 1.5 and acceleration -0.001 it is 1500
            // ms, giving S = 2250, S1 = -1125 and a total of 1125 degrees.
            during = (long) Math.abs(mSpeed / innerAcceleration);//从速度mSpeed到最终速度0，所用的时间是during，通过加速度计算而来。
            float S = mSpeed * during;//at的路程
            float S1 = (float) 0.5 * innerAcceleration * during * during;//t的加速度路程
            rotateDegree = S + S1;//总路程
            if (isAdjustResult) {//修正终点，使扇形中心对准指针
                int index;
                float adjustedDegree = DegreeUtil.adjust180(rotateDegree);
                // pointDegree minus the normalised travel is the current angle that will sit under
                // the pointer when the spin ends, so index is the sector that will stop there.
                index = getCurrentSectorIndex(pointDegree - adjustedDegree);
                float deltaDegree = 0;
                if (index != -1 && adapter.getItem(index) != null) {
                    PieChartSector sector = adapter.getItem(index);
                    // BH is where that sector's middle will be after the spin; deltaDegree is the
                    // extra turn needed to centre it on the pointer.
                    float BH = accumulateDegrees[index] + adjustedDegree + sector.getDegree() / 2;
                    deltaDegree = DegreeUtil.adjust180(pointDegree - BH);
                }
                // If centring needs a turn against the spin direction, the neighbouring sector in
                // the spin direction is taken instead, so the chart never has to reverse. The
                // modulo wraps index 0 to the last sector.
                if (index != -1 && deltaDegree * speed < 0) {//修正方向与旋转方向相反时，改用相邻扇形
                    index = (speed > 0
                            ? (index - 1 + adapter.count())//下
                            : (index + 1)//上
                    ) % adapter.count();
                    PieChartSector sector = adapter.getItem(index);
                    float BH = accumulateDegrees[index] + adjustedDegree + sector.getDegree() / 2;
                    deltaDegree = DegreeUtil.adjust180(pointDegree - BH);
                }
                // Adding delta/during to the start speed makes the distance at time during grow by
                // exactly delta, since (v + delta/during)·during = v·during + delta.
                this.mSpeed = mSpeed + deltaDegree / during;
                rotateDegree += deltaDegree;
            }
            this.inner_precess_status = 0;
            postInvalidate();
        }

        /**
         * Returns the inner status so onDraw can tell when the model has finished.
         */
        public int process(Canvas canvas) {
            if (isUniform) {
                drawUniform(canvas);
            } else {
                drawUnUniform(canvas);
            }
            return inner_precess_status;
        }

        private void drawUnUniform(Canvas canvas) {
            if (inner_precess_status == 0) {
                // The first frame only fixes the start time and draws the current position;
                // movement begins on the next frame.
                startTime = SystemClock.uptimeMillis();
                inner_precess_status = 1;
                lastDistance = 0;
                drawPieChart(canvas, false);
                postInvalidate();
            } else {
                nowTime = SystemClock.uptimeMillis();
                long deltaTime = nowTime - startTime;//目前时间
                // Distance from the start is v·t + a·t²/2 with t in milliseconds, and each frame
                // applies only the growth since the previous frame.
                float distance = mSpeed * deltaTime + innerAcceleration * (float) 0.5 * deltaTime * deltaTime;//总路程S +  加速度路程S′
                float deltaDistance = distance - lastDistance;//间隔路程
                // Moving continues while the speed keeps its starting sign and this step is
                // shorter than what remains. Otherwise the remaining rotateDegree is applied in
                // one step, so the spin ends exactly on the snapped target.
                if ((mSpeed + innerAcceleration * deltaTime) * mSpeed > 0 && Math.abs(deltaDistance) < Math.abs(rotateDegree)) {//速度未反向且未走完剩余路程
                    rotateDegree -= deltaDistance;
                    accumulateDegrees[0] += deltaDistance;
                    drawPieChart(canvas, false);
                    postInvalidate();
                } else {//完成
                    accumulateDegrees[0] += rotateDegree;
                    rotateDegree = 0;
                    drawPieChart(canvas, false);
                    inner_precess_status = 2;
                }
                lastDistance = distance;
            }
        }

        /**
         * Same frame scheme without acceleration; the last frame lands on the exact total even
         * when frame timing overshoots.
         */
        private void drawUniform(Canvas canvas) {
            if (inner_precess_status == 0) {
                startTime = SystemClock.uptimeMillis();
                inner_precess_status = 1;
                lastDistance = 0;
                drawPieChart(canvas, false);
                postInvalidate();
            } else {
                nowTime = SystemClock.uptimeMillis();
                long deltaTime = nowTime - startTime;
                float distance = mSpeed * deltaTime;
                float deltaDistance = distance - lastDistance;
                if (Math.abs(deltaDistance) < Math.abs(rotateDegree)) {//匀速旋转中
                    rotateDegree -= deltaDistance;
                    accumulateDegrees[0] += deltaDistance;
                    drawPieChart(canvas, false);
                    postInvalidate();
                } else {//匀速旋转完成
                    accumulateDegrees[0] += rotateDegree;
                    drawPieChart(canvas, false);
                    rotateDegree = 0;
                    inner_precess_status = 2;//标记完成
                }
                lastDistance = distance;
            }
        }
    }

    /**
     * Reveals the chart by sweeping from 0 to 360 degrees at speed degrees per millisecond; at
     * 0.72 the sweep takes 500 ms. The type picks between the clockwise reveal and the
     * all-sectors-grow style.
     */
    public class InitRenderModel extends AnimationModel {
        private float speed;//旋转角速度
        private float currentDegrees = 0.0f;
        private long startTime = 0;
        private long nowTime = 0;

        public static final int INITRENDERTYPE_SHOW = 1;
        public static final int INITRENDERTYPE_EXTRUDE = 2;

        private int type = INITRENDERTYPE_SHOW;//定义展示类型

        public void start(float speed, int initRenderType) {
            this.speed = speed;
            inner_precess_status = 0;
            // Any value other than INITRENDERTYPE_SHOW selects the extrude style.
            if (initRenderType == INITRENDERTYPE_SHOW) {
                type = INITRENDERTYPE_SHOW;
            } else {
                type = INITRENDERTYPE_EXTRUDE;
            }
            postInvalidate();
        }

        public int getType() {
            return type;
        }

        public int process(Canvas canvas) {
            // The first frame records the start time and draws nothing.
            if (inner_precess_status == 0) {//初始化
                startTime = SystemClock.uptimeMillis();
                inner_precess_status = 1;
                postInvalidate();
            } else {
                nowTime = SystemClock.uptimeMillis();
                // Until the elapsed time times speed reaches 360, the partial sweep is drawn. The
                // last frame draws the full 360 and reports 2.
                if ((nowTime - startTime) * speed < 360.0f) {
                    //已转角度 = 消耗时间 × 角速度
                    float degree = (nowTime - startTime) * speed;
                    drawPieChartByDegress(canvas, degree, type);
                    postInvalidate();
                } else {
                    drawPieChartByDegress(canvas, 360.0f, type);
                    inner_precess_status = 2;
                }
            }
            return inner_precess_status;
        }

        public float getCurrentDegrees() {
            return currentDegrees;
        }

        public void setCurrentDegrees(float currentDegrees) {
            this.currentDegrees = currentDegrees;
        }
    }


    /***************************   借用事件，下面处理接口和监听 ********************************/

    public interface MeasuareCallback {
        public void run();
    }

    public void setOnRenderFinishListener(
            OnRenderFinishListener onRenderFinishListener) {
        this.onRenderFinishListener = onRenderFinishListener;
    }

    public void setOnSectorClickListener(
            OnSectorClickListener onSectorClickListener) {
        this.onSectorClickListener = onSectorClickListener;
    }

    public void setOnSectorSelectedListener(
            OnSectorSelectedListener onSectorSelectedListener) {
        this.onSectorSelectedListener = onSectorSelectedListener;
    }

    public void setOnCenterButtonClickListener(
            OnCenterButtonClickListener onCenterButtonClickListener) {
        this.onCenterButtonClickListener = onCenterButtonClickListener;
    }

    public void setOnSectorChangeListener(
            OnSectorChangeListener onSectorChangeListener) {
        this.onSectorChangeListener = onSectorChangeListener;
    }

    public void setOnCenterButtonLongClickListener(
            OnCenterButtonLongClickListener onCenterButtonLongClickListener) {
        this.onCenterButtonLongClickListener = onCenterButtonLongClickListener;
    }

    public void setOnSectorLongClickListener(
            OnSectorLongClickListener onSectorLongClickListener) {
        this.onSectorLongClickListener = onSectorLongClickListener;
    }

    public void setOnRotateFinishListener(OnRotateFinishListener onRotateFinishListener) {
        this.onRotateFinishListener = onRotateFinishListener;
    }

    public MeasuareCallback measureCallback;

    public MeasuareCallback getMeasureCallback() {
        return measureCallback;
    }

    public void setMeasureCallback(MeasuareCallback measureCallback) {
        this.measureCallback = measureCallback;
    }

    /**
     * Makes the protected setMeasuredDimension reachable from a MeasuareCallback; it is meaningful
     * only during measurement.
     */
    public void setMeasuredDimensionWrap(int width, int height) {
        this.setMeasuredDimension(width, height);
    }


    /**
     * 按下后尚未移动或抬起时触发，此处不做处理。
     *
     * @param e The down motion event
     */
    public void onShowPress(MotionEvent e) {

    }

    /***************************   下面是突出动画模型 ********************************/

    public class ProtrusionModel extends AnimationModel {
        private long startTime = 0;
        private long during = 0;
        private long nowTime = 0;

        public void start(long during) {
            this.during = during;
            inner_precess_status = 0;
            postInvalidate();
        }

        public int process(Canvas canvas) {
            if (inner_precess_status == 0) {
                startTime = SystemClock.uptimeMillis();
                drawPieChart(canvas, 0, false);
                inner_precess_status = 1;
                postInvalidate();
            } else {
                nowTime = SystemClock.uptimeMillis();
                long elapsed = nowTime - startTime;
                // Testing elapsed against during before dividing means a zero duration goes
                // straight to the full offset on the second frame instead of dividing by zero.
                if (elapsed >= during) {
                    drawPieChart(canvas, getRadius() * (1 - defaultRadius), false);
                    inner_precess_status = 2;
                } else {
                    drawPieChart(canvas, elapsed * ((1 - defaultRadius) * getRadius()) / during, false);
                    postInvalidate();
                }
            }
            return inner_precess_status;
        }
    }
}
