/*
 * Lets the user crop a picked or captured image before it is reported. It reuses the base pick
 * flow but overrides notifyGetImageSuccess, so a loaded image is shown in MYCropImageView instead
 * of being reported. The confirm button writes the cropped bitmap, stores its path in mImagePath
 * and only then calls the base success callback. Cancel and the back key recycle the view, delete
 * its temp file and close the screen. A saved path reloads the bitmap after the activity is
 * recreated.
 */
package com.norriria.android.phone.common.component.process;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.norriria.android.phone.common.component.R;
import com.norriria.mobile.commonui.widget.MYButton;
import com.norriria.mobile.commonui.widget.MYImageView;

import java.io.File;

public class CropImageActivity extends AbsSelectImageActivity implements View.OnClickListener {
    private static final String TAG = "CropImageActivity";
    protected MYCropImageView mCropImageView;
    protected MYImageView mIvRotate;
    protected MYButton mBtnCancel;
    protected MYButton mBtnConfirm;
    private String mRetImagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * init crop views and listeners
     */
    @Override
    protected void initUI() {
        // Called from the base onCreate after the operation type is read, so the views exist
        // before onResume launches the picker.
        setContentView(R.layout.crop_image);
        mCropImageView = (MYCropImageView) findViewById(R.id.avatar_crop);
        mBtnCancel = (MYButton) findViewById(R.id.operations_cancel);
        mBtnConfirm = (MYButton) findViewById(R.id.operations_confirm);
        mIvRotate = (MYImageView) findViewById(R.id.operations_rotate);
        mCropImageView.setActivity(this);
        mBtnCancel.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        mIvRotate.setOnClickListener(this);
        fixBackgroundRepeat(mCropImageView);
        ComponentLog.d("initActions");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under its own key after the base keys, so the view can reload the image even when
        // the base saved nothing.
        outState.putString("bitMapPath", mImagePath);
        ComponentLog.d("onSaveInstanceState");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        ComponentLog.d("onRestoreInstanceState");
        if (savedInstanceState != null) {
            String bitMapPath = savedInstanceState.getString("bitMapPath");
            // mCropImageView already exists here because initUI ran in onCreate, which comes
            // before restore.
            if (!TextUtils.isEmpty(bitMapPath) && mCropImageView != null) {
                ComponentLog.d("onRestoreInstanceState mBitMapPath: " + bitMapPath);
                mCropImageView.setBitmap(bitMapPath, false);
                mCropImageView.invalidate();
            }
        }
    }

    @Override
    protected void notifyGetImageSuccess(String path) {
        try {
            // Replaces the base report: the image is loaded at display size and shown, and
            // reporting waits for the confirm button. An out-of-memory error is only logged.
            Bitmap bitmap = getImageFromPath(path);
            mCropImageView.setBitmap(bitmap, false);
            mCropImageView.invalidate();
        } catch (OutOfMemoryError error) {
            LoggerFactory.getTraceLogger().error(TAG, error);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCropImageView != null) {
            mCropImageView.recycle();
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.operations_cancel) {
            cancel();

        } else if (i == R.id.operations_confirm) {
            onConfirmClick();

        } else if (i == R.id.operations_rotate) {
            // Each tap rotates the image by 90 degrees.
            if (mCropImageView != null)
                mCropImageView.rotateBitmap(90.0F);

        }
    }

    private void onConfirmClick() {
        Bitmap bmp = null;
        try {
            // isWifi() is passed to getCropBitmap as its flag. writeBitmap returns the stored
            // file's path, which replaces mImagePath.
            bmp = mCropImageView.getCropBitmap(isWifi());
            mImagePath = mCropImageView.writeBitmap(bmp);
            bmp.recycle();
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn(TAG, e);
        } catch (OutOfMemoryError oom) {
            LoggerFactory.getTraceLogger().error(TAG, oom);
        }
        // null is enough because the base reports getRetImagePath(). An exception or out-of-memory
        // error above still reaches this call, which reports whatever mImagePath holds at that
        // point.
        super.notifyGetImageSuccess(null);
    }

    private void cancel() {
        setResult(RESULT_CANCELED);
        mCropImageView.recycle();
        deleteTempImageIfExist();
        // The base onBackPressed finishes the activity and sends the canceled callback to
        // ImageService.
        onBackPressed();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same clean-up as cancel, but finish() is called directly rather than the base
            // onBackPressed; the key event is still passed to super.
            setResult(RESULT_CANCELED);
            mCropImageView.recycle();
            deleteTempImageIfExist();
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    private void deleteTempImageIfExist() {
        // The path comes from the crop view; the file is deleted only when it is present.
        File tmpFile = new File(mCropImageView.getTempStorePath());
        if (tmpFile.exists()) {
            tmpFile.delete();
        }
    }

    @Override
    protected String getRetImagePath() {
        // Falls back to the base mImagePath when mRetImagePath is empty.
        return TextUtils.isEmpty(mRetImagePath) ? super.getRetImagePath() : mRetImagePath;
    }

    public static void fixBackgroundRepeat(View view) {
        Drawable bg = view.getBackground();
        if (bg != null) {
            if (bg instanceof BitmapDrawable) {
                BitmapDrawable bmp = (BitmapDrawable) bg;
                // mutate gives this drawable its own state, so setting REPEAT tiling doesn't
                // change other drawables loaded from the same resource; non-bitmap backgrounds are
                // left alone.
                bmp.mutate();
                bmp.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            }
        }
    }

    @SuppressWarnings("deprecation")
    private boolean isWifi() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Reads the Wi-Fi network entry from ConnectivityManager and returns its connected flag.
        return info.isConnected() ? true : false;
    }
}
