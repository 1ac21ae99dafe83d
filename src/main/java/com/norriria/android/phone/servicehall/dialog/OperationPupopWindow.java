/*
 * Popup that shows the inflated operation layout, sized to its content, focusable and closable by
 * touches outside it, over a translucent background drawable.
 */
package com.norriria.android.phone.servicehall.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norriria.android.phone.servicehall.R;
import com.norriria.mobile.commonui.widget.MYLinearLayout;
import com.norriria.mobile.commonui.widget.MYPopupWindow;

/**
 * 操作项pop弹窗
 *
 */
public class OperationPupopWindow extends MYPopupWindow {

    private MYLinearLayout mLinearLayout;

    public OperationPupopWindow(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_operation_pupop_window, null);
        setContentView(view);
        // Consumes every touch on the content view and dismisses, so tapping inside the popup also
        // closes it rather than reaching its children.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x50000000));
    }

    public interface OnItemSelectedListener {
        /**
         * 选择了某一项
         * @param index 选中项的索引
         */
        void onItemSelected(int index);
    }
}
