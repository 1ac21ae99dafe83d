package com.norriria.android.bankstatement.biz;

import android.content.Context;
import android.content.Intent;

/**
 * The Postal Savings Bank: its name, code and app, opened by package and launch activity.
 */
public class PSBCBankImpl extends AbsBank {

    public PSBCBankImpl() {
        destDialogTitle = BankDescritionDesc.PSBC.startOpenApp;
        destDialogContent = BankDescritionDesc.PSBC.openAppDesc;
        packageName = BankDescritionDesc.PSBC.PACKAGE_NAME;
        mainActivity = BankDescritionDesc.PSBC.MAIN_ACTIVITY;
    }

    @Override
    public String getBankName() {
        return BankDescritionDesc.PSBC.appName;
    }

    @Override
    public String getBankCode() {
        return BankTypeEnum.PSBC.getCode();
    }

    @Override
    public void startColletion(Context context) {
        onOpenDestApp(context);
    }

    @Override
    public void onOpenDestApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName(packageName, mainActivity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            backgroundOriginToast(BankDescritionDesc.PSBC.uninstallApp);
            return;
        }
        context.startActivity(intent);
    }
}
