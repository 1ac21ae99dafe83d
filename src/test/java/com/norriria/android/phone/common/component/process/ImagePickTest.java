package com.norriria.android.phone.common.component.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.app.AlertDialog;
import android.provider.MediaStore;

import com.norriria.android.phone.common.component.R;
import com.norriria.android.phone.common.fresco.zoomable.ZoomableDraweeView;
import com.norriria.mobile.commonui.widget.MYTitleBar;
import com.norriria.android.phone.common.service.api.ImageService;
import com.norriria.android.phone.common.service.api.ServiceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Album, camera and crop through ImageService, as the feedback and head-image screens ask for them. */
@RunWith(RobolectricTestRunner.class)
public class ImagePickTest {
    /** The media store as the album picker's answer reaches it: one picture row with its file path. */
    public static class MediaStoreStandIn extends android.content.ContentProvider {
        public static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final List<Bundle> results = new ArrayList<>();
    private final ImageService.ImageServiceCallback callback = new ImageService.ImageServiceCallback() {
        @Override
        public void onResult(Bundle data, Bitmap bitmap) {
            results.add(data);
        }
    };

    private static ImageService service() {
        return (ImageService) ServiceManager.findServiceByInterface(ImageService.class.getName());
    }

    /** The activity the service started, created and resumed (which opens the album or the camera). */
    private static <T extends Activity> T started(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /**
     * On a device the public Pictures folder lies in external storage, which the file provider shares; Robolectric
     * keeps the two apart, and each test has its own storage while the file provider caches the first one's roots.
     */
    public static void useDeviceStorageLayout() throws Exception {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    public static File picture(int width, int height) throws Exception {
        File file = File.createTempFile("album", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** selectOnePic: the album picker opens; the picture the user picked comes back as its path. */
    @Test
    public void picksPictureFromAlbum() throws Exception {
        service().selectOnePic(callback);
        CommonSelectImageActivity activity = started(CommonSelectImageActivity.class);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        File file = picture(40, 30);
        MediaStoreStandIn.path = file.getAbsolutePath();
        android.content.pm.ProviderInfo media = new android.content.pm.ProviderInfo();
        media.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(MediaStoreStandIn.class).create(media);
        Uri picked = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(1, results.size());
        assertTrue(results.get(0).getBoolean("isSuccess"));
        assertEquals(file.getAbsolutePath(), results.get(0).getString("ImagePath"));
        assertTrue(activity.isFinishing());
    }

    /** takeOnePic: once the camera is allowed, the capture writes the file the screen named, and its path comes back. */
    @Test
    public void takesPhotoWithCamera() throws Exception {
        useDeviceStorageLayout();
        service().takeOnePic(callback);
        CommonSelectImageActivity activity = started(CommonSelectImageActivity.class);
        // No camera permission yet: the system asks, the user allows.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(output);

        // The camera app writes the photo where the screen asked it to (the shared name maps to this file).
        File[] targets = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, targets.length);
        assertTrue(output.getPath().endsWith("/Pictures/" + targets[0].getName()));
        try (FileOutputStream out = new FileOutputStream(targets[0])) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals(1, results.size());
        assertTrue(results.get(0).getBoolean("isSuccess"));
        assertEquals(targets[0].getAbsolutePath(), results.get(0).getString("ImagePath"));
    }

    /** takeOnePic: a capture that cannot start (here the file provider does not share the Pictures folder) reports a failure and closes. */
    @Test
    public void captureThatCannotStartReportsFailure() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        service().takeOnePic(callback);
        CommonSelectImageActivity activity = started(CommonSelectImageActivity.class);
        assertEquals(1, results.size());
        assertFalse(results.get(0).getBoolean("isSuccess"));
        assertTrue(activity.isFinishing());
    }

    /** selectOnePicCrop: the picked picture is shown for cropping; OK writes the centred square and returns it. */
    @Test
    public void cropsPickedPicture() throws Exception {
        service().selectOnePicCrop(callback);
        CropImageActivity activity = started(CropImageActivity.class);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        File file = picture(400, 200);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertTrue("nothing is returned before the user confirms", results.isEmpty());

        activity.findViewById(R.id.operations_confirm).performClick();
        assertEquals(1, results.size());
        assertTrue(results.get(0).getBoolean("isSuccess"));
        String path = results.get(0).getString("ImagePath");
        assertFalse(file.getAbsolutePath().equals(path));
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, size);
        assertEquals(size.outWidth, size.outHeight);
    }

    /** openPicture as the feedback screen asks: the picture with a delete button; a confirmed delete is reported. */
    @Test
    public void viewsPictureAndConfirmsDelete() throws Exception {
        File file = picture(40, 30);
        Bundle args = new Bundle();
        args.putBoolean("IsShowTitleBar", true);
        args.putInt("ExtraActionType", ImageService.ImageServiceConstants.ExtraActionTypeCollection.DELETE);
        args.putString("ImagePath", file.getAbsolutePath());
        args.putString("TitleBarText", "意见反馈");
        args.putBoolean("UserDefaultViewer", false);
        service().openPicture(args, callback);
        ImageViewerActivity viewer = started(ImageViewerActivity.class);
        MYTitleBar titleBar = viewer.findViewById(R.id.titleBar);
        assertEquals(View.VISIBLE, titleBar.getVisibility());
        // The picture is loaded from the local file.
        assertTrue(((ZoomableDraweeView) viewer.findViewById(R.id.image)).getController().toString()
                .contains(Uri.fromFile(file).toString()));

        titleBar.getGenericButton().performClick();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(results.isEmpty());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertTrue(results.get(0).getBoolean("isSuccess"));
        assertEquals(ImageService.ImageServiceConstants.ExtraActionTypeCollection.DELETE, results.get(0).getInt("ExtraActionType"));
        assertTrue(viewer.isFinishing());
    }

    /** A cancel in the picker and a pick without a picture each report back and close the screen. */
    @Test
    public void cancelAndEmptyPickAreReported() throws Exception {
        service().selectOnePic(callback);
        CommonSelectImageActivity album = started(CommonSelectImageActivity.class);
        ShadowActivity.IntentForResult pick = shadowOf(album).getNextStartedActivityForResult();
        shadowOf(album).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertTrue(results.get(0).getBoolean("isCanceled"));
        assertTrue(album.isFinishing());

        service().selectOnePic(callback);
        album = started(CommonSelectImageActivity.class);
        pick = shadowOf(album).getNextStartedActivityForResult();
        shadowOf(album).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
        assertFalse(results.get(1).getBoolean("isSuccess"));
        assertFalse(results.get(1).getBoolean("isCanceled"));

        assertEquals(2, results.size());
    }
}
