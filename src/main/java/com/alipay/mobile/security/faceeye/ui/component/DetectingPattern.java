/*
 * Detection screen: it inflates one layout, binds the camera preview, outline mask, prompt, title
 * bar, step indicator and two scan animations, and hands them out through getters so other code
 * drives each part. makeScale passes one scale factor to the mask, prompt and animations, and
 * places the step indicator from the screen height. setPreviewChanged sizes the camera preview to
 * fill the parent's height at the preview's aspect and then shifts it horizontally.
 */
package com.alipay.mobile.security.faceeye.ui.component;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alipay.android.phone.mobilecommon.verifyidentity.R;
import com.alipay.biometrics.ui.widget.TitleBar;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.faceauth.widget.CameraView;
import com.alipay.mobile.security.faceeye.workspace.EyeRemoteConfig;

/**
 * 闭眼识别过程主界面
 * 
 */
public class DetectingPattern extends RelativeLayout {
    /**
     * 闭眼识别的相机视图
     */
    private CameraView cameraView;
    /**
     * 人脸轮廓遮罩
     */
    private CoverPattern coverPattern;
    /**
     * 闭眼提示页
     */
    private MessagePattern messagePattern;

    /**
     * top title bar
     */
    private TitleBar titleBar;
    /**
     * 闭眼识别过程步骤提示
     */
    private ProgressPattern progressPattern;
    /**
     * 扫脸动画
     */
    private ScanFaceAnimationPattern scanFaceAnimationPattern;

    /**
     * 扫眼动画
     */
    private ScanEyeAnimationPattern scanEyeAnimationPattern;

    /**
     * Inflation is skipped, so every child field stays null; the other methods need an instance
     * built through an attribute constructor.
     */
    public DetectingPattern(Context context) {
        super(context);
    }

    public DetectingPattern(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DetectingPattern(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        // Attaches the layout to this view. Each cast below assumes the matching id exists there
        // with that class; otherwise findViewById returns null or the cast throws.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.faceeye_detecting_pattern, this,
                true);
        cameraView = (CameraView) view.findViewById(R.id.faceeye_camera);
        coverPattern = (CoverPattern) view.findViewById(R.id.face_eye_cover);
        messagePattern = (MessagePattern) view.findViewById(R.id.face_eye_message);
        titleBar = (TitleBar) view.findViewById(R.id.face_eye_title_bar);
        progressPattern = (ProgressPattern) view.findViewById(R.id.face_eye_progress);
        scanFaceAnimationPattern = (ScanFaceAnimationPattern) view.findViewById(R.id.scan_face_animation);
        scanEyeAnimationPattern = (ScanEyeAnimationPattern) view.findViewById(R.id.scan_eye_animation);
    }

    public void makeScale(float scale) {
        // The relative scale comes first because it divides by the outline's current layout width,
        // and makeScale on the next line replaces that width.
        coverPattern.calcRelativeScale(scale);
        coverPattern.makeScale(scale);
        messagePattern.makeScale(scale);
        scanFaceAnimationPattern.makeScale(scale);
        scanEyeAnimationPattern.makeScale(scale);
        WindowManager windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(
            Context.WINDOW_SERVICE);
        Display defaultDisplay = windowManager.getDefaultDisplay();
        int screenWidth = defaultDisplay.getWidth();
        int screenHeight = defaultDisplay.getHeight();

        RelativeLayout.LayoutParams pLayoutParams = (LayoutParams) progressPattern.getLayoutParams();
        // Multiplying before dividing keeps integer precision: a 1920-pixel-high display gives 550
        // * 1920 / 640 = 1650 pixels. The params must be RelativeLayout.LayoutParams.
        pLayoutParams.topMargin = 550 * screenHeight / 640;
        progressPattern.setLayoutParams(pLayoutParams);
    }

    public CoverPattern getCoverPattern() {
        return coverPattern;
    }

    public MessagePattern getMessagePattern() {
        return messagePattern;
    }

    public ProgressPattern getProgressPattern() {
        return progressPattern;
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    public ScanFaceAnimationPattern getScanFaceAnimationPattern() {
        return scanFaceAnimationPattern;
    }

    public ScanEyeAnimationPattern getScanEyeAnimationPattern() {
        return scanEyeAnimationPattern;
    }

    public TextureView getTextureView() {
        return cameraView;
    }

    /**
     * GONE rather than INVISIBLE, so the hidden preview also gives up its layout space.
     */
    public void setCameraVisible(boolean visible) {
        if (visible) {
            cameraView.setVisibility(View.VISIBLE);
        } else {
            cameraView.setVisibility(View.GONE);
        }
    }

    /**
     * setup camera preview size for specific sdk model.
     */
    public void setPreviewChanged(final double pw, final double ph, final EyeRemoteConfig eyeRemoteConfig) {

        if (cameraView != null) {
            // Assumes the preview sits directly inside a FrameLayout; both casts throw otherwise.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cameraView.getLayoutParams();
            FrameLayout parent = (FrameLayout) cameraView.getParent();

            BioLog.i("setPreviewChanged" + " parent : W:" + parent.getWidth() + " H:" + parent.getHeight());
            BioLog.i("setPreviewChanged" + " preview: w:" + pw + " h:" + ph);

            // The resulting width works out to parentHeight * ph / pw, and the height fills the
            // parent. Example: a 1080 x 2160 parent and a 1920 x 1080 preview give ratio 1.778 and
            // height 1920, so the width is 2160 / 1920 * 1080 = 1215.
            double ratio = pw / ph;
            double height = parent.getWidth() * ratio;
            layoutParams.width = (int) (parent.getHeight() / height * parent.getWidth());
            layoutParams.height = parent.getHeight();

            cameraView.setLayoutParams(layoutParams);

            // Half of the overflow past the parent's width: (1215 - 1080) / 2 = 67 in the example
            // above.
            int offsetX = (layoutParams.width - parent.getWidth()) / 2;
            BioLog.i("setPreviewChanged" + " offsetX1 " + offsetX);
            // eyeRemoteConfig and its getEye() result are dereferenced here on every call, so
            // neither may be null.
            BioLog.i("setPreviewChanged" + " offsetX2 " + eyeRemoteConfig.getEye().getCameraXOffset());

            String model = Build.MODEL;
            // Only these three device models shift by the computed half-overflow. Every other
            // model uses the camera X offset from the remote config instead.
            if ("SM-G9006V".equals(model) || "GT-I9508".equals(model) || "MX5".equals(model)) {
                cameraView.setTranslationX(offsetX);
            } else {
                cameraView.setTranslationX(eyeRemoteConfig.getEye().getCameraXOffset());
            }
        }
    }
}
