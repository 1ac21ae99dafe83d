/*
 * Shows an asset breakdown as a pie chart, a legend laid out in rows of four entries, and a total
 * amount. updateData is the entry point. A null model or list shows the empty placeholder and a
 * zero total. Any other model is compared with the previous one, so the chart is rebuilt only when
 * percents change and the legend only when names change. The model is kept in mModel, which
 * updatePieChart, updateDescription and updateText all read, so it must be stored before they run.
 */
package com.norriria.android.phone.wealth.ui.asset;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.norriria.android.phone.wealth.R;
import com.norriria.android.phone.wealth.model.ChartViewModel;
import com.norriria.android.phone.ui.AutoResizeDINTextView;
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

import java.util.ArrayList;

public class AssetPieChartView extends MYRelativeLayout {
    private Context mContext = null;
    /**
     * The model currently shown, read by the update helpers; it is null until the first model with
     * a list arrives and again after a null one.
     */
    private ChartViewModel mModel;

    private AutoResizeDINTextView mTotalNum;
    private View mNullChart;
    protected PieChart mPieChart;
    private MYLinearLayout mDescriptionView;
    /**
     * The number of legend entries per row; updateDescription also uses it to work out how many
     * rows it needs.
     */
    private static final int ROW_COUNT = 4;

    private PieChartAdapterImpl mPieChartAdapter;

    public AssetPieChartView(Context context) {
        this(context, null);
    }

    public AssetPieChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AssetPieChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, 0);
        mContext = context;
        WealthLog.d("****WealthChartView WealthChartView inflate");
        LayoutInflater.from(context).inflate(R.layout.activity_asset_piechart, this, true);
        WealthLog.d("****WealthChartView WealthChartView inflate over");
        initView();
    }

    public void updateData(ChartViewModel model) {
        if (model == null || model.dataList == null) {
            mTotalNum.setText("0.00");
            mDescriptionView.setVisibility(View.GONE);
            mNullChart.setVisibility(View.VISIBLE);
            mPieChart.setVisibility(View.GONE);
            // Clearing mModel means the next non-null model cannot match it, so both the chart and
            // the legend are rebuilt then.
            mModel = null;
            return;
        }

        // When the previous list has the same size, entries are compared by position:
        // percentsEqual checks percents and namesEqual checks names. Each difference clears only
        // its own flag, and the scan stops once both flags are cleared. Otherwise both flags stay
        // false, and the chart and legend are rebuilt.
        boolean percentsEqual = false;
        boolean namesEqual = false;
        // mModel.dataList is never null here, because a model is stored only after its dataList
        // has passed the null check above.
        if (mModel != null && mModel.dataList.size() == model.dataList.size()) {
            percentsEqual = true;
            namesEqual = true;
            for (int i = 0; i < mModel.dataList.size(); i++) {
                if (mModel.dataList.get(i).percent != model.dataList.get(i).percent) {
                    percentsEqual = false;
                }
                // Names in the previous list must be non-null, since equals is called on them.
                if(!mModel.dataList.get(i).name.equals(model.dataList.get(i).name)) {
                    namesEqual = false;
                }
                if (!percentsEqual && !namesEqual) {
                    break;
                }
            }
        }

        // Stored before the helpers below, which read mModel rather than the argument.
        mModel = model;
        if (!percentsEqual) {
            // An empty list shows the placeholder and skips updatePieChart, so updatePieChart is
            // only reached with at least one entry.
            if (mModel.dataList.size() == 0) {
                mNullChart.setVisibility(View.VISIBLE);
                mDescriptionView.setVisibility(View.GONE);
                mPieChart.setVisibility(View.GONE);
            } else {
                mNullChart.setVisibility(View.GONE);
                mPieChart.setVisibility(View.VISIBLE);
                mDescriptionView.setVisibility(View.VISIBLE);
                updatePieChart();
            }
        }
        if(!namesEqual) {
            updateDescription();
        }
        // The total text is refreshed for every non-null model, whatever the two flags say.
        updateText();
    }

    private void initView() {
        mNullChart = findViewById(R.id.activity_piechart_empty);
        mPieChart = (PieChart) findViewById(R.id.activity_piechart_notempty);
        mDescriptionView = (MYLinearLayout) findViewById(R.id.activity_piechart_description);

        mPieChartAdapter = new PieChartAdapterImpl();

        mPieChart.setRotateSpeed(0.4f);
        mPieChart.setLongClickable(false);
        mPieChart.setAdapter(mPieChartAdapter);
        mPieChart.setOnRenderFinishListener(new OnRenderFinishListener() {
            @Override
            public void onRenderFinish(float startDegree, PieChartAdapter pieChartAdapter) {
                if (null != pieChartAdapter && pieChartAdapter.count() > 0) {
                    WealthLog.d("****WealthChartView onRenderFinish, startDegree:" + startDegree);
                }
            }
        });

        mTotalNum = (AutoResizeDINTextView)findViewById(R.id.piechart_text1);
        WealthLog.d("****WealthChartView initView over");
    }

    private void updateText() {
        // A masked amount from WealthUtil.getHideNumber is shown at once with no animation;
        // secondText must be non-null for this equals call.
        if (mModel.secondText.equals(WealthUtil.getHideNumber())){
            mTotalNum.setText(mModel.secondText);
            return;
        }
        final CharSequence current = mTotalNum.getText();
        // The animation only runs when the displayed text differs from the new text, so repeating
        // the same amount leaves the view untouched.
        if (!current.equals(mModel.secondText)) {
            final double total_new = WealthUtil.getDouble(mModel.secondText);
            // After 50 ms the figure counts up from half the new total to the full total; for a
            // total of 200 it runs from 100 to 200.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    AnimationUtil.MoneyRaiseAnim(mTotalNum,  total_new/2,  total_new).start();
                }
            }, 50L);
        }
    }

    private void updateDescription() {
        ArrayList<ChartViewModel.ChartData> dataList = mModel.dataList;
        // The row count is the ceiling of size / ROW_COUNT: 6 entries give 6 / 4 = 1 with
        // remainder 2, so count becomes 2.
        int count = dataList.size()/ROW_COUNT;
        int remain = dataList.size()%ROW_COUNT;
        if (remain > 0) {
            count++;
        }
        mDescriptionView.removeAllViews();
        for (int i=0; i < count; i++){
            LinearLayout.LayoutParams ppLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            LinearLayout rowLayout = new LinearLayout(getContext());
            // The 80 bottom padding is in raw pixels and separates each row from the next.
            rowLayout.setPadding(0,0,0,80);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setGravity(0x0e);

            // Every row gets ROW_COUNT item views, and posi = i * ROW_COUNT + j maps them to list
            // positions; for example, row 1, column 2 is entry 6. Positions past the end stay
            // INVISIBLE, so a short last row keeps its slots.
            for (int j=0; j < ROW_COUNT; j++) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                PieChartDesItemVIew item = new PieChartDesItemVIew(mContext);
                rowLayout.addView(item, lp);
                int posi = i*ROW_COUNT+j;
                if (posi < dataList.size()) {
                    int color = Color.parseColor(dataList.get(posi).color);
                    item.setIcon(color);
                    item.setName(dataList.get(posi).name);
                    item.setVisibility(View.VISIBLE);
                    // Weight-1 spacers share the leftover width; the last item of each row gets
                    // none.
                    if (j != ROW_COUNT - 1) {
                        LinearLayout.LayoutParams wwLp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
                        View sepView = new View(getContext());
                        rowLayout.addView(sepView, wwLp);
                    }
                } else {
                    // Placeholder items get no spacer after them, so in a short last row only the
                    // real items are followed by spacers.
                    item.setVisibility(View.INVISIBLE);
                }
            }
            mDescriptionView.addView(rowLayout, ppLp);
        }
        mDescriptionView.setVisibility(View.VISIBLE);
    }

    private void updatePieChart() {
        WealthLog.d("****WealthChartView updatePieChart");
        // The adapter is emptied first, because sectors are appended on each rebuild.
        mPieChartAdapter.clear();
        ArrayList<ChartViewModel.ChartData> dataList = mModel.dataList;
        for (int i=0; i < dataList.size(); i++){
            PieChartSector sector = new PieChartSector();
            // Sector ids are list indexes, so skipped entries leave gaps in the ids.
            sector.setId(String.valueOf(i));
            int percent = dataList.get(i).percent;
            sector.setDegree(percent);
            int color = Color.parseColor(dataList.get(i).color);
            sector.setColor(color);
            WealthLog.d("****WealthChartView updatePieChart percent:" + percent);
            // Entries with a percent of 0 or less get no sector, but updateDescription still lists
            // them in the legend.
            if (percent > 0)
                mPieChartAdapter.addData(sector);
        }

        // if PieChart has only one sector, add another sector with color="#F8F8F8" and percent=0
        // so that it displays correctly.
        if (mPieChartAdapter.count() == 1) {
            PieChartSector sector = new PieChartSector();
            sector.setDegree(0);
            sector.setColor(Color.parseColor("#F8F8F8"));
            WealthLog.d("****WealthChartView updatePieChart add divider");
            mPieChartAdapter.addData(sector);
        }

        // adjustDegree runs once, after all sectors, including the padding sector, have been
        // added.
        mPieChartAdapter.adjustDegree();
        if (dataList.size() > 0) {
            mPieChart.initRender(1.F, 2);
        } else {
            mPieChart.invalidate();
        }
    }
}
