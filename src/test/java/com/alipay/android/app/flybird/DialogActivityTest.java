package com.alipay.android.app.flybird;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;

import com.alipay.android.app.flybird.ui.util.DialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The quick-pay DialogActivity opens from its manifest entry and becomes the screen the quick-pay dialogs show over. */
@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

    @Test
    public void opensFromTheManifestAndBecomesTheDialogScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogActivity.class);
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        Activity activity = Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
        assertSame(activity, DialogActivity.mActivity);
    }
}
