/*
 * Searches the stored list of history payees by a typed string. search returns null for a blank
 * query and otherwise returns a new list. That list is filled from the phone-number matcher over
 * the static contacts list, but only when the query is all digits.
 */
package com.norriria.android.phone.trans.ui.util;

import android.text.TextUtils;

import com.alipay.mobile.common.utils.StringUtils;
import com.norriria.bktranscore.common.service.model.HistoryPayeeVO;

import java.util.ArrayList;
import java.util.List;

public class HistorySearchUtil {

    private static List<HistoryPayeeVO> contacts;

    /**
     * 搜索
     */
    public static List<HistoryPayeeVO> search(String searchString) {
        // Callers must handle null here, unlike the empty list returned for a query that is not
        // all digits.
        if (StringUtils.isBlank(searchString)) {
            return null;
        }
        List<HistoryPayeeVO> finalMatched = new ArrayList<HistoryPayeeVO>();
        if (TextUtils.isDigitsOnly(searchString)) {
            // 匹配电话号码
            List<HistoryPayeeVO> phoneNumMatched = genPhoneNumMatchedList(searchString);
            if (phoneNumMatched != null) {
                if (phoneNumMatched.size() > 0) {
                    finalMatched.addAll(phoneNumMatched);
                }
            }
        }
        return finalMatched;
    }

    /**
     * 按电话号码匹配历史收款人，目前不做匹配，返回空列表
     */
    private static List<HistoryPayeeVO> genPhoneNumMatchedList(String searchString) {
        final List<HistoryPayeeVO> phoneNumMatched = new ArrayList<HistoryPayeeVO>();
        if (contacts != null) {
            for (HistoryPayeeVO entry : contacts) {
            }
        }
        return phoneNumMatched;
    }

}
