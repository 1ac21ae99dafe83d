/*
 * Builds a filter panel from a JSON menu: an optional date range, taken from the first entry when
 * its "key" is "date", then one grid of choices per later entry that has a "data" array. Selection
 * state lives in that JSON: grid taps and reset write "isSelected" flags, and date picks write
 * "startDate" and "endDate". The object passed in is therefore what onSelect hands back on
 * confirm. Category grids are inflated only on the first render; later renders, as after reset,
 * only refresh them. validateTime gates every date pick and the confirm action.
 */
package com.norriria.mobile.commonui.widget.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norriria.android.phone.common.ui.R;
import com.norriria.mobile.common.utils.DateUtil;
import com.norriria.mobile.commonui.widget.MYLinearLayout;
import com.norriria.mobile.commonui.widget.MYTextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class PickConditionView extends FrameLayout {
	/**
	 * Seven days in milliseconds, 604,800,000, which still fits in an int before it is widened to
	 * long.
	 */
	private final static long DEFAULT_INTERVAL = 1000 * 60 * 60 * 24 * 7;
	/**
	 * 91 days in milliseconds; the 1000L keeps the product in long because 7,862,400,000 is beyond
	 * the int range.
	 */
	private final static long MAX_INTERVAL = 1000L * 60 * 60 * 24 * 91;
	private static final String DATE_FORMAT_YYYYMMDD_WITH_DOT = "yyyy.MM.dd";
	/**
	 * One static formatter shared by all instances; it parses the dot-separated day strings shown
	 * in the two date views.
	 */
	static final SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_YYYYMMDD_WITH_DOT); 
	protected String mStartDate;
	protected String mEndDate;
	
	/**
	 * Read from "validate". When true, the 91-day span limit applies and reset goes back to the
	 * default seven-day range.
	 */
	protected boolean mValidate = true;

	/**
	 * Read from "futureDate". When false, an end date later than the current time is rejected.
	 */
	protected boolean mFutureDate = false;
	
	protected MYTextView mTextViewStartTime;
	protected MYTextView mTextViewEndTime;
	private OnSelectListener onSelectListener;
	/**
	 * The date dialog last opened, kept so a second one is not opened while it shows and so
	 * confirm can dismiss it.
	 */
	AlertDialog mTimeAlert;
	MYTextView startDateTextView,endDateTextView;
	public PickConditionView(Context context) {
		super(context);
		init();
	}

	public PickConditionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PickConditionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		LayoutInflater layoutInflater = LayoutInflater.from(getContext());
		layoutInflater.inflate(R.layout.select_picker_condition_view, this, true);
		startDateTextView = (MYTextView) findViewById(R.id.activity_pick_condition_start_time);
		endDateTextView = (MYTextView) findViewById(R.id.activity_pick_condition_end_time);
	}

	public void renderViewWithData(final Activity activity, final JSONObject json) {
		if (json == null) {
			// The error paths report a close only if a listener was already set before this call.
			if (onSelectListener == null) {
				return;
			}
			onSelectListener.onClose();
			return;
		}
		mValidate = json.optBoolean("validate", true);
		mFutureDate = json.optBoolean("futureDate", false);
		final JSONArray config = json.optJSONArray("data");
		if (config == null || config.length() <= 0) {
			Toast.makeText(getContext(), "筛选菜单Json数据格式非法", Toast.LENGTH_SHORT).show();
			if (onSelectListener == null) {
				return;
			}
			onSelectListener.onClose();
			return;
		}
		
		int position = 0;
		final JSONObject firstMenu = config.optJSONObject(position);
		// A date entry is recognised only at index 0. Finding one moves position to 1, so the
		// category loop skips it.
		if ("date".equals(firstMenu.optString("key"))) {
			position++;
			findViewById(R.id.time_container).setVisibility(View.VISIBLE);
			MYTextView timeLabelTextView = (MYTextView) findViewById(R.id.time_label);
			timeLabelTextView.setText(firstMenu.optString("label", "日期"));
			// A missing "startDate" falls back to seven days before now. The fallback is only
			// displayed; the JSON is not written until a date is picked or reset runs.
			mStartDate = firstMenu.optString("startDate", DateUtil.getTime(System.currentTimeMillis()-DEFAULT_INTERVAL, DATE_FORMAT_YYYYMMDD_WITH_DOT));
			startDateTextView.setText(mStartDate);
			startDateTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDatePicker(true, startDateTextView, firstMenu);
				}
			});
			mEndDate = firstMenu.optString("endDate", DateUtil.getTime(System.currentTimeMillis(), DATE_FORMAT_YYYYMMDD_WITH_DOT));
			endDateTextView.setText(mEndDate);
			endDateTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDatePicker(false, endDateTextView, firstMenu);		
				}
			});
		} else {
			findViewById(R.id.time_container).setVisibility(View.GONE);
		}
		
		final MYLinearLayout categoryLayout = (MYLinearLayout) findViewById(R.id.category_container);
		
		// Grids are built only while the container is empty. Later calls keep the categories from
		// the first call and only tell their adapters, which share the mutated JSON arrays, to
		// redraw.
		if (categoryLayout.getChildCount() == 0) {
			for (int i = position; i < config.length(); i++) {
				final JSONObject menu = config.optJSONObject(i);
				// Entries whose "status" field equals "status" are skipped, as are entries without
				// a "data" array.
				if ("status".equals(menu.optString("status"))) {
					continue;
				}
				final JSONArray data = menu.optJSONArray("data");
				if (data == null) {
					continue;
				}
				final View menuItemView = LayoutInflater.from(getContext())
						.inflate(R.layout.select_category_menu_item, null);
				TextView statusLabel = (TextView) menuItemView
						.findViewById(R.id.status_label);
				statusLabel.setText(menu.optString("label", "分类"));
				// Without "columns" the grid uses two columns.
				int columns = menu.optInt("columns", 2);
		
		
				final android.widget.GridView gridView = (android.widget.GridView) menuItemView
						.findViewById(R.id.status_label_grid_view);
				gridView.setNumColumns(columns);
				// Marks exactly the tapped condition as selected, then redraws: tapping position 1
				// of three sets the flags to false, true, false. Any exception from put is
				// ignored.
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
						for (int i = 0; i < data.length(); i++) {
							final JSONObject condition = data.optJSONObject(i);
							if (condition == null) {
								continue;
							}
							try {
								if (i == pos) {
									condition.put("isSelected", true);
								} else {
									condition.put("isSelected", false);
								}
							} catch (Exception e) {
							}
						}
						if (gridView.getAdapter() != null) {
							((BaseAdapter)gridView.getAdapter()).notifyDataSetChanged();
						}
					}
				});
				// The adapter reads the same data array this listener writes, so new flags appear
				// after notifyDataSetChanged.
				final ConditionAdapter adapter = new ConditionAdapter(gridView, getContext(), data);
				gridView.setAdapter(adapter);
				categoryLayout.addView(menuItemView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}		
		} else {
			 for (int i = 0; i < categoryLayout.getChildCount(); i++) {
				 View childLayout = categoryLayout.getChildAt(i);
				 final android.widget.GridView gridView = (android.widget.GridView) childLayout.findViewById(R.id.status_label_grid_view);
				 if (gridView.getAdapter() != null) {
					 ((BaseAdapter)gridView.getAdapter()).notifyDataSetChanged();
				 }
			 }
		}
			
			
	
		findViewById(R.id.activity_pick_condition_button_reset)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						 JSONObject timeMenu = config.optJSONObject(0);
		
						 int position = 0;
						 // Reset restores the date entry's range and selects index 0 in every
						 // category. It then re-renders, which reloads the dates and refreshes the
						 // grids from the updated JSON.
						 if ("date".equals(timeMenu.optString("key"))) {
							 position = 1;
							 try {
								 // With validation on, the range goes back to the seven days
								 // ending now. Otherwise it keeps mStartDate and mEndDate as
								 // loaded at the last render, or uses those defaults when they are
								 // empty.
								 if (mValidate) {
									 timeMenu.put("startDate", DateUtil.getTime(System.currentTimeMillis()-DEFAULT_INTERVAL, DATE_FORMAT_YYYYMMDD_WITH_DOT));
									 timeMenu.put("endDate", DateUtil.getTime(System.currentTimeMillis(), DATE_FORMAT_YYYYMMDD_WITH_DOT));
								 } else {
									timeMenu.put("startDate",  TextUtils.isEmpty(mStartDate) ? DateUtil.getTime(System.currentTimeMillis()-DEFAULT_INTERVAL, DATE_FORMAT_YYYYMMDD_WITH_DOT) : mStartDate);
									timeMenu.put("endDate",  TextUtils.isEmpty(mEndDate) ? DateUtil.getTime(System.currentTimeMillis(), DATE_FORMAT_YYYYMMDD_WITH_DOT) : mEndDate);
								 }
							 } catch (Exception e) {
							 }
						 }
		
						for (int i = position; i < config.length(); i++) {
							JSONObject menu = config.optJSONObject(i);
							if ("status".equals(menu.optString("status"))) {
								continue;
							}
							final JSONArray data = menu.optJSONArray("data");
							if (data == null) {
								continue;
							}
							for (int j = 0; j < data.length(); j++) {
								final JSONObject condition = data.optJSONObject(j);
								if (condition == null) {
									continue;
								}
								try {
									if (j == 0) {
										condition.put("isSelected", true);
									} else {
										condition.put("isSelected", false);
									}
								} catch (Exception e) {
								}
							}
		
						}
						// Re-rendering also re-attaches these click handlers, replacing the ones
						// set by the previous render.
						renderViewWithData(activity, json);
					}
				});
		

		findViewById(R.id.activity_pick_condition_button_confirm)
							.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// An open date dialog is dismissed before confirming.
					if (mTimeAlert != null) {
						mTimeAlert.dismiss();
						mTimeAlert = null;
					}
					try {
						// An invalid displayed range stops here, after validateTime has shown its
						// toast. If either text fails to parse, the exception is caught and the
						// selection still goes ahead.
						if (startDateTextView != null || endDateTextView != null) {
							long startLong = dateFormat.parse(startDateTextView.getText().toString()).getTime();
							long endLong = dateFormat.parse(endDateTextView.getText().toString()).getTime();
							if (!validateTime(startLong, endLong)) {
								return;
							} 
						}
					} catch(Exception e) {
						
					}
					if (onSelectListener != null) {
						// The listener gets the same JSON object given to renderViewWithData, now
						// holding the edited flags and dates.
						onSelectListener.onSelect(json);
					}
				}
			});
	}
	
	
	
	private void showDatePicker(final boolean isSelectStartDate, final TextView selectTextView,
			final JSONObject timeMenu) {
		// 初始化datedialog
		int year;
		int month;
		int day;
		try {
			// The picker starts at the date currently shown. The month is reduced by one because
			// Calendar months count from zero, so a shown month 03 becomes 2.
			long currentDate = dateFormat.parse(selectTextView.getText().toString()).getTime();
			year = Integer.valueOf(DateUtil.formatToYear(currentDate));
			month = Integer.valueOf(DateUtil.formatToMonth(currentDate)) - 1;
			day = Integer.valueOf(DateUtil.formatToDay(currentDate));
		} catch (Exception e) {
			// Text that cannot be parsed starts the picker at today.
			year = Calendar.getInstance().get(Calendar.YEAR);
			month = Calendar.getInstance().get(Calendar.MONTH);
			day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		}

		// 获取实例
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month, day);

		// Only one dialog at a time: a tap while one is showing is ignored.
		if (mTimeAlert != null) {
			if (mTimeAlert.isShowing()) {
				return;
			}
		}
		 mTimeAlert = new DatePickerDialogUtil(getContext()) {
			@Override
			public void onSelected(Calendar selectedCalendar, DateFormat format) {
				String selectDateStr = format.format(selectedCalendar.getTime());
				final JSONObject json = timeMenu;
				
				if (isSelectStartDate) {
					// A start pick is checked against the shown end date. If the check fails, the
					// pick is dropped and both the JSON and the text keep their old values. If the
					// end text cannot be parsed, the check is skipped and the pick is stored.
					long selectTime = selectedCalendar.getTimeInMillis();
					long endLong;
					try {
						endLong = dateFormat.parse(endDateTextView.getText().toString()).getTime();
						if (!validateTime(selectTime, endLong)) {
							return;
						} 
					} catch (ParseException e) {
					}
					try {
						json.put("startDate", selectDateStr);
					} catch (Exception e) {
					}
				} else {
					// An end pick is checked the same way, against the shown start date.
					long selectTime = selectedCalendar.getTimeInMillis();
					long startLong;
					try {
						startLong = dateFormat.parse(startDateTextView.getText().toString()).getTime();
						if (!validateTime(startLong, selectTime)) {
							return;
						} 
					} catch (ParseException e) {
						
					}
					
					try {
						
						json.put("endDate", selectDateStr);
					} catch (Exception e) {
					}
				}
				// The text changes only after the JSON was written, so the display and the stored
				// date stay in step.
				selectTextView.setText(selectDateStr);
			}
		}.showDialog(calendar, false, false);
		
	}
	
	
	
	/**
	 * Returns false after a centred toast for the first rule broken, checked in this order: start
	 * after end, a span over 91 days (only when mValidate), an end after now (only when
	 * mFutureDate is false).
	 */
	final boolean validateTime(long startTime, long endTime) {
    
       String startTimeString = DateUtil.getTime(startTime, DATE_FORMAT_YYYYMMDD_WITH_DOT);
    	// 同一天直接通过校验
       if (startTimeString !=null && startTimeString.equals(DateUtil.getTime(endTime, DATE_FORMAT_YYYYMMDD_WITH_DOT))) {
    	   return true;
       }
       
		// 起始日期不能大于结束日期校验
		if (startTime > endTime) {
			Toast toast = Toast.makeText(getContext(), "开始日期不能大于结束日期", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return false;
		}

		// 时间跨度
		if (mValidate && Math.abs(endTime - startTime) > MAX_INTERVAL) {
			Toast toast = Toast.makeText(getContext(), "开始日期和结束日期区间跨度不能超过3个月", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return false;
		}
		
		// 结束日期不能超过系统日期校验
		if (!mFutureDate && endTime > System.currentTimeMillis()) {
			Toast toast = Toast.makeText(getContext(), "结束日期不能大于系统当前日期", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return false;
		}
		
		return true;
    }

	public OnSelectListener getOnSelectListener() {
		return onSelectListener;
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

}
