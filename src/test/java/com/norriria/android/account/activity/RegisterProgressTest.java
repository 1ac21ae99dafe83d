package com.norriria.android.account.activity;

import static com.norriria.android.phone.customer.account.AccountTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norriria.android.account.R;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.gateway.CertifyHandlers;
import com.norriria.gateway.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/** The registration progress page (mybank://account/registerProgress) shows the signed-in customer's certification. */
@RunWith(RobolectricTestRunner.class)
public class RegisterProgressTest {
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

    /** Opens the page as its link does; returns the view of the step it shows once the gateway answered. */
    private View openProgress(String step) throws Exception {
        Nav.from(app).toUri("mybank://account/registerProgress");
        RegisterProcessActivity activity = Robolectric.buildActivity(RegisterProcessActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        return RegisterTest.step(activity, step);
    }

    /** A customer with an account and its ID card in force is certified. */
    @Test
    public void certifiedCustomerIsDone() throws Exception {
        GatewayServer.Customer customer = gateway.getState().addCustomer("13800000291", "钱二九");
        gateway.getState().openCard(customer, "100.00");
        AccountTestSupport.signIn(customer);

        openProgress("RegisterSuccessFragment");
        assertEquals("3", AccountTestSupport.loginService().getAccountInfo().getCertifyStatus());
    }

    /** A re-certification applied for today is under review until three working days later. */
    @Test
    public void recertificationIsUnderReviewUntilItsDate() throws Exception {
        GatewayServer.Customer customer = gateway.getState().addCustomer("13800000292", "钱二九");
        AccountTestSupport.signIn(customer);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Bundle extras = new Bundle();
        extras.putString("failErrorList", "X999");
        Nav.from(app).withExtras(extras).toUri("mybank://account/updateCertifyFailedInfo");
        CertifyFailedActivity certify = Robolectric.buildActivity(CertifyFailedActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        RegisterTest.takeFace(app, RegisterTest.step(certify, "TakeFaceFragment").findViewById(R.id.next));
        await(() -> shadowOf(app).getNextStartedActivity() != null);

        Calendar day = Calendar.getInstance();
        for (int left = 3; left > 0; ) {
            day.add(Calendar.DAY_OF_MONTH, 1);
            if (day.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && day.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                left--;
            }
        }
        View verify = openProgress("RegisterVerifyFragment");
        assertEquals("预计" + new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(day.getTime()) + "前完成审核",
                ((TextView) verify.findViewById(R.id.title)).getText().toString());
    }

    /** A refused certification lists its reasons, and taking the documents again starts with the refused ones. */
    @Test
    public void refusedCertificationShowsItsReasons() throws Exception {
        GatewayServer.Customer customer = gateway.getState().addCustomer("13800000293", "钱二九");
        gateway.getState().openCard(customer, "100.00");
        CertifyHandlers.refuseCertification(gateway, customer, Arrays.asList("身份证照片不清晰", "人脸与证件照片不符"), "X999");
        AccountTestSupport.signIn(customer);

        View failed = openProgress("CertifyFailedFragment");
        assertEquals("身份证照片不清晰\n人脸与证件照片不符", ((TextView) failed.findViewById(R.id.title)).getText().toString());
        failed.findViewById(R.id.next).performClick();
        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals("mybank://account/updateCertifyFailedInfo", again.getDataString());
        assertEquals(new ArrayList<String>(Arrays.asList("X999")), again.getStringArrayListExtra("errorList"));
    }
}
