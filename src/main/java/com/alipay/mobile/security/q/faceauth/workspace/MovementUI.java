/*
 * Callbacks and codes through which a task drives the face-capture screen. init, action, finished
 * and stop receive the current work, and showPrompt and hidePrompt display hints.
 * getApplicationContext supplies the context that MovementTask needs at construction.
 */
package com.alipay.mobile.security.q.faceauth.workspace;

import android.content.Context;
import android.graphics.Bitmap;

import com.alipay.mobile.security.q.faceauth.engine.MovementPoint;
import com.alipay.mobile.security.q.faceauth.widget.CameraSurfaceView;
import com.alipay.mobile.security.q.faceauth.widget.WidgetListener;

public interface MovementUI {
    public void setWidgetListener(WidgetListener widgetListener);

    public void reInit();

    public void init();

    /**
     * 开始处理动作
     * @param current
     * @param targetPoint
     * @return
     */
    public int action(MovementWorkInfo current, MovementPoint targetPoint);
    

    /**
     * 此动作已经完成，释放资源
     * 
     */
    public void finished(MovementWorkInfo current);

    /**
     * 停止UI工作
     */
    public void stop(MovementWorkInfo current);
    /**
     * 释放资源
     * 
     */
    public void destroy();

    public void setMovementPoint(MovementPoint sp, MovementPoint tp);

    public void setListener(Listener listener);

    /**
     * 设备声音是否可用
     * @param soundEnable
     */
    public void setSoundEnable(boolean soundEnable);

    /**
     * Events the screen raises back to its owner: double click, sound toggle and closing.
     */
    public interface Listener{

        public void onDoubleClick();

        /**
         * 音量开关切换
         */
        public void onSoundClick();

        public void onClosing();
    }

    public void init(MovementWorkInfo current);

    public MovementPoint getSourcePoint();
    public MovementPoint getTargetPoint();

    public Context getApplicationContext();

    // surfaceview handler
    public void setSurfaceListener(CameraSurfaceView.Listener mSurfaceListener);

    /**
     * Action prompt codes; MovementTask.getActionIndex returns the blink and mouth codes, or 0 for
     * other types.
     */
    public static final int ACTION_BLINK             = 1;                                    // 眨眨眼

    public static final int ACTION_MOUTH             = 2;                                    // 请张张嘴

    public static final int ACTION_MOVEMENT = 3;// 请摇摇头

    public static final int ACTION_PITCH    = 4;// 请点点头

    public void setHeadImage(Bitmap bitmap);
	public void hidePrompt();

	/**
	 * Receives either an ACTION_ code or an ERROR_ACTION_ code; MovementTask calls it at most once
	 * per 500 ms.
	 */
	public void showPrompt(int mPromptType);

	public void showTaskLine();
	
	public void uploadProcess();

    /**
     * Error prompt codes start at 257, well clear of the small action codes, so one int argument
     * to showPrompt can carry either kind.
     */
    public static final int ERROR_ACTION_NO_FACE = 257;

    public static final int ERROR_ACTION_FAR = 258;

    public static final int ERROR_ACTION_NEAR = 259;

    public static final int ERROR_ACTION_WRONG_POSE = 260;

    public static final int ERROR_ACTION_DARK = 261;

    public static final int ERROR_ACTION_SHAKING = 262;
}
