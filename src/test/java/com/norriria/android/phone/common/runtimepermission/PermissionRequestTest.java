package com.norriria.android.phone.common.runtimepermission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import com.norriria.android.phone.common.component.process.CommonSelectImageActivity;
import com.norriria.android.phone.common.component.process.ImagePickTest;
import com.norriria.android.phone.common.service.api.ImageService;
import com.norriria.android.phone.common.service.api.ServiceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The permission screen as the photo screen uses it when the camera was refused before: the explanation, the
 * system request, and what the photo screen does with the answer.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {
    private CommonSelectImageActivity photo;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImagePickTest.useDeviceStorageLayout();
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        ((ImageService) ServiceManager.findServiceByInterface(ImageService.class.getName())).takeOnePic(null);
        photo = Robolectric.buildActivity(CommonSelectImageActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** Opens the permission screen the photo screen started and taps "我知道了" on the explanation. */
    private PermissionActivity explainAndAsk() {
        Intent intent = shadowOf(photo).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), intent.getComponent().getClassName());
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        AlertDialog explain = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(photo.getString(com.norriria.android.phone.common.component.R.string.runtime_permission_camera_permission_tip),
                ((TextView) explain.findViewById(android.R.id.message)).getText().toString());
        assertNull("nothing is asked before the user read why", shadowOf(screen).getLastRequestedPermission());
        explain.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.CAMERA, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        return screen;
    }

    @Test
    public void grantedCameraOpensCapture() {
        PermissionActivity screen = explainAndAsk();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(screen.isFinishing());
        ShadowActivity.IntentForResult capture = shadowOf(photo).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
    }

    @Test
    public void deniedCameraTellsUserAndOpensNothing() {
        PermissionActivity screen = explainAndAsk();
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(screen.isFinishing());
        assertEquals(photo.getString(com.norriria.android.phone.common.component.R.string.runtime_permission_camera_denied_tip),
                ShadowToast.getTextOfLatestToast());
        // The latest start is still the system request: no capture followed it.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(photo).getNextStartedActivityForResult().intent.getAction());
    }

    /** Refusing the camera after the explanation closes the photo screen, which reports back instead of waiting. */
    @Test
    public void deniedCameraClosesPhotoScreen() {
        PermissionActivity screen = explainAndAsk();
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(photo.isFinishing());
    }
}
