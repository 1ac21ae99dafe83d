/*
 * A full-screen popup that shows types in a grid and reports the chosen index to a listener. The
 * constructor pads the given list with blank entries up to a multiple of three, feeds it to the
 * grid adapter, and remembers the unpadded size so clicks on blank cells do nothing. Touching the
 * surrounding layout closes the popup.
 */
package com.norriria.mobile.common.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.norriria.android.phone.common.ui.R;
import com.norriria.mobile.common.dialog.adapter.TypesSelectAdapter;
import com.norriria.mobile.common.dialog.model.Types;
import com.norriria.mobile.commonui.widget.MYGridView;
import com.norriria.mobile.commonui.widget.MYLinearLayout;
import com.norriria.mobile.commonui.widget.MYPopupWindow;

import java.util.List;

/** 
 * 资质选择下拉框
 *
 */
public class TypesSelectPopupWindow extends MYPopupWindow {

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    private OnItemSelectedListener mOnItemSelectedListener;
    private MYLinearLayout mLinearLayout;

    /**
     * 构造函数
     *
     * @param context
     * @param list
     * @param onItemSelectedListener
     */
    public TypesSelectPopupWindow(Context context, List<Types> list, OnItemSelectedListener onItemSelectedListener) {
        super(context);
        this.mOnItemSelectedListener = onItemSelectedListener;
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_type_select_layout, null);
        setContentView(contentView);
        MYGridView gridView = (MYGridView) contentView.findViewById(R.id.layout_poupwindow_gridview);
        mLinearLayout = (MYLinearLayout) contentView.findViewById(R.id.layout_poupwindow_linearlayout);
        //触屏空白处 关闭pop
        mLinearLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
        // Stays 0 for a null or empty list, which makes every grid click below ignored.
        int size = 0;

        if (list != null && !list.isEmpty()) {
            size = list.size();
            // Padding changes the caller's list: 7 items give remainder 1, so 2 blank unselected
            // entries are added for 9 in total; 6 items get none.
            int remainder = size % 3;
            if (remainder > 0)
            {
                for (int num = 3 - remainder; num > 0; num--) {
                    Types types = new Types();
                    types.setName(null);
                    types.setSelected(false);
                    list.add(types);
                }
            }
        }
        gridView.setAdapter(new TypesSelectAdapter(context, list));
        // Copied into a final local so the click listener can compare against the size before
        // padding.
        final int originSize = size;
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < originSize) {
                    // Tapping an already selected type closes the popup without notifying the
                    // listener; any real item closes it.
                    if (mOnItemSelectedListener != null && !list.get(position).isSelected()) {
                        mOnItemSelectedListener.onItemSelected(position);
                    }
                    dismiss();
                }
            }
        });

        // Filling the screen lets the surrounding layout cover the area around the grid, so its
        // touch handler acts as the tap-outside close.
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setTouchable(true);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x50000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

    }

}
