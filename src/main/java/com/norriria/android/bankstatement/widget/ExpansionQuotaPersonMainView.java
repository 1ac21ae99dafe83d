package com.norriria.android.bankstatement.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norriria.android.bankstatement.R;
import com.norriria.android.bankstatement.adapter.ExpansionQuotaAdapter;
import com.norriria.android.bankstatement.biz.BankDescritionDesc;
import com.norriria.android.bankstatement.utils.BrandUtils;
import com.norriria.android.bankstatement.utils.ResourceUtiles;

import java.util.ArrayList;

/**
 * Guide panel whose whole content is swapped by setState; each state clears this view and inflates
 * its own layout into it.
 */
public class ExpansionQuotaPersonMainView extends RelativeLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {

    public static final int BANK_EXPANSION_QUOTA_MAIN_INIT = 1;
    public static final int BANK_EXPANSION_QUOTA_MAIN_SUSPEND = 2;
    public static final int BANK_EXPANSION_QUOTA_MAIN_FINISH = 3;
    public static final int BANK_EXPANSION_QUOTA_MAIN_CALCULATE = 4;
    public static final int BANK_EXPANSION_QUOTA_MAIN_UNSET_FLOAT_VIEW = 5;
    public static final int BANK_EXPANSION_QUOTA_MAIN_UNSET_ACCESSIBILITY = 6;
    private int mState = BANK_EXPANSION_QUOTA_MAIN_INIT;
    private Context mContext;
    private TextView mGuideText;
    //指引图片
    private ViewPager mViewPager;
    //指示器
    private LinearLayout mIndicatorContainer;

    /**
     * One caption per guide page, indexed by page position, so it needs an entry for each of the
     * four pages built in setInitStateView.
     */
    private String[] text = new String[]{"1.开启权限", "2.进入农行app点击明细", "3.登录后点击导出", "4.等待导出后 点击提额"};

    /**
     * Only the attribute constructors build the initial content; a view made with this one stays
     * empty until setState is called.
     */
    public ExpansionQuotaPersonMainView(Context context) {
        super(context);
    }

    public ExpansionQuotaPersonMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ExpansionQuotaPersonMainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Values 1 to 6 pick a layout; any other value is stored but leaves the current content in
     * place.
     */
    public void setState(int state) {
        mState = state;
        notifyUi();
    }

    private void notifyUi() {

        switch (mState) {
            case BANK_EXPANSION_QUOTA_MAIN_INIT:
                setInitStateView();
                break;
            case BANK_EXPANSION_QUOTA_MAIN_SUSPEND:
                setSuspendStateView();
                break;
            case BANK_EXPANSION_QUOTA_MAIN_FINISH:
                setFinishStateView();
                break;
            case BANK_EXPANSION_QUOTA_MAIN_CALCULATE:
                setCalculateView();
                break;
            case BANK_EXPANSION_QUOTA_MAIN_UNSET_FLOAT_VIEW:
                setUnSetFloatView();
                break;
            case BANK_EXPANSION_QUOTA_MAIN_UNSET_ACCESSIBILITY:
                setUnAccessibility();
                break;

            default:
                break;
        }
    }

    private void initView(Context context) {
        mContext = context;
        setInitStateView();

        // Runs after the first caption is already shown, which changes nothing visible because the
        // first entry is the same in every caption set.
        if (BankDescritionDesc.isPSBC()) {
            text = new String[]{"1.开启权限", "2.进入邮政储蓄app点击明细", "3.登录后点击导出", "4.等待导出后 点击提额"};
        }
    }

    private void setUnSetFloatView() {
        removeAllViews();
        // With attachToRoot true, inflate returns this view itself, so findViewById searches the
        // whole new content.
        View view = LayoutInflater.from(mContext).inflate(R.layout.bank_expansion_quota_unset_floatview_init, this, true);
        // Other brands keep the image set in the layout.
        if (BrandUtils.isOPPO()) {
            ImageView imageView = view.findViewById(R.id.img_setting_guide);
            imageView.setImageResource(R.mipmap.oppo_guide0);
        } else if (BrandUtils.isVIVO()) {
            ImageView imageView = view.findViewById(R.id.img_setting_guide);
            imageView.setImageResource(R.mipmap.vivo_guide0);
        }
    }

    private void setUnAccessibility() {
        removeAllViews();
        LayoutInflater.from(mContext).inflate(R.layout.bank_expansion_quota_unset_accessibilty, this, true);

    }

    private void setInitStateView() {
        removeAllViews();
        View root = LayoutInflater.from(mContext).inflate(R.layout.bank_expansion_quota_main_init, this, true);
        TextView detailTips = root.findViewById(R.id.guide_tips);
        detailTips.setText(BankDescritionDesc.getDetailDesc());
        mGuideText = root.findViewById(R.id.guide_text);

        mViewPager = root.findViewById(R.id.guide_viewpager);
        //指示器
        mIndicatorContainer = root.findViewById(R.id.guide_indicator_container);

        mViewPager.addOnPageChangeListener(this);
        ArrayList<View> pageViews = new ArrayList<>();

        int[] expanQuotaBanner = ResourceUtiles.getExpansionQuotaPerson();
        View view;
        // Four pages are built, so the banner array must hold at least four image ids and the
        // caption array four entries.
        for (int i = 0; i < 4; i++) {
            // Inflated without a parent so the pager adapter can attach it; the item layout's root
            // has to be a FrameLayout for this cast.
            view = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.bank_expansion_quota_step_item, null, false);
            ImageView imageView = view.findViewById(R.id.guide_image);
            imageView.setImageResource(expanQuotaBanner[i]);
            pageViews.add(view);
        }

        mGuideText.setText(text[0]);
        mViewPager.setAdapter(new ExpansionQuotaAdapter(mContext, pageViews));
        initIndicator(pageViews.size());

    }

    private void setFinishStateView() {
        removeAllViews();
        View view = LayoutInflater.from(mContext).inflate(R.layout.bank_expansion_quota_main_finish, this, true);
        TextView textView = view.findViewById(R.id.bank_expansion_finish);
        textView.setOnClickListener(this);
    }

    private void setSuspendStateView() {
        removeAllViews();
        View view = LayoutInflater.from(mContext).inflate(R.layout.bank_expansion_quota_main_suspend, this, true);
        TextView textView = view.findViewById(R.id.bank_expansion_suspend);
        textView.setOnClickListener(this);

    }

    private void setCalculateView() {
        removeAllViews();
        View view = LayoutInflater.from(mContext).inflate(R.layout.bank_expansion_quota_main_calculate, this, true);
        TextView textView = view.findViewById(R.id.bank_expansion_calculate);
        textView.setOnClickListener(this);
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

            // The caption set is chosen again on every page change; when both checks hold, the
            // second set wins.
            if (BankDescritionDesc.isPSBC()) {
                text = new String[]{"1.开启权限", "2.进入邮政储蓄app点击明细", "3.登录后点击导出", "4.等待导出后 点击提额"};
            }
            if (BankDescritionDesc.isABCEmail()) {
                text = new String[]{"1.开启权限", "2.进入银行app点击我的账户", "3.登录后点击确定", "4.导出后 点击返回查看额度"};
            }

            // position indexes the captions directly, so it must stay below the array length.
            mGuideText.setText(text[position]);

        }
        // Every dot is first marked selected, then all but the one at position are reset, leaving
        // exactly one highlighted.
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
            // Sizes are in pixels: a 16 px dot plus 9 px on each side takes 34 px, so four dots
            // span 136 px.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(16, 16);
            layoutParams.setMargins(9, 0, 9, 0);
            tab.setLayoutParams(layoutParams);
            tab.setBackgroundResource((i == 0) ?
                    R.drawable.expansion_quata_viewpager_oval_enable :
                    R.drawable.expansion_quata_viewpager_oval);
            mIndicatorContainer.addView(tab);
        }
    }

}
