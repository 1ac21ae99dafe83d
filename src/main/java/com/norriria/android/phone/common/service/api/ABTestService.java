/*
 * Abstract lookup keyed by string: whether a key is in an experiment, plus tracking parameters and
 * extra info for that key; subclasses supply all behavior.
 */
package com.norriria.android.phone.common.service.api;

import android.content.Context;

public abstract class ABTestService extends CommonService {
    public ABTestService(Context context) {
        super(context);
    }

    /**
     * 根据埋点事件ID获取埋点参数
     */
    public abstract String getSpmInfo(String key);

    /**
     * 根据ABTest的key，判断是否位于实验版本
     */
    public abstract boolean isInTest(String key);

    /**
     * 根据ABTest的key，获取埋点所需要的扩展信息
     */
    public abstract String getExInfo(String key);
}
