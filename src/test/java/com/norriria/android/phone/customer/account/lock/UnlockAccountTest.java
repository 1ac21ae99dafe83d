package com.norriria.android.phone.customer.account.lock;

import static com.norriria.android.phone.customer.account.AccountTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Build;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;

import com.alipay.mobile.security.q.faceauth.api.AntDetectParameter;
import com.alipay.mobile.security.q.faceauth.api.AntDetectResponse;
import com.alipay.mobile.security.q.faceauth.ui.bank.FaceDetectExtActivity;

import com.norriria.android.account.activity.BindCardActivity;
import com.norriria.android.account.activity.BindCardTest;
import com.norriria.android.account.activity.RegisterTest;
import com.norriria.android.account.activity.UnLockAccountActivity;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.android.phone.customer.account.R;
import com.norriria.android.phone.customer.account.bank.RouteAddBankCardActivity;
import com.norriria.android.phone.customer.setting.ui.SecurityManageActivity;
import com.norriria.android.phone.trans.TransTestSupport;
import com.norriria.android.phone.trans.ui.TransOutDirectActivity;
import com.norriria.android.phone.trans.ui.TransOutResultActivity;
import com.norriria.android.phone.trans.ui.widget.MYButtonInputBox;
import com.norriria.gateway.AccountHandlers;
import com.norriria.gateway.GatewayServer;
import com.norriria.gateway.TransHandlers;
import com.norriria.gateway.UnlockHandlers;
import com.norriria.mobile.commonui.widget.MYTableView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;
import java.time.Duration;


@RunWith(RobolectricTestRunner.class)
public class UnlockAccountTest {
    private GatewayServer gateway;
    private UnLockAccountActivity unlock;

    @Before
    public void setUp() throws Exception {
        gateway = AccountTestSupport.startGateway();
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    private UnLockAccountActivity open(Application app) {
        assertTrue(Nav.from(app).toUri("mybank://account/unlock"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(UnLockAccountActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(UnLockAccountActivity.class, intent).setup().get();
    }

    /** 账户与安全's 账户加锁/解锁 row of the signed-in, locked customer: the lock page it opens. */
    private static LockAccountActivity lockPage(Application app) throws Exception {
        assertTrue(Nav.from(app).toUri("mybank://setting/securityManager"));
        SecurityManageActivity security = Robolectric.buildActivity(SecurityManageActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        MYTableView row = security.findViewById(com.norriria.android.phone.customer.setting.R.id.activity_security_manage_tableview_lock_vs_unlock);
        // the status is asked for 200 ms after the page opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        await(() -> "已加锁".equals(String.valueOf(row.getRightText())));
        row.performClick();
        Intent[] lock = new Intent[1];
        await(() -> (lock[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(LockAccountActivity.class.getName(), lock[0].getComponent().getClassName());
        LockAccountActivity page = Robolectric.buildActivity(LockAccountActivity.class, lock[0]).setup().get();
        assertFalse(page.isFinishing());
        return page;
    }

    /**
     * Opens the unlock page of a locked, signed-in customer from 账户与安全 (its lock row, then the lock page's 立即解锁)
     * and taps the face page's button: the face screen opens.
     */
    private Intent startFaceCheck(Application app, GatewayServer.Customer customer) throws Exception {
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "armeabi-v7a");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        AccountTestSupport.signIn(customer);
        AccountHandlers.lock(gateway, customer);

        lockPage(app).findViewById(R.id.lock_unlock_main).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(UnLockAccountActivity.class.getName(), page.getComponent().getClassName());
        UnLockAccountActivity activity = unlock = Robolectric.buildActivity(UnLockAccountActivity.class, page).setup().get();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("FaceAuthDoneFragment") != null);
        activity.getSupportFragmentManager().findFragmentByTag("FaceAuthDoneFragment").getView()
                .findViewById(com.norriria.android.account.R.id.next).performClick();
        Intent[] face = new Intent[1];
        await(() -> (face[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(FaceDetectExtActivity.class.getName(), face[0].getComponent().getClassName());
        return face[0];
    }

    /** Unlock: the verify server asks for a face check; the face screen's pictures pass it and the account is unlocked. */
    @Test
    public void lockedAccountUnlocksByFace() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GatewayServer.Customer customer = gateway.getState().addCustomer("13800000028", "韩二八");
        FaceDetectExtActivity face = Robolectric.buildActivity(FaceDetectExtActivity.class, startFaceCheck(app, customer)).setup().get();

        // the camera sends frames with a face until the screen has uploaded its pictures
        View surface = face.findViewById(face.getResources().getIdentifier("camera_surfaceview", "id", face.getPackageName()));
        Camera camera = AccountTestSupport.openPreview(surface, surface);
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(64, 48);
        camera.setParameters(parameters);
        for (int i = 0; i < 60 && AccountHandlers.isLocked(gateway, customer); i++) {
            AccountTestSupport.feedFace(camera);
            Thread.sleep(50);
        }
        assertFalse(AccountHandlers.isLocked(gateway, customer));
        Intent[] result = new Intent[1];
        await(() -> (result[0] = shadowOf(app).getNextStartedActivity()) != null
                && LockAccountResultActivity.class.getName().equals(result[0].getComponent().getClassName()));
        assertEquals(1005, result[0].getIntExtra("status", -1));
    }

    /**
     * A face check that leaves the unlock to a review: the ID-card step takes both sides of the card, and the unlock
     * goes under review (status 1003) with the account still locked; 账户与安全's lock row then shows the review.
     */
    @Test
    public void manualUnlockGoesThroughIdCardToReview() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GatewayServer.Customer customer = gateway.getState().addCustomer("13800000026", "韩二六");
        UnlockHandlers.leaveUnlockToReview(gateway, customer);
        FaceDetectExtActivity face = Robolectric.buildActivity(FaceDetectExtActivity.class, startFaceCheck(app, customer)).setup().get();
        View surface = face.findViewById(face.getResources().getIdentifier("camera_surfaceview", "id", face.getPackageName()));
        Camera camera = AccountTestSupport.openPreview(surface, surface);
        await(() -> AccountTestSupport.feedFace(camera) && face.isFinishing());

        RegisterTest.photographIdCard(app, RegisterTest.step(unlock, "IdCardTakeFragment").findViewById(com.norriria.android.account.R.id.next));
        Intent[] result = new Intent[1];
        await(() -> (result[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(LockAccountActivity.class.getName(), result[0].getComponent().getClassName());
        assertEquals(1003, result[0].getIntExtra("status", -1));
        assertTrue(UnlockHandlers.underReview(gateway, customer));
        assertTrue(AccountHandlers.isLocked(gateway, customer));

        LockAccountActivity review = lockPage(app);
        assertEquals(View.VISIBLE, review.findViewById(R.id.lock_result_back).getVisibility());
        assertEquals(View.GONE, review.findViewById(R.id.lock_unlock_main).getVisibility());
    }

    /** A face check whose pictures the server did not take is refused: its message is shown, the account stays locked. */
    @Test
    public void refusedFaceCheckKeepsAccountLocked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GatewayServer.Customer customer = gateway.getState().addCustomer("13800000027", "韩二七");
        Intent face = startFaceCheck(app, customer);

        // the face screen answers with a picture token the gateway never gave out
        AntDetectResponse response = new AntDetectResponse();
        response.setSuccess(true);
        response.setToken("face-unknown");
        response.setTag(((AntDetectParameter) face.getSerializableExtra("face_req")).getTag());
        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent("android.alipay.mobile.security.faceauth").putExtra("face_res", response));
        await(() -> "2003:刷脸验证未通过".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AccountHandlers.isLocked(gateway, customer));
    }

    /**
     * A locked customer's transfer out is refused on its page, and the card bind shows the lock dialog, whose 去解锁
     * opens 账户与安全; once unlocked by face, the same transfer goes out and a card is bound.
     */
    @Test
    public void lockedAccountTransfersOutAndBindsOnlyOnceUnlocked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GatewayServer.Customer customer = TransTestSupport.signIn(app, gateway, "13800000030", "韩三十", "300.00");
        TransHandlers.makeDirectAccount(gateway.getState(), customer.cards.get(0));
        AccountHandlers.bindCard(gateway, customer, "6222020000000130", "ICBC", "中国工商银行");
        AccountHandlers.lock(gateway, customer);

        TransOutDirectActivity out = TransTestSupport.openDirectTransferOut(app, "300");
        ((MYButtonInputBox) out.findViewById(com.norriria.android.phone.trans.R.id.trans_out_direct_inputbox)).setText("100");
        View confirm = out.findViewById(com.norriria.android.phone.trans.R.id.trans_out_direct_button_confirm);
        confirm.performClick();
        await(() -> "账户已锁定，请先解锁".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(Nav.from(app).toUri("mybank://account/bindAlipayBankCard"));
        RouteAddBankCardActivity route = Robolectric.buildActivity(RouteAddBankCardActivity.class,
                TransTestSupport.next(app, RouteAddBankCardActivity.class)).setup().get();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        Button unlockButton = ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("去解锁", unlockButton.getText().toString());
        unlockButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SecurityManageActivity.class.getName(), shadowOf(route).getNextStartedActivity().getComponent().getClassName());

        // the portal's taps until it answered started the transfer page more than once
        shadowOf(app).clearNextStartedActivities();
        FaceDetectExtActivity face = Robolectric.buildActivity(FaceDetectExtActivity.class, startFaceCheck(app, customer)).setup().get();
        View surface = face.findViewById(face.getResources().getIdentifier("camera_surfaceview", "id", face.getPackageName()));
        Camera camera = AccountTestSupport.openPreview(surface, surface);
        await(() -> AccountTestSupport.feedFace(camera) && !AccountHandlers.isLocked(gateway, customer));

        confirm.performClick();
        TransTestSupport.enterTradePassword(app, "135790");
        await(() -> TransTestSupport.next(app, TransOutResultActivity.class) != null);
        assertEquals(new BigDecimal("200.00"), customer.cards.get(0).balance);
        BindCardActivity bind = BindCardTest.openPage(app);
        BindCardTest.routeDebitCard(bind, "6222020000001234567");
        bind.findViewById(com.norriria.android.account.R.id.next).performClick();
        await(bind::isFinishing);
        assertEquals(2, AccountHandlers.boundCards(gateway, customer).size());
    }

    /** An account that is not locked gets the failure page (status 1004). */
    @Test
    public void unlockedAccountGetsFailurePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccountTestSupport.signIn(gateway.getState().addCustomer("13800000029", "韩二九"));

        UnLockAccountActivity activity = open(app);
        await(activity::isFinishing);
        Intent result = shadowOf(app).getNextStartedActivity();
        assertNotNull(result);
        assertEquals(LockAccountActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(1004, result.getIntExtra("status", -1));
    }
}
