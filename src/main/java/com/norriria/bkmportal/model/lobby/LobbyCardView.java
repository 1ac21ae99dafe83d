package com.norriria.bkmportal.model.lobby;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

/**
 * @ClassName LobbyCardView
 */
public class LobbyCardView extends ToString implements Serializable {

    /**
     * 卡片文案
     */
    public String text;

    /**
     * 卡片图片地址
     */
    public String imgUrl;

    /**
     * 卡片跳转地址
     */
    public String targetUrl;

    /**
     * 卡片跳转类型
     */
    public String targetType;
}
