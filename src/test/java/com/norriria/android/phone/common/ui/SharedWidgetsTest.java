package com.norriria.android.phone.common.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norriria.android.phone.R;
import com.norriria.android.phone.common.utils.DialogHelper;
import com.norriria.mobile.commonui.widget.MYAmountInputView;
import com.norriria.mobile.commonui.widget.MYGenericProgressDialog;
import com.norriria.mobile.commonui.widget.MYTitleBar;
import com.norriria.mobile.commonui.widget.keyboard.MYNumberEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SharedWidgetsTest {

    /**
     * The shared title bar (as the H5 native screens lay it out) shows its title and its back
     * button leaves the screen; DialogHelper's waiting dialog shows its message until dismissed.
     */
    @Test
    public void titleBarBackAndProgressDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View root = LayoutInflater.from(activity).inflate(R.layout.activity_h5_root, null);
        activity.setContentView(root);
        MYTitleBar titleBar = (MYTitleBar) root.findViewById(R.id.title_bar);
        titleBar.setTitleText("Help");
        assertEquals("Help", ((TextView) titleBar.findViewById(R.id.title_bar_title)).getText().toString());
        titleBar.findViewById(R.id.title_bar_back_button).performClick();
        assertTrue(activity.isFinishing());

        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        DialogHelper helper = new DialogHelper(other);
        helper.showProgressDialog("Loading");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MYGenericProgressDialog);
        assertTrue(dialog.isShowing());
        helper.dismissProgressDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    /**
     * The amount widget, editable as its attribute makes it, builds its place-value units over its digit cells on a
     * 1080x1920 phone; a tap on its grid brings up its number keyboard, whose keys fill the digits from the right.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void amountWidgetTakesDigitsFromItsKeyboard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MYAmountInputView amount = new MYAmountInputView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.editable, "true").build());
        activity.setContentView(amount);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup units = amount.findViewById(R.id.unit_row);
        ViewGroup digits = amount.findViewById(R.id.num_row);
        assertEquals("百万", ((TextView) ((ViewGroup) units.getChildAt(0)).getChildAt(0)).getText().toString());
        assertEquals(7, digits.getChildCount());
        Rect shown = new Rect();
        assertTrue(digits.getChildAt(6).getGlobalVisibleRect(shown) && shown.width() > 0 && shown.height() > 0);

        amount.findViewById(R.id.card_grid).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View keyboard = ((MYNumberEditText) amount.findViewById(R.id.num_input)).getNumberKeyboard().getRootView();
        assertTrue(keyboard.isShown());
        for (int key : new int[]{R.id.digitkeypad_1, R.id.digitkeypad_2, R.id.digitkeypad_0}) {
            keyboard.findViewById(key).performClick();
        }
        assertEquals(120, amount.getAmount());
        StringBuilder cells = new StringBuilder();
        for (int i = 0; i < digits.getChildCount(); i++) {
            cells.append(((TextView) ((ViewGroup) digits.getChildAt(i)).getChildAt(0)).getText());
        }
        assertEquals("    120", cells.toString());
    }

    /**
     * Units set after construction replace the unit and digit cells, and a number as long as the
     * new units fills them whole.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void amountWidgetTakesNewUnits() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MYAmountInputView amount = new MYAmountInputView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.editable, "true").build());
        activity.setContentView(amount);
        amount.setUnit(new String[] { "亿", "千万", "百万", "十万", "万", "千", "百", "十", "个" });
        ((MYNumberEditText) amount.findViewById(R.id.num_input)).setText("123456789");
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup units = amount.findViewById(R.id.unit_row);
        ViewGroup digits = amount.findViewById(R.id.num_row);
        assertEquals("亿", ((TextView) ((ViewGroup) units.getChildAt(0)).getChildAt(0)).getText().toString());
        assertEquals(123456789, amount.getAmount());
        StringBuilder cells = new StringBuilder();
        for (int i = 0; i < digits.getChildCount(); i++) {
            cells.append(((TextView) ((ViewGroup) digits.getChildAt(i)).getChildAt(0)).getText());
        }
        assertEquals("123456789", cells.toString());
    }
}
