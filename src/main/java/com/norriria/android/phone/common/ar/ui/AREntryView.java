/*
 * Entry widget that inflates its own layout and toggles three children: a first-use badge, a key
 * icon and a reset-password button. The badge is tied to a version flag kept in the private
 * "ar_entry" preferences. checkVersionFlag compares the current flag with the stored one, and
 * markVersionFlag stores it and hides the badge. hiddenEntry and showResetPassword switch which
 * children are visible, and the getters hand out the icon and button so callers can attach
 * listeners.
 */
package com.norriria.android.phone.common.ar.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norriria.android.phone.common.ar.R;

public class AREntryView extends FrameLayout {
    private ImageView firstUseImage;
    private ImageView keyIcon;
    private Button resetPassword;

    public AREntryView(Context context) {
        super(context);
        init(context);
    }

    public AREntryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public AREntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // inflate attaches the layout to this view and returns this, so layout.findViewById and
        // the plain findViewById calls below search the same tree.
        View layout = LayoutInflater.from(context).inflate(R.layout.ar_entry_view, this);
        firstUseImage = (ImageView) layout.findViewById(R.id.first_use_flag);
        keyIcon = (ImageView) findViewById(R.id.key_icon);
        resetPassword = (Button) findViewById(R.id.reset_password);
    }

    public void checkVersionFlag(String versionFlag) {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("ar_entry", Context.MODE_PRIVATE);
        // With nothing stored yet, the default is versionFlag itself, so the badge stays hidden.
        // It appears only when a different flag was saved earlier, e.g. stored "1" against current
        // "2".
        String versionFlagCache = sharedPreferences.getString("ar_first_use_flag", versionFlag);
        if (versionFlag.equals(versionFlagCache)) {
            firstUseImage.setVisibility(View.GONE);
        } else {
            firstUseImage.setVisibility(View.VISIBLE);
        }
    }

    public void markVersionFlag(String versionFlag) {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("ar_entry", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("ar_first_use_flag", versionFlag).apply();
        firstUseImage.setVisibility(View.GONE);
    }

    public void hiddenEntry() {
        firstUseImage.setVisibility(View.GONE);
        keyIcon.setVisibility(View.GONE);
        resetPassword.setVisibility(View.GONE);
    }

    public void showResetPassword() {
        firstUseImage.setVisibility(View.GONE);
        keyIcon.setVisibility(View.GONE);
        resetPassword.setVisibility(View.VISIBLE);
    }

    public Button getResetPassword() {
        return resetPassword;
    }

    public ImageView getKeyIcon() {
        return keyIcon;
    }
}
