package com.norriria.mobile.commonui.widget.menu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * A date chooser dialog; the chosen day goes to onSelected with the "yyyy.MM.dd" format the
 * filter menus show.
 */
public abstract class DatePickerDialogUtil {
    private static final String DATE_FORMAT = "yyyy.MM.dd";
    private final Context mContext;

    public DatePickerDialogUtil(Context context) {
        mContext = context;
    }

    public abstract void onSelected(Calendar selectedCalendar, DateFormat format);

    /**
     * Shows the dialog on the given day (today when null). hideDay leaves only year and month;
     * allowFuture false stops the picker at today.
     */
    public AlertDialog showDialog(Calendar calendar, boolean hideDay, boolean allowFuture) {
        final Calendar initial = calendar == null ? Calendar.getInstance() : (Calendar) calendar.clone();
        final DatePicker picker = new DatePicker(mContext);
        picker.init(initial.get(Calendar.YEAR), initial.get(Calendar.MONTH), initial.get(Calendar.DAY_OF_MONTH), null);
        if (!allowFuture) {
            picker.setMaxDate(System.currentTimeMillis());
        }
        if (hideDay) {
            int dayId = mContext.getResources().getIdentifier("day", "id", "android");
            View day = dayId == 0 ? null : picker.findViewById(dayId);
            if (day != null) {
                day.setVisibility(View.GONE);
            }
        }
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setView(picker)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Calendar selected = Calendar.getInstance();
                        selected.clear();
                        selected.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                        onSelected(selected, new SimpleDateFormat(DATE_FORMAT));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.show();
        return dialog;
    }
}
