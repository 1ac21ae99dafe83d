package com.norriria.mobile.commonui;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulacore.core.H5PageImpl;
import com.alipay.mobile.nebulacore.ui.H5Activity;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The date dialog (DatePickerDialogUtil) of the filter drawer that an H5 page opens with
 * selectByDateStautus: a picked day replaces the range's start unless it breaks the range rules.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterDatePickerTest {

    private static DatePicker pickerIn(View view) {
        if (view instanceof DatePicker) {
            return (DatePicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DatePicker found = pickerIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the start date, picks the day and confirms the dialog. */
    private static void pickStart(TextView start, int year, int month, int day) {
        start.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        pickerIn(dialog.getWindow().getDecorView()).updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedStartDayIsCheckedAgainstTheEndAndReturnedToThePage() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(Nav.from(app).toUri("mybank://h5container/index?url=" + Uri.encode("https://m.mybank.cn/page/index.html")));
        Intent started = shadowOf(app).getNextStartedActivity();
        H5PageImpl page = (H5PageImpl) Robolectric.buildActivity(H5Activity.class, started).setup().get().getH5Page();
        JSONObject call = new JSONObject();
        call.put("func", "selectByDateStautus");
        call.put("clientId", "d1");
        call.put("param", JSON.parseObject("{\"data\":[{\"key\":\"date\",\"startDate\":\"2024.03.01\",\"endDate\":\"2024.03.20\"}]}"));
        assertTrue(page.onJsCall(call.toJSONString()));
        View drawer = shadowOf(app).getLatestPopupWindow().getContentView();
        TextView start = (TextView) drawer.findViewById(R.id.activity_pick_condition_start_time);

        pickStart(start, 2024, 1, 20);
        assertEquals("2024.02.20", start.getText().toString());
        // a start after the end is refused, and so is a range over three months
        pickStart(start, 2024, 2, 25);
        assertEquals("2024.02.20", start.getText().toString());
        pickStart(start, 2023, 10, 1);
        assertEquals("2024.02.20", start.getText().toString());

        drawer.findViewById(R.id.activity_pick_condition_button_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf((WebView) page.getContentView()).getLastEvaluatedJavascript();
        JSONObject answer = JSON.parseObject(JSON.parseObject(js.substring(js.indexOf("_invokeJS(") + 10, js.lastIndexOf(')')), String.class));
        assertEquals("d1", answer.getString("clientId"));
        assertEquals("2024.02.20", answer.getJSONObject("param").getJSONArray("data").getJSONObject(0).getString("startDate"));
    }
}
