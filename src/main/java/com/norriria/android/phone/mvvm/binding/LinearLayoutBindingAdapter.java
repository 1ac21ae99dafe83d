/*
 * Binding adapters that fill a LinearLayout with one inflated child binding per array item. Each
 * child's generated binding class is not known here, so its item setter is found by name through
 * reflection and invoked with the item. Toolbar items always go in a single line. Promotion items
 * sit side by side when there are one or two, and otherwise go in rows of two separated by inset
 * divider lines.
 */
package com.norriria.android.phone.mvvm.binding;

import android.databinding.BindingAdapter;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norriria.android.phone.home.R;
import com.norriria.android.phone.mvvm.ReflectUtil;
import com.norriria.android.phone.mvvm.ViewUtils;
import com.norriria.android.phone.mvvm.vm.PromotionItem;
import com.norriria.android.phone.mvvm.vm.ToolBarItem;

import java.lang.reflect.Method;

public class LinearLayoutBindingAdapter {

    @BindingAdapter(value = {"items"})
    public static void setItems(LinearLayout layout, ToolBarItem[] items) {
        // Old children are removed before the null check, so a null or empty array leaves the
        // layout empty.
        layout.removeAllViews();

        if (null == items) {
            return;
        }

        if (items.length == 0) {
            return;
        }

        // Inflating with attach set to true adds each child to the layout in array order.
        for (ToolBarItem item : items) {
            ViewDataBinding dataBinding = DataBindingUtil.inflate(LayoutInflater.from(layout.getContext()), R.layout.tool_bar_item, layout, true);
            // The generated binding has setItem only if tool_bar_item declares a variable named
            // item of this type.
            Method method = ReflectUtil.getMethod(dataBinding.getClass(), "setItem", ToolBarItem.class);
            ReflectUtil.invokeMethod(method, dataBinding, item);
        }

    }

    @BindingAdapter(value = {"items"})
    public static void setItems(LinearLayout layout, PromotionItem[] items) {
        // Here a null array returns before clearing, so the layout keeps its previous children; an
        // empty array clears it.
        if (null == items) {
            return;
        }

        layout.removeAllViews();

        if (items.length == 0) {
            return;
        }

        if (items.length <= 2) {
            for (PromotionItem item : items) {
                ViewDataBinding dataBinding = DataBindingUtil.inflate(LayoutInflater.from(layout.getContext()), R.layout.home_promotion_item, layout, true);
                Method method = ReflectUtil.getMethod(dataBinding.getClass(), "setPromotionItem", PromotionItem.class);
                ReflectUtil.invokeMethod(method, dataBinding, item);
            }
        } else {
            // Two items per row, with a divider between rows
            layout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout verLinear = null;
            int i = 0;
            for (PromotionItem item : items) {
                // Even indexes start a new horizontal row (the default LinearLayout orientation),
                // and the following odd item lands in that same row.
                if (i % 2 == 0) {
                    verLinear = new LinearLayout(layout.getContext());
                    layout.addView(verLinear, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                    // A divider follows a row only when another row comes after it. With 5 items,
                    // rows start at 0, 2 and 4; dividers follow the first two because 2<5 and 4<5,
                    // while 6<5 fails.
                    if (i + 2 < items.length) {
                        View view = new View(layout.getContext());
                        view.setBackgroundResource(R.color.color_common_bg);
                        // The divider is 1dp tall with 16dp side margins, converted to pixels for
                        // this screen.
                        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dp2Pixel(1f, layout.getContext()));
                        layoutParams.leftMargin = ViewUtils.dp2Pixel(16f, layout.getContext());
                        layoutParams.rightMargin = ViewUtils.dp2Pixel(16f, layout.getContext());
                        layout.addView(view, layoutParams);
                    }
                }

                // The item is attached to the current row, not to the outer layout.
                ViewDataBinding dataBinding = DataBindingUtil.inflate(LayoutInflater.from(layout.getContext()), R.layout.home_promotion_item, verLinear, true);
                Method method = ReflectUtil.getMethod(dataBinding.getClass(), "setPromotionItem", PromotionItem.class);
                ReflectUtil.invokeMethod(method, dataBinding, item);
                i++;
            }
        }
    }
}
