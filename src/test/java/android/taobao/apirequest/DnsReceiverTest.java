package android.taobao.apirequest;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

/** The security SDK's "setaobao.bbox.DNS" broadcast reaches the manifest's DnsReceiver, whose IPs DnsChecker then connects to. */
@RunWith(RobolectricTestRunner.class)
public class DnsReceiverTest {

    @Test
    public void dnsBroadcastPointsTheHostAtItsIp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        URL url = new URL("http://api.m.example.com:8080/gw?x=1");
        assertEquals(url, DnsChecker.checkUrl(url));

        Intent intent = new Intent("setaobao.bbox.DNS").setPackage(app.getPackageName());
        intent.putStringArrayListExtra("domainip", new ArrayList<>(Arrays.asList("api.m.example.com=127.0.0.1")));
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();

        assertEquals(new URL("http://127.0.0.1:8080/gw?x=1"), DnsChecker.checkUrl(url));
    }
}
