package com.norriria.android.phone.common.h5container.plugin;

import com.norriria.android.phone.common.h5container.PluginPages;
import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulacore.core.H5PageImpl;
import com.alipay.mobile.security.q.faceauth.api.AntDetectParameter;
import com.alipay.mobile.security.q.faceauth.api.AntDetectResponse;
import com.norriria.mobile.common.dialog.SixNoPwdInputDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.security.KeyPair;
import java.time.Duration;
import java.security.KeyPairGenerator;

import static com.norriria.android.phone.common.h5container.PluginPages.answerTo;
import static com.norriria.android.phone.common.h5container.PluginPages.call;
import static com.norriria.android.phone.common.h5container.PluginPages.json;
import static com.norriria.android.phone.common.h5container.PluginPages.openPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FacePasswordPluginsTest {

    /**
     * myFaceAuth opens the face screen with the page's scene and apdid; the screen's result
     * broadcast comes back to the page as {success, pictoken}.
     */
    @Test
    public void faceAuthOpensFaceScreenAndReturnsToken() {
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "armeabi-v7a");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        H5PageImpl page = openPage();

        assertTrue(call(page, "myFaceAuth", "f1", json("scene", 3, "apdid", "AP-1")));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.alipay.mobile.security.q.faceauth.ui.bank.FaceDetectExtActivity",
                started.getComponent().getClassName());
        AntDetectParameter request = (AntDetectParameter) started.getSerializableExtra("face_req");
        assertEquals(3, request.getScene());
        assertEquals("AP-1", request.getApdid());

        // the face screen reports its result as it does when the upload succeeded
        AntDetectResponse response = new AntDetectResponse();
        response.setSuccess(true);
        response.setToken("PIC-TOKEN");
        response.setTag(request.getTag());
        Bundle extras = new Bundle();
        extras.putSerializable("face_res", response);
        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent("android.alipay.mobile.security.faceauth").putExtras(extras));
        JSONObject answer = answerTo(page, "f1");
        assertTrue(answer.getBooleanValue("success"));
        assertEquals("PIC-TOKEN", answer.getString("pictoken"));
    }

    /** The device check before the face screen: its failure codes reach the page as error names. */
    @Test
    public void faceAuthDeviceCheckErrors() {
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "armeabi-v7a");
        H5PageImpl page = openPage();
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        assertTrue(call(page, "myFaceAuth", "f2", json("apdid", "AP-1")));
        assertFalse(answerTo(page, "f2").getBooleanValue("success"));
        assertEquals("camera_permission_denied", answerTo(page, "f2").getString("errorCode"));

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(call(page, "myFaceAuth", "f3", json("apdid", "AP-1")));
        assertEquals("no_front_camera", answerTo(page, "f3").getString("errorCode"));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    /** getMybankSixNumPwd: six digits typed in the password dialog come back encrypted. */
    @Test
    public void sixNumPwdReturnsEncryptedPassword() {
        H5PageImpl page = openPage();
        assertTrue(call(page, "getMybankSixNumPwd", "w1", json("title", "Trade password", "subtitle", "for the page")));
        SixNoPwdInputDialog dialog = (SixNoPwdInputDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getBasePwdInputBox().getEditText().setText("135790");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        JSONObject answer = answerTo(page, "w1");
        assertTrue(answer.getBooleanValue("success"));
        String encrypted = answer.getString("encryptPwd");
        assertNotNull(encrypted);
        assertNotEquals("135790", encrypted);
        assertFalse(dialog.isShowing());
    }

    /** myRsa: encrypt with a public key, decrypt with the private key gives the text back. */
    @Test
    public void rsaEncryptThenDecrypt() throws Exception {
        H5PageImpl page = openPage();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        String publicKey = android.util.Base64.encodeToString(pair.getPublic().getEncoded(), android.util.Base64.NO_WRAP);
        String privateKey = android.util.Base64.encodeToString(pair.getPrivate().getEncoded(), android.util.Base64.NO_WRAP);

        assertTrue(call(page, "myRsa", "r1", json("action", "encrypt", "text", "hello page", "key", publicKey)));
        String cipherText = answerTo(page, "r1").getString("text");
        assertNotEquals("hello page", cipherText);
        assertTrue(call(page, "myRsa", "r2", json("action", "decrypt", "text", cipherText, "key", privateKey)));
        assertEquals("hello page", answerTo(page, "r2").getString("text"));
    }

    /** myRsa rules: no text is error 10, encrypt without a key or with a bad key is error 11. */
    @Test
    public void rsaErrors() {
        H5PageImpl page = openPage();
        assertTrue(call(page, "myRsa", "r3", json("action", "encrypt", "key", "abc")));
        assertEquals(10, answerTo(page, "r3").getIntValue("error"));
        assertTrue(call(page, "myRsa", "r4", json("action", "encrypt", "text", "t")));
        assertEquals(11, answerTo(page, "r4").getIntValue("error"));
        assertEquals("invalid key", answerTo(page, "r4").getString("errorMessage"));
        assertTrue(call(page, "myRsa", "r5", json("action", "encrypt", "text", "t", "key", "bm90IGEga2V5")));
        assertEquals(11, answerTo(page, "r5").getIntValue("error"));
    }
}
