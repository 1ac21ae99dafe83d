package com.norriria.customerinfo.model.adv;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

/**
 * 单元格view
 */
public class AdvCard extends ToString implements Serializable
{
    /**
     * 单元内容图片地址
     */
    public String imgUrl;
    /**
     * 单元跳转地址
     */
    public String targetUrl;
}
