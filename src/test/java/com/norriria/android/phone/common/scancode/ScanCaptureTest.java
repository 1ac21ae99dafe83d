package com.norriria.android.phone.common.scancode;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.alipay.mobile.nebulacore.ui.H5Activity;
import com.cyrarex.kakalib.KakaLibScanController;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.norriria.android.phone.common.scancode.ui.MainCaptureActivity;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.gateway.GatewayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanCaptureTest {
    private static final int W = 640;
    private static final int H = 480;

    /** Opens the scanner the way the settings screen does: Nav with mybank://scancode/index. */
    private MainCaptureActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(Nav.from(app).toUri(Uri.parse("mybank://scancode/index")));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainCaptureActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(MainCaptureActivity.class, started).setup().get();
    }

    /** Runs the main looper until cond holds (decoding and routing use worker threads). */
    private static void await(java.util.concurrent.Callable<Boolean> cond) throws Exception {
        for (int i = 0; i < 200 && !cond.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Shows the screen's camera a frame holding a QR code with this content. */
    private static void scan(MainCaptureActivity activity, String content) throws Exception {
        BitMatrix qr = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 300, 300);
        byte[] nv21 = new byte[W * H * 3 / 2];
        java.util.Arrays.fill(nv21, (byte) 0xFF);
        java.util.Arrays.fill(nv21, W * H, nv21.length, (byte) 128);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                if (qr.get(x, y)) {
                    nv21[(90 + y) * W + 170 + x] = 0;
                }
            }
        }
        Camera camera = Camera.open();
        Camera.Parameters p = camera.getParameters();
        p.setPreviewSize(W, H);
        p.setPreviewFormat(ImageFormat.NV21);
        camera.setParameters(p);
        KakaLibScanController controller = ReflectionHelpers.getField(activity, "mKakaLibScanController");
        controller.onPreviewFrame(nv21, camera);
    }

    /**
     * A code that is no app link goes to the gateway's decoder: a web link opens in the app's web
     * container, and plain text is shown in the scanner's dialog.
     */
    @Test
    public void webLinkOpensItsPageAndTextIsShown() throws Exception {
        GatewayServer gateway = AccountTestSupport.startGateway();
        try {
            final Application app = RuntimeEnvironment.getApplication();
            scan(open(), "https://m.mybank.cn/act/index.html?id=7");
            final Intent[] next = new Intent[1];
            await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
            assertEquals(H5Activity.class.getName(), next[0].getComponent().getClassName());
            assertEquals("https://m.mybank.cn/act/index.html?id=7", next[0].getStringExtra("url"));

            scan(open(), "member A-1024");
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals("非本行的码，内容为： member A-1024",
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        } finally {
            gateway.stop();
        }
    }

    /**
     * A camera frame holding a QR code with a mybank:// link is decoded by the screen's flow and
     * the link is opened through Nav; the scanner closes.
     */
    @Test
    public void scannedQrLinkIsOpened() throws Exception {
        final MainCaptureActivity activity = open();
        String link = "mybank://login/scanlogin?code=a1b2";
        scan(activity, link);

        final Application app = RuntimeEnvironment.getApplication();
        final Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        assertEquals(link, next[0].getDataString());
        assertTrue(activity.isFinishing());
    }

    /** An album picture without any code is answered with the "no QR code" dialog. */
    @Test
    public void albumPictureWithoutCodeShowsNoCodeDialog() throws Exception {
        final MainCaptureActivity activity = open();
        activity.findViewById(R.id.mybank_album).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertNotNull(pick);

        File blank = new File(activity.getCacheDir(), "blank.jpg");
        Bitmap bmp = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xFFFFFFFF);
        FileOutputStream out = new FileOutputStream(blank);
        bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(blank)));

        await(() -> activity.getSupportFragmentManager().findFragmentByTag("kakalib_barcode_dialog") != null);
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("kakalib_barcode_dialog");
        assertTrue(dialog instanceof DialogFragment);
        TextView text = dialog.getView().findViewById(R.id.aaa);
        assertEquals(activity.getString(R.string.kakalib_no_qr_found), text.getText().toString());
    }
}
