/*
 * Removes the characters <, > and & from one EditText as the user types and cuts its text down to
 * 200 characters. addNeedCheckView must be called first, because it registers the watcher and sets
 * the field both callbacks read. onTextChanged filters the text and records its length, which
 * afterTextChanged then compares with the limit.
 */
package com.norriria.android.phone.trans.ui.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BankTextChecker implements TextWatcher {
    private int inputCount = 0;
    private int selectionEnd = 0;
    private int      mMaxLenth  = 200;//字符个数
    private EditText mEditText;

    //需要过滤掉的特殊字符
    private static final String FILTER_REG = "[<>&]";

   public void addNeedCheckView(EditText editText){
       editText.addTextChangedListener(this);
       mEditText = editText;
   }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
            inputCount = before+count;
            String editable = mEditText.getText().toString();
            Pattern pattern = Pattern.compile(FILTER_REG);
            Matcher matcher = pattern.matcher(editable);
            String input = matcher.replaceAll("");
            if (!editable.equals(input)) {
                // setText fires this watcher again; on that second pass nothing is left to remove,
                // so the text is not set again and the recursion stops.
                mEditText.setText(input);
            }
            mEditText.setSelection(mEditText.length());
            //过滤后重新计算输入框字符个数
            inputCount = mEditText.length();

    }
    @Override
    public void afterTextChanged(Editable s) {
        if (inputCount > mMaxLenth) {
                selectionEnd = mEditText.getSelectionEnd();
                // Deletes from the limit up to the cursor, which was moved to the end above, so
                // 205 characters lose the last 5.
                s.delete(mMaxLenth, selectionEnd);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
}
