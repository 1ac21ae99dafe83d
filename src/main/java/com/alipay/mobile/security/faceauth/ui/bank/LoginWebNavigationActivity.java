/*
 * Replaces the detection step of the web navigation flow: it opens the face login activity by
 * class name, passes the app description as a JSON string, then finishes.
 */
package com.alipay.mobile.security.faceauth.ui.bank;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.security.faceauth.api.AntDetectParameter;

public class LoginWebNavigationActivity extends WebNavigationActivity {

    @Override
    protected void gotoDetectPage(AntDetectParameter antParameter) {
        // Writes code 3024 to the record service before leaving this page.
        mRecordService.write(3024);

        Context context = getApplicationContext();

        Intent intent = new Intent();
        intent.setClassName(context, "com.alipay.mobile.security.faceauth.ui.uniform.FaceLoginActivity");
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        (intent).putExtra("com.alipay.mobile.security.bio.action.intent.app", JSON.toJSONString(mBioAppDescription));
        context.startActivity(intent);
        // Finishing removes this page once the login screen has been started.
        finish();
    }

}
