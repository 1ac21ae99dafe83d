/*
 * Shows a condition-picking panel in a full-screen popup that holds a DrawerLayout, opens the
 * drawer from the end edge and fills the PickConditionView inside it from a JSON menu. Only one
 * popup is kept, in popupWindow. A confirmed selection, the view's own close, a tap on the left
 * area and the drawer closing each dismiss it through close() before telling the caller's
 * listener.
 */
package com.norriria.mobile.commonui.widget.menu;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norriria.android.phone.common.ui.R;
import com.norriria.mobile.commonui.widget.MYPopupWindow;

import org.json.JSONObject;

public class MYSelectCategoryMenuHelper {
    private MYPopupWindow popupWindow;
    
    /**
     * Clearing the field makes repeated calls no-ops, so several close paths firing in turn
     * dismiss the popup only once.
     */
    public void close(){
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        } 
    }

    public void showSingleMenu(View anchor, Activity activity, JSONObject menu, final OnSelectListener onSelectListener) {
    	 // Any menu already shown is dismissed even when the new menu is null, so a call with null
    	 // just closes the current one.
    	 if ((popupWindow != null)) {
			 popupWindow.dismiss();
			 popupWindow = null;
         } 
         if (menu == null) {
             return;
         }

         View view = LayoutInflater.from(activity).inflate(R.layout.select_category_menu, null);
         popupWindow = new MYPopupWindow(view,
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.PopupSlideAnimation);
        final DrawerLayout drawerLayout = (DrawerLayout)view.findViewById(R.id.drawer_layout);
        final PickConditionView selectMenuView = (PickConditionView)view
          .findViewById(R.id.pickConditionView);
		// Wraps the caller's listener so the popup is gone before the caller hears of it; a null
		// caller listener is simply skipped.
		selectMenuView.setOnSelectListener(new OnSelectListener() {
			@Override
			public void onSelect(JSONObject data) {
				 close();
				if (onSelectListener != null) {
					onSelectListener.onSelect(data);
				}
				
			}

			@Override
			public void onClose() {
				close();
				if (onSelectListener != null) {
					onSelectListener.onClose();
				}
			}
		});
        selectMenuView.renderViewWithData(activity, menu);
        // A tap on the area beside the drawer counts as a close, not a selection.
        view.findViewById(R.id.left_drawer_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				close();
				if (onSelectListener != null) {
					onSelectListener.onClose();
				}
            }
        });
        drawerLayout.openDrawer(Gravity.END);
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            // Closing the drawer, for example by a swipe, reports onClose just like the other
            // dismiss paths.
            @Override
            public void onDrawerClosed(View drawerView) {
				close();
				if (onSelectListener != null) {
					onSelectListener.onClose();
				}
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        if (popupWindow != null) {
            // ColorDrawable(0) is fully transparent, so only the inflated layout itself is
            // visible.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            // 设置在外部区域不可以点击
            popupWindow.setOutsideTouchable(false);
            // 设置不能获取焦点
            popupWindow.setFocusable(false);
            
			popupWindow.setTouchable(true);
			// The popup is placed below the anchor, at the match-parent size it was created with.
			popupWindow.showAsDropDown(anchor);
        } 
    }
}
