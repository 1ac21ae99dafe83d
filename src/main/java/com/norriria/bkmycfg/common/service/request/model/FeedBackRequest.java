/*
 * Feedback submission holding text, attached images and an order message, plus the device details
 * inherited from DeviceCommonRequest.
 */
package com.norriria.bkmycfg.common.service.request.model;

import com.norriria.bkmycfg.common.service.control.Image;

import java.io.Serializable;
import java.util.List;

public class FeedBackRequest extends DeviceCommonRequest implements Serializable {

    /**
     * 文本反馈数据
     */
    public String feedBackText;

    /**
     * 图片数据
     */
    public List<Image> images;

    /**
     * 订单反馈描述
     */
    public String orderMessage;
}
