package com.norriria.mobile.common.validator;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入框非空校验：所有需要校验的输入框都有内容时按钮可点，否则置灰
 */
public class EditTextHasNullChecker {

    private final List<TextView> mCheckViews = new ArrayList<TextView>();
    private final List<View> mEnabledButtons = new ArrayList<View>();

    private final TextWatcher mWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            validate();
        }
    };

    public void addNeedCheckView(TextView view) {
        if (view == null) {
            return;
        }
        mCheckViews.add(view);
        view.addTextChangedListener(mWatcher);
        validate();
    }

    public void addNeedCheckTextView(TextView view) {
        addNeedCheckView(view);
    }

    public void addNeedEnabledButton(View button) {
        if (button == null) {
            return;
        }
        mEnabledButtons.add(button);
        validate();
    }

    /**
     * Enables the buttons only when every checked view that is shown holds text: a view that is
     * hidden (itself or a view around it) doesn't hold them back.
     */
    public void validate() {
        boolean enabled = true;
        for (TextView view : mCheckViews) {
            if (TextUtils.isEmpty(view.getText()) && !isHidden(view)) {
                enabled = false;
                break;
            }
        }
        for (View button : mEnabledButtons) {
            button.setEnabled(enabled);
        }
    }

    private static boolean isHidden(View view) {
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            if (((View) v).getVisibility() != View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    public void invalidate() {
        validate();
    }
}
