package com.norriria.android.account.activity;

import static com.norriria.android.phone.customer.account.AccountTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;

import com.alipay.android.phone.falcon.idcard.IdCardPhoto;
import com.alipay.mobile.nebulacore.ui.H5Activity;
import com.alipay.mobile.security.q.faceauth.ui.bank.FaceDetectExtActivity;

import com.norriria.android.account.R;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.ui.widget.CheckCodeButton;
import com.norriria.android.phone.common.ui.widget.MDTextInput;
import com.norriria.android.phone.common.ui.widget.MYSixNumMDInputBox;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.gateway.AccountHandlers;
import com.norriria.gateway.GatewayServer;
import com.norriria.mobile.commonui.widget.MYCheckboxWithLinkText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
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

    private RegisterActivity openRegister() {
        assertTrue(Nav.from(app).toUri("mybank://register/personRegister"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    private static CheckCodeButton sendButton(MDTextInput numberInput) {
        return findSendButton(numberInput);
    }

    private static CheckCodeButton findSendButton(View view) {
        if (view instanceof CheckCodeButton) {
            return (CheckCodeButton) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CheckCodeButton b = findSendButton(((ViewGroup) view).getChildAt(i));
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /**
     * Registration starts with the SMS step: the code sent to the number is checked (a wrong one is refused), then
     * the flow moves on to the ID-card photo step.
     */
    @Test
    public void smsStepChecksCodeAndMovesToIdCardStep() throws Exception {
        final RegisterActivity activity = openRegister();
        MDTextInput number = activity.findViewById(R.id.numberInput);
        final MDTextInput code = activity.findViewById(R.id.codeInput);
        number.getEditText().setText("13900000010");
        sendButton(number).performClick();
        await(() -> !AccountHandlers.smsSentTo(gateway, "13900000010").isEmpty());

        MYCheckboxWithLinkText agreement = activity.findViewById(R.id.agreement);
        agreement.getCheckBox().setChecked(true);
        String sent = AccountHandlers.smsSentTo(gateway, "13900000010").get(0);
        code.getEditText().setText(sent.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.next).performClick();
        await(() -> errorOf(code) != null && errorOf(code).toString().contains("校验码错误"));
        assertNotNullFragment(activity, "ValidateSMSFragment");

        code.getEditText().setText(sent);
        activity.findViewById(R.id.next).performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("TakeIDCardFragment") != null);
        Fragment idCard = activity.getSupportFragmentManager().findFragmentByTag("TakeIDCardFragment");
        assertEquals("13900000010", idCard.getArguments().getString("phoneNo"));
        assertEquals("INDIVIDUAL_NORMAL_REGISTER", idCard.getArguments().getString("bizType"));
    }

    /**
     * On a 1080x1920 phone the screen's layout pass leaves the SMS box and 下一步 wholly on the screen, and the phone
     * box's label is drawn by the TextInputLayout that holds its EditText.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void phoneStepFitsOnScreenWithLabelledBoxes() throws Exception {
        RegisterActivity activity = openRegister();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1920, activity.getWindow().getDecorView().getHeight());
        assertWhollyShown(activity.findViewById(R.id.codeInput));
        assertWhollyShown(activity.findViewById(R.id.next));

        MDTextInput number = activity.findViewById(R.id.numberInput);
        TextInputLayout label = number.findViewById(R.id.textInputLayout);
        assertSame(number.getEditText(), label.getEditText());
        assertTrue(label.isHintEnabled());
        assertEquals("手机号", label.getHint().toString());
        assertWhollyShown(label);
    }

    /**
     * On a 1080x1920 phone the ID-card step is a page of its own over the SMS step: a finger on its empty area, where
     * the SMS step's 下一步 lies beneath, presses nothing there.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void idCardStepKeepsTapsFromSmsStepBeneath() throws Exception {
        RegisterActivity activity = openRegister();
        MDTextInput number = activity.findViewById(R.id.numberInput);
        number.getEditText().setText("13900000014");
        sendButton(number).performClick();
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((MYCheckboxWithLinkText) activity.findViewById(R.id.agreement)).getCheckBox().setChecked(true);
        ((MDTextInput) activity.findViewById(R.id.codeInput)).getEditText()
                .setText(AccountHandlers.smsSentTo(gateway, "13900000014").get(0));
        View smsNext = activity.findViewById(R.id.next);
        smsNext.performClick();
        step(activity, "TakeIDCardFragment");

        touch(activity, smsNext, MotionEvent.ACTION_DOWN);
        assertFalse(smsNext.isPressed());
    }

    /** A finger put down on (or lifted from) the middle of where the view lies, handed to the window after a layout pass. */
    public static void touch(Activity activity, View view, int action) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, action,
                at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
    }

    /** The one view of a shown dialog's window that reads the text. */
    public static View row(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(text, 1, found.size());
        return found.get(0);
    }

    /** After a layout pass, a sheet without a title has its first row (after the title, child 0) at its top and each row as wide as 取消. */
    public static void assertRowsSpanSheet(Dialog sheet) {
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup rows = sheet.findViewById(R.id.action_container);
        assertEquals(0, rows.getChildAt(1).getTop());
        for (int i = 1; i < rows.getChildCount(); i++) {
            assertEquals(sheet.findViewById(R.id.btn_cancel).getWidth(), rows.getChildAt(i).findViewById(R.id.btn_sub).getWidth());
        }
    }

    private static void assertWhollyShown(View view) {
        Rect visible = new Rect();
        assertTrue(view.isShown() && view.getGlobalVisibleRect(visible));
        assertEquals(view.getWidth() + "x" + view.getHeight(), visible.width() + "x" + visible.height());
    }

    /**
     * The SMS step's 《会员及账户相关服务合同》 opens a sheet of both contracts, rows as wide as 取消 under no blank title
     * line; each row opens its own page.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void agreementLinkOffersBothContracts() throws Exception {
        MYCheckboxWithLinkText agreement = openRegister().findViewById(R.id.agreement);
        assertEquals("https://a.app.example/fd-igi8pg2m/index.html", contractPage(agreement, "账户服务合同"));
        assertEquals("https://a.app.example/fd-igi99l4f/index.html", contractPage(agreement, "会员服务合同"));
    }

    /** Taps the link and the sheet's row; answers the url of the web page that opened. */
    private String contractPage(MYCheckboxWithLinkText agreement, String row) {
        agreement.getLinkTextView().performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertRowsSpanSheet(sheet);
        row(sheet, row).performClick();
        assertFalse(sheet.isShowing());
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        return page.getStringExtra("url");
    }

    /** A number that already has an account is refused at the SMS step, with the offer to log in instead. */
    @Test
    public void registeredNumberIsSentToLogin() throws Exception {
        gateway.getState().addCustomer("13900000011", "周九");
        RegisterActivity activity = openRegister();
        MDTextInput number = activity.findViewById(R.id.numberInput);
        number.getEditText().setText("13900000011");
        sendButton(number).performClick();

        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(AccountHandlers.smsSentTo(gateway, "13900000011").isEmpty());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("立即登录", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals("login", login.getData().getHost());
        assertEquals("13900000011", login.getStringExtra("name"));
        assertTrue(activity.isFinishing());
    }

    /**
     * A new customer registers from the link through every step: the SMS code, both sides of the ID card read from
     * the camera preview, the card's details typed in, the face, the login and trade passwords. The gateway stores
     * the customer, whom the result page then signs in with the registration's token.
     */
    @Test
    public void newCustomerRegistersThroughEveryStepAndSignsIn() throws Exception {
        final RegisterActivity activity = openRegister();
        MDTextInput number = activity.findViewById(R.id.numberInput);
        number.getEditText().setText("13900000012");
        sendButton(number).performClick();
        // the page has the send's answer (with the registration token) once it tells the code was sent
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((MYCheckboxWithLinkText) activity.findViewById(R.id.agreement)).getCheckBox().setChecked(true);
        ((MDTextInput) activity.findViewById(R.id.codeInput)).getEditText()
                .setText(AccountHandlers.smsSentTo(gateway, "13900000012").get(0));
        activity.findViewById(R.id.next).performClick();

        photographIdCard(app, step(activity, "TakeIDCardFragment").findViewById(R.id.next));

        // the gateway reads no text from the pictures: the customer types the card's details
        View confirm = step(activity, "ConfirmIDCardFragment");
        ((MDTextInput) confirm.findViewById(R.id.nameInput)).getEditText().setText("吴十二");
        ((MDTextInput) confirm.findViewById(R.id.numberInput)).getEditText().setText("11010519491231002X");
        EditText dates = ((MDTextInput) confirm.findViewById(R.id.timeInput)).getEditText();
        pickDate(dates, 0, 2016);
        pickDate(dates, 1, 2036);
        confirm.findViewById(R.id.next).performClick();

        // face: the face screen's upload token the gateway accepts once
        takeFace(app, step(activity, "TakeFaceFragment").findViewById(R.id.next));

        View login = step(activity, "SetLoginPasswordFragment");
        ((MDTextInput) login.findViewById(R.id.passwordInput)).getEditText().setText("abc12345");
        login.findViewById(R.id.next).performClick();

        View pay = step(activity, "SetPayPasswordFragment");
        for (MYSixNumMDInputBox box : new MYSixNumMDInputBox[]{first(pay, MYSixNumMDInputBox.class, 0), first(pay, MYSixNumMDInputBox.class, 1)}) {
            for (char digit : "258036".toCharArray()) {
                box.getSafeEditText().append(String.valueOf(digit));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
            }
        }
        await(() -> gateway.getState().findCustomer("13900000012") != null);
        GatewayServer.Customer customer = gateway.getState().findCustomer("13900000012");
        assertEquals("吴十二", customer.name);
        assertEquals("11010519491231002X", customer.certNo);
        await(activity::isFinishing);
        Intent success = shadowOf(app).getNextStartedActivity();
        assertEquals("mybank://account/registerSuccess", success.getDataString());

        Robolectric.buildActivity(RegisterSuccessActivity.class, success).setup();
        await(() -> customer.roleId.equals(AccountTestSupport.loginService().getAccountInfo().getRoleId()));
        assertEquals(customer.sessionId, AccountTestSupport.loginService().getAccountInfo().getSessionId());
    }

    /** The result page with a token no registration gave out is refused: nobody is signed in. */
    @Test
    public void registerSuccessWithUnknownTokenSignsNobodyIn() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("token", "REG-unknown");
        extras.putString("bizType", "INDIVIDUAL_NORMAL_REGISTER");
        extras.putString("phoneNo", "13900000013");
        assertTrue(Nav.from(app).withExtras(extras).toUri("mybank://account/registerSuccess"));
        Robolectric.buildActivity(RegisterSuccessActivity.class, shadowOf(app).getNextStartedActivity()).setup();

        await(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(TextUtils.isEmpty(AccountTestSupport.loginService().getAccountInfo().getSessionId()));
    }

    /** The view of the registration (or activation, re-certification) step once it is shown. */
    public static View step(final FragmentActivity activity, final String tag) throws Exception {
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null
                && activity.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /**
     * Taps the ID-card step's button: the camera screen takes each side from the preview once the picture is steady
     * and sharp.
     */
    public static void photographIdCard(Application app, View next) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        next.performClick();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        IdCardPhoto photo = Robolectric.buildActivity(IdCardPhoto.class, shadowOf(app).getNextStartedActivity()).setup().get();
        final Camera cardCamera = AccountTestSupport.openPreview(photo.findViewById(R.id.surface), ReflectionHelpers.getField(photo, "mCameraManager"));
        // none of the camera's picture sizes suits a card, so the screen keeps the camera's own, not 0x0
        assertTrue(cardCamera.getParameters().getPictureSize().width > 0);
        final View done = photo.findViewById(R.id.imageButton3);
        for (int side = 1; side <= 2; side++) {
            await(() -> AccountTestSupport.feedFrame(cardCamera, true) && done.getVisibility() == View.VISIBLE);
            done.performClick();
        }
    }

    /** Taps the face step's button with a front camera: its frames go to the face screen, which then closes. */
    static void takeFace(Application app, View next) throws Exception {
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "armeabi-v7a");
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        next.performClick();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        final FaceDetectExtActivity face = Robolectric.buildActivity(FaceDetectExtActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        View faceSurface = face.findViewById(face.getResources().getIdentifier("camera_surfaceview", "id", face.getPackageName()));
        final Camera faceCamera = AccountTestSupport.openPreview(faceSurface, faceSurface);
        await(() -> AccountTestSupport.feedFace(faceCamera) && face.isFinishing());
    }

    /** Taps the start (0) or end (1) date of the card's validity and picks 1 June of that year. */
    static void pickDate(EditText dates, int which, int year) {
        ClickableSpan[] spans = ((Spanned) dates.getText()).getSpans(0, dates.length(), ClickableSpan.class);
        spans[which].onClick(dates);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) dialog.findViewById(R.id.DatePicker)).updateDate(year, 5, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The index-th view of that type under root, depth first. */
    private static <T extends View> T first(View root, Class<T> type, int index) {
        List<View> found = new ArrayList<View>();
        collect(root, type, found);
        return type.cast(found.get(index));
    }

    private static void collect(View view, Class<?> type, List<View> found) {
        if (type.isInstance(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    private static CharSequence errorOf(View view) {
        if (view instanceof android.support.design.widget.TextInputLayout) {
            return ((android.support.design.widget.TextInputLayout) view).getError();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CharSequence e = errorOf(((ViewGroup) view).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    private static void assertNotNullFragment(RegisterActivity activity, String tag) {
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(tag));
        assertFalse(activity.isFinishing());
    }
}
