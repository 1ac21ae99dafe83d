/*
 * Static sizing helpers for the face outline. Each one reads the display size and derives a width
 * from a scale factor, falling back to the default 272/360 when the factor lies outside 0.7 to
 * 1.0. The height is then set to 356/272 of that width. computeScale stores the ratio of that
 * width to a view's current width in a static field shared by all callers, which getScale reads
 * back.
 */
package com.alipay.mobile.security.faceeye.ui.component;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alipay.mobile.security.bio.utils.BioLog;

public class ScaleScreen {

    /**
     * Holds the last computeScale result for the whole process and stays 1.0 until computeScale
     * runs.
     */
    static float scale = 1.0f;

    /**
     * About 0.756, which lies inside the range isScaleInRange accepts.
     */
    public static float getDefaultRatio() {
        //目前以x4 为理想样板，取该样板的宽高占屏幕占比，最为默认缩放比例
        return 272.0f / 360.0f;
    }

    /**
     * 根据传入的比例，计算人脸框宽度与视图当前宽度的相对缩放比例
     * @param view
     * @param scale
     */
    static void computeScale(View view, float scale) {
        WindowManager windowManager = (WindowManager) view.getContext().getApplicationContext()
            .getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = windowManager.getDefaultDisplay();
        int screenWidth = defaultDisplay.getWidth();
        int screenHeight = defaultDisplay.getHeight();
        int maskW;
        if (isScaleInRange(scale)) {
            //如果获取的值合理，取该值；否则取默认值（x4 scale）
            maskW = (int) (0.5625f / (screenWidth / (screenHeight * 1.0f)) * (screenWidth * scale));
        } else {
            maskW = (int) (0.5625f / (screenWidth / (screenHeight * 1.0f)) * 272.0f * screenWidth / 360.0f);
        }
        // Divides by the view's width before scaleFrame changes it. Example: a 1080 x 1920 display
        // with scale 0.8 gives maskW 864, and a current width of 720 stores 1.2.
        ScaleScreen.scale = maskW / (((RelativeLayout.LayoutParams) view.getLayoutParams()).width * 1.0f);
    }

    static float getScale() {
        return ScaleScreen.scale;
    }

    private static boolean isScaleInRange(float scale) {
        boolean result = true;
        // Both bounds are inclusive, so 0.7 and 1.0 pass.
        if (scale > 1.0f || scale < 0.7f) {
            result = false;
        }
        return result;
    }

    /**
     * 根据传入的比例，调整人脸框尺寸
     * @param view
     * @param scale
     */
    static void scaleFrame(View view, float scale) {
        BioLog.i("scaleFrame is:" + scale);
        WindowManager windowManager = (WindowManager) view.getContext().getApplicationContext()
            .getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = windowManager.getDefaultDisplay();
        int screenWidth = defaultDisplay.getWidth();
        int screenHeight = defaultDisplay.getHeight();

        // The view's parent must be a RelativeLayout, or this cast throws.
        RelativeLayout.LayoutParams fLayoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();

        // On a 1080 x 1920 display the aspect term is 1, so scale 0.8 gives width 864 and height
        // 864 * 356 / 272 = 1130. An out-of-range scale falls back to 1080 * 272 / 360 = 816 wide
        // and 1068 high.
        if (isScaleInRange(scale)) {
            //如果获取的值合理，取该值；否则取默认值（x4 scale）
            fLayoutParams.width = (int) (screenWidth * scale * (0.5625f / (screenWidth / (screenHeight * 1.0f))));
            fLayoutParams.height = fLayoutParams.width * 356 / 272;
        } else {
            fLayoutParams.width = (int) (screenWidth * (0.5625f / (screenWidth / (screenHeight * 1.0f)) * 272.0f) / 360.0f);
            fLayoutParams.height = fLayoutParams.width * 356 / 272;
        }
        view.setLayoutParams(fLayoutParams);
    }

    /**
     * 根据传入的比例，调整区域高度，宽度固定为屏幕宽度
     * @param view
     * @param scale
     */
    static void scaleRegion(View view, float scale) {
        BioLog.i("scaleRegion is:" + scale);
        WindowManager windowManager = (WindowManager) view.getContext().getApplicationContext()
            .getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = windowManager.getDefaultDisplay();
        int screenWidth = defaultDisplay.getWidth();
        int screenHeight = defaultDisplay.getHeight();

        // Unlike scaleFrame, this expects LinearLayout params, so the view's parent must be a
        // LinearLayout.
        LinearLayout.LayoutParams rLayoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();

        if (isScaleInRange(scale)) {
            //如果获取的值合理，取该值；否则取默认值（x4 scale）
            rLayoutParams.width = (int) (0.5625f / (screenWidth / (screenHeight * 1.0f)) * (screenWidth * scale));
            rLayoutParams.height = rLayoutParams.width * 356 / 272;

        } else {
            rLayoutParams.width = (int) (0.5625f / (screenWidth / (screenHeight * 1.0f)) * 272.0f * screenWidth / 360.0f);
            rLayoutParams.height = rLayoutParams.width * 356 / 272;
        }

        // The width computed above only feeds the height. It is then replaced by the full display
        // width, so the region spans the screen at the outline's height.
        rLayoutParams.width = screenWidth;
        view.setLayoutParams(rLayoutParams);
    }
}
