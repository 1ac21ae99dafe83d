package com.norriria.android.phone.customer.account;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.norriria.android.phone.common.service.api.RpcService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.gateway.GatewayServer;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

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

    /** Tells the screen its camera surface is ready; returns the camera it opened (cameraOwner's mCamera). */
    public static Camera openPreview(View surface, Object cameraOwner) {
        SurfaceHolder holder = ((SurfaceView) surface).getHolder();
        for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return ReflectionHelpers.getField(cameraOwner, "mCamera");
    }

    /**
     * One preview frame of a sharp picture (alternating dark and light pixels); true once delivered. A one-shot
     * request (the card screen asks for each frame) is answered once, as the camera does.
     */
    public static boolean feedFrame(Camera camera, boolean oneShot) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int i = 0; i < size.width * size.height; i++) {
            frame[i] = (byte) (i % 2 == 0 ? 60 : 200);
        }
        return deliver(camera, frame, oneShot);
    }

    /**
     * One preview frame of a face at arm's length: a sharp patch (alternating dark and light pixels) a third of
     * the picture wide and high in its middle, on a plain grey background; true once delivered.
     */
    public static boolean feedFace(Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int i = 0; i < size.width * size.height; i++) {
            int x = i % size.width * 3 / size.width;
            int y = i / size.width * 3 / size.height;
            frame[i] = (byte) (x != 1 || y != 1 ? 90 : i % 2 == 0 ? 60 : 200);
        }
        return deliver(camera, frame, false);
    }

    private static boolean deliver(Camera camera, byte[] frame, boolean oneShot) {
        shadowOf(camera).invokePreviewCallback(frame);
        if (oneShot) {
            ReflectionHelpers.setField(shadowOf(camera), "previewCallback", null);
        }
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        return true;
    }
}
