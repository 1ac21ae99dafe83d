package com.norriria.mrpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.fc.custprod.biz.service.gw.api.auth.AuthRpcManager;
import com.alipay.fc.custprod.biz.service.gw.request.auth.LoginReq;
import com.alipay.fc.custprod.biz.service.gw.result.auth.LoginResult;
import com.alipay.mobile.common.rpc.RpcException;
import com.norriria.android.phone.common.component.custom.IRequestCallback;
import com.norriria.android.phone.common.component.custom.Request;
import com.norriria.android.phone.common.service.api.RpcService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.gateway.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen's requestData (Request) → RpcServiceHelper → the RpcService that the app's start registered
 * (ServiceLoader) → mrpc core → HTTP → the gateway stand-in, which the app reaches through RpcParams.setGwUrl.
 */
@RunWith(RobolectricTestRunner.class)
public class RpcGatewayTest {
    private GatewayServer gateway;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        gateway = GatewayServer.start(0);
        RpcService rpcService = (RpcService) ServiceManager.findServiceByInterface(RpcService.class.getName());
        rpcService.getConfig().getRpcParams().setGwUrl(gateway.getUrl());
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    /** Records the callbacks of one Request, as CustomActivity receives them. */
    private static class Recorder implements IRequestCallback {
        final List<String> events = new ArrayList<String>();
        Object data;
        RpcException exception;

        public void onRequestBegin(int requestCode) { events.add("begin"); }
        public void onDataArrival(int requestCode, Object result) { data = result; }
        public void onDataSuccess(int requestCode, Object result) { events.add("success"); data = result; }
        public void onDataError(int requestCode, Object result) { events.add("error"); data = result; }
        public void onRpcException(int requestCode, RpcException e) { events.add("rpcException"); exception = e; }
        public void onRequestEnd(int requestCode) { events.add("end"); }
    }

    private Recorder request(Object req) throws InterruptedException {
        Recorder recorder = new Recorder();
        Request request = new Request();
        request.setCallback(recorder);
        request.requestData(7, AuthRpcManager.class, "login2V2", req);
        long deadline = System.currentTimeMillis() + 15000;
        while (!recorder.events.contains("end") && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        return recorder;
    }

    /** AppUtils.toast (the app's error path) shows its text in a custom view. */
    private static String latestToastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void facadeCallReachesGatewayAndReturnsTypedResult() throws Exception {
        GatewayServer.Customer customer = gateway.getState().addCustomer("13800000001", "张三");
        LoginReq req = new LoginReq();
        req.alias = "13800000001";

        Recorder recorder = request(req);

        assertTrue(recorder.events.toString(), recorder.events.contains("success"));
        LoginResult result = (LoginResult) recorder.data;
        assertEquals(customer.roleId, result.roleId);
        assertEquals(customer.roleId, result.roleInfo.roleId);
        assertEquals(customer.sessionId, result.sessionId);
    }

    @Test
    public void gatewayErrorsAndRefusedConnectionTakeTheErrorPath() throws Exception {
        // A stored customer is admitted; an unknown one is a business failure (success=false → onDataError).
        LoginReq unknown = new LoginReq();
        unknown.alias = "13900000000";
        Recorder recorder = request(unknown);
        assertTrue(recorder.events.toString(), recorder.events.contains("error"));
        assertEquals("CUSTOMER_NOT_FOUND", ((LoginResult) recorder.data).resultCode);

        // resultStatus other than 1000 → RpcException with that code and the operation type.
        recorder = request(new LoginReq());
        assertEquals(recorder.events.toString(), "rpcException", recorder.events.get(1));
        assertEquals(GatewayServer.RESULT_STATUS_BAD_REQUEST, recorder.exception.getCode());
        assertEquals("alipay.fc.customer.auth.login2V2", recorder.exception.getOperationType());
        assertEquals(app.getString(com.norriria.android.phone.common.service.R.string.server_error_wait_retry),
                latestToastText());

        // Nothing listening → RpcException code 2 and the check-network message.
        gateway.stop();
        LoginReq known = new LoginReq();
        known.alias = "13800000001";
        recorder = request(known);
        assertNotNull(recorder.events.toString(), recorder.exception);
        assertEquals(2, recorder.exception.getCode());
        assertEquals(app.getString(com.norriria.android.phone.common.service.R.string.network_error_check_network),
                latestToastText());
        gateway = GatewayServer.start(0);
    }
}
