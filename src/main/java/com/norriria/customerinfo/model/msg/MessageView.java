package com.norriria.customerinfo.model.msg;

import com.norriria.customerinfo.model.VisibleView;

import java.io.Serializable;
import java.util.List;

/**
 * 消息头瓣展示信息
 */
public class MessageView extends VisibleView implements Serializable {

    /**
     * 消息列表
     */
    public List<Message> messages;

}
