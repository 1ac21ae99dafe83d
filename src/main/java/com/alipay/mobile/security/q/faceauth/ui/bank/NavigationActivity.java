/*
 * Native start screen of the face check. It reads the request and a behaviour id from the
 * launching intent, highlights part of the description text and waits for the user. Tapping start
 * records an event, launches the detection screen with the same request and id, and closes this
 * screen. Backing out instead broadcasts a failed AntDetectResponse with result 0 through
 * LocalBroadcastManager. mRecordService is created only when a request was passed in, and both
 * exits write to it.
 */
package com.alipay.mobile.security.q.faceauth.ui.bank;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.mobile.security.faceauth.R;
import com.alipay.mobile.security.q.faceauth.api.AntDetectParameter;
import com.alipay.mobile.security.q.faceauth.api.AntDetectResponse;
import com.alipay.mobile.security.q.faceauth.biz.RecordServiceImpl;
import com.alipay.mobile.security.faceauth.model.RecordService;
import com.alipay.mobile.security.q.faceauth.util.FaceLog;
import com.alipay.android.phone.falcon.idcard.util.StringUtil;

/**
 * 开始页面
 */
public class NavigationActivity extends BaseActivity {

    /**
     * Request passed by the caller under the "face_req" extra.
     */
    AntDetectParameter mAntDetectParameter;
    private LocalBroadcastManager mLocalBroadcastManager;
    private RecordService mRecordService;
    private String mUniqueID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.q_nav_pattern_component);
        final TextView descriptionView = (TextView) findViewById(R.id.nav_description);
        final Button start = (Button) findViewById(R.id.nav_start);

        // Any exception while reading the extras, including a failed cast, is only logged and
        // leaves the fields null.
        try {
            mAntDetectParameter = (AntDetectParameter) getIntent().getSerializableExtra("face_req");
            mUniqueID = getIntent().getStringExtra("face_behavior_uniqueid");
        }catch (Exception e){
            FaceLog.e(e.toString());
        }

        //face_login
        if(mAntDetectParameter != null && mAntDetectParameter.getScene() == 131072){
            descriptionView.setText(getResources().getString(R.string.face_login_nav_msg_verify_btn_description));
        }

        // Colours the first occurrence of the replace string in the description. For example, in a
        // 10-character text where a 2-character replace string starts at 6, the span covers 6 to
        // 8. SPAN_EXCLUSIVE_INCLUSIVE extends the colour to text inserted at the span's end.
        String totalText = descriptionView.getText().toString();
        String replaceText = getResources().getString(R.string.face_detect_nav_replace);
        int index = totalText.indexOf(replaceText);
        int end = index + replaceText.length();
        SpannableStringBuilder spannable = new SpannableStringBuilder(totalText);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#00aaee")), index, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        descriptionView.setText(spannable);

        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoDetectPage(mAntDetectParameter);
            }
        });

        // A local broadcast manager delivers only to receivers registered with it inside the same
        // process.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());

        if(mAntDetectParameter != null){
            // The recorder is built from the request's extra properties, and a non-empty unique id
            // from the intent is passed on to it.
            mRecordService = new RecordServiceImpl(mAntDetectParameter.getExtProperty());
            if(!StringUtil.isNullorEmpty(mUniqueID)){
                mRecordService.setUniqueID(mUniqueID);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is logged and left to the default handling, which calls onBackPressed.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                FaceLog.i("KeyEvent.KEYCODE_BACK");
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The activity finishes first, then the cancel result is broadcast.
        super.onBackPressed();
        sendResponse(0);
    }

    private void gotoDetectPage(AntDetectParameter antDetectParameter) {
        // Records event 3024 before launching; sendResponse records 3023 instead.
        mRecordService.write(3024);
        //启动页面
        Context context = getApplicationContext();
        Intent intent = new Intent();
        intent.setClassName(context,"com.alipay.mobile.security.faceauth.ui.bank.SimpleFaceDetectActivity");
        // NEW_TASK is needed because the start comes from the application context rather than an
        // activity. The request and unique id are forwarded under the same keys this screen read
        // them from.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putSerializable("face_req",antDetectParameter);
        bundle.putString("face_behavior_uniqueid",mUniqueID);
        intent.putExtras(bundle);
        context.startActivity(intent);
        // Finishing here removes this screen, so it is no longer in the back stack behind
        // detection.
        finish();
    }

    /**
     * Builds a response that always reports success false, with the given result code and, when a
     * request exists, its tag. It broadcasts the response under action
     * android.alipay.mobile.security.faceauth with the key "face_res".
     */
    public void sendResponse(int result) {
        mRecordService.write(3023);

        Intent intent = new Intent("android.alipay.mobile.security.faceauth");
        AntDetectResponse res= new AntDetectResponse();
        res.setSuccess(false);
        res.setResult(result);

        if(mAntDetectParameter != null){
            res.setTag(mAntDetectParameter.getTag());
        }

        Bundle bundle= new Bundle();
        bundle.putSerializable("face_res", res);
        intent.putExtras(bundle);
        mLocalBroadcastManager.sendBroadcast(intent);
    }

}
