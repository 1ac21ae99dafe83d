package com.norriria.android.phone.wealth.model;

/**
 * Plain holder with public fields; title starts as empty, percent as -1, and the other strings as
 * null.
 */
public class CreditItemViewModel {
    public String title = ""; //Title
    public int percent=-1; //进度条
    public String color; //进度条颜色
    public String modelId; //模块id
    public boolean hasOverdue = false; //是否逾期
    public boolean isVisible = true; //是否显示
    public boolean isClickable = true;// 是否点击
    public String smallAdvert; //小广告位
    public String bigAdvert; //大广告位
    public String scheme; //小广告scheme
    public int order; //整个模块的顺序

    public String paybackTitle;// 提示标题
    public String paybackQuata;// 积分或金额
    public String paybackAction;// 提示操作

    public boolean isUpdate; // 是否更新
    public boolean isUsing = false; // 是否使用中

    public String trackClick; // 点击埋点

}
