package com.cyrarex.kakalib.business;

import android.graphics.Point;

import com.cyrarex.kaka.decode.DecodeResult;

/**
 * 预览方法接口
 */
public interface KakaLibPreviewController {

    /**
     * 锁定动画
     * @param decodeResult 解码结果数据
     * @return
     */
    boolean playLockAnim(DecodeResult decodeResult);

    /**
     *  播放扫码成功的声音
     * @return
     */
    boolean playScanSuccessSound();

    /**
     * 外部回调调用call,重新开启预览，不立即请求帧
     * @return
     */
    boolean restartPreviewMode();

    /**
     * 外部回调调用call,重新开启预览，且请求一个有效帧数据，进行解码
     * @return
     */
    boolean restartPreviewModeAndRequestOneFrame();

    /**
     * 外部回调调用call,请求一个有效帧数据，进行解码
     * @return
     */
    boolean requestCameraFrame();

    /**
     * 外部回调调用call,不再请求有效帧数据
     * @return
     */
    boolean stopCameraFrame();

    /**
     * 外部回调调用call,调用摄像头输出方法
     * @return
     */
    boolean invokeCameraPreviewMethod();

    /**
     * 获取当前整个预览View的宽和高
     * @return
     */
    Point getPreviewSize();
}
