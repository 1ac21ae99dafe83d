/*
 * A frame layout that explains why identity verification failed. init inflates the layout, sets a
 * default icon and wires the verify button and a help link, which opens a fixed help page in the
 * in-app web container. setReason fills the subtitle with one reason per line. setVerifyInfo
 * stores copies of the two failure lists and shows the verify button only when certification is
 * needed. Tapping that button passes both lists as extras to the update-failed-info URI.
 */
package com.norriria.android.phone.common.component.guide;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.phone.common.component.R;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.NavUri;

import java.util.ArrayList;
import java.util.List;

/**
 * 身份验证失败原因提示页
 */

public class VerifyFailedGuideView extends FrameLayout implements View.OnClickListener {

    private SimpleDraweeView mIcon;
    private boolean mNeedCertifyCert;
    /**
     * Both lists stay null until setVerifyInfo runs; from then on they are never null.
     */
    private ArrayList<String> mFailCerts;
    private ArrayList<String> mFailNoCert;

    public VerifyFailedGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public VerifyFailedGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerifyFailedGuideView(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.verify_failed_guide, this);

        mIcon =  (SimpleDraweeView)findViewById(R.id.icon);

        mIcon.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        setIconId(R.drawable.inset_verify_failed);
        findViewById(R.id.verify).setOnClickListener(this);
        initHelp();

    }

    private void initHelp() {
        TextView help = (TextView) findViewById(R.id.help);
        help.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Nav.from(v.getContext()).toUri(
                        NavUri.scheme("mybank")
                        .host("h5container")
                        .path("index")
                        .param("url", "https%3a%2f%2fhelp.example%2fhall%2fknowledgeList.htm%3fcategoryId%3d1986")
                );
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.verify) {
            Bundle bundle = new Bundle();
            // If setVerifyInfo was never called, the bundle carries null under both keys.
            bundle.putStringArrayList("errorList",mFailCerts);
            bundle.putStringArrayList("failNoCert",mFailNoCert);
            Nav.from(v.getContext()).withExtras(bundle).toUri("mybank://account/updateCertifyFailedInfo");
        }
    }

    public void setIconId(int resId) {
        mIcon.setImageURI(Uri.parse("res://com.norriria.android.phone/"+resId));
    }

    public void setTitle(String title) {

    }

    public void setText(String text) {

    }

    public void setReason (String reason) {
        // A null or empty reason returns before the text is cleared, so the previous reason stays
        // on screen.
        if (TextUtils.isEmpty(reason)) {
            return;
        }
        boolean first = true;
        TextView reasonTextView = (TextView) findViewById(R.id.sub_title);
        reasonTextView.setText("");
        // Splits on the full-width comma and puts each piece on its own line. For example, "A，B，C"
        // becomes "A\nB\nC". Trailing empty pieces are dropped, so "A，" shows only "A".
        String[] reasons = reason.split("，");
        for (String reasonItem : reasons) {
            if (!first) {
                reasonTextView.append("\n");
            }
            reasonItem = reasonItem.replace("，", "\n");
            reasonTextView.append(reasonItem);
            first = false;
        }
    }

    public void setVerifyInfo(boolean needCertifyCert,List<String> failCerts,List<String> failNoCert) {
        // Copies into new lists, so later changes to the caller's lists do not change what the
        // button sends. Null or empty input gives an empty list.
        if (failCerts != null && failCerts.size() >0){
            mFailCerts = new ArrayList<>(failCerts);
        }else {
            mFailCerts = new ArrayList<>();
        }
        if (failNoCert != null && failNoCert.size() >0){
            mFailNoCert = new ArrayList<>(failNoCert);
        }else {
            mFailNoCert = new ArrayList<>();
        }
        mNeedCertifyCert = needCertifyCert;
        // GONE takes the button out of the layout, not just out of sight.
        findViewById(R.id.verify).setVisibility(mNeedCertifyCert? View.VISIBLE: View.GONE);
    }
}
