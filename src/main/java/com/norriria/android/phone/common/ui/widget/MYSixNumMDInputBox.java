/*
 * Builds a six-cell password box on top of a hidden APSafeEditText that receives the input. After
 * each text change, the text length sets which cells show a dot. Each time the text reaches six
 * characters, it is stored in a map under a growing attempt number. Both listeners are told 100 ms
 * later with that number and the live Editable. getInputedPwd reads a stored attempt back, and
 * clearPwd or clearPwdByIndex roll the attempt count back.
 */
package com.norriria.android.phone.common.ui.widget;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norriria.android.phone.common.ui.R;
import com.norriria.mobile.commonui.widget.MYBasePwdInputBox;
import com.norriria.mobile.commonui.widget.MYEditText;
import com.norriria.mobile.commonui.widget.MYImageView;
import com.norriria.mobile.commonui.widget.MYLinearLayout;
import com.norriria.mobile.commonui.widget.keyboard.APSafeEditText;
import com.norriria.mobile.commonui.widget.keyboard.APSafeTextWatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MYSixNumMDInputBox extends MYBasePwdInputBox {

    /**
     * Parallel to mList: index i in both lists refers to the same cell.
     */
    private List<MYImageView> mBlackPointList;
    private List<View> mList;
    private MYLinearLayout mLayout;
    /**
     * Latest text of any length, not only complete six-character entries.
     */
    private String mSixCharPassword = "";
    private APSafeEditText mEditText;
    private PWDInputListener mPWDInputListener;
    private PWDInputListener2 mPWDInputListener2;

    /**
     * Keys are attempt numbers starting at 1.
     */
    private final Map<Integer, String> mTimeAndPwdMap = new HashMap<Integer, String>();
    /**
     * Number of the last stored six-character entry; 0 means none stored yet.
     */
    private int mTime = 0;

    public MYSixNumMDInputBox(Context context) {
        super(context);
        init(context);
    }

    public MYSixNumMDInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater factory = LayoutInflater.from(context);
        factory.inflate(R.layout.six_num_md_input, this, true);

        // Passes itself as the root that setData searches for the cell views.
        setData(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    protected void setData(MYLinearLayout layout) {
        mLayout = (MYLinearLayout) layout.findViewById(R.id.mini_linSimplePwdComponent);
        mList = new ArrayList<View>();
        mList.add(layout.findViewById(R.id.mini_spwd_rl_1));
        mList.add(layout.findViewById(R.id.mini_spwd_rl_2));
        mList.add(layout.findViewById(R.id.mini_spwd_rl_3));
        mList.add(layout.findViewById(R.id.mini_spwd_rl_4));
        mList.add(layout.findViewById(R.id.mini_spwd_rl_5));
        mList.add(layout.findViewById(R.id.mini_spwd_rl_6));

        MYImageView  pointView1 = (MYImageView) layout.findViewById(R.id.mini_spwd_iv_1);
        MYImageView  pointView2 = (MYImageView) layout.findViewById(R.id.mini_spwd_iv_2);
        MYImageView  pointView3 = (MYImageView) layout.findViewById(R.id.mini_spwd_iv_3);
        MYImageView  pointView4 = (MYImageView) layout.findViewById(R.id.mini_spwd_iv_4);
        MYImageView  pointView5 = (MYImageView) layout.findViewById(R.id.mini_spwd_iv_5);
        MYImageView  pointView6 = (MYImageView) layout.findViewById(R.id.mini_spwd_iv_6);
        mBlackPointList = new ArrayList<MYImageView>();
        mBlackPointList.add(pointView1);
        mBlackPointList.add(pointView2);
        mBlackPointList.add(pointView3);
        mBlackPointList.add(pointView4);
        mBlackPointList.add(pointView5);
        mBlackPointList.add(pointView6);
        mEditText = (APSafeEditText) layout.findViewById(R.id.mini_spwd_input);
        // Below Honeycomb, the safe pass keyboard is turned on with mode 2.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
            mEditText.setUseSafePassKeyboard(true, 2);
        }

        mLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                APSafeEditText safeEditText = mEditText;
                // Tells the field whether six characters are already entered before the keyboard
                // may be shown.
                safeEditText.setOnShowEnableOk(safeEditText.getSafeText().toString().length() == 6);
                View focusedView = getFocusedChild();
                // With no focused child, focus is only requested. If the field already has focus,
                // the keyboard is shown. If another child has focus, focus is moved and the
                // keyboard is shown only if the move succeeded.
                if (focusedView == null) {
                    mEditText.requestFocus();
                } else if (focusedView.equals(safeEditText)) {
                    safeEditText.showSafeKeyboard();
                } else {
                    safeEditText.requestFocus();
                    if (safeEditText.isFocused()) {
                        safeEditText.showSafeKeyboard();
                    }
                }
            }
        });

        mEditText.addTextChangedListener(new APSafeTextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads getSafeText rather than the Editable passed in.
                String password = mEditText.getSafeText().toString();
                mSixCharPassword = password;
                int pwdLength = password.length();
                setPointView(pwdLength);
                // Every time the length becomes six, a new attempt is stored. Typing six digits
                // gives mTime 1; deleting one and typing it again gives mTime 2. setPwdText with
                // six characters counts as well.
                if (mSixCharPassword.length() == 6) {
                    savePwdToMap();
                }

                if (mPWDInputListener2 != null) {
                    // Both listeners run on every change, not only at six characters. Because of
                    // the 100 ms delay, they see mTime and the Editable as they are when the
                    // Runnable runs.
                    mEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPWDInputListener2.pwdInputed(mTime, mEditText.getEditableText());
                        }

                    }, 100);
                }

                if (mPWDInputListener != null) {
                    mEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPWDInputListener.onEnter(mTime, mEditText.getEditableText());
                        }

                    }, 100);
                }

            }
        });
    }

    public APSafeEditText getAPSafeEditText() {
        return mEditText;
    }
    private void setPointView(int pwdLength) {

        // With length 3, cells 0 to 2 show a dot and hide their first child, which keeps its space
        // as INVISIBLE. Cells 3 to 5 remove the dot and show that child again. A length over six
        // fills every cell.
        for (int i = 0; i < mBlackPointList.size(); i++) {
            if (i < pwdLength) {
                MYImageView pointView = mBlackPointList.get(i);
                pointView.setVisibility(View.VISIBLE);

                ViewGroup viewGroup = (ViewGroup) mList.get(i);
                viewGroup.getChildAt(0).setVisibility(View.INVISIBLE);
            } else {
                MYImageView pointView = mBlackPointList.get(i);
                pointView.setVisibility(View.GONE);

                ViewGroup viewGroup = (ViewGroup) mList.get(i);
                viewGroup.getChildAt(0).setVisibility(View.VISIBLE);
            }
        }
    }

    public String getInputValue() {
        return mSixCharPassword;
    }
    public void addInputWatcher(TextWatcher textWatcher) {
        mEditText.addTextChangedListener(textWatcher);
    }

    /**保存密码*/
    private void savePwdToMap() {
        mTime++;
        mTimeAndPwdMap.put(mTime, mEditText.getSafeText().toString());
    }

    /**获取密码*/
    @Override
    public String getInputedPwd(int times) {
        // -1 selects the latest attempt; a number not in the map gives null.
        if (times == -1) {
            times = mTime;
        }
        return mTimeAndPwdMap.get(times);
    }

    /**清空密码*/
    public void clearPwd() {
        // Clears only the stored attempts; the typed text stays.
        mTimeAndPwdMap.clear();
        mTime = 0;
    }

    public void clearPwdByIndex(int index) {
        mTimeAndPwdMap.remove(index);
        // The next six-character entry reuses this index, and higher entries are overwritten as
        // the count climbs again. For example, with entries 1, 2 and 3, clearPwdByIndex(2) leaves
        // 1 and 3 with mTime 1, and the next entry is stored at 2.
        mTime = index - 1;
    }

    /**选空输入框，重新输入*/
    public  void clearInput() {
        // Goes through the text watcher, so the dots clear and both listeners are notified before
        // the input panel is shown.
        mEditText.setText("");
        mEditText.requestFocus();
        showInputPannel(mEditText);
    }

    @Override
    public MYEditText getEditText() {
        return mEditText;
    }
    public APSafeEditText getSafeEditText() {
        return mEditText;
    }

    public void setPwdText(String pwdText) {
        mEditText.setText(pwdText);
    }
    @Override
    public void setPwdInputListener(PWDInputListener2 listener) {
        this.mPWDInputListener2 = listener;
    }

    public void setPwdInputListener(PWDInputListener listener) {
        this.mPWDInputListener = listener;
    }
    public void showCheckOK(boolean isVisible) {
        // Shows or hides the view with id OK; it does not depend on the entered text.
        findViewById(R.id.OK).setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * Receives the attempt number current when the delayed call runs, together with the field's
     * live Editable.
     */
    public interface PWDInputListener {
        public void onEnter(int index, Editable value);
    }

}
