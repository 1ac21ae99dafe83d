package com.norriria.customerinfo.model.msg;

import java.io.Serializable;

/**
 * 消息头瓣展示信息
 */
public class Message implements Serializable {

    /**
     * 标题
     */
    public String title;

    /**
     * 摘要内容
     */
    public String body;

    /**
     * 创建时间
     */
    public String gmtCreate;

}
