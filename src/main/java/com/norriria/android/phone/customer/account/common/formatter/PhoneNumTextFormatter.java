/*
 * Formats phone-number input in an EditText into space-separated groups as it changes. Each
 * afterTextChanged pass removes the existing spaces, inserts new ones at indexes 3, 8 and 14,
 * replaces the field's content and puts the cursor back. The delete flag set in onTextChanged and
 * the isFormatting re-entry guard carry state between the callbacks.
 */
package com.norriria.android.phone.customer.account.common.formatter;

import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 手机号分隔符格式化类
 */
public class PhoneNumTextFormatter implements TextWatcher {

    private EditText editText;
    private boolean delete = false;
    private boolean isFormatting;

    public PhoneNumTextFormatter(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Set on every change, before afterTextChanged rebuilds the text, so that the cursor step
        // knows whether characters were removed.
        delete = (before > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        //三星G9280 不做格式化
        if(Build.MODEL.equals("SM-G9280")){
            return;
        }
        if (TextUtils.isEmpty(s.toString())) {
            //如果串为空
            return;
        }
        try {
            //防止重复进入
            if (isFormatting) {
                // The rewrite below fires this callback again; returning here stops it from
                // reformatting its own output.
                return;
            }
            isFormatting = true;
            StringBuilder sb = new StringBuilder(s.toString());
            int i = 0;
            //清除空格
            while (i < sb.length()) {
                if (sb.charAt(i) == ' ') {
                    sb.deleteCharAt(i);
                } else {
                    i++;
                }
            }
            //添加空格
            if (sb.length() > 3) {
                sb.insert(3, ' ');
            }
            if (sb.length() > 8) {
                sb.insert(8, ' ');
            }
            if (sb.length() > 14) {
                sb.insert(14, ' ');
            }
            int selectionStart = editText.getSelectionStart();
            int selectionEnd = editText.getSelectionEnd();
            //调整光标位置
            if (sb.length() > s.length()) {
                if (!delete) {
                    selectionStart += sb.length() - s.length();
                    selectionEnd += sb.length() - s.length();
                }
            } else {
                selectionStart = Math.min(selectionStart, sb.length());
                selectionEnd = Math.min(selectionEnd, sb.length());
            }
            if (editText.getEditableText() != null) {
                editText.getEditableText().clear();
                editText.getText().clear();
                editText.getEditableText().append(sb.toString());
            } else {
                editText.getText().clear();
                editText.getText().append(sb.toString());
            }
            //设置光标
            editText.setSelection(selectionStart, selectionEnd);
            if (editText.hasFocus()) {
                editText.requestFocus();
            }
            isFormatting = false;
        } catch (Exception e) {
            // On failure the guard is cleared and the field is left as it was.
            isFormatting = false;
            return;
        }

    }
}
