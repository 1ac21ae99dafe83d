/*
 * Lists the ways an error notice can be shown, each with a numeric string code and a description.
 */
package com.norriria.mrpc.result;

/**
 *  异常通知展示方式
 */
public enum ShowViewEnum {
    TOAST("0", "采用Toast(自动消失的半透明弹窗)的方式展示错误信息"),
    ALERT("1", "采用Alert(带确定按钮的弹窗)的方式展示错误信息"),
    SILENT("4", "采用静默处理(即忽略该错误)"),
    ERROR_PAGE("9", "跳转到错误页(当前业务流程彻底中断)");

    private final String code;
    private final String desc;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public int getValue() {
    	// Parses the code as an int. ERROR_PAGE gives 9, not its ordinal 3, because the codes skip
    	// numbers.
    	return  Integer.valueOf(this.code);
    }

    ShowViewEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }


}
