/*
 * Relays between callers and the contact list without a screen of its own. onCreate looks up
 * ContactsService and keeps the launching Intent. Each onResume reads LaunchType and, for 0,
 * forwards that same Intent to MobileContactListActivity. It then sets LaunchType to -1, so the
 * next resume forwards nothing. When the list returns, the activity finishes itself and hands the
 * service either a ContactAccount built from the returned name and number, or null.
 */
package com.norriria.android.phone.common.component.contacts;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.security.q.faceauth.ui.bank.BaseActivity;
import com.norriria.android.phone.common.component.R;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.contacts.ContactAccount;
import com.norriria.android.phone.common.service.contacts.ContactsService;

/**
 *
 *         主要功能：中转，不怎么处理界面逻辑了
 */
public class ContactsRootActivity extends BaseActivity {
    /**
     * Launching Intent, forwarded as is and later marked with LaunchType -1.
     */
    private Intent mIntent;
    public ContactsService mContactsService = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root_launcher);

        // 界面逻辑开始
        mContactsService = (ContactsService) ServiceManager.findServiceByInterface(ContactsService.class.getName());

        mIntent = getIntent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        int launchType = 0;
        try {
            // A missing extra gives 0, so a plain launch opens the contact list; an exception is
            // logged and also leaves 0.
            launchType = mIntent.getIntExtra("LaunchType", 0);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn(this.getClass().getSimpleName(), e);
        }
        // Runs before LaunchType is reset, so only the first resume forwards.
        processToGo(launchType);

        // 重置启动类型
        mIntent.putExtra("LaunchType", -1);
    }

    /**
     * 根据参数定向转发
     * @param launchType
     */
    private void processToGo(int launchType) {
        switch (launchType) {
            case 0:// 拉起联系人清单列表
                goToContactListActivity(mIntent);
                break;

            default:
                break;
        }
    }

    /**
     * 进入联系人清单列表
     * @param intent
     */
    private void goToContactListActivity(Intent intent) {
        ComponentName mobileContactsComponentName = new ComponentName(this, "com.norriria.android.phone.common.component.contacts.MobileContactListActivity");
        intent.setComponent(mobileContactsComponentName);
        // Request code 0 is the only one onActivityResult acts on.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Finishes on every result, before the result is reported.
        finish();

        /**
         * RESULT_OK, 说明已经确定选择过联系人了
         */
        if (resultCode == Activity.RESULT_OK && mContactsService!=null) {

            // 如果是联系人清单列表返回
            if (requestCode == 0) {
                String name = intent.getStringExtra("mobileContactName");
                String number = intent.getStringExtra("mobileContactNumber");

                // An empty name or number sets nothing, so the service keeps whatever result it
                // held.
                if(TextUtils.isEmpty(name) || TextUtils.isEmpty(number)){
                    // 姓名或号码为空时不返回结果
                }else{
                    ContactAccount contactAccount = new ContactAccount();
                    contactAccount.name = name;
                    contactAccount.rawInputString = number;
                    contactAccount.isFrom = "contact";

                    // 返回选择的联系人
                    mContactsService.setResultAccount(contactAccount);
                }

            }
        } else {
            // A non-OK result, such as backing out, clears the service result to null.
            if(mContactsService!=null){
                // 没有选择联系人，结果设置为空
                mContactsService.setResultAccount(null);
            }
        }
    }
}
