/*
 * Shows a chart card that draws either a pie chart with a colour legend (asset type) or a wave
 * chart (credit type), plus three text lines whose middle amount can be animated. The constructor
 * inflates the layout into this view and binds the child views; setViewType then picks which chart
 * is visible, and updateData pushes a ChartViewModel through the chart, legend and text refresh
 * steps. The chart is redrawn only when the percents differ from the previous model or the model's
 * isUpdate flag is set, while the legend and text are refreshed on every non-null model. Two
 * timestamps limit how often the chart and the amount replay their animations.
 */
package com.norriria.android.phone.wealth.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norriria.android.phone.wealth.R;
import com.norriria.android.phone.wealth.model.ChartViewModel;
import com.norriria.android.phone.wealth.utils.WealthLog;
import com.norriria.android.phone.wealth.utils.WealthUtil;
import com.norriria.mobile.common.utils.AnimationUtil;
import com.norriria.mobile.commonui.piechart.PieChart;
import com.norriria.mobile.commonui.piechart.PieChartAdapter;
import com.norriria.mobile.commonui.piechart.PieChartAdapterImpl;
import com.norriria.mobile.commonui.piechart.PieChartSector;
import com.norriria.mobile.commonui.piechart.listener.OnRenderFinishListener;
import com.norriria.mobile.commonui.widget.MYLinearLayout;
import com.norriria.mobile.commonui.widget.MYRelativeLayout;
import com.norriria.mobile.commonui.widget.MYTextView;

import java.util.ArrayList;

public class WealthChartView extends MYRelativeLayout {
	/**
	 * Legend items per row; the legend needs ceil(size / 3) rows, so five items make two rows.
	 */
	private static final int ROW_COUNT = 3;
	/**
	 * In milliseconds; without isUpdate, an animation replays only once 60 seconds have passed
	 * since the last one, or if none has run yet.
	 */
	public static final int ANIMATION_RESTART_INTERVAL = 60000;
	private boolean mHasDescription = false;
    // 基金扇形图
    protected PieChart mPieChart;

    
    /**
     * Kept to build legend item views during a rebuild.
     */
    private Context mContext = null;
    
    public static final int VIEW_TYPE_ASSET = 1;
    public static final int VIEW_TYPE_CREDIT = 2;
    
    /**
     * Last model accepted by updateData, compared element by element with the next one; reset to
     * null by the null-data branch so the next model always counts as changed.
     */
    private ChartViewModel mModel;
    /**
     * Start time of the last chart animation, shared by the pie and wave paths; 0 means none has
     * run yet.
     */
    private long mLastUpdateTime = 0;
    /**
     * Start time of the last amount animation; also sets the 3-second wait in delayUpdateText.
     */
    private long mLastUpdateTime2 = 0;
    private int mViewType = VIEW_TYPE_ASSET;
    
    private PieChartAdapterImpl mPieChartAdapter;
    private MYLinearLayout mDescriptionView;
    private View mNullChart;
    private MYTextView mFirstTextView;
    private MYTextView mSecondTextView;
    private MYTextView mThirdTextView;
    private WaveView mWaveChart;
    
    /**
     * Only swaps the label and which chart is visible, without redrawing data; the empty-state
     * view is hidden in both branches.
     */
    public void setViewType(int type){
    	mViewType = type;
    	
        if(mViewType == VIEW_TYPE_ASSET){
            mFirstTextView.setText(R.string.wealthhome_head_hint);
            WealthLog.d("****WealthChartView setViewType ASSET");
        	mNullChart.setVisibility(View.GONE);
            mPieChart.setVisibility(View.VISIBLE);
            mWaveChart.setVisibility(View.GONE);
    	}else{
            mFirstTextView.setText(R.string.wealthhome_credit_usefull);
            WealthLog.d("****WealthChartView setViewType CREDIT");
        	mNullChart.setVisibility(View.GONE);
            mPieChart.setVisibility(View.GONE);
            mWaveChart.setVisibility(View.VISIBLE);
    	}
    }

    public WealthChartView(Context context) {
        this(context, null);
    }

    public WealthChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation attaches the layout to this view, so it must come before initView, whose
     * findViewById calls look up the inflated children.
     */
    public WealthChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, 0);
        mContext = context;
        WealthLog.d("****WealthChartView WealthChartView inflate");
        LayoutInflater.from(context).inflate(R.layout.layout_wealth_chartview, this, true);
        WealthLog.d("****WealthChartView WealthChartView inflate over");
        
        initView();        
    }
    
    /**
     * A null model or list resets the card to its empty state and returns. Otherwise the new
     * percents are compared with the stored ones: old [40, 60] and new [40, 60] with isUpdate
     * false leave the chart untouched, but the legend and text still refresh. Names and colours
     * are not compared.
     */
    public void updateData(ChartViewModel model) {
    	if(model == null || model.dataList == null){
            mFirstTextView.setTextColor(Color.BLACK);
            mSecondTextView.setTextColor(Color.BLACK);
            mThirdTextView.setTextColor(Color.BLACK) ;
            mSecondTextView.setText("0.00");
            mDescriptionView.setVisibility(View.GONE);
            mNullChart.setVisibility(View.VISIBLE);
            mPieChart.setVisibility(View.GONE);
            mWaveChart.setVisibility(View.GONE);
            mModel= null;
    		return;
    	}
    	
    	boolean isDataChanged = false;
        // A size mismatch, or no stored model, always counts as a change.
        if (mModel != null && model != null) {
            if (mModel.dataList.size() == model.dataList.size()) {
                for (int i = 0; i < mModel.dataList.size(); i++) {
                    if (mModel.dataList.get(i).percent != model.dataList.get(i).percent) {
                        isDataChanged = true;
                        break;
                    }
                }
            } else {
                isDataChanged = true;
            }
        } else {
            isDataChanged = true;
        }
       
        mModel = model;

        if (isDataChanged || mModel.isUpdate) {
            // An empty list shows the empty-state view; updateDescription still runs and ends with
            // zero legend rows.
            if(mModel.dataList.size() == 0) {
                mFirstTextView.setTextColor(Color.BLACK);
                mSecondTextView.setTextColor(Color.BLACK);
                mThirdTextView.setTextColor(Color.BLACK) ;
                mNullChart.setVisibility(View.VISIBLE);
                mPieChart.setVisibility(View.GONE);
                mWaveChart.setVisibility(View.GONE);
            } else {
                mNullChart.setVisibility(View.GONE);
                
            	if(mViewType == VIEW_TYPE_ASSET){
            		mPieChart.setVisibility(View.VISIBLE);
                	updatePieChart();
            	}else{
                    // Credit text is white, and the third line gets alpha 150 of 255 so it shows
                    // partly transparent.
                    mFirstTextView.setTextColor(Color.WHITE);
                    mSecondTextView.setTextColor(Color.WHITE);
                    mThirdTextView.setTextColor(Color.argb(150, 0xFF, 0xFF, 0xFF)) ;
            		mWaveChart.setVisibility(View.VISIBLE);
                	updateWaveViewChart();
            	}
            }
        	
        }
        updateDescription();
        updateText();
    }
    
    private void initView() {
    	
        mNullChart = findViewById(R.id.null_chart);
        
        mWaveChart = (WaveView)findViewById(R.id.wave_chart);
        // Tapping the wave chart replays its animation.
        mWaveChart.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
	            WealthLog.d("****WealthChartView onclick WaveChart");
				mWaveChart.start();
			}
        	
        });
        
        mPieChart = (PieChart) findViewById(R.id.pie_chart);
        mDescriptionView = (MYLinearLayout) findViewById(R.id.chart_description);
        

        // The adapter holds the sectors the pie chart draws; updatePieChart clears and refills it
        // on each redraw.
        mPieChartAdapter = new PieChartAdapterImpl();
        mPieChart.setRotateSpeed(0.4f);
        mPieChart.setLongClickable(false);
        mPieChart.setAdapter(mPieChartAdapter);

        // The render-finish callback only logs the start angle when sectors exist.
        mPieChart.setOnRenderFinishListener(new OnRenderFinishListener() {
            @Override
            public void onRenderFinish(float startDegree, PieChartAdapter adapter) {
                if (adapter == null || adapter.count() <= 0) {
                } else {
                    WealthLog.d("****WealthChartView onRenderFinish, startDegree:" + startDegree);
                }
            }
        });

        mFirstTextView = (MYTextView) findViewById(R.id.chart_text_1);
        mSecondTextView = (MYTextView) findViewById(R.id.chart_text_2);
        mThirdTextView = (MYTextView) findViewById(R.id.chart_text_3);
        
        WealthLog.d("****WealthChartView initView over");

    }

    /**
     * If an amount animation started less than 3000 ms ago, the text is set 3 seconds later,
     * reading mModel at that time so the newest model wins. With mLastUpdateTime2 still 0 the
     * elapsed time is huge, so the text is set at once.
     */
    private void delayUpdateText(){
    	long time = System.currentTimeMillis() -  mLastUpdateTime2;
    	if(time < 3000){
    		this.postDelayed(new Runnable() {
    			public void run() {
    				if(mModel != null){
    		            mSecondTextView.setText(mModel.secondText);
    				}
    			}
    		}, 3000);
        }else{
        	mSecondTextView.setText(mModel.secondText);
        }
    }

    /**
     * A hidden-number placeholder skips parsing and the animation. An animation is considered when
     * thirdText is above 10 and above secondText, or thirdText is near zero while secondText is
     * positive. It also needs the shown text to differ from secondText and not be the placeholder.
     * Example: second 1200.50, third 0 qualifies; second 5, third 8 does not and goes to
     * delayUpdateText.
     */
    private void updateText() 
    {
        if(WealthUtil.getHideNumber().equals(mModel.secondText)){
        	
        	delayUpdateText();        	
            return;
        }

    	double secondValue = WealthUtil.getDouble(mModel.secondText);
    	final double thirdValue = WealthUtil.getDouble(mModel.thirdText);
    	
        // The third view shows fourthText, not thirdText, and is hidden when fourthText is empty.
        if (TextUtils.isEmpty(mModel.fourthText)) {
            mThirdTextView.setVisibility(View.GONE);
        } else {
            mThirdTextView.setText(mModel.fourthText);
            mThirdTextView.setVisibility(View.VISIBLE);
        }

    	
        if(((thirdValue > 10 && thirdValue > secondValue) || (thirdValue < 0.001 && secondValue > 0.001))
        	&& !mSecondTextView.getText().equals(mModel.secondText)
        	&& !mSecondTextView.getText().equals(WealthUtil.getHideNumber())){
            WealthLog.d("****WealthChartView updateText :" + secondValue);

            
            final double secondTmp = secondValue;
            
            // Uses the same isUpdate / first-time / 60-second rule as the charts, but with the
            // text timestamp.
            boolean hasAnimate = mModel.isUpdate || mLastUpdateTime2 == 0
            || (System.currentTimeMillis() - mLastUpdateTime2) >= ANIMATION_RESTART_INTERVAL;
    	
            if(hasAnimate){
                // Shows the larger starting value first so the text does not jump before the
                // animation begins.
                if(thirdValue > secondValue && !TextUtils.isEmpty(mModel.thirdText)){
                    mSecondTextView.setText(mModel.thirdText);
                }
                
                // Started after a 50 ms post; the timestamp is taken when the animation starts,
                // not when it is scheduled.
                this.postDelayed(new Runnable() {
					public void run() {
			            AnimationUtil.MoneyRaiseAnim(mSecondTextView, thirdValue, secondTmp).start();
			            mLastUpdateTime2 = System.currentTimeMillis();
					}
				}, 50);
            }else{
            	delayUpdateText();
            }
        }else{
        	delayUpdateText();
        }
    }

 
    /**
     * Credit views have no legend, so this returns before the legend is made visible. Rows are
     * reused when the needed row count equals the existing one: with five items and two rows
     * already there, slot index 5 is made invisible. A change in the number of rows rebuilds
     * everything. Color.parseColor throws IllegalArgumentException on a colour string it cannot
     * parse.
     */
    private void updateDescription() {
       
    	if(mViewType == VIEW_TYPE_CREDIT)
    		return ;
    	
        ArrayList<ChartViewModel.ChartData> series = mModel.dataList;
        
        int rowCount = series.size() / ROW_COUNT;
        if (series.size() % ROW_COUNT > 0) {
            rowCount++;
        }
        
        int count = mDescriptionView.getChildCount();
        if (count * ROW_COUNT >= series.size() && rowCount == count) {
        	// 只更新数据
            WealthLog.d("****WealthChartView updateDescription udateAllViews:" + count);

            for (int i = 0; i < count; i++) {
                LinearLayout linearLayout = (LinearLayout) mDescriptionView.getChildAt(i);
                for (int j = 0; j < ROW_COUNT; j++) {
                    WealthChartItemView imageTextView = (WealthChartItemView) linearLayout.getChildAt(j);
                    int index = i * ROW_COUNT + j;
                    if (index < series.size()) {
                        imageTextView.setIcon(Color.parseColor(series.get(index).color));
                        imageTextView.setName(series.get(index).name);
                        imageTextView.setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE rather than GONE keeps the empty slot's space, so the columns
                        // stay aligned.
                        imageTextView.setVisibility(View.INVISIBLE);
                    }

                }
            }
        } else {
            WealthLog.d("****WealthChartView updateDescription removeAllViews:" + count);
           // 否则重构
            mDescriptionView.removeAllViews();
            for (int i = 0; i < rowCount; i++) {
                // Height 0 with weight 1 splits the legend's height evenly between rows.
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
                LinearLayout linearLayout = new LinearLayout(getContext());
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                for (int j = 0; j < ROW_COUNT; j++) {
                    // Width 0 with weight 1 gives each of the three items an equal share of the
                    // row.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                    WealthChartItemView imageTextView = new WealthChartItemView(mContext);
                    linearLayout.addView(imageTextView, params);

                    
                    int index = i * ROW_COUNT + j;
                    // Text size is fitted to a third of the legend width using a reference string;
                    // getWidth() returns 0 before the first layout pass.
                    imageTextView.ajustTextSize(mDescriptionView.getWidth() / ROW_COUNT, getContext().getResources().getString(R.string.wealthhome_mybank_alipay));
                    if (index < series.size()) {
                        imageTextView.setIcon(Color.parseColor(series.get(index).color));
                        imageTextView.setName(series.get(index).name);
                        imageTextView.setVisibility(View.VISIBLE);
                    } else {
                        imageTextView.setVisibility(View.INVISIBLE);
                    }
                }
                mDescriptionView.addView(linearLayout, param);
            }
        }
            mDescriptionView.setVisibility(View.VISIBLE);
    }
    
    /**
     * Only the first item drives the wave: percent 35 becomes 0.35. start() runs on every call,
     * but the timestamp moves only when the animated mode was chosen.
     */
    private void updateWaveViewChart()
    {
        WealthLog.d("****WealthChartView updateWaveViewChart");
        ArrayList<ChartViewModel.ChartData> series = mModel.dataList;
    	if(series.size() > 0){
    		float percent = series.get(0).percent / 100.0f;

            WealthLog.d("****WealthChartView updateWaveViewChart:" + percent);


            boolean hasAnimate = mModel.isUpdate || mLastUpdateTime == 0
    		|| (System.currentTimeMillis() - mLastUpdateTime) >= ANIMATION_RESTART_INTERVAL;
            mWaveChart.setPercent(percent, hasAnimate);
            mWaveChart.start();

            if (hasAnimate) {
                mLastUpdateTime = System.currentTimeMillis();
            }
    	}
    }
    
    /**
     * Each item's percent is passed as the sector degree before adjustDegree runs. Sectors with
     * percent 0 or below are dropped, but the ids keep the original list index, so the ids can
     * skip numbers.
     */
    private void updatePieChart() {
        WealthLog.d("****WealthChartView updatePieChart");
        mPieChartAdapter.clear();
        for (int i = 0; i < mModel.dataList.size(); i++) {
            PieChartSector sector = new PieChartSector();
            sector.setId(String.valueOf(i));
            int percent = mModel.dataList.get(i).percent;
            sector.setDegree(percent);
            sector.setColor(Color.parseColor(mModel.dataList.get(i).color));

            WealthLog.d("****WealthChartView updatePieChart percent:" + percent);
            
            if(percent > 0){
                mPieChartAdapter.addData(sector);
            }
        }

        // A single remaining sector gets a zero-degree light-grey companion, so the adapter never
        // holds just one sector.
        if(mPieChartAdapter.count() == 1){
            PieChartSector sector = new PieChartSector();
            sector.setDegree(0.0f);
            sector.setColor(Color.parseColor("#F8F8F8"));
            WealthLog.d("****WealthChartView updatePieChart add divider");
            mPieChartAdapter.addData(sector);
        }
        
        mPieChartAdapter.adjustDegree();

        // Shares mLastUpdateTime with the wave chart, so a recent wave animation also delays the
        // pie animation.
        boolean hasAnimate = mModel.isUpdate || mLastUpdateTime == 0
        	|| (System.currentTimeMillis() - mLastUpdateTime) >= ANIMATION_RESTART_INTERVAL;
    	
        
        if (mModel.dataList.size() > 0 && hasAnimate) {
            mPieChart.initRender(1.0f, 2);
            mLastUpdateTime = System.currentTimeMillis();
        } else {
            // Without an animation the pie is only redrawn with the new adapter contents.
            mPieChart.invalidate();
        }
    }

    public class ChartData {
        public String name;
        public int percent;

    }
}
