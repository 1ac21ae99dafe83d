package com.norriria.bkstmtquery.common.service.facade.model;

import java.io.Serializable;

/**
 * 子明细
 */
public class ItemVO implements Serializable {

    /**
     * 编号
     */
    public int no;

    /**
     * 明细名
     */
    public String name;

    /**
     * 明细值
     */
    public String value;

    /**
     * 说明
     */
    public String desc;

    /**
     * 标签组名
     */
    public String group;


}
