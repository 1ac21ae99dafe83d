package com.norriria.android.bankstatement.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norriria.android.bankstatement.R;
import com.norriria.android.bankstatement.adapter.ExportGuideAdapter;
import com.norriria.android.bankstatement.utils.ResourceUtiles;

import java.util.ArrayList;
import java.util.List;

public class AccessibiltyGuideMainView extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private Context mContext;
    private ViewPager mViewPager;
    private LinearLayout mIndicatorContainer;
    private TextView mGuideText;
    /**
     * Only the two constructors that take attributes build the guide. This one leaves the view
     * empty.
     */
    public AccessibiltyGuideMainView(Context context) {
        super(context);
    }
    public AccessibiltyGuideMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    public AccessibiltyGuideMainView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
    private void initView(Context context) {
        mContext = context;
        setInitStateView();
    }
    /**
     * 设置初始状态
     */
    private void setInitStateView() {

        View guideView = LayoutInflater.from(mContext).inflate(R.layout.layout_export_guide_init, this, true);
        mViewPager = (ViewPager) guideView.findViewById(R.id.guide_viewpager);
        mIndicatorContainer = (LinearLayout) guideView.findViewById(R.id.guide_indicator_container);
        mViewPager.addOnPageChangeListener(this);
        List<LinearLayout> layoutList = new ArrayList<LinearLayout>();
        int resIds[] = ResourceUtiles.getIconAccessibility();
        mGuideText = (TextView) guideView.findViewById(R.id.guide_text);
        // Icons and texts are parallel arrays: page i pairs icon i with text i.
        String textIds[] = ResourceUtiles.getTextAccessibility();

        // The page count is the length of the shorter array. For example, 3 icons and 2 texts give
        // 2 pages, so every page has both an icon and a text.
        for (int i = 0; i < Math.min(resIds.length, textIds.length); i++) {
            LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.bank_export_step_item, null, false);
            ImageView imageView = (ImageView) itemLayout.findViewById(R.id.guide_image);
            imageView.setImageResource(resIds[i]);
            mGuideText.setText(textIds[i]);
            layoutList.add(itemLayout);
        }
        // Shows the first step's text, matching the pager's starting page. textIds must hold at
        // least one entry.
        mGuideText.setText(textIds[0]);
        mViewPager.setAdapter(new ExportGuideAdapter(mContext, layoutList));
        initIndicator(layoutList.size());


    }
    @Override
    public void onPageSelected(int position) {
        if (mIndicatorContainer == null) {
            return;
        }
        if (mGuideText != null) {
            // The text array is fetched again on every page change. position is below the page
            // count, so it stays in range as long as the array keeps the length it had at setup.
            mGuideText.setText(ResourceUtiles.getTextAccessibility()[position]);

        }
        // Every dot is first marked active, then all but the selected one are reset. This leaves
        // exactly one active dot.
        for (int i = 0; i < mIndicatorContainer.getChildCount(); i++) {
            ImageView imageView = (ImageView) mIndicatorContainer.getChildAt(i);
            imageView.setBackgroundResource(R.drawable.expansion_quata_viewpager_oval_enable);

            if (position != i) {
                imageView.setBackgroundResource(R.drawable.expansion_quata_viewpager_oval);
            }
        }


    }
    /**
     * 初始化Viewpager指示器
     */
    private void initIndicator(int size) {
        if (mIndicatorContainer == null) {
            return;
        }
        if (mViewPager == null) {
            return;
        }
        // With no pages the indicator row is hidden, and the loop below adds nothing.
        if (size == 0) {
            mIndicatorContainer.setVisibility(View.GONE);
        }
        mIndicatorContainer.removeAllViews();
        for (int i = 0; i < size; i++) {
            ImageView iv = new ImageView(mContext);
            // Each dot is 16x16 px with 9 px on each side, so n dots take n × 34 px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(16, 16);
            params.setMargins(9, 0, 9, 0);
            iv.setLayoutParams(params);

            if (i == 0) {
                iv.setBackgroundResource(R.drawable.expansion_quata_viewpager_oval_enable);
            } else {
                iv.setBackgroundResource(R.drawable.expansion_quata_viewpager_oval);
            }
            mIndicatorContainer.addView(iv);
        }
    }
    @Override
    public void onClick(View v) {

    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {



    }
    @Override
    public void onPageScrollStateChanged(int state) {



    }
}
