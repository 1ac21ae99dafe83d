/*
 * Shows a popup with a single icon-and-text entry below an anchor view. Tapping the entry first
 * dismisses the popup, then forwards the click with the tapped view if a listener was given.
 */
package com.norriria.mobile.commonui.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norriria.android.phone.customer.account.R;

public class MYMenuHelper {

    public static void showSingleMenu(int iconId, String menuName, View anchorView, final View.OnClickListener onClickListener) {
        // Inflated with no parent, so the popup sizes it to its content.
        View contentView = LayoutInflater.from(anchorView.getContext()).inflate(R.layout.single_drop_down_menu, null);
        final MYPopupWindow popupWindow = new MYPopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        View contentLayout = contentView.findViewById(R.id.menu_container);

        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });

        ImageView menuIcon = (ImageView) contentView.findViewById(R.id.menu_icon);
        TextView menuText = (TextView) contentView.findViewById(R.id.menu_text);
        menuIcon.setBackgroundResource(iconId);
        menuText.setText(menuName);

        // A transparent background lets outside touches dismiss the popup without drawing a
        // visible frame.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.showAsDropDown(anchorView);
    }

}
