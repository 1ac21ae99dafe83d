/*
 * A date picker dialog whose constructors pass straight to DatePickerDialog and whose onStop has
 * an empty body, so the superclass's stop handling never runs when the dialog stops.
 */
package com.norriria.mobile.common.dialog;

import android.app.DatePickerDialog;
import android.content.Context;

public class DateSelectDialog extends DatePickerDialog {

	public DateSelectDialog(Context context,
			int theme, OnDateSetListener callBack, int year, int monthOfYear,
			int dayOfMonth) {
		super(context, theme, callBack, year, monthOfYear, dayOfMonth);
	}

	public DateSelectDialog(Context context, OnDateSetListener callBack,
			int year, int monthOfYear, int dayOfMonth) {
		super(context, callBack, year, monthOfYear, dayOfMonth);
	}

	/**
	 * 禁止onstop操作
	 */
	protected void onStop(){
		
	}
	
}
