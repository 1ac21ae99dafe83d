/*
 * String codes for the actions a button can trigger on the client. The value of each code is the
 * same as its constant name, so the string sent at runtime matches the identifier used in the
 * code. The actions lead to application forms, account binding, repayment, product lists, raising
 * the limit, application progress and a denial page.
 */
package com.jalrodex.ecmobile.constants;

public class ButtonActionConstants {

    public static final String GoToApplyFormAction = "GoToApplyFormAction";//申请表单

    public static final String GoToCreditApplyFormAction = "GoToCreditApplyFormAction";//授信申请表单

    public static final String GoToBindAlipayAccAction = "GoToBindAlipayAccAction";//绑定支付宝

    public static final String GoToRepayAction = "GoToRepayAction";//立即还款

    public static final String GoToUnAccessPageAction = "GoToUnAccessPageAction";//不准入

    public static final String GoToProdListAction = "GoToProdListAction";//产品列表

    public static final String GoToUpAmtListAction = "GoToUpAmtListAction";//提额

    public static final String GoToApplyProgressAction = "GoToApplyProgressAction";//申请进展

    public static final String GoToQianBaoAction = "GoToQianBaoAction";//钱宝

    public static final String GoToUpAmtTransitionPageAction = "GoToUpAmtTransitionPageAction";//提额过渡页


}
