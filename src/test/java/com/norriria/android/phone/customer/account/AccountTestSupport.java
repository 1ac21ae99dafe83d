package com.norriria.android.phone.customer.account;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norriria.android.phone.common.service.api.RpcService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.gateway.GatewayServer;

import java.util.concurrent.Callable;

/**
 * Shared by the account tests: starts the gateway stand-in and points the app's RpcService at it, signs a
 * customer in on the device, and runs the main looper until a condition holds (RPCs run on worker threads).
 */
public final class AccountTestSupport {
    private AccountTestSupport() {
    }

    public static GatewayServer startGateway() throws Exception {
        GatewayServer gateway = GatewayServer.start(0);
        RpcService rpcService = (RpcService) ServiceManager.findServiceByInterface(RpcService.class.getName());
        rpcService.getConfig().getRpcParams().setGwUrl(gateway.getUrl());
        // The auto-login the start began (InitList) ends by closing any login page; let it finish first.
        await(() -> !loginService().isAutoLoginIngOnStart());
        return gateway;
    }

    public static LoginService loginService() {
        return (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());
    }

    /** Signs the customer in on the device as a login result does (LoginService.doCallback with its bundle). */
    public static void signIn(GatewayServer.Customer customer) {
        if (customer.sessionId == null) {
            customer.sessionId = "S-" + customer.roleId;
        }
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("sessionId", customer.sessionId);
        bundle.putString("roleId", customer.roleId);
        bundle.putString("accountType", "ACCOUNT_TYPE_PERSON");
        bundle.putString("loginName", customer.mobileNo);
        loginService().doCallback(bundle);
    }

    public static void await(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached in time");
    }
}
