/*
 * Draws recognized card-number digits over a card image, each digit at its own coordinates taken
 * from the source bitmap. Callers load the digits and matching X and Y position arrays through the
 * setters, and onDraw scales each position by the view's layout width over a 560-pixel reference
 * width. Each digit is drawn as a blue face with a one-pixel white outline so it stands out on the
 * picture.
 */
package com.alipay.smart.eye.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alipay.smart.eye.util.CommonUtil;
import com.norriria.android.hotspot.Hack;

public class CardNumImageView extends ImageView{
	private Paint paint;
	/**
	 * Parallel arrays: index i of each position array gives the source-bitmap coordinates of digit
	 * i, so both must be at least as long as vCardNumber.
	 */
	private int[] vCardNumber, vCardNumberPosX, vCardNumberPosY;
	private int[] vDate, vDatePosX, vDatePosY;
	private boolean isDrawValidTime = false;//是否绘制有效期
	/**
	 * Stored coordinates are measured against this width; drawing multiplies them by view width
	 * divided by it.
	 */
	private static final int BITMAP_WIDTH = 560;//大图的宽度
	private Context context;
	/**
	 * 绘制的文字大小
	 */
	private int textSize = 18;

	/**
	 * 本view显示的图片size/原始图片的size
	 */
	private float scale = 1;
	
	public CardNumImageView(Context context) {
		super(context);
		this.context = context;
		// The default of 18 is treated as dp and converted to pixels here, while setTextSize later
		// stores its argument with no conversion.
		textSize = CommonUtil.dip2px(context, textSize);
		paint = new Paint();
		setScaleType(ScaleType.FIT_CENTER);
		init();
		//引用Hack类
		Class<Hack> hackClass = Hack.class;
	}
	
	public CardNumImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		textSize = CommonUtil.dip2px(context, textSize);
		paint = new Paint();
		setScaleType(ScaleType.FIT_CENTER);
		init();
		//引用Hack类
		Class<Hack> hackClass = Hack.class;
	}
	
	public CardNumImageView(Context context, int cameraSize, int screenWidth) {
		this(context);
		this.context = context;
		paint = new Paint();
		setScaleType(ScaleType.FIT_CENTER);
		// Scale shrinks only for sources narrower than the reference, e.g. cameraSize 280 gives
		// 280 / 560 = 0.5, while 560 or more keeps 1.
		if (cameraSize < BITMAP_WIDTH) {
			scale = cameraSize / (float) BITMAP_WIDTH;
		}else{
			scale = 1;
		}
		//引用Hack类
		Class<Hack> hackClass = Hack.class;
	}
	
	private void init(){
		
	
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// An empty digit array leaves only the image itself drawn.
		if (vCardNumber.length == 0) {
			return;
		}
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setTextSize(textSize);
		
		//得到本imageview大小，去求 图片显示框大小/原始图片大小 的比例
		scale = getLayoutParams().width / (float) BITMAP_WIDTH;
		
		//画卡号
		for (int i = 0; i < vCardNumber.length; i++) {
			// Only values 0 to 9 are drawn, so other entries are skipped while the index stays
			// aligned with the positions; the layout width must be a pixel count, e.g. 280 gives a
			// scale of 0.5.
			if (vCardNumber[i] < 10 && vCardNumber[i] > -1) {
				paint.setColor(Color.WHITE);
				// The eight white draws sit one pixel off in each direction to form an outline;
				// the baseline is raised by half the text size with integer division, e.g. posY
				// 200, scale 0.5, textSize 40 gives 100 - 20 = 80.
				canvas.drawText(vCardNumber[i] + "", vCardNumberPosX[i] * scale -1, vCardNumberPosY[i] * scale - textSize / 2 - 1, paint);
				canvas.drawText(vCardNumber[i] + "", vCardNumberPosX[i] * scale, vCardNumberPosY[i] * scale - textSize / 2 - 1, paint);
				canvas.drawText(vCardNumber[i] + "", vCardNumberPosX[i] * scale + 1, vCardNumberPosY[i] * scale - textSize / 2 - 1, paint);
				canvas.drawText(vCardNumber[i] + "", vCardNumberPosX[i] * scale - 1, vCardNumberPosY[i] * scale - textSize / 2, paint);
				canvas.drawText(vCardNumber[i] + "", vCardNumberPosX[i] * scale + 1, vCardNumberPosY[i] * scale - textSize / 2, paint);
				canvas.drawText(vCardNumber[i] + "", vCardNumberPosX[i] * scale -1, vCardNumberPosY[i] * scale - textSize / 2 + 1, paint);
				canvas.drawText(vCardNumber[i] + "", vCardNumberPosX[i] * scale, vCardNumberPosY[i] * scale - textSize / 2 + 1, paint);
				canvas.drawText(vCardNumber[i] + "", vCardNumberPosX[i] * scale + 1, vCardNumberPosY[i] * scale - textSize / 2 + 1, paint);
				// The blue face is drawn last and unshifted, so it covers the middle of the white
				// outline.
				paint.setColor(Color.BLUE);
				canvas.drawText(vCardNumber[i] + "", vCardNumberPosX[i] * scale, vCardNumberPosY[i] * scale - textSize / 2, paint);
				
			}
		}
	}
	
	public int[] getvCardNumber() {
		return vCardNumber;
	}

	public void setvCardNumber(int[] vCardNumber) {
		this.vCardNumber = vCardNumber;
	}

	public int[] getvDate() {
		return vDate;
	}

	public void setvDate(int[] vDate) {
		this.vDate = vDate;
	}

	public int[] getvCardNumberPosX() {
		return vCardNumberPosX;
	}

	public void setvCardNumberPosX(int[] vCardNumberPosX) {
		this.vCardNumberPosX = vCardNumberPosX;
	}

	public int[] getvCardNumberPosY() {
		return vCardNumberPosY;
	}

	public void setvCardNumberPosY(int[] vCardNumberPosY) {
		this.vCardNumberPosY = vCardNumberPosY;
	}

	public int[] getvDatePosX() {
		return vDatePosX;
	}

	public void setvDatePosX(int[] vDatePosX) {
		this.vDatePosX = vDatePosX;
	}

	public int[] getvDatePosY() {
		return vDatePosY;
	}

	public void setvDatePosY(int[] vDatePosY) {
		this.vDatePosY = vDatePosY;
	}

	public int getTextSize() {
		return textSize;
	}


	public void setTextSize(int textSize) {
		// Stored as given and used at the next onDraw; this setter does not request a redraw.
		this.textSize = textSize;
	}

	public boolean isDrawValidTime() {
		return isDrawValidTime;
	}

	public void setDrawValidTime(boolean isDrawValidTime) {
		this.isDrawValidTime = isDrawValidTime;
	}

}
