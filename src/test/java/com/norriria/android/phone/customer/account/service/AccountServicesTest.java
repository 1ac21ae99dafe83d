package com.norriria.android.phone.customer.account.service;

import static org.junit.Assert.assertEquals;

import com.norriria.android.phone.common.service.api.EmailService;
import com.norriria.android.phone.common.service.api.PasswordService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.api.UserService;
import com.norriria.android.phone.common.service.login.AccountService;
import com.norriria.android.phone.common.service.login.AlipayAuthService;
import com.norriria.android.phone.common.service.login.LoginService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountServicesTest {

    private static String implOf(Class<?> api) {
        Object service = ServiceManager.findServiceByInterface(api.getName());
        return service == null ? null : service.getClass().getName();
    }

    /** The start (ServiceLoader) creates this area's services by name; each is found by its interface. */
    @Test
    public void startRegistersAccountServices() {
        String impl = "com.norriria.android.phone.customer.account.service.impl.";
        assertEquals(impl + "LoginServiceImpl", implOf(LoginService.class));
        assertEquals(impl + "AccountServiceImpl", implOf(AccountService.class));
        assertEquals(impl + "UserServiceImpl", implOf(UserService.class));
        assertEquals(impl + "PasswordServiceImpl", implOf(PasswordService.class));
        assertEquals(impl + "AlipayAuthServiceImpl", implOf(AlipayAuthService.class));
        assertEquals("com.norriria.android.phone.customer.service.impl.EmailServiceImpl", implOf(EmailService.class));
    }
}
