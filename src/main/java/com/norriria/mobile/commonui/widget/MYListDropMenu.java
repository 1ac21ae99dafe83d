/*
 * Builds and shows a full-screen drop-down list of text items under an anchor view, with a tick on
 * the selected item and an optional icon per item. Items are collected through addMenuItem or
 * setMenuList. showMenu then inflates a fresh row for each item into a vertical layout hosted by a
 * new PopupWindow each time. A shared click listener dismisses the popup and moves the selected
 * flag to the tapped item, so the tick shows in its new place the next time showMenu rebuilds the
 * rows.
 */
package com.norriria.mobile.commonui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norriria.android.phone.common.ui.R;

import java.util.ArrayList;
import java.util.List;

public class MYListDropMenu {


    private Context mContext;
    private PopupWindow popupWindow;
    /**
     * Position to mark selected when its row is built; it starts at 0 and getItemView sets it to
     * -1 after use, so it applies only once.
     */
    private int dropdownInit;
    private List<MenuItem> menuList;
    /**
     * Shared by every row and by the container; rows carry their list position as an Integer tag,
     * while the container has no tag and so only dismisses the popup.
     */
    View.OnClickListener innerOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (popupWindow != null && popupWindow.isShowing()) {

                popupWindow.dismiss();
            }

            Object object = v.getTag();
            if (!(object instanceof Integer)) {

                return;
            }

            int position = (Integer) object;

            MenuItem menuItem = menuList.get(position);

            // Clears every other item so that only one stays selected; for example, tapping
            // position 2 of four leaves only item 2 true.
            for(int i = 0 ; i < menuList.size() ; i++){
                if(i != position)
                menuList.get(i).selected = false;
            }
                menuItem.selected = true;
        }
    };

    public MYListDropMenu(Context context) {

        this.mContext = context;
        initMenu();
    }


    private void initMenu() {

        menuList = new ArrayList<MenuItem>();
    }


    public void showMenu(View anchorView) {
        LinearLayout scrollView = new LinearLayout(mContext);
        scrollView.setOrientation(LinearLayout.VERTICAL);
        scrollView.setVerticalScrollBarEnabled(true);
        scrollView.setOnClickListener(innerOnClickListener);


        int maxWidth = 0;
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < menuList.size(); i++) {

            // A divider goes before every row except the first, giving n-1 lines for n rows.
            if(i != 0){
                LayoutInflater inflater = LayoutInflater.from(scrollView.getContext());
                View v = inflater.inflate(R.layout.list_drop_menu_div_line, scrollView, false);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1);
                scrollView.addView(v,layoutParams);
            }
            View itemView = getItemView(i, scrollView);
            // Each row is measured with unspecified specs so it reports its natural width, and
            // maxWidth keeps the widest.
            itemView.measure(widthMeasureSpec, heightMeasureSpec);
            int width = itemView.getMeasuredWidth();
            if (maxWidth <= width) {
                maxWidth = width;
            }

            scrollView.addView(itemView);
        }

        popupWindow = new PopupWindow(scrollView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        // mutate() gives this drawable its own state, so setting alpha 128 (about half opacity)
        // does not change other users of the same colour resource.
        Drawable drawable = mContext.getResources().getDrawable(R.color.color_black).mutate();
        drawable.setAlpha(128);
        popupWindow.setBackgroundDrawable(drawable);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupDismissListener());
        popupWindow.setClippingEnabled(false);

        // The content's context is cast to Activity, so the menu needs an Activity context, and
        // nothing shows while that Activity is finishing.
        if (popupWindow.getContentView() != null && popupWindow.getContentView().getContext() != null &&
                !((Activity) popupWindow.getContentView().getContext()).isFinishing()) {

            try {
                popupWindow.showAsDropDown(anchorView);
            } catch (Exception e) {
            }
        }
    }

    private View getItemView(int position, ViewGroup root) {

        LayoutInflater inflater = LayoutInflater.from(root.getContext());
        View view = inflater.inflate(R.layout.list_drop_menu_item, root, false);
        // The shared click listener reads this position tag to find the tapped item.
        view.setTag(position);
        view.setOnClickListener(innerOnClickListener);

        MenuItem menuItem = menuList.get(position);
        if (position == dropdownInit) {

            menuItem.selected = true;
            dropdownInit = -1;
        }

        TextView nameView = (TextView) view.findViewById(R.id.tv_title);
        nameView.setText(menuItem.text);

        ImageView ivSelect = (ImageView) view.findViewById(R.id.is_select);

        // The tick and the icon are only made visible here; their hidden defaults come from the
        // layout.
        if (menuItem.selected) {

            ivSelect.setVisibility(View.VISIBLE);
        }

        if (menuItem.icon != null) {

            ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
            ivIcon.setVisibility(View.VISIBLE);
            ivIcon.setImageDrawable(menuItem.icon);
        }

        return view;
    }

    public void addMenuItem(MenuItem item) {

        menuList.add(item);
    }

    /**
     * Replaces the earlier items with the given ones, keeping whatever selection flags those items
     * already hold.
     */
    public void setMenuList(List<MenuItem> list){
        menuList.clear();
        menuList.addAll(list);
    }



    /**
     * 内部监听Popupwindow消失事件
     */
    private class PopupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {

        }
    }

    public static class MenuItem {

        protected String name;
        protected String text;
        protected Drawable icon;
        protected boolean selected;
        protected Object tag;

        public MenuItem(String name, String text, Drawable icon) {

            this.name = name;
            this.text = text;
            this.icon = icon;
        }
    }
}
