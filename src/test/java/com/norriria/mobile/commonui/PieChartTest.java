package com.norriria.mobile.commonui;

import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norriria.android.phone.R;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.android.phone.wealth.ui.WealthHomeFragment;
import com.norriria.gateway.GatewayServer;
import com.norriria.mobile.commonui.piechart.PieChart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pie chart of the wealth tab's asset page (mybank://wealth/index): its sectors come from the
 * asset summary the gateway answered for the signed-in customer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class PieChartTest {
    private GatewayServer gateway;

    @Before
    public void setUp() throws Exception {
        gateway = AccountTestSupport.startGateway();
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    @Test
    public void assetPagePieDrawsTheCustomersDeposits() throws Exception {
        GatewayServer.Customer customer = gateway.getState().addCustomer("13800000031", "钱七");
        gateway.getState().openCard(customer, "120.00");
        AccountTestSupport.signIn(customer);

        // the launcher's part, as in WealthHomeTest: the tab is added, then selected
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WealthHomeFragment wealth = new WealthHomeFragment();
        wealth.setContext(host);
        wealth.setFragmentId("mybank://wealth/index");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, wealth).commitNow();
        wealth.setUserVisibleHint(true);
        wealth.onUserTab();
        AccountTestSupport.await(() -> {
            View pie = host.findViewById(R.id.pie_chart);
            return pie != null && pie.isShown();
        });

        PieChart pie = (PieChart) host.findViewById(R.id.pie_chart);
        pie.draw(new Canvas());                       // the opening animation starts
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Canvas canvas = new Canvas();
        pie.draw(canvas);                             // and has turned full circle
        ShadowCanvas drawn = shadowOf(canvas);

        // deposits are the only holding: one sector round the whole ring (less the 1 degree gap
        // before the empty divider sector the chart adds next to a lone sector), named in the legend
        assertEquals(359f, drawn.getDrawnArc(0).sweepAngle, 0.01f);
        assertEquals(0f, drawn.getDrawnArc(1).sweepAngle, 0.01f);
        ViewGroup legendRow = (ViewGroup) ((ViewGroup) host.findViewById(R.id.chart_description)).getChildAt(0);
        assertEquals("活期存款", ((TextView) legendRow.getChildAt(0).findViewById(R.id.chart_itemview_text)).getText().toString());
        assertEquals(View.INVISIBLE, legendRow.getChildAt(1).getVisibility());
    }
}
