/*
 * Base class for page blocks; every subclass inherits the visible flag, which starts as true until
 * a caller clears it.
 */
package com.norriria.customerinfo.model;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

public class VisibleView extends ToString implements Serializable {
    /**
     * 完整模块是否可以显示，本字段为true但是具体字段为空时，默认设置字段为--
     *
     * 本字段为false时，默认无该板块，不做页面显示和占位块
     */
    public boolean visible = true;
}
