package com.norriria.mrpc.result;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

/**
 * 通用结果
 *
 */
@SuppressWarnings("serial")
public class CommonResult extends ToString implements Serializable {
    /** 处理是否成功 */
    public boolean success      = true;

    /** 错误码 */
    public String  resultCode;

    /** 错误描述 */
    public String  resultDesc;

    /** 错误需要展示的View */
    public String  resultView;

    /** 错误需要展示的标题 */
    public String  resultViewTitle;

    /** 错误展示的类型，默认为Toast */
    public int     showType     = 0;

    /** 错误需要跳转的URL */
    public String  redirectUrl;

    /** 详细错误信息 */
    public String  memo;
}
