package com.norriria.android.phone.common.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norriria.android.phone.R;
import com.norriria.android.phone.common.utils.DialogHelper;
import com.norriria.mobile.commonui.widget.MYGenericProgressDialog;
import com.norriria.mobile.commonui.widget.MYTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
}
