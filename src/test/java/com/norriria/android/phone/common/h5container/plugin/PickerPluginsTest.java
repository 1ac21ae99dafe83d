package com.norriria.android.phone.common.h5container.plugin;

import com.norriria.android.phone.common.h5container.PluginPages;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.nebulacore.core.H5PageImpl;
import com.norriria.android.account.activity.RegisterTest;
import com.norriria.android.phone.common.component.guide.UpdateGuideView;
import com.norriria.android.phone.customer.account.bank.RouteAddBankCardActivity;
import com.norriria.mobile.common.dialog.BottomPopupActionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static com.norriria.android.phone.common.h5container.PluginPages.answerTo;
import static com.norriria.android.phone.common.h5container.PluginPages.call;
import static com.norriria.android.phone.common.h5container.PluginPages.json;
import static com.norriria.android.phone.common.h5container.PluginPages.openPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PickerPluginsTest {

    /** pickValuesSelector shows the values in a picker; the confirmed one goes to the page. */
    @Test
    public void pickValuesSelector() {
        H5PageImpl page = openPage();
        JSONArray values = JSON.parseArray("[\"3 months\",\"6 months\",\"12 months\"]");
        assertTrue(call(page, "pickValuesSelector", "v1", json("title", "Term", "values", values, "selectIndex", 1)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        NumberPicker picker = dialog.findViewById(com.norriria.android.phone.common.ui.R.id.number_picker);
        assertEquals(1, picker.getValue());
        picker.setValue(2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JSONObject answer = answerTo(page, "v1");
        assertEquals(2, answer.getIntValue("index"));
        assertEquals("12 months", answer.getString("value"));

        assertTrue(call(page, "pickValuesSelector", "v2", json("title", "Term", "values", new JSONArray())));
        assertEquals(H5Event.Error.INVALID_PARAM.code(), answerTo(page, "v2").getIntValue("error"));
    }

    /**
     * actionSheet: of three buttons, the tapped one's index goes to the page; a sheet without a title shows its rows as
     * wide as 取消 under no blank line, and its cancel gives -1; no buttons is refused.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void actionSheet() {
        H5PageImpl page = openPage();
        assertTrue(call(page, "actionSheet", "a1", json("title", "Share", "btns", JSON.parseArray("[\"Mail\",\"Copy\",\"Print\"]"))));
        BottomPopupActionDialog sheet = (BottomPopupActionDialog) ShadowDialog.getLatestDialog();
        LinearLayout buttons = sheet.findViewById(com.norriria.android.phone.common.ui.R.id.action_container);
        findButton(buttons, "Mail");
        findButton(buttons, "Print");
        findButton(buttons, "Copy").performClick();
        assertEquals(1, answerTo(page, "a1").getIntValue("index"));

        assertTrue(call(page, "actionSheet", "a2", json("btns", JSON.parseArray("[\"Mail\"]"))));
        sheet = (BottomPopupActionDialog) ShadowDialog.getLatestDialog();
        RegisterTest.assertRowsSpanSheet(sheet);
        sheet.findViewById(com.norriria.android.phone.common.ui.R.id.btn_cancel).performClick();
        assertEquals(-1, answerTo(page, "a2").getIntValue("index"));

        assertTrue(call(page, "actionSheet", "a3", json("title", "none")));
        assertEquals(H5Event.Error.INVALID_PARAM.code(), answerTo(page, "a3").getIntValue("error"));
    }

    /**
     * selectByDateStautus opens the filter drawer over the page; the chosen condition comes back
     * in the page's menu JSON.
     */
    @Test
    public void selectByDateStatus() {
        Application app = RuntimeEnvironment.getApplication();
        H5PageImpl page = openPage();
        JSONObject menu = JSON.parseObject("{\"data\":[{\"key\":\"date\",\"startDate\":\"2026.12.01\",\"endDate\":\"2026.12.07\"},"
                + "{\"label\":\"Status\",\"data\":[{\"name\":\"All\",\"isSelected\":true},{\"name\":\"Paid\"}]}]}");
        assertTrue(call(page, "selectByDateStautus", "m1", menu));
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        GridView grid = content.findViewById(com.norriria.android.phone.common.ui.R.id.status_label_grid_view);
        grid.performItemClick(null, 1, 1);
        content.findViewById(com.norriria.android.phone.common.ui.R.id.activity_pick_condition_button_confirm).performClick();
        JSONObject answer = answerTo(page, "m1");
        JSONArray status = answer.getJSONArray("data").getJSONObject(1).getJSONArray("data");
        assertFalse(status.getJSONObject(0).getBooleanValue("isSelected"));
        assertTrue(status.getJSONObject(1).getBooleanValue("isSelected"));
        assertEquals("2026.12.01", answer.getJSONArray("data").getJSONObject(0).getString("startDate"));
        assertFalse(popup.isShowing());
    }

    /**
     * myGuide bindBank lays the upgrade guide over the page; its button opens the add-card screen
     * and the bind-card success broadcast takes the guide away. "hide" removes a guide.
     */
    @Test
    public void guideOverPage() {
        Application app = RuntimeEnvironment.getApplication();
        H5PageImpl page = openPage();
        assertTrue(call(page, "myGuide", "g1", json("type", "bindBank", "text", "Bind a card", "param", json("transIn", false))));
        UpdateGuideView guide = page.getRootView().findViewById(com.norriria.android.phone.common.h5container.R.id.h5_guide_update);
        assertEquals(View.VISIBLE, guide.getVisibility());
        guide.findViewById(com.norriria.android.phone.common.component.R.id.update).performClick();
        Intent started = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(RouteAddBankCardActivity.class.getName(), started.getComponent().getClassName());

        Intent bound = new Intent("com.norriria.android.phone.common.constant.ACTION_BIND_BANK_CARD_SUCCESS");
        LocalBroadcastManager.getInstance(app).sendBroadcast(bound);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(page.getRootView().findViewById(com.norriria.android.phone.common.h5container.R.id.h5_guide_update));

        assertTrue(call(page, "myGuide", "g2", json("type", "login")));
        assertEquals(View.VISIBLE, page.getRootView().findViewById(com.norriria.android.phone.common.h5container.R.id.h5_guide_unlogin).getVisibility());
        assertTrue(call(page, "myGuide", "g3", json("action", "hide")));
        assertNull(page.getRootView().findViewById(com.norriria.android.phone.common.h5container.R.id.h5_guide_unlogin));
    }

    private static Button findButton(LinearLayout container, String text) {
        for (int i = 0; i < container.getChildCount(); i++) {
            Button b = container.getChildAt(i).findViewById(com.norriria.android.phone.common.ui.R.id.btn_sub);
            if (b != null && text.contentEquals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }
}
