package com.norriria.android.phone.common.h5container.plugin;

import com.norriria.android.phone.common.h5container.PluginPages;
import static com.norriria.android.phone.common.h5container.PluginPages.call;
import static com.norriria.android.phone.common.h5container.PluginPages.openPage;
import static com.norriria.android.phone.common.h5container.PluginPages.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.alipay.mobile.nebulacore.core.H5PageImpl;
import com.norriria.android.phone.common.h5container.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The page's title bar calls: colour, back button, hiding the bar. */
@RunWith(RobolectricTestRunner.class)
public class TitlebarPluginTest {

    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /** setTitleColor paints the bar with white text; reset gives back the white bar with black title. */
    @Test
    public void titleColorAndReset() {
        H5PageImpl page = openPage(PluginPages.PAGE_URL);
        View bar = page.getRootView().findViewById(R.id.rl_h5_title_bar);
        TextView title = (TextView) page.getRootView().findViewById(R.id.h5_tv_title);
        assertTrue(call(page, "setTitleColor", "t1", json("color", 0x1677ff)));
        assertEquals(0xff1677ff, background(bar));
        assertEquals(Color.WHITE, title.getCurrentTextColor());

        assertTrue(call(page, "setTitleColor", "t2", json("color", 0x1677ff, "reset", true)));
        assertEquals(0xffffffff, background(bar));
        assertEquals(Color.BLACK, title.getCurrentTextColor());
    }

    /** setBackButton with hideIcon and no title hides the back button; with a title it stays. */
    @Test
    public void backButtonHiddenWithoutTitle() {
        H5PageImpl page = openPage(PluginPages.PAGE_URL);
        View back = page.getRootView().findViewById(R.id.h5_tv_nav_back);
        assertTrue(call(page, "setBackButton", "b1", json("hideIcon", true, "title", "返回")));
        assertEquals(View.VISIBLE, back.getVisibility());
        assertTrue(call(page, "setBackButton", "b2", json("hideIcon", true)));
        assertEquals(View.INVISIBLE, back.getVisibility());
    }

    /** hideTitlebar leaves the immersive status bar and hides the title bar. */
    @Test
    public void hideTitlebar() {
        H5PageImpl page = openPage(PluginPages.PAGE_URL);
        View adjust = page.getRootView().findViewById(R.id.h5_status_bar_adjust_view);
        assertTrue(call(page, "hideTitlebar", "h1", null));
        assertEquals(View.GONE, adjust.getVisibility());
        assertEquals(View.GONE, page.getRootView().findViewById(com.alipay.mobile.nebulacore.R.id.titlebar_kenel).getVisibility());
    }
}
