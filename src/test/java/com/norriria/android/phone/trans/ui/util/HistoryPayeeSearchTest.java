package com.norriria.android.phone.trans.ui.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norriria.android.phone.trans.model.LoaclHistoryPayee;
import com.norriria.bkmportal.model.transfer.PayeeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The pinyin search of the history payee list (TransAccountHistoryActivity's search bar):
 * HistoryPayeeUtil.getMatchedContact over PinYinAndHanziUtils' readings.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryPayeeSearchTest {

    private static LoaclHistoryPayee payee(String name) {
        LoaclHistoryPayee payee = new LoaclHistoryPayee();
        payee.payeeView = new PayeeView();
        payee.payeeView.payeeCertName = name;
        return payee;
    }

    private static List<String> names(List<LoaclHistoryPayee> payees) {
        List<String> names = new ArrayList<String>();
        for (LoaclHistoryPayee payee : payees) {
            names.add(payee.payeeView.payeeCertName);
        }
        return names;
    }

    @Test
    public void initialsFullPinyinAndMixedNamesMatch() {
        LoaclHistoryPayee zhangSan = payee("张三");
        List<LoaclHistoryPayee> all = Arrays.asList(zhangSan, payee("李四"), payee("Tom李"), payee("曾祥"));

        List<LoaclHistoryPayee> matched = HistoryPayeeUtil.getMatchedContact("zs", all);
        assertEquals(Arrays.asList("张三"), names(matched));
        // each matched piece: index of the character in the name, and the letters it took
        assertArrayEquals(new String[]{"0", "z"}, zhangSan.matchedPinYin.get(0));
        assertArrayEquals(new String[]{"1", "s"}, zhangSan.matchedPinYin.get(1));

        assertEquals(Arrays.asList("张三"), names(HistoryPayeeUtil.getMatchedContact("zhangsan", all)));
        assertEquals(Arrays.asList("李四", "Tom李"), names(HistoryPayeeUtil.getMatchedContact("li", all)));
        assertEquals(Arrays.asList("Tom李"), names(HistoryPayeeUtil.getMatchedContact("toml", all)));
        // a character with two readings (曾 zeng / ceng) is found by either
        assertEquals(Arrays.asList("曾祥"), names(HistoryPayeeUtil.getMatchedContact("zx", all)));
        assertEquals(Arrays.asList("曾祥"), names(HistoryPayeeUtil.getMatchedContact("cengx", all)));

        assertArrayEquals(new String[]{"Tom", "李"}, PinYinAndHanziUtils.splitDisplayNameWithHanzi("Tom李"));
        assertTrue(PinYinAndHanziUtils.isHanzi("李"));
    }

    @Test
    public void digitsUnknownLettersAndResetGiveNoMatch() {
        LoaclHistoryPayee zhangSan = payee("张三");
        List<LoaclHistoryPayee> all = Arrays.asList(zhangSan, payee("李四"));

        assertTrue(HistoryPayeeUtil.getMatchedContact("123", all).isEmpty());
        assertTrue(HistoryPayeeUtil.getMatchedContact("zsx", all).isEmpty());
        assertTrue(HistoryPayeeUtil.getMatchedContact("sz", all).isEmpty());
        assertNull(HistoryPayeeUtil.getMatchedContact("zs", null));

        HistoryPayeeUtil.getMatchedContact("zs", all);
        HistoryPayeeUtil.resetTransferToAccount(all);
        assertNull(zhangSan.matchedPinYin);
    }
}
