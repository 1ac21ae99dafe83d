package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.norriria.android.phone.common.ui.R;

/**
 * Result page body: a card whose head image tells the status (success, warning, failure) above a
 * title and a description.
 */
public class MYResultView extends MYLinearLayout {

    private final MYCardView mCardView;

    public MYResultView(Context context) {
        this(context, null);
    }

    public MYResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.my_resultview, this, true);
        mCardView = (MYCardView) findViewById(R.id.myresultview_card);
    }

    public MYCardView getCardView() {
        return mCardView;
    }

    public void setStatusSuccess(String title, String desc) {
        setStatus(R.drawable.inset_success, title, desc);
    }

    public void setStatusWarning(String title, String desc) {
        setStatus(R.drawable.inset_warning, title, desc);
    }

    public void setStatusFail(String title, String desc) {
        setStatus(R.drawable.inset_failed, title, desc);
    }

    private void setStatus(int headImage, String title, String desc) {
        mCardView.setHeadImage(headImage);
        mCardView.setTitleText(title);
        mCardView.setDescText(desc);
    }
}
