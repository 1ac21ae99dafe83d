/*
 * Declares the face-circle screen's UI contract: init and destroy for its lifetime, getters that
 * hand out the camera preview, progress rings, tip views, title bar and wave view so callers can
 * drive them directly, and hooks to show progress and toasts and to receive the workspace handler
 * and action mode.
 */
package com.alipay.mobile.security.faceauth.circle.ui.component;

import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.biometrics.ui.widget.RoundProgressBar;
import com.alipay.biometrics.ui.widget.TitleBar;
import com.alipay.biometrics.ui.widget.WaveView;
import com.alipay.mobile.security.faceauth.circle.protocol.FaceRemoteConfig;
import com.alipay.mobile.security.faceauth.circle.workspace.ActionMode;
import com.alipay.mobile.security.faceauth.widget.CameraSurfaceView;

/**
 * 人脸圈UI组件接口
 *
 */
public interface FaceCircle {

    /**
     * In the shown implementation, a null config skips device settings but the preview is still
     * sized.
     */
    void init(FaceRemoteConfig config);
    
    void destroy();
    
    CameraSurfaceView getCameraSurfaceView();
    
    RoundProgressBar getOuterRoundProgressBar();
	
	RoundProgressBar getOuterRoundProgressBarBak();
    
    TextView getTip();
    
    TextView getBottomTip();
    
    ImageView getBottomImage();
    
    LinearLayout getTipContainer();
    
    void showTost(String msg);
    
    ImageView getGuassianBackgroud();
    
    TitleBar getTitleBar();

    void disableSwitch();
    
    void showProcessBar(float percent);
    
    void showProcessBar(float percent, int timeInterval, boolean isReverse);

    void setWorkspaceHandler(Handler uiHandler);

    void setActionMode(ActionMode mode);
    
    WaveView getWaveView();

    RoundProgressBar getInnerRoundProgressBar();
}
