package com.norriria.android.phone.customer.account.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.customer.account.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginGuideTest {

    /** The money guide (mybank://account/fcGuidMoney) leads to the bank-account login page. */
    @Test
    public void moneyGuideOpensBankAccountLogin() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(Nav.from(app).toUri("mybank://account/fcGuidMoney"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginMoneyGuideActivity.class.getName(), intent.getComponent().getClassName());
        LoginMoneyGuideActivity guide = Robolectric.buildActivity(LoginMoneyGuideActivity.class, intent).setup().get();

        guide.findViewById(R.id.tv_login_bank).performClick();

        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(LoginActivity.LOGIN_MYBANK, login.getStringExtra("scene"));
    }
}
