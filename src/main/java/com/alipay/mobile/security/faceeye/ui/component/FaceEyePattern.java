/*
 * Top-level face-eye container implementing UIPattern. It inflates a layout holding an uploading
 * pane and a detecting pane and exposes both. Camera visibility is forwarded to the detecting pane
 * and teardown to the uploading pane.
 */
package com.alipay.mobile.security.faceeye.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.alipay.android.phone.mobilecommon.verifyidentity.R;
import com.alipay.mobile.security.faceeye.workspace.UIPattern;

/**
 * 主界面
 * 
 */
public class FaceEyePattern extends RelativeLayout implements UIPattern {
    /**
     * 对应UploadingPattern的布局
     */
    private UploadingPattern uploadingPattern;
    /**
     * 对应DetectingPattern的布局
     */
    private DetectingPattern detectingPattern;

    /**
     * Nothing is inflated here, so both panes stay null and the getters return null.
     */
    public FaceEyePattern(Context context) {
        super(context);
    }

    public FaceEyePattern(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FaceEyePattern(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.faceeye_pattern, this, true);
        uploadingPattern = (UploadingPattern) view.findViewById(R.id.faceeye_uploading_pattern);
        detectingPattern = (DetectingPattern) view.findViewById(R.id.faceeye_detecting_pattern);
    }

    @Override
    public DetectingPattern getDetectingPattern() {
        return detectingPattern;
    }

    @Override
    public UploadingPattern getUploadingPattern() {
        return uploadingPattern;
    }

    public void destroy() {
        // The null check lets destroy run even when the panes were never inflated.
        if (uploadingPattern != null)
            uploadingPattern.destroyView();
    }

    @Override
    public void setCameraVisible(boolean visible) {
        // Unlike destroy, this has no null check, so the detecting pane must exist.
        detectingPattern.setCameraVisible(visible);
    }
}
