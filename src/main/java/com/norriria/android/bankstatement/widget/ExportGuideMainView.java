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
import com.norriria.android.bankstatement.biz.BankDescritionDesc;

import java.util.ArrayList;

/**
 * Fixed three-page export guide; it inflates its content once and has no states.
 */
public class ExportGuideMainView extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private Context mContext;
    private TextView mGuideText;
    //指引图片
    private ViewPager mViewPager;
    //指示器
    private LinearLayout mIndicatorContainer;

    /**
     * One caption per page; the three entries match the three pages built in setInitStateView, and
     * page position indexes them directly.
     */
    String[] text = new String[]{"1.点击明细", "2.登录后点击导出", "3.等待导出后 点击提额"};

    /**
     * Only the attribute constructors build the content; a view made with this one stays empty.
     */
    public ExportGuideMainView(Context context) {
        super(context);
    }

    public ExportGuideMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ExportGuideMainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        setInitStateView();
    }

    private void setInitStateView() {
        // Appends to this view without clearing it, so it must run only once per instance; the
        // constructors are its only callers.
        View root = LayoutInflater.from(mContext).inflate(R.layout.layout_export_guide_floatview, this, true);
        mGuideText = root.findViewById(R.id.guide_text);
        mViewPager = root.findViewById(R.id.guide_viewpager);
        //指示器
        mIndicatorContainer = root.findViewById(R.id.guide_indicator_container);

        mViewPager.addOnPageChangeListener(this);
        ArrayList<LinearLayout> pageViews = new ArrayList<>();
        int mainPageBanner = BankDescritionDesc.getMainPageBankDesc();
        // Only the first image depends on the bank; pages two and three are fixed.
        int[] expanQuotaBanner = new int[]{mainPageBanner, R.mipmap.guide2, R.mipmap.guide3};
        LinearLayout view;
        for (int i = 0; i < 3; i++) {
            // Inflated without a parent for the adapter to attach; the item layout's root must be
            // a LinearLayout for this cast.
            view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.bank_export_step_item, null, false);
            ImageView imageView = view.findViewById(R.id.guide_image);
            imageView.setImageResource(expanQuotaBanner[i]);
            pageViews.add(view);
        }
        mGuideText.setText(text[0]);
        mViewPager.setAdapter(new ExportGuideAdapter(mContext, pageViews));
        initIndicator(pageViews.size());
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

        if (null == mIndicatorContainer) {
            return;
        }
        if (mGuideText != null) {

            mGuideText.setText(text[position]);

        }
        // Every dot is set selected, then all but the one at position are reset, so exactly one
        // stays highlighted.
        for (int i = 0; i < mIndicatorContainer.getChildCount(); i++) {
            ImageView tab = (ImageView) mIndicatorContainer.getChildAt(i);
            tab.setBackgroundResource(R.drawable.expansion_quata_viewpager_oval_enable);
            if (position != i) {
                tab.setBackgroundResource(R.drawable.expansion_quata_viewpager_oval);
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    /**
     * 初始化下面指示器的样式
     *
     * @param size 所需指示器的数量
     */
    private void initIndicator(int size) {
        if (null == mIndicatorContainer) {
            return;
        }
        if (null == mViewPager) {
            return;
        }
        // With no pages the dot row is hidden.
        if (size == 0) {
            mIndicatorContainer.setVisibility(GONE);
        }
        mIndicatorContainer.removeAllViews();
        for (int i = 0; i < size; i++) {
            ImageView tab = new ImageView(mContext);
            // LayoutParams resolves to LinearLayout.LayoutParams because this class extends
            // LinearLayout; in pixels, 16 plus 9 on each side is 34 per dot, 102 for three.
            LayoutParams layoutParams = new LayoutParams(16, 16);
            layoutParams.setMargins(9, 0, 9, 0);
            tab.setLayoutParams(layoutParams);
            tab.setBackgroundResource((i == 0) ?
                    R.drawable.expansion_quata_viewpager_oval_enable :
                    R.drawable.expansion_quata_viewpager_oval);
            mIndicatorContainer.addView(tab);
        }
    }

}
