/*
 * A frame layout shown while identity verification is in progress. init inflates the layout and
 * sets a default icon, which setIconId can swap for another drawable resource. setText puts a
 * fixed leading sentence, a line break and the caller's text into the subtitle, after passing the
 * result through AppUtils.getHintMessage.
 */
package com.norriria.android.phone.common.component.guide;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.phone.common.component.R;
import com.norriria.android.phone.common.utils.AppUtils;

/**
 * 身份验证中提示页
 */

public class VerifyingGuideView extends FrameLayout {

    private SimpleDraweeView mIcon;

    public VerifyingGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public VerifyingGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerifyingGuideView(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.verifying_guide, this);
        mIcon = (SimpleDraweeView) findViewById(R.id.icon);
        mIcon.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        setIconId(R.drawable.inset_verifying_hard);
    }

    public void setIconId(int resId) {
        mIcon.setImageURI(Uri.parse("res://com.norriria.android.phone/" + resId));
    }

    public void setText(String text){
        TextView subTitle = (TextView)findViewById(R.id.subTitle);
        // A null text is added as the word "null" by string concatenation, after the fixed
        // sentence and the newline.
        String message ="我们需要一点时间核对你的资料"+"\n"+text;
        subTitle.setText(AppUtils.getHintMessage(message));
    }
}
