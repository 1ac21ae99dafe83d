package com.norriria.android.bankstatement;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.norriria.android.bankstatement.common.BankStatementManager;
import com.norriria.android.bankstatement.ui.BankStatementMainActivity;
import com.norriria.android.bankstatement.widget.DialogUtilsWidget;
import com.norriria.android.bankstatement.widget.base.DialogClickListener;
import com.norriria.android.bankstatement.widget.comdialog.CommonDialogWidget;
import com.norriria.android.bankstatement.widget.comdialog.FullImageWidget;
import com.norriria.android.bankstatement.widget.comdialog.IMDialogWidget;
import com.norriria.android.bankstatement.widget.dialog.GuideBankAppDialog;
import com.norriria.android.bankstatement.widget.dialog.InstallAbcBankDialog;
import com.norriria.android.phone.common.service.api.RpcService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.gateway.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The floating widgets the (absent) collection script drives with show(json), over the statement page that binds
 * them: what they show and what a tap on them does.
 */
@RunWith(RobolectricTestRunner.class)
public class BankStatementWidgetTest {
    private GatewayServer gateway;
    private Activity page;

    @Before
    public void setUp() throws Exception {
        gateway = GatewayServer.start(0);
        RpcService rpcService = (RpcService) ServiceManager.findServiceByInterface(RpcService.class.getName());
        rpcService.getConfig().getRpcParams().setGwUrl(gateway.getUrl());
        // as the home tab does before it opens the page
        BankStatementManager.init(RuntimeEnvironment.getApplication());
        page = Robolectric.buildActivity(BankStatementMainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("mybank://bankstatement/mainpage"))).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    /** The floats on the page's window manager holding a view with this id. */
    private List<View> floatsWith(int id) {
        ShadowWindowManagerImpl windows = Shadow.extract(page.getWindowManager());
        List<View> found = new ArrayList<View>();
        for (View root : windows.getViews()) {
            if (root.findViewById(id) != null) {
                found.add(root);
            }
        }
        return found;
    }

    @Test
    public void commonDialogShowsItsJsonAndReportsTheEnsureTap() {
        final View[] tapped = new View[1];
        CommonDialogWidget widget = new CommonDialogWidget();
        widget.setPostiveOnClickListener(new DialogClickListener() {
            @Override
            public void onClick(View v) {
                tapped[0] = v;
            }
        });
        widget.show("{\"images\":[],\"title\":\"导出失败\",\"text\":\"请重新导出\",\"leftTitle\":\"放弃\",\"rightTitle\":\"重试\"}");
        shadowOf(Looper.getMainLooper()).idle();

        List<View> floats = floatsWith(R.id.tv_ensure);
        assertEquals(1, floats.size());
        View dialog = floats.get(0);
        assertEquals("导出失败", ((TextView) dialog.findViewById(R.id.tv_tip_title)).getText().toString());
        assertEquals("请重新导出", ((TextView) dialog.findViewById(R.id.subtitle)).getText().toString());
        assertEquals("放弃", ((TextView) dialog.findViewById(R.id.tv_cancel)).getText().toString());
        assertEquals("重试", ((TextView) dialog.findViewById(R.id.tv_ensure)).getText().toString());

        dialog.findViewById(R.id.tv_ensure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(dialog.findViewById(R.id.tv_ensure), tapped[0]);
        assertTrue("the tap closes the dialog", floatsWith(R.id.tv_ensure).isEmpty());
    }

    @Test
    public void emptyCallsShowNothingAndDismissAllClosesEveryFloat() {
        CommonDialogWidget dialog = new CommonDialogWidget();
        dialog.show();
        dialog.show((String[]) null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(floatsWith(R.id.tv_ensure).isEmpty());

        dialog.show("{\"images\":[],\"title\":\"t\",\"text\":\"x\",\"leftTitle\":\"l\",\"rightTitle\":\"r\"}");
        new IMDialogWidget().show("{\"x\":100,\"y\":300,\"text\":\"点这里导出\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, floatsWith(R.id.tv_ensure).size());
        List<View> bubbles = floatsWith(R.id.src);
        assertEquals(1, bubbles.size());
        assertEquals("点这里导出", ((TextView) bubbles.get(0).findViewById(R.id.src)).getText().toString());

        // the script's "close everything": every float of ABCBiz.tag goes, animated ones after their exit
        DialogUtilsWidget.dismissAll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(floatsWith(R.id.tv_ensure).isEmpty());
        assertTrue(floatsWith(R.id.src).isEmpty());
    }

    @Test
    public void fullImageTapWithoutAListenerClosesIt() {
        new FullImageWidget().show("{\"x\":10,\"y\":300}");
        shadowOf(Looper.getMainLooper()).idle();
        List<View> floats = floatsWith(R.id.layout_inside);
        assertEquals(1, floats.size());

        ((View) floats.get(0).findViewById(R.id.layout_inside).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue("the tap closes the layer", floatsWith(R.id.layout_inside).isEmpty());
    }

    /**
     * The "opening the bank app" dialog launches the app after two seconds; closed before that it
     * launches nothing, and with its screen left meanwhile it still launches it and goes away.
     */
    @Test
    public void bankAppDialogClosedOrLeftWithinItsDelay() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        GuideBankAppDialog closed = GuideBankAppDialog.newInstance(GuideBankAppDialog.ABC_BANK);
        closed.show(host.get().getSupportFragmentManager(), "closed");
        host.get().getSupportFragmentManager().executePendingTransactions();
        closed.getDialog().cancel();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(host.get()).getNextStartedActivity());

        GuideBankAppDialog left = GuideBankAppDialog.newInstance(GuideBankAppDialog.ABC_BANK);
        left.show(host.get().getSupportFragmentManager(), "left");
        host.get().getSupportFragmentManager().executePendingTransactions();
        host.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotNull(shadowOf(host.get()).getNextStartedActivity());
        assertFalse(left.isAdded());
    }

    /**
     * The "install the bank app" dialog opens the store after 1.5 seconds; closed before that it
     * opens nothing, and with its screen left meanwhile it still opens it and goes away.
     */
    @Test
    public void installDialogClosedOrLeftWithinItsDelay() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        InstallAbcBankDialog closed = InstallAbcBankDialog.newInstance(InstallAbcBankDialog.ABC_BANK);
        closed.show(host.get().getSupportFragmentManager(), "closed");
        host.get().getSupportFragmentManager().executePendingTransactions();
        closed.getDialog().cancel();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(host.get()).getNextStartedActivity());

        InstallAbcBankDialog left = InstallAbcBankDialog.newInstance(InstallAbcBankDialog.ABC_BANK);
        left.show(host.get().getSupportFragmentManager(), "left");
        host.get().getSupportFragmentManager().executePendingTransactions();
        host.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("market", shadowOf(host.get()).getNextStartedActivity().getData().getScheme());
        assertFalse(left.isAdded());
    }
}
