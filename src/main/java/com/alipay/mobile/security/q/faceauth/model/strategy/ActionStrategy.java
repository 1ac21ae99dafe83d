package com.alipay.mobile.security.q.faceauth.model.strategy;

import com.megvii.livenessdetection.Detector;

import java.util.List;

/**
 * 活体动作策略.
 */
public interface ActionStrategy {
    /**
     * 获取动作编号列表.
     *
     * @param count 动作数量.
     * @return 动作列表.
     */
    List<Integer> getRandom(int count);

    /**
     * 获取动作检测类型列表.
     *
     * @param count 动作数量.
     * @return 动作列表.
     */
    List<Detector.DetectionType> getDetectionTypes(int count);
}
