/*
 * A filter panel that lets the user choose one status, one classification and a start and end
 * date, then hands the choice to the listener set through setResultListener as a Bundle. The
 * constructor inflates the layout, builds the default date range and one-item "all" lists, wires
 * the views and renders them. updateData refills the lists and times from a Bundle, and updateView
 * marks the current selection and stores it as the baseline. commit validates the dates, compares
 * the picks with that baseline and the default range, and reports the result. The selection state
 * lives in the ConditionItem objects, which the adapters share.
 */
package com.norriria.android.phone.bill.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.norriria.android.phone.bill.R;
import com.norriria.android.phone.bill.adapter.ConditionAdapter;
import com.norriria.android.phone.bill.model.ConditionItem;
import com.norriria.android.phone.bill.utils.BillLog;
import com.norriria.android.phone.common.utils.StringUtils;
import com.norriria.mobile.common.utils.DateUtil;
import com.norriria.mobile.common.utils.ViewHelper;
import com.norriria.mobile.commonui.widget.MYButton;
import com.norriria.mobile.commonui.widget.MYLinearLayout;
import com.norriria.mobile.commonui.widget.MYScrollGridView;
import com.norriria.mobile.commonui.widget.MYTextView;
import com.norriria.mobile.commonui.widget.dialog.MYCardDatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PickConditionView extends MYLinearLayout {
    public static final String INTENT_KEY_STATUS = "intent.key.status";
    public static final String INTENT_KEY_CLASSIFICATION = "intent.key.classification";
    public static final String INTENT_KEY_PICKCHANGED = "intent.key.pickchanged";
    public static final String INTENT_KEY_START_TIME = "intent.key.start.time";
    public static final String INTENT_KEY_END_TIME = "intent.key.end.time";
    public static final String INTENT_KEY_CONDITION_TYPE = "intent.key.condition.type";
    public static final String INTENT_KEY_ISDEFAULT = "intent.key.isdefault";
    public static final int INTENT_VALUE_CONDITION_TYPE_BILL = 0x00000011;
    public static final int INTENT_VALUE_CONDITION_TYPE_PAYMENT = 0x00000010;

    private static final String DEFAULT_KEY_FLAG = "DEFALUT_FLAG";

    private final static String DATE_FORMAT_YYYYMMDD_WITH_DOT = "yyyy.MM.dd";

    protected MYScrollGridView mScrollGridViewStatus;

    protected MYScrollGridView mScrollGridViewClassification;

    protected MYTextView mTextViewStartTime;

    protected MYTextView mTextViewEndTime;

    protected MYButton mConfirmButton;

    protected MYButton mResetButton;

    protected MYTextView mTextViewSelectedStatus;

    protected MYTextView mTextViewSelectedClassification;

    protected MYLinearLayout mLinearLayoutStatus;

    protected MYLinearLayout mLinearLayoutClassification;

    private ConditionAdapter mStatusAdapter;

    private ConditionAdapter mClassificationAdapter;

    private long mStartTime;

    private long mEndTime;

    private long mDefaultStartTime;

    private long mDefaultEndTime;

    private ConditionItem mCurStatus;

    private ConditionItem mCurClassification;

    private List<ConditionItem> mStatusList;

    private List<ConditionItem> mClassificationList;

    private int mConditonType = INTENT_VALUE_CONDITION_TYPE_BILL;

    private OnResultListener mListener;

    private AlertDialog mTimeAlert;

// ----------- 构造方法 ------------ //

    public PickConditionView(Context context) {
        this(context, null);
    }

    public PickConditionView(Context context, AttributeSet attrs) {
        // The order matters: the lists must exist before initView builds adapters over them, and
        // updateView needs the views and adapters from initView. mStartTime and mEndTime are still
        // 0 here; only updateData, the reset button or the date picker assign them.
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_condition_view, this, true);
        createDefaultTime();
        createDefaultStatusList();
        createDefaultClassifitionList();
        initView();
        updateView();
    }

// ----------- 初始化方法 ------------ //

    private void initView() {
        mScrollGridViewStatus = (MYScrollGridView) findViewById(R.id.activity_pick_condition_scroll_gridview_status);
        mScrollGridViewClassification = (MYScrollGridView) findViewById(R.id.activity_pick_condition_scroll_gridview_classification);
        mTextViewStartTime = (MYTextView) findViewById(R.id.activity_pick_condition_start_time);
        mTextViewEndTime = (MYTextView) findViewById(R.id.activity_pick_condition_end_time);
        mTextViewSelectedStatus = (MYTextView) findViewById(R.id.activity_pick_condition_textview_selected_status);
        mTextViewSelectedClassification = (MYTextView) findViewById(R.id.activity_pick_condition_textview_selected_classification);
        mLinearLayoutStatus = (MYLinearLayout) findViewById(R.id.activity_pick_condition_linearlayout_status);
        mLinearLayoutClassification = (MYLinearLayout) findViewById(R.id.activity_pick_condition_linearlayout_classification);
        mConfirmButton = (MYButton) findViewById(R.id.activity_pick_condition_button_confirm);
        mResetButton = (MYButton) findViewById(R.id.activity_pick_condition_button_reset);
        // 开始时间
        mTextViewStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePicker(true);
            }
        });
        // 结束时间
        mTextViewEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePicker(false);
            }
        });
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commit();
            }
        });
        mResetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset selects only the DEFAULT_KEY_FLAG ("all") entries and restores the default
                // date range. It does not call updateView, so mCurStatus and mCurClassification
                // keep the baseline that commit compares against.
                for (int i = 0; i < mStatusList.size(); i++) {
                    ConditionItem item = mStatusList.get(i);
                    if (item.getKey().equals(DEFAULT_KEY_FLAG)) {
                        item.setSelected(true);
                    } else {
                        item.setSelected(false);
                    }
                }
                mStatusAdapter.notifyDataSetChanged();
                for (int i = 0; i < mClassificationList.size(); i++) {
                    ConditionItem item = mClassificationList.get(i);
                    if (item.getKey().equals(DEFAULT_KEY_FLAG)) {
                        item.setSelected(true);
                    } else {
                        item.setSelected(false);
                    }
                }
                mClassificationAdapter.notifyDataSetChanged();
                mStartTime = mDefaultStartTime;
                mEndTime = mDefaultEndTime;
                String startTime = DateUtil.getTime(mStartTime, DATE_FORMAT_YYYYMMDD_WITH_DOT);
                mTextViewStartTime.setText(startTime);
                String endTime = DateUtil.getTime(mEndTime, DATE_FORMAT_YYYYMMDD_WITH_DOT);
                mTextViewEndTime.setText(endTime);
            }
        });

        ViewHelper.setBackground(mTextViewStartTime, getResources().getDrawable(R.drawable.bill_condition_btn_bg_normal));
        ViewHelper.setBackground(mTextViewEndTime, getResources().getDrawable(R.drawable.bill_condition_btn_bg_normal));
        // At construction mConditonType still holds its BILL default, so the status row is
        // visible; updateView repeats this check after updateData may have changed the type.
        if (mConditonType == INTENT_VALUE_CONDITION_TYPE_PAYMENT) {
            mLinearLayoutStatus.setVisibility(View.GONE);
        } else {
            mLinearLayoutStatus.setVisibility(View.VISIBLE);
        }

        mScrollGridViewStatus.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single choice: only the tapped position stays selected and every other item is
                // cleared, then the grid redraws from the items' flags.
                for (int i = 0; i < mStatusList.size(); i++) {
                    ConditionItem item = mStatusList.get(i);
                    if (i == position) {
                        item.setSelected(true);
                    } else {
                        item.setSelected(false);
                    }
                }
                mStatusAdapter.notifyDataSetChanged();
            }
        });

        mScrollGridViewClassification.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < mClassificationList.size(); i++) {
                    ConditionItem item = mClassificationList.get(i);
                    if (i == position) {
                        item.setSelected(true);
                    } else {
                        item.setSelected(false);
                    }
                }
                mClassificationAdapter.notifyDataSetChanged();
            }
        });
        // Each adapter holds the same list instance this view edits. The createDefault list
        // methods clear these lists rather than replace them, so the adapters stay bound after
        // updateData.
        mStatusAdapter = new ConditionAdapter(getContext(), mStatusList);
        mClassificationAdapter = new ConditionAdapter(getContext(), mClassificationList);
        mScrollGridViewStatus.setAdapter(mStatusAdapter);
        mScrollGridViewClassification.setAdapter(mClassificationAdapter);
        mScrollGridViewStatus.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mScrollGridViewClassification.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setResultListener(OnResultListener listener) {
        mListener = listener;
    }

    private void createDefaultTime() {
        // The default start is midnight today minus 91 days, and the default end is the end of
        // today. The default span is therefore 91 days plus today up to its end time.
        mDefaultStartTime = DateUtil.getStartTimeOfCurrentDay() - 91 * DateUtils.DAY_IN_MILLIS;
        mDefaultEndTime = DateUtil.getEndTimeOfCurrentDay();
    }

    private void createDefaultStatusList() {
        // The list is created once and cleared on later calls, keeping the adapter's reference
        // valid. Afterwards the "all" item sits at index 0, which updateView relies on as its
        // fallback.
        if (mStatusList == null) {
            mStatusList = new ArrayList<ConditionItem>();
        } else {
            mStatusList.clear();
        }
        ConditionItem item = new ConditionItem();
        item.setKey(DEFAULT_KEY_FLAG);
        item.setValue("全部");
        mStatusList.add(item);
    }

    private void createDefaultClassifitionList() {
        if (mClassificationList == null) {
            mClassificationList = new ArrayList<ConditionItem>();
        } else {
            mClassificationList.clear();
        }
        ConditionItem item = new ConditionItem();
        item.setKey(DEFAULT_KEY_FLAG);
        item.setValue("全部");
        mClassificationList.add(item);
    }

    /**
     * A null bundle changes nothing. Cached JSON arrays of ConditionItem are appended after the
     * fresh "all" entry, and a missing start or end time reads as 0. Any exception returns before
     * updateView, leaving whatever fields were already assigned before the failure.
     */
    public void updateData(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        try {
            String statusListCache = bundle.getString(INTENT_KEY_STATUS);
            String classificationListCache = bundle.getString(INTENT_KEY_CLASSIFICATION);
            mConditonType = bundle.getInt(INTENT_KEY_CONDITION_TYPE, INTENT_VALUE_CONDITION_TYPE_BILL);
            mStartTime = bundle.getLong(INTENT_KEY_START_TIME, 0);
            mEndTime = bundle.getLong(INTENT_KEY_END_TIME, 0);
            createDefaultStatusList();
            createDefaultClassifitionList();
            if (!StringUtils.isEmpty(statusListCache)) {
                mStatusList.addAll(JSON.parseArray(statusListCache, ConditionItem.class));
            }
            if (!StringUtils.isEmpty(classificationListCache)) {
                mClassificationList.addAll(JSON.parseArray(classificationListCache, ConditionItem.class));
            }
        } catch (Exception e) {
            return;
        }
        updateView();
    }

    /**
     * Dates are redrawn from the current fields. For each list the first selected item becomes the
     * label text and the baseline (mCurStatus or mCurClassification). If none is selected, index 0
     * ("all") is selected and used as the baseline.
     */
    protected void updateView() {
        String startTime = DateUtil.getTime(mStartTime, DATE_FORMAT_YYYYMMDD_WITH_DOT);
        mTextViewStartTime.setText(startTime);
        String endTime = DateUtil.getTime(mEndTime, DATE_FORMAT_YYYYMMDD_WITH_DOT);
        mTextViewEndTime.setText(endTime);
        boolean isSelected = false;
        if (mStatusList != null) {
            for (ConditionItem item : mStatusList) {
                if (item.isSelected()) {
                    mTextViewSelectedStatus.setText(item.getValue());
                    mCurStatus = item;
                    isSelected = true;
                    break;
                }
            }
        }
        if (!isSelected) {
            mCurStatus = mStatusList.get(0);
            mStatusList.get(0).setSelected(true);
        }
        isSelected = false;
        if (mClassificationList != null) {
            for (ConditionItem item : mClassificationList) {
                if (item.isSelected()) {
                    mCurClassification = item;
                    mTextViewSelectedClassification.setText(item.getValue());
                    isSelected = true;
                    break;
                }
            }
        }
        if (!isSelected) {
            mCurClassification = mClassificationList.get(0);
            mClassificationList.get(0).setSelected(true);
        }
        if (mConditonType == INTENT_VALUE_CONDITION_TYPE_PAYMENT) {
            mLinearLayoutStatus.setVisibility(View.GONE);
        } else {
            mLinearLayoutStatus.setVisibility(View.VISIBLE);
        }
        mStatusAdapter.notifyDataSetChanged();
        mClassificationAdapter.notifyDataSetChanged();
    }

    /**
     * Nothing is sent if timeValid rejects the range. For each list the first selected key other
     * than DEFAULT_KEY_FLAG is taken, so an "all" choice is sent as an empty string.
     */
    protected void commit() {
        if (!timeValid(mStartTime, mEndTime)) {
            return;
        }
        Bundle bundle = new Bundle();
        String status = "";
        if (mStatusList != null) {
            for (ConditionItem item : mStatusList) {
                if (item.isSelected() && !item.getKey().equals(DEFAULT_KEY_FLAG)) {
                    status = item.getKey();
                    break;
                }
            }
        }
        String classification = "";
        if (mClassificationList != null) {
            for (ConditionItem item : mClassificationList) {
                if (item.isSelected() && !item.getKey().equals(DEFAULT_KEY_FLAG)) {
                    classification = item.getKey();
                    break;
                }
            }
        }
        bundle.putString(INTENT_KEY_CLASSIFICATION, classification);
        bundle.putString(INTENT_KEY_STATUS, status);
        bundle.putLong(INTENT_KEY_START_TIME, mStartTime);
        bundle.putLong(INTENT_KEY_END_TIME, mEndTime);
        // Time changes are judged against the default range, not the previous one, and only at day
        // level through the formatted strings. A start at a later hour on the default start day
        // still counts as unchanged.
        boolean isTimeCondChanged = false;
        String startTime = DateUtil.getTime(mStartTime, DATE_FORMAT_YYYYMMDD_WITH_DOT);
        mTextViewStartTime.setText(startTime);
        String endTime = DateUtil.getTime(mEndTime, DATE_FORMAT_YYYYMMDD_WITH_DOT);
        String defaultStartTime = DateUtil.getTime(mDefaultStartTime, DATE_FORMAT_YYYYMMDD_WITH_DOT);
        mTextViewStartTime.setText(startTime);
        String defaultEndTime = DateUtil.getTime(mDefaultEndTime, DATE_FORMAT_YYYYMMDD_WITH_DOT);
        if (startTime != null && endTime != null) {
            if (!startTime.equals(defaultStartTime) || !endTime.equals(defaultEndTime)) {
                isTimeCondChanged = true;
            }
        }
        // Empty keys become DEFAULT_KEY_FLAG here only for the comparisons below; the Bundle
        // already holds the empty strings.
        if (!StringUtils.isNotEmpty(status)) {
            status = DEFAULT_KEY_FLAG;
        }
        if (!StringUtils.isNotEmpty(classification)) {
            classification = DEFAULT_KEY_FLAG;
        }
        boolean isItemCondChanged = false;
        boolean isDefault = false;
        // Example: if the baseline was "all"/"all", and now status "A" is selected with default
        // dates, isItemCondChanged is true and isDefault is false. The pick-changed flag is true
        // when either the items differ from the baseline or the dates differ from the defaults.
        if (mCurClassification != null && mCurStatus != null) {
            // 与上次展示时的选中项比较
            isItemCondChanged = !(mCurStatus.getKey().equals(status) && mCurClassification.getKey().equals(classification));
            isDefault = status.equals(DEFAULT_KEY_FLAG) && classification.equals(DEFAULT_KEY_FLAG) && !isTimeCondChanged;
        }
        bundle.putBoolean(INTENT_KEY_PICKCHANGED, isItemCondChanged || isTimeCondChanged);
        bundle.putBoolean(INTENT_KEY_ISDEFAULT, isDefault);
        if (mListener != null) {
            mListener.onPickViewResult(bundle);
        }
    }

    private void datePicker(final boolean startDate) {
        //得到选中日期
        long selectTime = 0;
        // The dialog opens on the date currently held for the chosen end of the range.
        if (startDate) {
            selectTime = mStartTime;
        } else {
            selectTime = mEndTime;
        }
        int year;
        int month;
        int day;
        try {
            year = Integer.valueOf(DateUtil.formatToYear(selectTime));
            // The month is reduced by 1 because Calendar months count from 0. If any part fails to
            // parse as a number, today's date is used instead.
            month = Integer.valueOf(DateUtil.formatToMonth(selectTime)) - 1;
            day = Integer.valueOf(DateUtil.formatToDay(selectTime));
        } catch (NumberFormatException e) {
            year = Calendar.getInstance().get(Calendar.YEAR);
            month = Calendar.getInstance().get(Calendar.MONTH);
            day = Calendar.getInstance().get(Calendar.DATE);
        }
        Calendar selectDate = Calendar.getInstance();
        selectDate.set(year, month, day);

        // While a date dialog is still showing, a second tap is ignored. mTimeAlert is cleared
        // when a date is selected.
        if (mTimeAlert != null && mTimeAlert.isShowing()) {
            return;
        }
        MYCardDatePickerDialog dialog = new MYCardDatePickerDialog(getContext()) {

            @Override
            public void onDateSelect(Calendar date, boolean selectedFlag) {
                BillLog.w("PickCondition MYCardDatePickerDialog onDateSelect:" + date);
                mTimeAlert = null;
                if (date == null) {
                    return;
                }
                // timeValid's result is ignored here. It only shows its warning toast, and the
                // picked date is stored either way; commit checks the range again before sending.
                long dateMillis = date.getTime().getTime();
                if (startDate) {
                    timeValid(dateMillis, mEndTime);
                    mStartTime = dateMillis;
                    mTextViewStartTime.setText(DateUtil.getTime(mStartTime, DATE_FORMAT_YYYYMMDD_WITH_DOT));
                } else {
                    timeValid(mStartTime, dateMillis);
                    mEndTime = dateMillis;
                    mTextViewEndTime.setText(DateUtil.getTime(mEndTime, DATE_FORMAT_YYYYMMDD_WITH_DOT));
                }
            }
        };
        mTimeAlert = dialog.showDialog(selectDate, false, false);
    }

// ----------- 校验方法 ------------ //

    private boolean timeValid(long startTime, long endTime) {
        String orderTips = getResources().getString(R.string.bill_main_text_select_date_order_tip);
        if (DateUtil.getTime(startTime, DATE_FORMAT_YYYYMMDD_WITH_DOT) == null
                || !DateUtil.getTime(startTime, DATE_FORMAT_YYYYMMDD_WITH_DOT).equals(DateUtil.getTime(endTime, DATE_FORMAT_YYYYMMDD_WITH_DOT))) {
            if (startTime > endTime) {
                Toast toast = Toast.makeText(getContext(), orderTips, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return false;
            } else {
                // Every path that reaches this branch enables the confirm button, so nothing here
                // ever disables it.
                mConfirmButton.setEnabled(true);
                String intervalTips = getResources().getString(R.string.bill_main_text_select_date_interval_tip);
                if (Math.abs(endTime - startTime) > 92 * DateUtils.DAY_IN_MILLIS) {
                    Toast toast = Toast.makeText(getContext(), intervalTips, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return false;
                } else {
                    mConfirmButton.setEnabled(true);
                }
            }
        }
        return true;
    }
}
