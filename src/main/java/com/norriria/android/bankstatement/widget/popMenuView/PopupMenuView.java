package com.norriria.android.bankstatement.widget.popMenuView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup of menu entries, laid out in a row or a column, shown under an anchor view.
 */
public class PopupMenuView extends PopupWindow {

    private final Context mContext;
    private final LinearLayout mMenuLayout;
    private List<OptionMenu> mMenuItems = new ArrayList<OptionMenu>();

    public PopupMenuView(Context context) {
        super(context);
        mContext = context;
        mMenuLayout = new LinearLayout(context);
        mMenuLayout.setBackgroundColor(Color.parseColor("#E6333333"));
        setContentView(mMenuLayout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    public void setMenuItems(List<OptionMenu> menuItems) {
        mMenuItems = menuItems;
        mMenuLayout.removeAllViews();
        int padding = (int) (8 * mContext.getResources().getDisplayMetrics().density);
        for (OptionMenu item : menuItems) {
            TextView view = new TextView(mContext);
            view.setText(item.getTitle());
            view.setTextColor(Color.WHITE);
            view.setPadding(padding, padding, padding, padding);
            mMenuLayout.addView(view);
        }
    }

    public void setOrientation(int orientation) {
        mMenuLayout.setOrientation(orientation);
    }

    /**
     * Under the anchor; without an anchor on screen nothing is shown.
     */
    public void show(View anchor) {
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        showAsDropDown(anchor);
    }
}
