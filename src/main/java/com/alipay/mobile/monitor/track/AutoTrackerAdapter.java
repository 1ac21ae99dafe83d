package com.alipay.mobile.monitor.track;

import android.app.Activity;

import com.alipay.mobile.common.logging.api.behavor.Behavor;

/**
 * 自动埋点的功能适配接口，由宿主实现：
 *       -1、初始化时：调用onTrackIntegratorInit方法
 *       -2、Activity相关：getActivityTrackId、getActivityAt、getStartActivityCount
 *       -3、组装行为消息：调用onAssembleBehavior方法
 *       -4、读取activity中预设的值：调用getAppId、getSourceId方法
 */

public interface AutoTrackerAdapter {

    /**
     * 初始化TrackIntegrator
     * @param trackIntegrator
     */
    void onTrackIntegratorInit(TrackIntegrator trackIntegrator);
    /**
     * 返回Activity的TrackId
     * @param activity
     */
    String getActivityTrackId(Activity activity);
    /**
     * 返回指定activity下面第几个activity
     * @param activity
     * @param num
     */
    Activity getActivityAt(Activity activity,int num);
    /**
     * 返回当前Activity有几个activity入栈
     * @param activity
     */
    int getStartActivityCount(Activity activity);

    /**
     * 组装behavior消息内容
     *
     * @param behavior
     */
    void onAssembleBehavior(Behavor behavior);

    /**
     * 参照Behavor的相应字段，返回activity中预设的相应值
     * @param activity
     */
    String getAppId(Activity activity);
    /**
     * Like getAppId, returns the value preset in the activity that matches the corresponding
     * Behavor field, here the source id.
     */
    String getSourceId(Activity activity);
}
