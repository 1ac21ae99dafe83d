/*
 * Shows a NumberPicker dialog over a fixed list of strings and reports the chosen index to a
 * subclass through onValueSelect. The constructor only stores the title, the values and the
 * starting index. Each call to show builds and displays a new dialog. It does nothing when the
 * title or values are null or the values are empty. The soft keyboard is hidden 10 ms after the
 * dialog appears.
 */
package com.norriria.mobile.commonui.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.norriria.android.phone.common.ui.R;

public abstract class MYValuesPickersDialog {

    private String[]  values;
    /**
     * Starting position in values, applied as the picker's initial value.
     */
    private int       selectIndex;
    private Activity context;
    private String title;

    public MYValuesPickersDialog(Activity context, String title, String[] values,int selectIndex) {
        this.context = context;
        this.title = title;
        this.values = values;
        this.selectIndex = selectIndex;
    }

    public void show() {

        if (title == null || values == null || values.length == 0) {
            return;
        }

        // Changes the theme of the whole Activity passed in, not just this dialog, before the
        // layout is inflated.
        context.setTheme( android.R.style.Theme_Holo_Light);


        LinearLayout dateView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.my_values_picker_dialog, null);

        final NumberPicker numberPicker = (NumberPicker) dateView.findViewById(R.id.number_picker);

        // The range 0..length-1 maps each index to one displayed string; for example, three values
        // give indices 0, 1 and 2.
        numberPicker.setDisplayedValues(values);
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(values.length - 1);
        numberPicker.setValue(selectIndex);


        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                // Reports an index into values, not the string itself; a subclass can read the
                // string through getValues.
                onValueSelect(numberPicker.getValue());
            }
        };

        DialogInterface.OnClickListener cancle = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        };

        final AlertDialog dialog = new AlertDialog.Builder( context,   3   )
                .setTitle(title)
                .setView(dateView)
                .setPositiveButton("确定", onClick)
                .setNegativeButton("取消", cancle)
                .create();

        dialog.show();

        // Runs hideInputMethod 10 ms after show, posted through the picker's view.
        numberPicker.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideInputMethod(dialog);
            }
        }, 10);

    }

    public abstract void onValueSelect(int valueIndex);

    /**
     * Needs the shown dialog's window, because the token comes from its decor view.
     */
    private void hideInputMethod(Dialog dialog) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(dialog.getWindow().getDecorView().getWindowToken(), 0);  // 隐藏输入法键盘
        }
    }

    public String[] getValues() {
        return values;
    }
}
