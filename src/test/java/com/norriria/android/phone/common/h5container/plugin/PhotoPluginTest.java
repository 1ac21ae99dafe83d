package com.norriria.android.phone.common.h5container.plugin;

import com.norriria.android.phone.common.h5container.PluginPages;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulacore.core.H5PageImpl;
import com.norriria.android.phone.common.component.process.CommonSelectImageActivity;
import com.norriria.mobile.common.dialog.BottomPopupActionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static com.norriria.android.phone.common.h5container.PluginPages.awaitAnswer;
import static com.norriria.android.phone.common.h5container.PluginPages.answerTo;
import static com.norriria.android.phone.common.h5container.PluginPages.call;
import static com.norriria.android.phone.common.h5container.PluginPages.json;
import static com.norriria.android.phone.common.h5container.PluginPages.openPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoPluginTest {

    private static File picture(String name) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** The picker screen ImageService starts: runs it and answers its album request with resultCode/data. */
    private static void answerPicker(int resultCode, Intent data) {
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonSelectImageActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<CommonSelectImageActivity> controller =
                Robolectric.buildActivity(CommonSelectImageActivity.class, started).setup();
        CommonSelectImageActivity picker = controller.get();
        ShadowActivity.IntentForResult request = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        shadowOf(picker).receiveResult(request.intent, resultCode, data);
        assertTrue(picker.isFinishing());
    }

    /** myPhoto from the album: the picked picture comes back to the page as base64 JPEG data. */
    @Test
    public void myPhotoFromAlbumReturnsPicture() throws Exception {
        H5PageImpl page = openPage();
        File file = picture("album.png");
        assertTrue(call(page, "myPhoto", "p1", json("action", "album")));
        answerPicker(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        JSONObject answer = awaitAnswer(page, "p1");
        byte[] jpeg = Base64.decode(answer.getString("dataURL"), Base64.NO_WRAP);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
        assertEquals(40, options.outWidth);
        assertEquals(30, options.outHeight);
    }

    /** A cancelled picker answers error 11; the confirm sheet's cancel button answers error 10. */
    @Test
    public void myPhotoCancelPaths() throws Exception {
        H5PageImpl page = openPage();
        assertTrue(call(page, "myPhoto", "p2", json("action", "album")));
        answerPicker(Activity.RESULT_CANCELED, null);
        assertEquals("11", awaitAnswer(page, "p2").getString("error"));

        assertTrue(call(page, "myPhoto", "p3", json("action", "camera", "showConfirm", true)));
        BottomPopupActionDialog sheet = (BottomPopupActionDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(com.norriria.android.phone.common.ui.R.id.btn_cancel).performClick();
        assertEquals("10", awaitAnswer(page, "p3").getString("error"));
    }

    /** loadImage reads a local picture into base64; a missing file answers success false. */
    @Test
    public void loadImage() throws Exception {
        H5PageImpl page = openPage();
        File file = picture("load.png");
        assertTrue(call(page, "loadImage", "l1", json("imageUrl", file.getAbsolutePath())));
        JSONObject answer = answerTo(page, "l1");
        assertTrue(answer.getBooleanValue("success"));
        byte[] image = Base64.decode(answer.getString("image"), Base64.NO_WRAP);
        assertEquals(40, BitmapFactory.decodeByteArray(image, 0, image.length).getWidth());

        assertTrue(call(page, "loadImage", "l2", json("imageUrl", new File(file.getParent(), "none.png").getAbsolutePath())));
        assertFalse(answerTo(page, "l2").getBooleanValue("success"));
    }
}
