/*
 * Shows an AlertDialog holding a DatePicker and an optional long-term label, then reports the
 * choice to a subclass through onDateSelect. The listeners share selectedCalendar and
 * selectLongTerm. Tapping the label sets the flag and disables the picker. Any touch inside the
 * picker container, or any date change, clears the flag and re-enables the picker. The positive
 * button sends both values on, and cancel does nothing.
 */
package com.norriria.mobile.commonui.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.norriria.android.phone.common.ui.R;
import com.norriria.mobile.commonui.widget.MYTextView;

import java.util.Calendar;

public abstract class MYCardDatePickerDialog {

    private Context        context;
    private DatePicker     datePicker;
    private Calendar       selectedCalendar;
    /**
     * When true, selectedCalendar is still passed to onDateSelect alongside the flag.
     */
    private boolean        selectLongTerm;
    /**
     * Null until showDialog inflates the layout; setSelectLongTerm checks for this, so before that
     * it only stores the flag.
     */
    private MYTextView date_picker_longterm;


    public MYCardDatePickerDialog(Context context) {
        this.context = context;
    }

    /**
     * -1 for both bounds leaves the picker's range unchanged.
     */
    public AlertDialog showDialog(final Calendar calendar, boolean onFocusLongTerm, boolean maybeLongTerm) {
        return showDialog(calendar, -1, -1, onFocusLongTerm,maybeLongTerm);
    }

    public AlertDialog showDialog(final Calendar calendar, long minDate, long maxDate,
                                  boolean onFocusLongTerm, boolean maybeLongTerm) {

        // A passed-in calendar is the same object the date listener later updates, so the caller's
        // Calendar changes in place as the user picks dates.
        final Calendar newCalendar = calendar == null ? Calendar.getInstance() : calendar;

        LinearLayout dateView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.my_card_date_picker_dialog, null);

        date_picker_longterm = (MYTextView) dateView.findViewById(R.id.date_picker_longterm);

        // Hiding the label does not reset the flag, so onFocusLongTerm can still make long-term
        // true below.
        if (!maybeLongTerm) {
            date_picker_longterm.setVisibility(View.GONE);
        }

        datePicker = (DatePicker) dateView.findViewById(R.id.DatePicker);
        // Blocks focus on the picker's child views, so its inner fields cannot take focus.
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);

        DatePickerContainer date_picker_container = (DatePickerContainer) dateView.findViewById(R.id.date_picker_container);

        // This runs before children handle the event, so touching the disabled picker still clears
        // long-term and re-enables it.
        date_picker_container.setOnDispatchTouchEventListener(new DatePickerContainer.OnDispatchTouchEventListener() {
            @Override
            public void onDispatchTouchEvent(MotionEvent motionEvent) {
                setSelectLongTerm(false);
            }
        });


        // Applies the initial long-term state now that the label exists, so its colour and the
        // picker's enabled state match from the start.
        this.selectedCalendar = newCalendar;
        this.setSelectLongTerm(onFocusLongTerm);

        date_picker_longterm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectLongTerm(true);
            }
        });


        DatePicker.OnDateChangedListener listener = new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                selectedCalendar.set(Calendar.YEAR, year);
                selectedCalendar.set(Calendar.MONTH, monthOfYear);
                selectedCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                setSelectLongTerm(false);
            }
        };

        // -1 is the sentinel for no bound; any other value is passed straight to the picker as
        // milliseconds.
        if (minDate != -1) {
            datePicker.setMinDate(minDate);
        }

        if (maxDate != -1) {
            datePicker.setMaxDate(maxDate);
        }

        // MONTH is zero-based in both Calendar and DatePicker, so the values pass through
        // unchanged.
        datePicker.init(newCalendar.get(Calendar.YEAR)
                , newCalendar.get(Calendar.MONTH)
                , newCalendar.get(Calendar.DAY_OF_MONTH)
                , listener);



        // setCalendarViewShown exists only from Honeycomb, hence the version check; it hides the
        // calendar view beside the spinners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            datePicker.setCalendarViewShown(false);
        }

        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Sends the shared calendar object itself, together with the flag as last set.
                onDateSelect(selectedCalendar, selectLongTerm);
            }
        };

        DialogInterface.OnClickListener cancle = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        };


        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("请选择日期")
                .setView(dateView)
                .setPositiveButton("确定", onClick)
                .setNegativeButton("取消", cancle)
                .show();


        // The keyboard is hidden twice: right after show and again 10 ms later, posted through the
        // picker's view.
        datePicker.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideInputMethod(dialog);
            }
        }, 10);

        hideInputMethod(dialog);
        return dialog;
    }


    /**
     * Acts only when the input method manager reports active, and it needs the dialog's window
     * decor view for its token.
     */
    private void hideInputMethod(Dialog dialog) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(dialog.getWindow().getDecorView().getWindowToken(), 0);  // 隐藏输入法键盘
        }
    }

    /**
     * Public, so callers can preset the flag. Long-term colours the label black and disables the
     * whole picker tree, while the other state uses the subtitle colour and enables the tree.
     */
    public void setSelectLongTerm(boolean selectLongTerm) {
        this.selectLongTerm = selectLongTerm;
        if (date_picker_longterm != null) {

            if (selectLongTerm) {
                date_picker_longterm.setTextColor(context.getResources().getColor(R.color.color_black));
                enableView(datePicker, false);
            } else {
                date_picker_longterm.setTextColor(context.getResources().getColor(R.color.color_sub_title));
                enableView(datePicker, true);
            }
        }
    }


    /**
     * Walks the view tree depth-first. It returns early when a view already has the wanted state,
     * which also skips that view's children.
     */
    private void enableView(View view, boolean enabled) {
        if (view.isEnabled() == enabled)
            return;

        view.setEnabled(enabled);

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int idx = 0; idx < viewGroup.getChildCount(); idx++) {
                enableView(viewGroup.getChildAt(idx), enabled);
            }
        }
    }

    public abstract void onDateSelect(Calendar selectedDate, boolean longTerm);

}
