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

// 引导用户开启无障碍服务
public class AccessibiltyActivityMainView extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private Context mContext;


    private ViewPager mViewPager;
    private LinearLayout mIndicatorContainer;


    private TextView mGuideText;

    /**
     * Only the two constructors that take attributes build the guide. This one leaves the view
     * empty.
     */
    public AccessibiltyActivityMainView(Context context) {
        super(context);
    }
    public AccessibiltyActivityMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    public AccessibiltyActivityMainView(Context context, AttributeSet attrs, int defStyle) {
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
        // The negative page margin makes neighbouring pages overlap the current one by 60 px.
        mViewPager.setPageMargin(-60);
        mIndicatorContainer = (LinearLayout) guideView.findViewById(R.id.guide_indicator_container);
        mViewPager.addOnPageChangeListener(this);
        List<LinearLayout> layoutList = new ArrayList<LinearLayout>();
        int resIds[] = ResourceUtiles.getIconAccessibility();
        mGuideText = (TextView) guideView.findViewById(R.id.guide_text);
        // Builds exactly two pages, one for each entry of text. resIds must therefore hold at
        // least two icons.
        for (int i = 0; i < 2; i++) {
            LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.bank_export_step_item, null, false);
            ImageView imageView = (ImageView) itemLayout.findViewById(R.id.guide_image);
            imageView.setImageResource(resIds[i]);
            mGuideText.setText(text[i]);
            layoutList.add(itemLayout);
        }
        // The loop leaves the last step's text showing, so this resets it to step one, the page
        // the pager opens on.
        mGuideText.setText(text[0]);
        mViewPager.setAdapter(new ExportGuideAdapter(mContext, layoutList));
        initIndicator(layoutList.size());
    }

    /**
     * Field initializers run right after super() and before initView, so text is already filled
     * when setInitStateView reads it.
     */
    String[] text={"1.进入【无障碍】点击示例应用","2.开启权限"};

    @Override
    public void onPageSelected(int position) {
        if (mIndicatorContainer == null) {
            return;
        }
        if (mGuideText != null) {
            // position comes from the two-page pager, so it stays within text.
            mGuideText.setText(text[position]);
        }
        // Every dot is first marked active, then all but the selected one are switched back. This
        // leaves exactly one active dot.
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
            // Each dot is 16x16 px with 9 px on each side. Two dots therefore take 2 × 34 = 68 px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(16, 16);
            params.setMargins(9, 0, 9, 0);
            iv.setLayoutParams(params);
            // The first dot starts active because the pager opens on page 0.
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
