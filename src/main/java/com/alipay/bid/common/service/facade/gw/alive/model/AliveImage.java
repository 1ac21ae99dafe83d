/*
 * Carries one image string with its face box (x, y, width, height) and a face-quality value, all
 * held as strings.
 */
package com.alipay.bid.common.service.facade.gw.alive.model;

import com.norriria.android.hotspot.Hack;

import java.io.Serializable;

/**
 * Fields are public and unchecked, so callers write them directly. Serializable with no declared
 * serialVersionUID, so adding or removing fields changes the computed serial form.
 */
public class AliveImage implements Serializable {

    /**
     * 动作图像
     */
    public String aliveImg;

    /**
     * 图一人脸方框横坐标
     */
    public String aliveImgFaceRectX;
    /**
     * 图一人脸方框纵坐标
     */
    public String aliveImgFaceRectY;
    /**
     * 图一人脸方框宽(横)
     */
    public String aliveImgFaceRectWidth;
    /**
     * 图一人脸方框高(纵)
     */
    public String aliveImgFaceRectHeight;
    /**
     * 图一人脸质量
     */
    public String aliveImgFaceQuality;

    /**
     * Sets no field, so every field of a new instance is null until the caller fills it. Its only
     * statement names the Hack class literal.
     */
    public AliveImage() {
        // 加载 Hack 类（热修复用）
        Class<Hack> hackClass = Hack.class;
    }
}
