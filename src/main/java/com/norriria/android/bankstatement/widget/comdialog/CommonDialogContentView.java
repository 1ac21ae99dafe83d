/*
 * Compound view that shows a paged image guide. It inflates a layout holding a text view, a
 * ViewPager and an indicator row, fills the pager with one page per image URL, and keeps one dot
 * per page, highlighting the dot of the selected page as the user swipes. setParams rebuilds the
 * pages after construction by posting the work to the UI thread. Images arrive asynchronously
 * through UIBindHolder.bindImage.
 */
package com.norriria.android.bankstatement.widget.comdialog;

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
import com.norriria.android.bankstatement.widget.base.UIBindHolder;

import java.util.ArrayList;

public class CommonDialogContentView extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private Context mContext;

    private TextView mGuideText;

    private ViewPager mViewPager;

    private LinearLayout mIndicatorContainer;

    /**
     * Default list used when the view is built from XML, so the first build has two pages until
     * setParams supplies the real URLs.
     */
    String[] mImages = new String[]{ "", ""};


    public CommonDialogContentView(Context context) {
        super(context);
    }

    public CommonDialogContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommonDialogContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Each call throws away the old adapter and dots and builds new ones; for three URLs the pager
     * gets three pages and the row three dots, with the first highlighted. The posted task reads
     * mImages when it runs, so two calls made before it runs both build from the later array.
     */
    public void setParams(String[] imgArrs){
        mImages = imgArrs;
        mGuideText.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<LinearLayout> viewContainter = new ArrayList<LinearLayout>();
                for(int i=0;i<mImages.length;i++){
                    // Each page is a fresh inflation with no parent, so the adapter can attach it
                    // to the pager later.
                    LinearLayout partView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.bank_export_step_item, null, false);
                    ImageView img = partView.findViewById(R.id.guide_image);
                    // Returns at once; the bitmap is set later from a worker thread through the
                    // view's post.
                    UIBindHolder.bindImage(img, mImages[i]);
                    viewContainter.add(partView);
                }
                mGuideText.setText("");
                ExportGuideAdapter adapter = new ExportGuideAdapter(mContext, viewContainter);
                mViewPager.setAdapter(adapter);
                mViewPager.invalidate();
                initIndicator(viewContainter.size());
            }
        });
    }

    private void initView(final Context context){
        mContext = context;
        setInitStateView();
    }

    private void setInitStateView(){
        // With attachToRoot true, inflate returns this view itself, so the lookups below search
        // the whole inflated tree.
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_export_guide_floatview, this ,true);
        mGuideText = (TextView) contentView.findViewById(R.id.guide_text);
        mViewPager = (ViewPager) contentView.findViewById(R.id.guide_viewpager);
        mIndicatorContainer = contentView.findViewById(R.id.guide_indicator_container);
        // Registered before the first adapter is set, so every page change reaches onPageSelected.
        mViewPager.addOnPageChangeListener(this);
        ArrayList<LinearLayout> viewContainter = new ArrayList<LinearLayout>();
        for(int i=0;i<mImages.length;i++){
            LinearLayout partView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.bank_export_step_item, null, false);
            ImageView img = partView.findViewById(R.id.guide_image);
            UIBindHolder.bindImage(img, mImages[i]);
            viewContainter.add(partView);
        }
        mGuideText.setText("");
        ExportGuideAdapter adapter = new ExportGuideAdapter(mContext, viewContainter);
        mViewPager.setAdapter(adapter);
        initIndicator(viewContainter.size());
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Sets every dot to the enabled drawable, then switches all but the selected one back to the
     * plain oval. For example, with three dots and position 1, dots 0 and 2 end plain and dot 1
     * ends enabled. The guide text is also cleared.
     */
    @Override
    public void onPageSelected(int position) {
        if (mIndicatorContainer == null) {
            return;
        }
        if (mGuideText != null) {
            mGuideText.setText("");
        }
        for (int i = 0; i < mIndicatorContainer.getChildCount(); i++) {
            ImageView imageView = (ImageView) mIndicatorContainer.getChildAt(i);
            imageView.setBackgroundResource(R.drawable.expansion_quata_viewpager_oval_enable);
            if (position != i) {
                imageView.setBackgroundResource(R.drawable.expansion_quata_viewpager_oval);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Rebuilds the dot row from scratch. It removes the old dots, then adds imgLen dots of 16x16
     * raw pixels with 9-pixel side margins, and highlights the first dot to match page 0. With
     * imgLen 0 the row is hidden and left empty, and nothing in this class makes it visible again.
     */
    private void initIndicator(int imgLen) {
        if (mIndicatorContainer == null) {
            return;
        }
        if (mViewPager == null) {
            return;
        }
        if (imgLen == 0) {
            mIndicatorContainer.setVisibility(View.GONE);
        }
        // 初始化指示器
        mIndicatorContainer.removeAllViews();
        for (int i = 0; i < imgLen; i++) {
            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(16, 16);
            layoutParams.setMargins(9, 0, 9, 0);
            imageView.setLayoutParams(layoutParams);
            int drawableId = R.drawable.expansion_quata_viewpager_oval;
            if (i == 0) {
                drawableId = R.drawable.expansion_quata_viewpager_oval_enable;
            }
            imageView.setBackgroundResource(drawableId);
            mIndicatorContainer.addView(imageView);
        }
    }

}
