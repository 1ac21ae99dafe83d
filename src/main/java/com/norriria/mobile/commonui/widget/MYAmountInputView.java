/*
 * Shows an amount as a row of digit cells under a row of place-value unit labels, with a table
 * border drawn behind them. When the view is editable, a hidden MYNumberEditText holds the typed
 * digits. Its text watcher strips dots, enforces the max value, notifies listeners and redraws the
 * grid through setGridAmount. Clicking the grid or focusing the edit text opens the number
 * keyboard and starts a Blink handler that toggles a cursor view every 500 ms, until focus is lost
 * or the keyboard hides. The unit array sets the cell count, the input length limit and the
 * default max value, and setUnit rebuilds all of them together.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norriria.android.phone.common.ui.R;
import com.norriria.mobile.commonui.widget.keyboard.APSafeTextWatcher;
import com.norriria.mobile.commonui.widget.keyboard.MYNumberEditText;
import com.norriria.mobile.commonui.widget.keyboard.MYNumberKeyboard;

import java.util.ArrayList;
import java.util.List;

public class MYAmountInputView extends MYRelativeLayout {

    private static final int DEFUALT_UNIT_ITEM_STYLE = R.layout.amount_input_unit_item_default_style;
    private static final int DEFUALT_NUM_ITEM_STYLE = R.layout.amount_input_num_item_default_style;
    private static final int AMOUNT_INPUT_NUM_CELL = R.layout.amount_input_num_cell;
    private static final int AMOUNT_INPUT_NUM_CELL_EDITABLE = R.layout.amount_input_num_cell_editable;
    /**
     * Half-period of the cursor blink in milliseconds: the cursor flips visibility once per
     * interval.
     */
    private static final int BLINK = 500;

    private final int mUnitItemLayout = DEFUALT_UNIT_ITEM_STYLE;
    private final int mNumItemLayout = DEFUALT_NUM_ITEM_STYLE;
    private int mNumCellStype = AMOUNT_INPUT_NUM_CELL;
    private boolean mEditable = false;
    /**
     * Units are ordered from the highest place to the lowest, and digits are right-aligned, so the
     * last cell always holds the lowest place.
     */
    private String[] mUnit = new String[] { "百万", "十万", "万", "千", "百", "十", "个" };
    private String[] mNum = new String[mUnit.length];
    private final List<TextView> mNumList = new ArrayList<TextView>(mUnit.length);

    private final TextView mHintText;
    private final View mCursor;
    private final LinearLayout mGridLayout;
    private final LayoutInflater mLayoutInflater;
    private List<CheckedTextView> mUnitList;
    private final MYNumberEditText mEditText;
    private String mAmount = "";
    /**
     * Set from the unit count in the constructor and in setUnit, and the watcher compares
     * getAmount against it; setMaxValue overrides it only until the next setUnit.
     */
    private long mMaxValue = 0;
    /**
     * When false, an over-max entry stays in the field and only the over-max callback fires.
     */
    private boolean needDeleteOverMax = true;// 超过最大值时自动删除
    private final MYAmountTableBorder myAmountTableBorder;
    private final ViewGroup unitRow;
    private Blink mBlink;
    private long mShowCursorMillis;
    private OnOverMaxValueListener mOverMaxValueListener; // 超大值回调
    private OnTextChangeListener mOnTextChangeListener; // 文字改变回调
    private MYNumberKeyboard.OnHideKeyboard mKeyboardHideListener;
    private OnEditOkClickListener mEditOkClickListener;
    private View.OnFocusChangeListener mOuterFouchesChangeListener;
    private OnAmountViewClickListener mOnAmountViewClickListener;

    public MYAmountInputView(Context context) {
        this(context, null);
    }

    public MYAmountInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    /**
     * The editable attribute is applied before inflating because setInnerEditable chooses the
     * digit-cell layout that buildNumRow uses. setEditableStyle runs last since it needs the edit
     * text, hint and border.
     */
    public MYAmountInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.amountInputView);
        boolean editable = a.getBoolean(R.styleable.amountInputView_editable,
                false);
        a.recycle();
        setInnerEditable(editable);

        mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = mLayoutInflater.inflate(R.layout.amount_input_view,
                null, false);
        mGridLayout = (LinearLayout) contentView.findViewById(R.id.card_grid);
        mCursor = contentView.findViewById(R.id.cursor);
        mEditText = (MYNumberEditText) contentView
                .findViewById(R.id.num_input);
        // 限制最多输入的数字个数
        mEditText
                .setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                        mUnit.length) });
        // 计算出最大值，用于限制输入
        mMaxValue = (long) Math.pow(10, 1 + mUnit.length);
        // The max computed just above is 10^(1 + unit count); with the seven default units that is
        // 10^8 = 100000000, while the length filter caps input at seven digits.
        unitRow = (ViewGroup) contentView.findViewById(R.id.unit_row);
        mHintText = (TextView) contentView.findViewById(R.id.amount_input_hint);
        buildUnitRow(unitRow);
        buildNumRow((ViewGroup) contentView.findViewById(R.id.num_row));

        myAmountTableBorder = new MYAmountTableBorder(context, mUnit.length);
        MYRelativeLayout.LayoutParams layoutParams = new MYRelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        myAmountTableBorder.setLayoutParams(layoutParams);
        addView(contentView);
        // Inserting the border at index 0 draws it beneath the grid content.
        addView(myAmountTableBorder, 0);
        setEditableStyle(editable);
    }

    public void setImeOptions(int options) {
        mEditText.setImeOptions(options);
    }

    /**
     * When not editable, the edit text and hint are removed from layout and the interactive
     * listeners are dropped; the border switches style either way.
     */
    private void setEditableStyle(boolean editable) {
        mEditText.setVisibility(editable ? View.VISIBLE : GONE);
        mHintText.setVisibility(editable ? View.VISIBLE : GONE);
        myAmountTableBorder.setEditStyle(editable);
        if (editable) {
            initEditableListener();
        } else {
            initUnEditableListener();
        }
    }
    
    /**
     * Clears the grid click, focus, OK and keyboard-hide listeners; text watchers already added
     * stay attached.
     */
    private void initUnEditableListener() {
        mGridLayout.setOnClickListener(null);
        if (mEditText != null) {
            mEditText.setOnFocusChangeListener(null);
            mEditText.setOkListener(null);
            mEditText.setKeyboardHideListener(null);
        }
    }

    private void initEditableListener() {
        mEditText.addTextChangedListener(new APSafeTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mHintText.setVisibility(View.GONE);
                if (s.length() > 0) {
                    int index = s.length() - 1;
                    if (s.charAt(index) == '.')
                        // 删除输入的.
                        s.delete(index, index + 1);
                }
                // A leading dot on two-character text is dropped, e.g. ".5" becomes "5".
                if (s.length() == 2 && s.charAt(0) == '.') {
                    s.delete(0,1);
                }

                // 超过最大值时输入框内不能继续输入
                long amount = getAmount();
                // getAmount reads the field, so after the deletion the listener gets the shortened
                // value. Example with max 1000: "1234" is cut to "123" and onOverMaxValue receives
                // 123.
                if (amount > mMaxValue) {
                    int index = s.length() - 1;
                    if (needDeleteOverMax) {
                        s.delete(index, index + 1);
                    }
                    if (mOverMaxValueListener != null) {
                        mOverMaxValueListener.onOverMaxValue(getAmount());
                    }
                }
                // The nested pass from a deletion already stored the new text in mAmount, so the
                // outer pass finds it equal and does not fire the change callback twice.
                if (!mAmount.equals(s.toString())) {
                    // 最后输入的值发生变化，回调
                    if (mOnTextChangeListener != null) {
                        mOnTextChangeListener.OnTextChange(s.toString());
                    }
                }
                mAmount = s.toString();
                setGridAmount(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // The hint hides and the outer click listener fires even when not editable; focus and the
        // keyboard follow only in editable mode.
        mGridLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mHintText.setVisibility(View.GONE);
                if (mOnAmountViewClickListener != null) {
                    mOnAmountViewClickListener.onClick(v);
                }

                if (!mEditable) {
                    return;
                }
                if (!mEditText.hasFocus()) {
                    mEditText.requestFocus();
                }
                onFocus();
            }
        });

        mEditText
                .setOkListener(new MYNumberKeyboard.OnOkClickedListener() {

                    @Override
                    public void onOkClicked() {
                        if (mEditOkClickListener != null) {
                            mEditOkClickListener.onOkClicked();
                        }
                    }
                });
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    onFocus();
                } else {
                    onLoseFocus();
                }
                // 如果外部监听存在，回调
                if (mOuterFouchesChangeListener != null) {
                    mOuterFouchesChangeListener.onFocusChange(v, hasFocus);
                }
            }
        });
        // Hiding the keyboard stops the blink and hides the cursor but leaves focus on the edit
        // text.
        mEditText.setKeyboardHideListener(new MYNumberKeyboard.OnHideKeyboard() {

            @Override
            public void onKeyboardHide() {
                if (mBlink != null) {
                    mBlink.cancel();
                }
                mCursor.setVisibility(View.INVISIBLE);
                if (mKeyboardHideListener != null) {
                    mKeyboardHideListener.onKeyboardHide();
                }
            }
        });
    }

    public void setHintText(CharSequence text) {
        mHintText.setText(text);
    }

    public void setHintText(String text) {
        mHintText.setText(text);
    }

    public void setHintTextColor(int color) {
        mHintText.setTextColor(color);
    }

    /**
     * 获得焦点事件
     */
    private void onFocus() {
        if (mEditable) {
            mEditText.showNumberKeyboard();
            makeBlink();
        }
    }

    /**
     * 失去焦点事件
     */
    private void onLoseFocus() {
        // Stops the blink first so no pending toggle shows the cursor again after it is hidden
        // below.
        if (mBlink != null)
            mBlink.cancel();
        // Focus moves on through IME_ACTION_NEXT when a next focusable view exists; otherwise
        // focus is simply cleared.
        View nextFocus = mEditText.focusSearch(View.FOCUS_FORWARD);
        if (nextFocus != null) {
            mEditText.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        } else {
            mEditText.clearFocus();
        }
        mCursor.setVisibility(View.INVISIBLE);
    }

    /**
     * Each unit label is wrapped in its own inflated cell and starts unchecked; setGridAmount
     * later sets its colors.
     */
    private void buildUnitRow(ViewGroup viewGroup) {
        mUnitList = new ArrayList<CheckedTextView>();
        for (int i = 0; i < mUnit.length; i++) {
            RelativeLayout unitCellLayout = (RelativeLayout) mLayoutInflater
                    .inflate(R.layout.amount_input_unit_cell, viewGroup, false);
            CheckedTextView textView = (CheckedTextView) mLayoutInflater
                    .inflate(mUnitItemLayout, unitCellLayout, false);
            textView.setText(mUnit[i]);
            textView.setTextColor(getResources().getColor(
                    R.drawable.amount_unit_textcolor));
            textView.setChecked(false);
            mUnitList.add(textView);
            unitCellLayout.addView(textView);
            viewGroup.addView(unitCellLayout);
        }
    }


    /**
     * Uses the cell layout chosen by the editable state at build time, so an editable switch
     * afterwards does not change existing cells until setUnit rebuilds them.
     */
    private void buildNumRow(ViewGroup viewGroup) {
        for (int i = 0; i < mUnit.length; i++) {
            RelativeLayout numCellLayout = (RelativeLayout) mLayoutInflater
                    .inflate(mNumCellStype, viewGroup, false);
            TextView textView = (TextView) mLayoutInflater.inflate(
                    mNumItemLayout, numCellLayout, false);
            textView.setText(mNum[i]);
            mNumList.add(textView);
            numCellLayout.addView(textView);
            viewGroup.addView(numCellLayout);
        }
    }

    /**
     * Empty text gives 0, and text that Long.parseLong rejects gives -1, which never exceeds a
     * non-negative max.
     */
    public long getAmount() {
        if (TextUtils.isEmpty(mEditText.getText().toString())) {
            return 0;
        } else {
            try {
                return Long.parseLong(mEditText.getText().toString());
            } catch (NumberFormatException e) {
                // 到这里说明是超大值了
                return -1;
            }
        }
    }

    /**
     * mAmount is updated before the field text is set, so the watcher that setText triggers sees
     * no change and fires no text-change callback. Long.MAX_VALUE itself is ignored.
     */
    public void setAmount(long amount) {

        if (amount < Long.MAX_VALUE) {
            setGridAmount(amount + "");
            mAmount = amount + "";
            if (mEditable) {
                mEditText.setText(amount + "");
            }
        }
    }

    /**
     * Null or empty arrays leave the units unchanged. Otherwise the unit and digit cells are built
     * anew for the new units, and the input length limit, the max value and the border's columns
     * follow their count.
     */
    public void setUnit(String[] units) {
        if (units != null && units.length > 0) {
            mUnit = units;
            mNum = new String[units.length];
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(mUnit.length);
            mEditText.setFilters(filters);
            // Resetting the max here discards any value given to setMaxValue.
            mMaxValue = (long) Math.pow(10, 1 + mUnit.length);
            unitRow.removeAllViews();
            buildUnitRow(unitRow);
            ViewGroup numRow = (ViewGroup) findViewById(R.id.num_row);
            numRow.removeAllViews();
            mNumList.clear();
            buildNumRow(numRow);
            myAmountTableBorder.setCloum(mUnit.length);
            // Redrawing with the stored amount fills the new cells at once.
            setGridAmount(mAmount);
        }
        // Invalidates even when the units were ignored.
        invalidate();
    }

    /**
     * Only records the flag and the digit-cell layout; listeners and visibility change elsewhere.
     */
    private void setInnerEditable(boolean editable) {
        mEditable = editable;
        mNumCellStype = mEditable ? AMOUNT_INPUT_NUM_CELL_EDITABLE
                : AMOUNT_INPUT_NUM_CELL;

    }

    /**
     * Disabling drops the keyboard focus listener and then the focus itself. Enabling reinstalls
     * the listeners through setEditableStyle but keeps the digit cells built with the old layout.
     */
    public void setEditable(boolean editable) {
        if (mEditable == editable) {
            return;
        }
        setInnerEditable(editable);
        if (!editable) {
            mEditText.clearKeyboardFocusChangeListener();
        } else {
            setEditableStyle(true);
        }
        if (!mEditable) {
            onLoseFocus();
        }
    }

    /**
     * 将金额逐位填入数字格，并高亮对应的单位
     */
    private void setGridAmount(CharSequence amount) {
        // Example with 7 cells and amount "305": four leading spaces give "    305", so the cells
        // read blank ×4, 3, 0, 5. The label at index 7 − 3 = 4 is highlighted as the highest
        // filled place. An empty amount gives index 7, so no label is highlighted.
        StringBuffer paddedAmount = new StringBuffer(amount);
        // 在amount前补齐空格
        for (int i = 0; i < mNumList.size() - amount.length(); i++) {
            paddedAmount.insert(0, ' ');
        }
        for (int i = 0; i < mNumList.size(); i++) {
            mNumList.get(i).setText(paddedAmount.toString().charAt(i) + "");
        }

        int unitNum = mUnitList.size();
        for (int i = 0; i < unitNum; i++) {
            // With no digit cells, labels are only unchecked and their colors are left as they
            // were.
            if (mNumList.size() == 0) {
                // 没有数字格时取消选中
                mUnitList.get(i).setChecked(false);
            } else if (i == unitNum - amount.length()) {
                // 最高位对应的单位高亮显示
                mUnitList.get(i).setBackgroundColor(0xFF19C6D6);
                mUnitList.get(i).setTextColor(
                        getResources().getColor(R.color.color_white));
            } else {
                // Every label other than the highest filled place gets the plain text color and a
                // fully transparent background, which clears any earlier highlight.
                mUnitList.get(i).setTextColor(0xFF0191B8);
                mUnitList.get(i).setBackgroundColor(0x0000);
            }
        }
    }

    /**
     * A Handler created on the thread that first calls makeBlink, which posts itself as a Runnable
     * every BLINK ms while shouldBlink holds. The mCancelled flag makes any run that is already
     * queued exit without rescheduling.
     */
    private class Blink extends Handler implements Runnable {
        private boolean mCancelled;

        @Override
        public void run() {
            if (mCancelled) {
                return;
            }

            // Removing pending posts first keeps at most one toggle scheduled at a time.
            removeCallbacks(Blink.this);

            if (shouldBlink()) {
                if (mCursor.getVisibility() == VISIBLE) {
                    mCursor.setVisibility(INVISIBLE);
                } else {
                    mCursor.setVisibility(VISIBLE);
                }
                postAtTime(Blink.this, SystemClock.uptimeMillis() + BLINK);
            }
        }

        void cancel() {
            if (!mCancelled) {
                removeCallbacks(Blink.this);
                mCancelled = true;
            }
        }

        void uncancel() {
            mCancelled = false;
        }
    }

    /**
     * In non-editable mode this is always true, so a running blink keeps going without focus.
     */
    private boolean shouldBlink() {
        return mEditText.isFocused() || !mEditable;
    }

    /**
     * The cursor shows at once and the first toggle is scheduled BLINK ms later; pending posts are
     * removed first so repeated focus events do not stack timers.
     */
    private void makeBlink() {
        if (shouldBlink()) {
            mShowCursorMillis = SystemClock.uptimeMillis();
            if (mBlink == null)
                mBlink = new Blink();
            if (mBlink.mCancelled) {
                mBlink.uncancel();
            }
            mCursor.setVisibility(View.VISIBLE);
            mBlink.removeCallbacks(mBlink);
            mBlink.postAtTime(mBlink, mShowCursorMillis + BLINK);
        } else {
            if (mBlink != null)
                mBlink.removeCallbacks(mBlink);
        }
    }

    /**
     * 用于控制回调的接口
     */
    public interface OnOverMaxValueListener {
        void onOverMaxValue(long overValue);
    }

    public interface OnTextChangeListener {
        void OnTextChange(String textValue);
    }
    
    public interface OnEditOkClickListener {
        void onOkClicked();
    }
    
    public interface OnAmountViewClickListener {
        void onClick(View v);
    }

    public void setMaxValue(long maxValue) {
        mMaxValue = maxValue;
    }

    public void setNeedDeleteOverMax(boolean needDeleteOverMax) {
        this.needDeleteOverMax = needDeleteOverMax;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the blink and gives up focus so no toggles run after the view leaves the window.
        onLoseFocus();
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        setFouchesChangeListener(l);
    }

    public void setKeyboardOKText(String text) {
        mEditText.setOKText(text);
    }

    public void setOverMaxValueListener(OnOverMaxValueListener l) {
        mOverMaxValueListener = l;
    }

    public void setOnTextChangeListener(OnTextChangeListener l) {
        mOnTextChangeListener = l;
    }

    public void setKeyboardHideListener(MYNumberKeyboard.OnHideKeyboard l) {
        this.mKeyboardHideListener = l;
    }

    public void setEditOkClickListener(OnEditOkClickListener l) {
        this.mEditOkClickListener = l;
    }
    
    /**
     * 设置外部的焦点变化监听
     */
    public void setFouchesChangeListener(OnFocusChangeListener l) {
        mOuterFouchesChangeListener = l;
    }
    
    
    /**
     * Runs the grid click handler, so in editable mode it focuses the field, opens the keyboard
     * and starts the cursor blink.
     */
    public void active() {
        mGridLayout.performClick();
    }
    
    public void setOnAmountViewClickListener(OnAmountViewClickListener l) {
        mOnAmountViewClickListener = l;
    }
}
