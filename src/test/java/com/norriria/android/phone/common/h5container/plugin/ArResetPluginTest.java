package com.norriria.android.phone.common.h5container.plugin;

import com.norriria.android.phone.common.h5container.PluginPages;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alipay.mobile.nebulacore.core.H5PageImpl;
import com.norriria.android.phone.common.scancode.ui.MainCaptureActivity;
import com.norriria.android.phone.common.service.api.ARService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.ui.R;
import com.norriria.android.phone.common.ui.SixNumberPasswordActivity;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.android.phone.trans.TransTestSupport;
import com.norriria.gateway.GatewayServer;
import com.norriria.mobile.commonui.widget.MYSixNumberPwdInputBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static com.norriria.android.phone.common.h5container.PluginPages.answerTo;
import static com.norriria.android.phone.common.h5container.PluginPages.await;
import static com.norriria.android.phone.common.h5container.PluginPages.call;
import static com.norriria.android.phone.common.h5container.PluginPages.json;
import static com.norriria.android.phone.common.h5container.PluginPages.openPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArResetPluginTest {
    private Application app;
    private GatewayServer gateway;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        gateway = AccountTestSupport.startGateway();
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    /**
     * doResetArPassword gets a reset token from the gateway, has it verified with the trade
     * password, then opens the AR scan screen with it; the scan flow's outcome reaches the page.
     */
    @Test
    public void resetArPasswordThroughSecurityCheck() throws Exception {
        TransTestSupport.signIn(app, gateway, "13800000051", "郑七", "10.00");
        final H5PageImpl page = openPage();
        assertTrue(call(page, "doResetArPassword", "r1", json("autoGoARHome", "1")));

        final Intent[] started = new Intent[1];
        await(() -> (started[0] = nextStarted(page)) != null);
        assertEquals(SixNumberPasswordActivity.class.getName(), started[0].getComponent().getClassName());
        SixNumberPasswordActivity pad = Robolectric.buildActivity(SixNumberPasswordActivity.class, started[0]).setup().get();
        ((MYSixNumberPwdInputBox) pad.findViewById(R.id.pwd_input)).getEditText().setText("135790");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        await(() -> (started[0] = nextStarted(page)) != null);
        assertEquals(MainCaptureActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("ar", started[0].getData().getQueryParameter("mode"));
        assertTrue(started[0].getData().getQueryParameter("token").startsWith("ARRST-"));
        assertEquals("1", started[0].getData().getQueryParameter("autoGoARHome"));
        assertNull(answerTo(page, "r1"));

        // the AR scan flow (ARRpcController) reports the reset through the service
        ((ARService) ServiceManager.findServiceByInterface(ARService.class.getName())).doResetPasswordCallback(true);
        assertTrue(answerTo(page, "r1").getBooleanValue("isDeviceBound"));
    }

    private Intent nextStarted(H5PageImpl page) {
        Intent intent = shadowOf(page.getActivity()).getNextStartedActivity();
        return intent != null ? intent : shadowOf(app).getNextStartedActivity();
    }
}
