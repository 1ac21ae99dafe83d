/*
 * Shows an introduction screen before face detection. onCreate reads the detection request and a
 * behavior id from the starting intent, colours one phrase of the description and wires the start
 * button. It also builds a record service from the request's extended properties. gotoDetectPage
 * forwards the same request and id to the detection activity and finishes this one. Going back
 * instead broadcasts a failed response carrying the request's tag. Both paths write an event code
 * to the shared record service first.
 */
package com.alipay.mobile.security.faceauth.ui.bank;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.verifyidentity.R;
import com.alipay.mobile.security.bio.utils.StringUtil;
import com.alipay.mobile.security.faceauth.api.AntDetectParameter;
import com.alipay.mobile.security.faceauth.api.AntDetectResponse;
import com.alipay.mobile.security.faceauth.biz.RecordFactory;
import com.alipay.mobile.security.faceauth.model.RecordService;
import com.alipay.mobile.security.q.faceauth.util.FaceLog;

public class NavigationActivity extends BaseActivity {

    RecordService recordService;
    AntDetectParameter mAntDetectParameter;
    private LocalBroadcastManager broadcastManager;
    String behaviorUniqueId;

    // 跳转到人脸检测页面
    static void gotoDetectPage(NavigationActivity activity, AntDetectParameter parameter) {
        // Event 3024 is written before the hand-off.
        activity.recordService.write(3024);
        Context context = activity.getApplicationContext();
        Intent intent = new Intent();
        intent.setClassName(context, "com.alipay.mobile.security.faceauth.ui.bank.SimpleFaceDetectActivity");
        // NEW_TASK is required because the start goes through the application context rather than
        // an activity, and SINGLE_TOP reuses an instance already on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        // These are the same two keys that onCreate reads from its own intent, so the request and
        // id pass through unchanged.
        bundle.putSerializable("face_req", parameter);
        bundle.putString("face_behavior_uniqueid", activity.behaviorUniqueId);
        intent.putExtras(bundle);
        context.startActivity(intent);
        // Finishing here removes this screen, so returning from detection does not land back on
        // it.
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nav_pattern_component);


        TextView navTextView = (TextView) findViewById(R.id.nav_description);
        Button navBtn = (Button) findViewById(R.id.nav_start);


        // A failed cast or read is only logged, leaving the request or id null, and later steps
        // treat a null request as absent.
        try {
            mAntDetectParameter = (AntDetectParameter) getIntent().getSerializableExtra("face_req");
            behaviorUniqueId = getIntent().getStringExtra("face_behavior_uniqueid");
        } catch (Exception c) {
            FaceLog.e(c.toString());
        }


        // Without a request the scene is 0, so the layout's default description stays.
        int scene = mAntDetectParameter != null ? mAntDetectParameter.getScene() : 0;
        if (scene == 131072) {
            navTextView.setText(getResources().getString(R.string.face_login_nav_msg_verify_btn_description));
        }

        //拼装描述信息
        String desc = navTextView.getText().toString();


        String ss = getResources().getString(R.string.face_detect_nav_replace);
        // indexOf finds the first occurrence of the phrase, and end is one past its last
        // character. For example, a 4-character phrase at index 10 gives the span 10 to 14.
        int start = desc.indexOf(ss);
        int end = start + ss.length();

        SpannableStringBuilder sp = new SpannableStringBuilder(desc);
        ForegroundColorSpan foreChangeBlue = new ForegroundColorSpan(Color.parseColor("#00aaee"));
        // With EXCLUSIVE_INCLUSIVE, text later inserted at the span's end takes the colour, while
        // text inserted at its start does not.
        sp.setSpan(foreChangeBlue, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        navTextView.setText(sp);

        //设置监听
        navBtn.setOnClickListener(new StartClickListener(this));

        // 初始化 广播
        broadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());

        // The record service exists only when a request came in, and a non-empty behavior id
        // replaces its unique id.
        if(mAntDetectParameter!=null){
            RecordFactory.Builder builder = new RecordFactory.Builder();
            recordService = builder.setParam(mAntDetectParameter.getExtProperty()).create();
            if(!StringUtil.isNullorEmpty(behaviorUniqueId)) {
                recordService.setUniqueID(behaviorUniqueId);
            }
        }

    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Logged and left to the default handling, which calls onBackPressed.
            case KeyEvent.KEYCODE_BACK:                                // 返回键
                FaceLog.i("KeyEvent.KEYCODE_BACK");
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The superclass call finishes the activity, and the response is then broadcast with
        // result 0.
        super.onBackPressed();
        sendResponse(0);
    }

    //发送返回结果
    public void sendResponse(int result) {
        // Event 3023 is written before every response.
        recordService.write(3023);
        // Only receivers registered on this app's LocalBroadcastManager for this action get the
        // response.
        Intent intent = new Intent("android.alipay.mobile.security.faceauth");

        AntDetectResponse response = new AntDetectResponse();
        // Success is always false here, so only the result code differs between callers.
        response.setSuccess(false);
        response.setResult(result);
        if (null != mAntDetectParameter) {
            response.setTag(mAntDetectParameter.getTag());
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("face_res", response);
        intent.putExtras(bundle);
        broadcastManager.sendBroadcast(intent);
    }
}
