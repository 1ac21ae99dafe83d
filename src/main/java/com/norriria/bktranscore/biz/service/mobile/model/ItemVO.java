package com.norriria.bktranscore.biz.service.mobile.model;

import java.io.Serializable;

/**
 * All fields are public; unset Strings stay null, and no starts at 0.
 */
public class ItemVO implements Serializable{
    //组号 默认为 1，复算 0 会忽略
    public int no;
    //组名 当 no =1 时有效
    public String group;
    //名称
    public String name;
    //说明
    public String desc;
    //值
    public String value;

}
