/*
 * Chooses user-facing texts, the guide image, and the target bank app's package and launch
 * activity from a process-wide bank code. The code is static state set through setBankCode and
 * starts as ABC. Every getter checks whether it equals PSBC ignoring case and otherwise falls back
 * to the ABC values, so any other code, including null, gets ABC content. A separate static
 * collection method, together with the bank code, decides isABCEmail.
 */
package com.norriria.android.bankstatement.biz;

import android.view.View;
import android.widget.TextView;

import com.norriria.android.bankstatement.R;
import com.norriria.android.bankstatement.bussiness.ColtAction;

/**
 * 此类用户进行差异化的描述，根据不同的银行
 */

public class BankDescritionDesc {
    /**
     * 当前银行编码，如 ABC 农业银行、PSBC 邮政储蓄银行
     */
    private static String sBankCode = "ABC";

    /**
     * Collection method name, shared statically; it stays null until setDataColtMethod is called.
     */
    private static String sDataColtMethod;

    public static String getDataColtMethod() {
        return sDataColtMethod;
    }

    /**
     * Read by isABCEmail, which compares it with the email collection method ignoring case.
     */
    public static void setDataColtMethod(String dataColtMethod) {
        sDataColtMethod = dataColtMethod;
    }

    /**
     * Changes the bank for every later getter call across the app, since the field is static.
     */
    public static void setBankCode(String sBankCode) {
        BankDescritionDesc.sBankCode = sBankCode;
    }

    public static String getBankCode() {
        return sBankCode;
    }

    /**
     * 未绑定储蓄卡提醒
     *
     * @return
     */
    public static String getUnbindCard() {
        // For example, a lower-case code of psbc selects the PSBC text, while BOC selects the ABC
        // text.
        if (isPSBC(sBankCode)) {
            return PSBC.unbindCard;
        }
        return ABC.unbindCard;
    }

    /**
     * 支付宝未绑定银行卡提醒
     *
     * @return
     */
    public static String getAlipayUnbindCard() {
        if (isPSBC(sBankCode)) {
            return PSBC.alipayUnbindCard;
        }
        return ABC.alipayUnbindCard;
    }


    /**
     * 没有安装银行APP
     */
    public static String getUninstallDesc() {
        if (isPSBC(sBankCode)) {
            return PSBC.uninstallApp;
        }
        return ABC.uninstallApp;
    }


    /**
     * 打开APP 提示标题
     */
    public static String getOpenAppDesc() {
        if (isPSBC(sBankCode)) {
            return PSBC.startOpenApp;
        }

        return ABC.startOpenApp;
    }

    /**
     * 打开APP 提示文案 openAppDesc
     */
    public static String getOpenAppContentDesc() {
        if (isPSBC(sBankCode)) {
            return PSBC.openAppDesc;
        }

        return ABC.openAppDesc;
    }

    /**
     * 跳转银行App继续导出
     *
     * @return
     */
    public static String getGoandGoingDesc() {
        if (isPSBC(sBankCode)) {
            return PSBC.goOpenAndGoing;
        }

        return ABC.goOpenAndGoing;
    }

    /**
     * 扩额攻略
     *
     * @return
     */
    public static String getDetailDesc() {
        if (isPSBC(sBankCode)) {
            return PSBC.goDetailDesc;
        }

        return ABC.goDetailDesc;
    }

    /**
     * 扩额 父界面
     *
     * @return
     */
    public static String getExpansionMainGo() {
        if (isPSBC(sBankCode)) {
            return PSBC.expansionMainGo;
        }

        return ABC.expansionMainGo;
    }

    /**
     * 首页银行描述
     *
     * @return
     */
    public static int getMainPageBankDesc() {
        // Returns a drawable resource id rather than text.
        if (isPSBC(sBankCode)) {
            return R.mipmap.psbc_guide1;
        }
        return R.mipmap.abc_guide1;
    }

    /**
     * 获取当前的包名
     *
     * @return
     */
    public static String getDestPackageName() {
        // Package and activity are chosen by the same check, so they always belong to the same
        // bank.
        if (isPSBC(sBankCode)) {
            return PSBC.PACKAGE_NAME;
        }

        return ABC.PACKAGE_NAME;
    }

    /**
     * 获取当前的启动Activity名
     *
     * @return
     */
    public static String getLaunchanActivityName() {
        if (isPSBC(sBankCode)) {
            return PSBC.MAIN_ACTIVITY;
        }

        return ABC.MAIN_ACTIVITY;
    }

    /**
     * 显示当前银行名称
     */
    public static void updateExpansionQuotaInfoView(View rootView) {
        ((TextView) rootView.findViewById(R.id.user_choose_bank_name)).setText(isPSBC(sBankCode) ? PSBC.appName : ABC.appName);
    }

    /**
     * 没有安装对应的APP
     *
     * @return
     */
    public static String getNeedInstallAppTitle() {
        // Uses the no-argument isPSBC, which reads the same static field, so the result matches
        // the other getters.
        if (isPSBC()) {
            return PSBC.needInstallAppTitle;
        }

        return ABC.needInstallAppTitle;
    }

    /**
     * Case-insensitive match, whereas BankTypeEnum.getType matches exactly, so psbc counts as PSBC
     * here but as ABC there.
     */
    private static boolean isPSBC(String code) {
        return "PSBC".equalsIgnoreCase(code);
    }

    public static boolean isPSBC() {
        return "PSBC".equalsIgnoreCase(sBankCode);
    }

    /**
     * True only when the bank is ABC and the collection method equals the email method ignoring
     * case. equalsIgnoreCase returns false for a null argument, so an unset method gives false.
     */
    public static boolean isABCEmail() {
        return "ABC".equalsIgnoreCase(sBankCode) && ColtAction.EMAIL_COLT.getDataColtMethod().equalsIgnoreCase(sDataColtMethod);
    }

    /**
     * Default texts and app identifiers, also used for any bank code other than PSBC.
     */
    public static class ABC {
        public static String MAIN_ACTIVITY = "com.android.bankabc.MainActivity";
        public static String PACKAGE_NAME = "com.android.bankabc";

        public static String needInstallAppTitle = "农业银行APP未安装";

        public static String appName = "农业银行";
        //无绑卡 银行
        public static String unbindCard = "未绑定农行储蓄卡";
        public static String alipayUnbindCard = "请在支付宝中绑定农业银行卡后再尝试";

        ///打开APP的提示语。
        public static String startOpenApp = "即将打开农业银行APP";
        public static String openAppDesc = "请在农行APP首页点击【导出交易明细】登录后导出数据并上传提额后续操作由你本人进行，请勿中途离开";

        //跳转到农行APP
        public static String expansionMainGo = "同意并去农行app导出";
        public static String goOpenAndGoing = "跳转农行App，继续导出";
        //扩额攻略
        public static String goDetailDesc = "交易明细导出攻略";

        //此处需要没有安装银行 的展示内容
        public static String uninstallApp = "没有安装农业银行";
    }

    /**
     * Values used when the bank code equals PSBC ignoring case.
     */
    public static class PSBC {
        public static String MAIN_ACTIVITY = "com.yitong.mbank.psbc.android.activity.SplashActivity";
        public static String PACKAGE_NAME = "com.yitong.mbank.psbc";

        public static String appName = "邮储银行";
        public static String needInstallAppTitle = "邮储银行APP未安装";

        //无绑卡 银行
        public static String unbindCard = "未绑定邮储储蓄卡";
        public static String alipayUnbindCard = "请在支付宝中绑定邮储银行卡后再尝试";
        ///打开APP的提示语。
        public static String startOpenApp = "即将打开邮储银行APP";

        public static String openAppDesc =  "请在邮储APP首页点击【导出交易明细】登录后导出数据并上传提额后续操作由你本人进行，请勿中途离开";

        //跳转到邮储APP
        public static String expansionMainGo = "同意并去邮储app导出";
        public static String goOpenAndGoing = "跳转邮储App，继续导出";
        //扩额攻略
        public static String goDetailDesc = "交易明细导出攻略";

        //此处需要没有安装银行 的展示内容
        public static String uninstallApp = "没有安装邮储银行";
    }
}
