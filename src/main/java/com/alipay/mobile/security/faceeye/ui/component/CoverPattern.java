/*
 * Face-outline mask layer: it inflates a layout holding a center outline view and a center region
 * view, then resizes both from one scale factor through ScaleScreen. calcRelativeScale must run
 * before makeScale, because ScaleScreen.computeScale divides by the outline's current width and
 * scaleFrame then overwrites that width.
 */
package com.alipay.mobile.security.faceeye.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.alipay.android.phone.mobilecommon.verifyidentity.R;

public class CoverPattern extends RelativeLayout {

    private View centerView;

    /**
     * Nothing is inflated here, so both view fields stay null and the scale methods need an
     * instance built through an attribute constructor.
     */
    public CoverPattern(Context context) {
        super(context);
    }

    private View centerRegionView;

    public CoverPattern(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CoverPattern(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.cover_pattern, this, true);
        centerView = view.findViewById(R.id.face_cover_center);
        centerRegionView = view.findViewById(R.id.face_cover_center_region);
    }

    public void calcRelativeScale(float scale) {
        ScaleScreen.computeScale(centerView, scale);
    }

    /**
     * 重新调整中间人脸轮廓视图尺寸
     */
    public void makeScale(float scale) {
        ScaleScreen.scaleFrame(centerView, scale);
        ScaleScreen.scaleRegion(centerRegionView, scale);
    }
}
