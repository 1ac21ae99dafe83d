package com.norriria.android.account.activity;

import static com.norriria.android.phone.customer.account.AccountTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;

import com.alipay.mobile.security.q.faceauth.api.AntDetectParameter;
import com.alipay.mobile.security.q.faceauth.api.AntDetectResponse;
import com.alipay.mobile.security.q.faceauth.ui.bank.FaceDetectExtActivity;

import com.norriria.android.account.R;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.ui.widget.MDTextInput;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.gateway.AccountHandlers;
import com.norriria.gateway.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Re-certification after a failed certification: mybank://account/updateCertifyFailedInfo takes a new face. */
@RunWith(RobolectricTestRunner.class)
public class CertifyFailedTest {
    private GatewayServer gateway;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        gateway = AccountTestSupport.startGateway();
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    /** Opens the page for a failed face (X999) of a signed-in customer and taps its button: the face screen's intent. */
    private Intent startFace(GatewayServer.Customer customer) throws Exception {
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "armeabi-v7a");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        AccountTestSupport.signIn(customer);

        Bundle extras = new Bundle();
        extras.putString("failErrorList", "X999");
        Nav.from(app).withExtras(extras).toUri("mybank://account/updateCertifyFailedInfo");
        final CertifyFailedActivity activity = Robolectric.buildActivity(CertifyFailedActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("TakeFaceFragment") != null
                && activity.getSupportFragmentManager().findFragmentByTag("TakeFaceFragment").getView() != null);
        activity.getSupportFragmentManager().findFragmentByTag("TakeFaceFragment").getView().findViewById(R.id.next).performClick();
        Intent[] face = new Intent[1];
        await(() -> (face[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(FaceDetectExtActivity.class.getName(), face[0].getComponent().getClassName());
        return face[0];
    }

    /**
     * The face taken by the face screen is uploaded and the re-certification applied: it is under review. On a
     * phone's 1080x1920 the face, a third of the picture, lies inside the screen's face outline.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void newFaceAppliesRecertification() throws Exception {
        GatewayServer.Customer customer = gateway.getState().addCustomer("13800000041", "秦四一");
        final FaceDetectExtActivity face = Robolectric.buildActivity(FaceDetectExtActivity.class, startFace(customer)).setup().get();
        View surface = face.findViewById(face.getResources().getIdentifier("camera_surfaceview", "id", face.getPackageName()));
        final Camera camera = AccountTestSupport.openPreview(surface, surface);
        await(() -> AccountTestSupport.feedFace(camera) && face.isFinishing());

        Intent[] result = new Intent[1];
        await(() -> (result[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("mybank://account/registerVerify", result[0].getDataString());
        assertEquals("你的资料已提交，我们将在1-3个工作日内完成审核", result[0].getStringExtra("registerMessage"));
        assertEquals("UpdateApproval", AccountHandlers.profileValue(gateway, customer, "certStatus"));
    }

    /**
     * An expired ID card is certified again from its link: both sides of the new card, its details, the face; the
     * gateway records the new ID number and validity, under review.
     */
    @Test
    public void expiredCardRecordsNewCertification() throws Exception {
        GatewayServer.Customer customer = gateway.getState().addCustomer("13800000043", "秦四三");
        customer.certNo = "11010519491231002X";
        AccountTestSupport.signIn(customer);
        Nav.from(app).toUri("mybank://account/updateExpireIdCard?status=Expired");
        IDCardExpiredActivity activity = Robolectric.buildActivity(IDCardExpiredActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        RegisterTest.photographIdCard(app, RegisterTest.step(activity, "TakeIDCardFragment").findViewById(R.id.next));

        View confirm = RegisterTest.step(activity, "ConfirmIDCardFragment");
        ((MDTextInput) confirm.findViewById(R.id.nameInput)).getEditText().setText("秦四三");
        ((MDTextInput) confirm.findViewById(R.id.numberInput)).getEditText().setText("110105198003150039");
        EditText dates = ((MDTextInput) confirm.findViewById(R.id.timeInput)).getEditText();
        RegisterTest.pickDate(dates, 0, 2020);
        RegisterTest.pickDate(dates, 1, 2040);
        confirm.findViewById(R.id.next).performClick();
        RegisterTest.takeFace(app, RegisterTest.step(activity, "TakeFaceFragment").findViewById(R.id.next));

        Intent[] result = new Intent[1];
        await(() -> (result[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("mybank://account/registerVerify", result[0].getDataString());
        assertEquals("110105198003150039", customer.certNo);
        assertEquals("20400601", AccountHandlers.profileValue(gateway, customer, "certValidThru"));
        assertEquals("UpdateApproval", AccountHandlers.profileValue(gateway, customer, "certStatus"));
    }

    /** A face the gateway never took (a picture token it did not give out) is refused and nothing is applied. */
    @Test
    public void faceNeverTakenIsRefused() throws Exception {
        GatewayServer.Customer customer = gateway.getState().addCustomer("13800000042", "秦四二");
        Intent face = startFace(customer);

        AntDetectResponse response = new AntDetectResponse();
        response.setSuccess(true);
        response.setToken("face-unknown");
        response.setTag(((AntDetectParameter) face.getSerializableExtra("face_req")).getTag());
        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent("android.alipay.mobile.security.faceauth").putExtra("face_res", response));
        await(() -> "刷脸未通过，请重新刷脸".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(AccountHandlers.profileValue(gateway, customer, "certStatus"));
    }
}
