/*
 * A credit monitoring block with an online flag, an apply status string described as open, closed
 * or applying, and title text; it inherits the visible flag.
 */
package com.norriria.customerinfo.model.credit;

import com.norriria.customerinfo.model.VisibleView;

import java.io.Serializable;

public class TimeMachineView extends VisibleView implements Serializable {

    /**
     * 是否已经开启
     */
    public boolean online;

    /**
     * 开关打开/关闭/申请中
     */
    public String  creditMonitorApplyStatus;

    /**
     * 文案
     */
    public String  creditTitle;


}
