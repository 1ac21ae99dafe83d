/*
 * Lays out and drives the eye-scan overlay: a radar view pinned at an eye point and two scanner
 * views placed at random spots inside a container around it. The attribute constructors inflate
 * the layout once and hide all three children. makeScale and initEyePoint then change sizes and
 * the radar's margins, and the random placement reads those same layout params, so it only
 * reflects values set before it runs. Starting shows the radar, gives each scanner a listener that
 * holds this view, moves the first scanner relative to the second and plays it; ending stops all
 * three and detaches the listeners.
 */
package com.alipay.mobile.security.faceeye.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.alipay.android.phone.mobilecommon.verifyidentity.R;
import com.alipay.mobile.security.bio.utils.BioLog;

import java.util.Random;

public class ScanEyeAnimationPattern extends RelativeLayout{

	private ScanEyeRadarPattern radarPattern;
	ScanEyeDynScannerPattern dynScanner;
	ScanEyeDynScannerPattern dynScanner2;
	private View containerView;
	/**
	 * Eye point in container pixels, copied into the radar's left and top margins by initEyePoint.
	 * It is zero until then, so the placement done in initViews ignores it.
	 */
	private int pointX = 0;
	private int pointY = 0;
	
	
	
    /**
     * Copies of the radar's top and left margins, taken again on each randomizeDynScanner call.
     */
    private int eyeTop;
    private int eyeLeft;
	/**
	 * Unlike the attribute constructors, this one does not inflate the layout, so every child view
	 * field stays null.
	 */
	public ScanEyeAnimationPattern(Context context) {
		super(context);

	}
	
	public ScanEyeAnimationPattern(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	public ScanEyeAnimationPattern(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	
	private void initViews() {
		// Inflating with attachToRoot true returns this layout itself, so the lookups below find
		// the inflated children.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.scan_eye_animation_pattern, this, true);
		radarPattern = (ScanEyeRadarPattern) view.findViewById(R.id.scan_eye_radar);
		dynScanner = (ScanEyeDynScannerPattern) view.findViewById(R.id.scan_eye_dyn_scanner);
		dynScanner2 = (ScanEyeDynScannerPattern) view.findViewById(R.id.scan_eye_dyn_scanner2);
		containerView = view.findViewById(R.id.scan_eye_container);
		radarPattern.setVisibility(INVISIBLE);
		dynScanner.setVisibility(INVISIBLE);
		dynScanner2.setVisibility(INVISIBLE);
		running = false;
		
		// Gives dynScanner2 a first random spot from the sizes in the inflated layout, before any
		// scaling or eye point is applied.
		randomizeDynScanner();
	}
	
	
	/**
	 * Multiplies the width and height of the container and all three children by the ScaleScreen
	 * scale, truncating to int. Example: a 300-pixel side at scale 1.5 becomes 450; a second call
	 * multiplies again to 675. The random spot is redrawn afterwards because it depends on the new
	 * sizes.
	 */
	public void makeScale(float ratio){
		float relativeScale = ScaleScreen.getScale();
		BioLog.i("relativeScale is:"+relativeScale);
		LayoutParams layoutParams = (LayoutParams) containerView.getLayoutParams();
		layoutParams.height = (int)(layoutParams.height * relativeScale);
		layoutParams.width = (int)(layoutParams.width * relativeScale);
		containerView.setLayoutParams(layoutParams);
		
		layoutParams = (LayoutParams) radarPattern.getLayoutParams();
		layoutParams.height = (int)(layoutParams.height * relativeScale);
		layoutParams.width = (int)(layoutParams.width * relativeScale);
		radarPattern.setLayoutParams(layoutParams);
		
		layoutParams = (LayoutParams) dynScanner.getLayoutParams();
		layoutParams.height = (int)(layoutParams.height * relativeScale);
		layoutParams.width = (int)(layoutParams.width * relativeScale);
		dynScanner.setLayoutParams(layoutParams);
		
		layoutParams = (LayoutParams) dynScanner2.getLayoutParams();
		layoutParams.height = (int)(layoutParams.height * relativeScale);
		layoutParams.width = (int)(layoutParams.width * relativeScale);
		dynScanner2.setLayoutParams(layoutParams);
		
		randomizeDynScanner();
	}

	/**
	 * Places dynScanner2 below and to the right of the radar. Example: container 600, radar 200,
	 * scanner 100, pointX 50 gives maxLeft 250, so leftMargin falls in [250, 500). nextFloat is in
	 * [0, 1). A negative max moves the margin back inside the radar width.
	 */
	private void randomizeDynScanner() {
		LayoutParams radarParams = (LayoutParams) radarPattern.getLayoutParams();
		eyeTop = radarParams.topMargin;
		eyeLeft = radarParams.leftMargin;
		
		LayoutParams parentParams = (LayoutParams) containerView.getLayoutParams();
		LayoutParams scanner2Params = (LayoutParams) dynScanner2.getLayoutParams();
		int maxLeft = parentParams.width - radarParams.width - scanner2Params.width - pointX;
		int maxTop = parentParams.height - radarParams.height - scanner2Params.height - pointY;
		Random random = new Random();
		scanner2Params.leftMargin = radarParams.width + pointX + (int) (maxLeft * random.nextFloat());
		scanner2Params.topMargin = radarParams.height + pointY + (int) (maxTop * random.nextFloat());
		dynScanner2.setLayoutParams(scanner2Params);
	}
	
	/**
	 * Moves targetScanner to a random spot chosen from where the other scanner sits. Six cases are
	 * tested in order and the first that holds wins; if none holds, the target keeps its params.
	 * The eye bound is the radar size plus the eye point. Only leftMargin and topMargin are
	 * written here; the right and bottom margins tested come from the layout as given.
	 */
	final void relocateScanner(ScanEyeDynScannerPattern targetScanner) {
		// The scanner that is not the target is the reference; any argument other than dynScanner
		// uses dynScanner as the source.
		ScanEyeDynScannerPattern sourceScanner = targetScanner == dynScanner ? dynScanner2 : dynScanner;
		LayoutParams parentParams = (LayoutParams) containerView.getLayoutParams();
		LayoutParams radarParams = (LayoutParams) radarPattern.getLayoutParams();
		LayoutParams sourceParams = (LayoutParams) sourceScanner.getLayoutParams();
		LayoutParams targetParams = (LayoutParams) targetScanner.getLayoutParams();
		int eyeBoundWidth = radarParams.width +pointX;
		int eyeBoundHeight = radarParams.height + pointY;

		// Source's right margin reaches past the radar column: the target goes right of the eye
		// bound, at any height.
		if (sourceParams.rightMargin > parentParams.width - eyeBoundWidth) {
			int maxLeft = parentParams.width - eyeBoundWidth - sourceParams.width;
			int maxTop = parentParams.height - sourceParams.height;
			Random random = new Random();
			targetParams.leftMargin = eyeBoundWidth + (int) (maxLeft * random.nextFloat());
			targetParams.topMargin = 0 + (int) (maxTop * random.nextFloat());
			targetScanner.setLayoutParams(targetParams);
		} else if (sourceParams.bottomMargin > parentParams.height - eyeBoundHeight) {
			int maxLeft = parentParams.width - sourceParams.width;
			int maxTop = parentParams.height - eyeBoundHeight - sourceParams.height;
			Random random = new Random();
			targetParams.leftMargin = 0 + (int) (maxLeft * random.nextFloat());
			targetParams.topMargin = eyeBoundHeight + (int) (maxTop * random.nextFloat());
			targetScanner.setLayoutParams(targetParams);
		} else if (sourceParams.rightMargin > sourceParams.width) {
			int maxLeft = sourceParams.rightMargin - sourceParams.width;
			int maxTop = parentParams.height - sourceParams.height;
			Random random = new Random();
			targetParams.leftMargin = (sourceParams.leftMargin + sourceParams.width) + (int) (maxLeft * random.nextFloat());
			targetParams.topMargin = 0 + (int) (maxTop * random.nextFloat());
			targetScanner.setLayoutParams(targetParams);
		} else if (sourceParams.bottomMargin > sourceParams.height) {
			int maxLeft = parentParams.width - sourceParams.width;
			int maxTop = sourceParams.bottomMargin - sourceParams.height;
			Random random = new Random();
			targetParams.leftMargin = 0 + (int) (maxLeft * random.nextFloat());
			targetParams.topMargin = (sourceParams.topMargin + sourceParams.height) + (int) (maxTop * random.nextFloat());
			targetScanner.setLayoutParams(targetParams);
		} else if (sourceParams.topMargin > eyeBoundHeight) {
			int maxLeft = parentParams.width - eyeBoundWidth - sourceParams.width;
			int maxTop = sourceParams.topMargin - sourceParams.height;
			Random random = new Random();
			targetParams.leftMargin = eyeBoundWidth + (int) (maxLeft * random.nextFloat());
			targetParams.topMargin = 0 + (int) (random.nextFloat() * maxTop);
			targetScanner.setLayoutParams(targetParams);
		} else if (sourceParams.leftMargin > eyeBoundWidth) {
			int maxLeft = sourceParams.leftMargin - sourceParams.width;
			int maxTop = parentParams.height - eyeBoundHeight - sourceParams.height;
			Random random = new Random();
			targetParams.leftMargin = 0 + (int) (maxLeft * random.nextFloat());
			targetParams.topMargin = eyeBoundHeight + (int) (maxTop * random.nextFloat());
			targetScanner.setLayoutParams(targetParams);
		}
	}

	/**
	 * Set true by beginScanEyeAnimation and false by initViews and endScanEyeAnimation;
	 * package-private, so other classes in this package can read it.
	 */
	boolean running;//inner flag
	
	/**
	 * The radar is made visible and started first. The listeners are attached before the first
	 * scanner starts so its callbacks find them. Only dynScanner is started here; dynScanner2 only
	 * receives a listener.
	 */
	public void beginScanEyeAnimation() {
		running = true;
		radarPattern.setVisibility(VISIBLE);
		radarPattern.beginScanEyeRadarAnimation();
		if (running) {
			dynScanner.setListener(new FirstScannerListener(this));
			dynScanner2.setListener(new SecondScannerListener(this));
			relocateScanner(dynScanner);
			dynScanner.beginScanEyeDynScannerAnimation();
		}
	}
	
	/**
	 * Stops all three animation sets and then clears both listeners; visibility is left as it was.
	 */
	public void endScanEyeAnimation() {
		running = false;
		radarPattern.endScanEyeRadarAnimation();
		dynScanner.endScanEyeDynScannerAnimation();
		dynScanner2.endScanEyeDynScannerAnimation();
		dynScanner.setListener(null);
		dynScanner2.setListener(null);
	}
	
	/**
	 * Moves the radar to the point through its margins. Later placement reads both the point and
	 * those margins, so the point applies only to placement done after this call.
	 */
	public void initEyePoint(int x,int y){
		this.pointX = x;
		this.pointY = y;
		LayoutParams radarParams = (LayoutParams) radarPattern.getLayoutParams();
		radarParams.topMargin = this.pointY;
		radarParams.leftMargin = this.pointX;
		radarPattern.setLayoutParams(radarParams);
	}
}
