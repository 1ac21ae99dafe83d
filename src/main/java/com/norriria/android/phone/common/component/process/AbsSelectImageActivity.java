/*
 * Lets the user pick an image from the gallery or take one with the camera, then reports the
 * outcome through ImageService.doCallBack and finishes. The intent's OperationType extra picks the
 * source in onCreate, and onResume launches that source only on the first resume. The camera path
 * first checks or requests the camera permission, then stores a target file path in mImagePath
 * before launching. onActivityResult either reads the picked path or checks that file, then calls
 * a notify method that sends a Bundle flag to ImageService and finishes. Subclasses hook in
 * through initUI, the notify methods and getRetImagePath.
 */
package com.norriria.android.phone.common.component.process;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.view.Display;
import android.widget.Toast;

import com.alipay.mobile.common.logging.api.monitor.ExceptionID;
import com.alipay.mobile.common.utils.FileUtils;
import com.norriria.android.phone.common.component.R;
import com.norriria.android.phone.common.component.custom.CustomActivity;
import com.norriria.android.phone.common.log.LoggerFactory;
import com.norriria.android.phone.common.runtimepermission.PermissionUtil;
import com.norriria.android.phone.common.service.api.ImageService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.utils.ImageUtils;
import com.norriria.android.phone.common.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * select image activity (from album or camera)
 */
public abstract class AbsSelectImageActivity extends CustomActivity {

    /**
     * Intent extra key read in onCreate; its int value selects the image source.
     */
    private final static String INTENT_EXTRA_OPERATION_TYPE = "OperationType";
    /**
     * The two source codes also serve as startActivityForResult request codes, so onActivityResult
     * can tell which launch returned.
     */
    private final static int IMG_FROM_ALBUM = 1;    //from album
    private final static int IMG_FROM_CAMERA = 2;   //from camera

    //saveInstanceState
    private static final String INSTANCE_STATE_FIRST_IN = "instance_state_first_in";
    /**
     * Bundle keys for mImagePath and mFirstIn, written only when mImagePath is non-empty.
     */
    private static final String INSTANCE_STATE_IMAGE_PATH = "instance_state_image_path";

    /**
     * Source chosen in onCreate; stays 0 if reading the extra throws, and onResume treats 0 as
     * illegal.
     */
    private int mOperationType;
    /**
     * Holds the camera target file before launch, or the resolved album path after a pick; the
     * success callback reports it through getRetImagePath.
     */
    protected String mImagePath = "";   //store imagePath
    /**
     * Guards onResume so the picker or camera is launched once; coming back from that launch
     * resumes this activity again.
     */
    private boolean mFirstIn = true;    //whether is first in
    private static String TAG = "AbsSelectImageActivity";

    /**
     * init UI, empty by default
     */
    protected void initUI() {
    }

    /**
     * onCreate, read the operation type from the intent
     * @param savedInstanceState data
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without an intent there is no source to choose, so the activity closes before initUI
        // runs.
        if (getIntent() == null) {
            finish();
            return;
        } else {
            try {
                // A missing extra gives IMG_FROM_ALBUM. If reading the extras throws, the field
                // keeps its default 0 and onResume later finishes with a warning.
                mOperationType = getIntent().getIntExtra(INTENT_EXTRA_OPERATION_TYPE, IMG_FROM_ALBUM);
            }catch (Exception e){
                LoggerFactory.getInstance(TAG).w(e);
            }
        }

        // Runs after the source is known; subclasses such as the crop screen set their layout
        // here.
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ComponentLog.i("onResume()->mImagePath:" + mImagePath);

        if (mFirstIn) {
            mFirstIn = false;
            if (IMG_FROM_ALBUM == mOperationType) {
                getImgFromAlbum();
            } else if (IMG_FROM_CAMERA == mOperationType) {
                //check permission
                checkPermissioAndGetImgFromCamera();
            } else {
                // Any value other than 1 or 2, e.g. 0 after a failed extra read, closes the screen
                // without a callback to ImageService.
                ComponentLog.w("operation param is illegal, mOperationType:" + mOperationType);
                finish();
            }
        }
    }

    /**
     * temp data storage
     * @param outState storage data
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // With an empty path nothing is stored here. On restore, getString then yields null and
        // getBoolean yields false, so onResume does not launch again.
        if (!StringUtils.isEmpty(mImagePath)) {
            outState.putString(INSTANCE_STATE_IMAGE_PATH, mImagePath);
            outState.putBoolean(INSTANCE_STATE_FIRST_IN, mFirstIn);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * get data
     * @param savedInstanceState storage data
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mImagePath = savedInstanceState.getString(INSTANCE_STATE_IMAGE_PATH);
        mFirstIn = savedInstanceState.getBoolean(INSTANCE_STATE_FIRST_IN);
    }

    /**
     * handle data
     * @param requestCode request code
     * @param resultCode result code
     * @param data data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //cancel
        if (resultCode == Activity.RESULT_CANCELED) {
            // A cancel from either the gallery or the camera is reported before the request code
            // is checked.
            notifyGetImageCanceled();
            return;
        }

        //if is from Album
        if (requestCode == IMG_FROM_ALBUM) {
            //no data
            if (data == null || data.getData() == null) {
                // A pick with no content Uri is reported as a failure.
                ComponentLog.w("image null");
                notifyGetImageFail();
                return;
            }
            try {
                // PictureChooseHelper resolves the returned Uri to a path. Any exception is
                // reported as a failure and also sent to the monitor logger.
                mImagePath  = PictureChooseHelper.readChoosePictrueFromAlumb(this, data);
            } catch (Exception e) {
                ComponentLog.w("image null");
                notifyGetImageFail();
                com.alipay.mobile.common.logging.api.LoggerFactory.getMonitorLogger()
                        .exception(ExceptionID.MONITORPOINT_CLIENTSERR, e);
                return;
            }

            // The base success callback ignores its argument and reports getRetImagePath(), which
            // here is the path just read.
            notifyGetImageSuccess(mImagePath);
        }
        //if is from camera
        else if (requestCode == IMG_FROM_CAMERA) {

            // mImagePath was set by createImageFile before the camera launched, so the result
            // Intent is not read. The capture counts only if the camera app wrote that file.
            File file = new File(mImagePath);

            Uri localUri = Uri.fromFile(file);
            String path = localUri.getPath();
            if(!new File(mImagePath).exists()){
                ComponentLog.w("image null");
                notifyGetImageFail();
                return;
            }
            // path is the same file taken through its Uri; the base callback still reports
            // mImagePath unless a subclass overrides getRetImagePath or this method.
            notifyGetImageSuccess(path);
        }
    }

    /**
     * notify GetImageFail
     */
    protected void notifyGetImageFail() {
        // Each notify method looks up ImageService, sends a one-flag Bundle with a null second
        // argument, and then finishes this activity.
        ImageService service = (ImageService) ServiceManager.findServiceByInterface(ImageService.class.getName());

        Bundle data = new Bundle();
        data.putBoolean("isSuccess", false);

        service.doCallBack(data, null);
        finish();
    }

    /**
     * notify GetImageCanceled
     */
    protected void notifyGetImageCanceled() {
        // Cancel uses the isCanceled key rather than isSuccess false, so the receiver can tell a
        // cancel from a failure.
        ImageService service = (ImageService) ServiceManager.findServiceByInterface(ImageService.class.getName());

        Bundle data = new Bundle();
        data.putBoolean("isCanceled", true);

        service.doCallBack(data, null);
        finish();
    }

    /**
     * notify GetImageSuccess
     * @param path path
     */
    protected void notifyGetImageSuccess(String path) {
        ImageService service = (ImageService) ServiceManager.findServiceByInterface(ImageService.class.getName());

        Bundle data = new Bundle();
        data.putBoolean("isSuccess", true);
        // The path argument is not used here; ImagePath comes from getRetImagePath so subclasses
        // can report another file.
        data.putString("ImagePath", getRetImagePath());

        service.doCallBack(data, null);
        finish();
    }

    /**
     * get image return path
     * @return image path
     */
    protected String getRetImagePath() {
        return mImagePath;
    }

    /**
     * get image from album
     */
    private void getImgFromAlbum() {
        try {
            //build intent
            Intent intent = new Intent(    //from album
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            );
            // The result arrives in onActivityResult under request code IMG_FROM_ALBUM.
            startActivityForResult(
                    intent,
                    IMG_FROM_ALBUM
            );
        } catch (ActivityNotFoundException e) {
            // no exist tip
            toast(getResources().getString(R.string.image_app_not_exists), Toast.LENGTH_LONG);
        } catch (Exception e) {
            ComponentLog.w("getImgFromAlbum error");
        }
    }

    /**
     * Launches the camera directly when CAMERA is granted. Otherwise it asks for the permission,
     * through PermissionUtil with a rationale when the platform says one should be shown, or else
     * through requestPermissions with REQUEST_PERMISSION.
     */
    private void checkPermissioAndGetImgFromCamera() {
        if (PermissionUtil.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {
                PermissionUtil.buildPermissionTask(this, new String[]{Manifest.permission.CAMERA})
                        .setRationalStr(getString(R.string.runtime_permission_camera_permission_tip))
                        .setTaskOnPermissionGranted(new Runnable() {
                            @Override
                            public void run() {
                                getImgFromCamera();
                            }
                        })
                        .setTaskOnPermissionDenied(new Runnable() {
                            @Override
                            public void run() {
                                // A denial shows a tip and reports a cancel, which also finishes
                                // the activity.
                                Toast.makeText(AbsSelectImageActivity.this, getString(
                                        R.string.runtime_permission_camera_denied_tip), Toast.LENGTH_SHORT).show();
                                notifyGetImageCanceled();
                            }
                        }).execute();
            } else {
                // The answer comes back in onRequestPermissionsResult under code 17.
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION);
            }
        } else {
            getImgFromCamera();
        }
    }

    /**
     * Differs from the image request codes 1 and 2, so it can't be taken for a picker result.
     */
    private static final int REQUEST_PERMISSION = 17;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION) {
            // Continues to the camera launch once the permission dialog for code 17 returns.
            getImgFromCamera();
        }
    }

    /**
     * The two availability checks only show a toast; the capture intent with a fresh output file
     * from createImageFile is built next either way.
     */
    private void getImgFromCamera() {
        //if camera is unavailable 
        if (!isCameraAvailable()) {
            toast(getResources().getString(R.string.camera_unavailable_no_permission), Toast.LENGTH_LONG);
        } else if (!isCameraCanUse()) {
            toast(getResources().getString(R.string.camera_unavailable_no_permission), Toast.LENGTH_LONG);
        }

        try {
            // Up to API 23 a file Uri is passed directly. Later releases reject file Uris shared
            // with other apps, so a FileProvider content Uri is used, and its authority must match
            // a provider declared in the manifest.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(createImageFile()));
                startActivityForResult(intent, IMG_FROM_CAMERA);
            } else {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // set output file through the file provider
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(this, "com.norriria.android.phone.fileProvider", createImageFile()));
                startActivityForResult(intent, IMG_FROM_CAMERA);
            }
        } catch (android.content.ActivityNotFoundException e) {
            // no exist tip
            toast(getResources().getString(R.string.camera_app_not_exists), Toast.LENGTH_LONG);
        } catch (Exception e) {
            // Any failure other than a missing camera app is reported to ImageService as a
            // failure.
            ComponentLog.w("getImgFromCamera error");
            notifyGetImageFail();
        }
    }

    /**
     * camera permission is granted or not
     * @return true:yes  false:no
     */
    private boolean isCameraAvailable() {
        // A failed package lookup leaves PERMISSION_DENIED and so yields false.
        int res = PackageManager.PERMISSION_DENIED;

        try {
            // check CAMERA permission
            ApplicationInfo applicationInfo = getApplicationContext().getPackageManager().getApplicationInfo(getApplicationContext().getPackageName(), PackageManager.GET_ACTIVITIES);
            // Checks CAMERA for this process's pid and for the app uid found by the package
            // lookup.
            res = getApplicationContext().checkPermission(Manifest.permission.CAMERA,
                    android.os.Process.myPid(), applicationInfo.uid);
        } catch (PackageManager.NameNotFoundException e) {
            ComponentLog.d("NameNotFoundException");
        }
        ComponentLog.d("res:" + res);
        return (res == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * camera can use or not
     * @return true:can  false:can't
     */
    private boolean isCameraCanUse() {
        boolean canUse = true;
        Camera cameraObj = null;

        try {
            cameraObj = Camera.open();
        } catch (Exception e) {
            canUse = false;
        }

        //only release when open camera success!
        if (canUse && cameraObj != null) {
            // Released right away so the camera app launched next can open the camera.
            cameraObj.release();
            cameraObj = null;
        }

        return canUse;
    }
    
    /**
     * get real file path of a content uri
     * @param contentUri content uri
     * @return file path
     */
    private String getRealPathFromURI(Uri contentUri) {
        String result = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        // managedQuery ties the cursor to this activity's lifecycle. The first row's DATA column
        // is the file path; no rows or a null cursor give null.
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() < 1) {
                return null;
            }
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            result = cursor.getString(column_index);
        }
        return result;
    }


    /**
     * get image from album
     * @param uriForSelectedImage if from uri
     * @return image
     */
    private Bitmap getImageFromUri(Uri uriForSelectedImage) {
        if (uriForSelectedImage == null) return null;
        mImagePath = getRealPathFromURI(uriForSelectedImage);

        // On one device brand, a path inside the gallery cache is copied into the app cache dir as
        // a .thumb temp file, and that copy is used. If the copy fails or throws, the original
        // path stays.
        if (mImagePath != null && mImagePath.contains("com.android.gallery3d/cache/")
                && "meizu".equalsIgnoreCase(android.os.Build.BRAND)) {

            String dirStr = getCacheDir().getPath();
            File dir = new File(dirStr);
            dir.mkdirs();
            String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
            String imageFileName = "JPEG_" + timeStamp + "_";

            try {
                File tmpFile = File.createTempFile(imageFileName, ".thumb", dir);

                if (FileUtils.copyFile(new File(mImagePath), tmpFile)) {
                    mImagePath = tmpFile.getAbsolutePath();
                }
            }catch (IOException e){
                LoggerFactory.getInstance(TAG).w(e);
            }
        }

        // mImagePath now holds the resolved path, so a later success callback reports it.
        return getImageFromPath(mImagePath);
    }

    /**
     * get image from path
     * @param imagePath path
     * @return image
     */
    protected Bitmap getImageFromPath(String imagePath) {
        if (imagePath == null) {
            ComponentLog.w("image null");
            return null;
        }
        Display display = getWindowManager().getDefaultDisplay();
        // Passes the default display's width and height to ImageUtils.toFixedSize as the target
        // size.
        return ImageUtils.toFixedSize(imagePath, display.getWidth(), display.getHeight());
    }

    private File createImageFile() {
        // file name prefix: JPEG_yyyyMMddHHmmss_
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
        // The prefix is JPEG_ plus a 14-digit timestamp plus _, 20 characters. createTempFile adds
        // random digits and .jpg, so two shots in the same second still get distinct names.
        String imageFileName = "JPEG_" + timeStamp + "_";
        // Public Pictures directory on external storage; mkdirs creates it if it is absent.
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        storageDir.mkdirs();

        File image;
        try {
            image = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );
        } catch (IOException e) {
            LoggerFactory.getInstance(TAG).w(e);
            // If the file can't be created, the user is told and onBackPressed sends the canceled
            // callback; null is then returned to getImgFromCamera.
            toast(getResources().getString(R.string.camera_unavailable_storage_card_not_exists), Toast.LENGTH_LONG);
            onBackPressed();
            return null;
        }

        // Recorded before the camera launches, since onActivityResult checks this path rather than
        // the result Intent.
        mImagePath = image.getAbsolutePath();
        return image;
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity, and the canceled callback is sent after it, so a back press
        // on this screen still reports to ImageService.
        super.onBackPressed();

        // add callback
        ImageService service = (ImageService) ServiceManager.findServiceByInterface(ImageService.class.getName());

        Bundle data = new Bundle();
        data.putBoolean("isCanceled", true);

        service.doCallBack(data, null);
    }
}
