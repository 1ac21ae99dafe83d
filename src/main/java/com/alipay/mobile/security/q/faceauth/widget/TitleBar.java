package com.alipay.mobile.security.q.faceauth.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.mobile.security.faceauth.R;

/**
 * The face pages' top bar: a back button on the left and a sound switch on the right.
 */
public class TitleBar extends RelativeLayout {
    private final TextView mBackButton;
    private final TextView mSoundButton;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBackButton = new TextView(context);
        mBackButton.setText(R.string.face_title_back);
        mBackButton.setGravity(Gravity.CENTER);
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        backParams.addRule(ALIGN_PARENT_LEFT);
        addView(mBackButton, backParams);

        mSoundButton = new TextView(context);
        mSoundButton.setGravity(Gravity.CENTER);
        LayoutParams soundParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        soundParams.addRule(ALIGN_PARENT_RIGHT);
        addView(mSoundButton, soundParams);
        enableSound(true);
    }

    public void setBackButtonListener(View.OnClickListener listener) {
        mBackButton.setOnClickListener(listener);
    }

    public void setSoundButtonListener(View.OnClickListener listener) {
        mSoundButton.setOnClickListener(listener);
    }

    public void enableSound(boolean enable) {
        mSoundButton.setText(enable ? R.string.face_title_sound_on : R.string.face_title_sound_off);
        mSoundButton.setBackgroundResource(enable ? R.drawable.simple_top_audio_open : R.drawable.simple_top_audio_close);
    }
}
