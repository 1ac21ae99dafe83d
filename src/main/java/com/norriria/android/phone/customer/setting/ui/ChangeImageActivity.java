/*
 * Lets the user view and replace their head (profile) image. onCreate binds three views, loads the
 * current picture from the URL passed in the intent through Fresco, and asks for storage write
 * permission if it is not yet granted. A new picture comes from the image service's camera or
 * gallery crop flow. Its local path goes into mImagePath, and uploadImage encodes and sends it
 * under REQUEST_CODE_UPLOAD_IMAGE. On success, onDataSuccess shows the local file, stores the
 * returned remote URL and broadcasts a user-info change. mImagePath and mImageLoaded are shared by
 * loading, uploading and the full-screen preview in bigImage.
 */
package com.norriria.android.phone.customer.setting.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alipay.android.phone.mrpc.core.NetworkUtils;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.utils.StringUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.norriria.android.phone.common.component.custom.CustomActivity;
import com.norriria.android.phone.common.component.dialog.ErrorDialog;
import com.norriria.android.phone.common.runtimepermission.PermissionUtil;
import com.norriria.android.phone.common.service.api.ImageService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.storage.HeaderImgStore;
import com.norriria.android.phone.customer.ImageUtil;
import com.norriria.android.phone.customer.SettingLog;
import com.norriria.android.phone.customer.setting.R;
import com.norriria.bkmycfg.common.service.control.Image;
import com.norriria.bkmycfg.common.service.gw.UserInfoFacade;
import com.norriria.bkmycfg.common.service.reponse.model.ImageResponse;
import com.norriria.bkmycfg.common.service.request.model.ImageRequest;
import com.norriria.mobile.commonui.widget.MYTableView;
import com.norriria.mrpc.result.CommonResult;

import java.io.File;
import java.util.ArrayList;

/**
 * 功能描述：修改头像的页面
 */
public class ChangeImageActivity extends CustomActivity {

    /**
     * 传输imageUrl 的key
     */
    public static final String INTENT_KEY_IMAGE_URL = "com.norriria.android.phone.customer.setting.ui.ChangeImageActivity.intent.key.image.url";

    /**
     * Passed to requestData for the upload. onDataSuccess and onDataError match on it to pick out
     * the upload reply.
     */
    private static final int REQUEST_CODE_UPLOAD_IMAGE = 16;

    /**
     * Checked on start. Only entries not yet granted are requested, and only when storage write is
     * among them.
     */
    private static final String[] PERMISSION_ARRAY = new String[]{
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Request code handed to ActivityCompat.requestPermissions, which returns it in the permission
     * result callback.
     */
    public static final int REQUEST_PERMISSION = 2;

    protected SimpleDraweeView mImageViewHead;
    protected MYTableView mGetImage_imageSet;
    protected MYTableView mGetImage_camera;

    /**
     * imageUrl is the remote URL from the intent. mImagePath starts as that URL and is replaced by
     * a local file path once the camera or gallery returns one, so it can hold either kind of
     * value.
     */
    private String imageUrl;
    private String mImagePath;

    /**
     * 记录上一次 加载图片是否成功
     */
    private boolean mImageLoaded = false;

    /**
     * 获取未申请到的权限
     */
    @TargetApi(23)
    private ArrayList<String> getRequestPermission() {
        // Keeps each entry of PERMISSION_ARRAY that checkPermission reports as not granted. When
        // all are granted it returns an empty list, not null.
        ArrayList<String> reqPermissions = new ArrayList<String>();
        for (int i = 0; i < PERMISSION_ARRAY.length; i++) {
            // 未授予的权限加入申请列表
            if (checkPermission(PERMISSION_ARRAY[i])) {
                reqPermissions.add(PERMISSION_ARRAY[i]);
            }
        }
        return reqPermissions;
    }

    /**
     * 检查单个权限
     *
     * @return true 可以申请，否则 false
     */
    private boolean checkPermission(String permission) {

        // Returns true when the permission is not granted, which is how getRequestPermission
        // collects the entries to ask for.
        if (PermissionUtil.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        return false;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_image);
        mImageViewHead = (SimpleDraweeView) findViewById(R.id.activity_change_image_imageview_head);
        mGetImage_imageSet = (MYTableView) this.findViewById(R.id.activity_change_image_tableview_pictures);
        mGetImage_camera = (MYTableView) this.findViewById(R.id.activity_change_image_tableview_camera);

        mImageViewHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bigImage();
            }
        });

        mGetImage_imageSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photos();
            }
        });

        mGetImage_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                camera();
            }
        });

        // Must run after the views are bound, because initView sets the controller on
        // mImageViewHead.
        initView();

        //权限申请
        requestPermissionDialog();

    }

    /**
     * 获取权限
     */
    @TargetApi(23)
    protected void requestPermissionDialog() {
        ArrayList<String> reqPermissions = getRequestPermission();
        boolean isNeedRequest = false;
        // The whole list is requested, but only if storage write is in it. With the single-entry
        // array, that means whenever that permission is missing.
        if (reqPermissions != null && reqPermissions.size() > 0) {
            if (reqPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                isNeedRequest = true;
            }
        }
        if (isNeedRequest) {
            innerRquestPermission(reqPermissions);
        }
    }


    @TargetApi(23)
    private void innerRquestPermission(ArrayList<String> reqPermissions) {
        // toArray with an empty array lets the list allocate a correctly sized String array.
        ActivityCompat.requestPermissions(this, reqPermissions.toArray(new String[]{}), REQUEST_PERMISSION);

    }


    @Override
    protected void initView() {
        super.initView();
        Intent intent = getIntent();
        if (intent != null) {
            try {
                // A failure reading the extra is only logged and leaves imageUrl null, so no
                // remote image is loaded.
                imageUrl = intent.getStringExtra(INTENT_KEY_IMAGE_URL);
            } catch (Exception e) {
                SettingLog.w("init()-> getIntent exception");
            }
        }

        // Seeding mImagePath with the remote URL lets bigImage show the current picture before a
        // new one is chosen.
        mImagePath = imageUrl;

        // With no URL, no controller is set and mImageLoaded stays false, so bigImage opens the
        // bundled default drawable.
        if (!StringUtils.isEmpty(imageUrl)) {

                BaseControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                        // Only a final image counts as loaded. bigImage relies on this flag to
                        // choose between mImagePath and the default drawable.
                        mImageLoaded = true;
                    }

                    @Override
                    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        // The second argument 0 matches Toast.LENGTH_SHORT.
                        mHelper.toast(
                            "加载图片失败",
                            0);
                        // Cleared so that after a failed load, the preview falls back to the
                        // default drawable.
                        mImageLoaded = false;
                    }
                };

                PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();

                builder.setControllerListener(controllerListener);

                builder.setUri(Uri.parse(imageUrl));

                AbstractDraweeController controller = builder.build();

                mImageViewHead.setController(controller);

        }
    }

    protected void camera() {
        ImageService imageService = (ImageService) ServiceManager.findServiceByInterface(ImageService.class.getName());
        imageService.takeOnePicCrop(new ImageService.ImageServiceCallback() {
            @Override
            public void onResult(Bundle data, Bitmap bitmap) {

                // Success needs a Bundle with isSuccess true and a non-empty ImagePath. The path
                // is then checked on disk, so a path to a missing file still gets the failure
                // toast and mImagePath keeps its old value.
                if (data != null && data.getBoolean("isSuccess")
                    && !StringUtils.isEmpty(data.getString("ImagePath"))) {

                    String imagePath = data.getString("ImagePath");

                    SettingLog.d("camera()->imagePath:" + imagePath);
                    if (TextUtils.isEmpty(imagePath) || !new File(imagePath).exists()) {
                        mHelper.toast(getResources().getString(R.string.setting_common_text_toast_get_image_failed),
                            Toast.LENGTH_LONG);
                        return;
                    }
                    // Set before uploadImage because both the upload and onDataSuccess read
                    // mImagePath.
                    mImagePath = imagePath;
                    uploadImage();

                } else {
                    // A cancel is silent. Any other failure, including a null Bundle, shows the
                    // failure toast.
                    if (data != null && data.getBoolean("isCanceled")) {

                    } else {
                        mHelper.toast(getResources().getString(R.string.setting_common_text_toast_get_image_failed),
                            Toast.LENGTH_LONG);

                    }
                }
            }
        });
    }

    protected void photos() {
        ImageService imageService = (ImageService) ServiceManager.findServiceByInterface(ImageService.class.getName());
        imageService.selectOnePicCrop(new ImageService.ImageServiceCallback() {
            @Override
            public void onResult(Bundle data, Bitmap bitmap) {


                // Same acceptance rules as camera(), applied to the gallery pick.
                if (data != null && data.getBoolean("isSuccess")
                    && !StringUtils.isEmpty(data.getString("ImagePath"))) {

                    String imagePath = data.getString("ImagePath");

                    SettingLog.d("photos()->imagePath:" + imagePath);
                    if (TextUtils.isEmpty(imagePath) || !new File(imagePath).exists()) {
                        mHelper.toast(getResources().getString(R.string.setting_common_text_toast_get_image_failed),
                            Toast.LENGTH_LONG);
                        return;
                    }
                    mImagePath = imagePath;

                    uploadImage();

                } else {
                    if (data != null && data.getBoolean("isCanceled")) {

                    } else {
                        mHelper.toast(getResources().getString(R.string.setting_common_text_toast_get_image_failed),
                            Toast.LENGTH_LONG);

                    }
                }
            }
        });
    }

    protected void bigImage() {
        // Previews mImagePath only if the last load succeeded and the path is non-empty. Otherwise
        // it shows head_default_large. Both branches enable scaling, hide the title bar and fit to
        // center.
        if (mImageLoaded && !TextUtils.isEmpty(mImagePath)) {
            ImageService imageService = (ImageService) ServiceManager.findServiceByInterface(ImageService.class.getName());
            Bundle params = new Bundle();
            params.putBoolean("IsSupportImageScale", true);
            params.putBoolean("IsShowTitleBar", false);
            params.putString("ImagePath", mImagePath);
            params.putString("ScaleType", ImageView.ScaleType.FIT_CENTER.toString());
            imageService.openPicture(params, null);
        } else {
            ImageService imageService = (ImageService) ServiceManager.findServiceByInterface(ImageService.class.getName());
            Bundle params = new Bundle();
            params.putBoolean("IsSupportImageScale", true);
            params.putBoolean("IsShowTitleBar", false);
            params.putBoolean("IsToShowBitmap", true);
            params.putInt("DrawableId", R.drawable.head_default_large);
            params.putString("ScaleType", ImageView.ScaleType.FIT_CENTER.toString());
            // This branch uses the overload that takes this activity and passes a drawable id with
            // IsToShowBitmap instead of a path.
            imageService.openPicture(this,params, null);
        }

    }

    /////////////////////以下是rpc操作///////////////////////////

    private void uploadImage() {
        // The request combines app and device details with the image itself.
        ImageRequest param = new ImageRequest();

        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        AppInfo appInfo = AppInfo.getInstance();

        param.appVersion = appInfo.getmProductVersion();
        param.channel = appInfo.getmChannels();
        param.deviceId = deviceInfo.getmDid();
        param.deviceModel = deviceInfo.getmMobileModel();
        // The whole file at mImagePath is sent as a Base64 string inside the request.
        param.imageBase64String = ImageUtil.imageToBase64(mImagePath);
        if (null != mImagePath) {
            // The type is the text after the last dot. For "/sdcard/crop/head.jpg" the split gives
            // ["/sdcard/crop/head", "jpg"], so imageType is "jpg". A path with no dot yields one
            // element, the whole path.
            String[] split = mImagePath.split("\\.");
            if (split.length > 0) {
                param.imageType = split[split.length - 1];
            }
        }
        param.imei = deviceInfo.getImei();
        param.imsi = deviceInfo.getImsi();
        // Coarse network label from getNetworkState, or an empty string for an unmapped type.
        param.netType = getNetworkState();
        param.osType = "android";
        param.osVersion = deviceInfo.getOsVersion();

        // The reply arrives in onDataSuccess or onDataError with REQUEST_CODE_UPLOAD_IMAGE.
        requestData(REQUEST_CODE_UPLOAD_IMAGE, UserInfoFacade.class, "changUserHeadImage", param);
    }

    @Override
    public void onDataSuccess(int operationType, Object result) {
        super.onDataSuccess(operationType, result);
        if (operationType == REQUEST_CODE_UPLOAD_IMAGE) {
            //显示新的头像
            mImageViewHead.setImageURI(Uri.parse("file://" + mImagePath));
            mImageLoaded = true;
            //上传成功后 保存服务器返回的远程头像地址
            String imgUrl;
            // Treats the upload reply as an ImageResponse. A null image only changes the log text;
            // the success toast and broadcast still follow.
            Image data = ((ImageResponse) result).image;
            if (data != null) {
                imgUrl = data.imageUrl;
                // The remote URL from the server is what gets stored, not the local path.
                HeaderImgStore.saveLastLoginUserImgUrl(getApplicationContext(), imgUrl);
                imgUrl = "onDataSuccess()->image.imageUrl:" + imgUrl;
            } else {
                imgUrl = "onDataSuccess()->upload image failed";
            }
            SettingLog.d(imgUrl);
            mHelper.toast(getResources().getString(R.string.change_image_page_change_image_success), Toast.LENGTH_LONG);
            // Sent through LocalBroadcastManager, so only receivers in this app process registered
            // for this action are notified.
            Intent intent = new Intent("com.norriria.android.phone.common.constant.ACTION_USER_INFO_CHANGED");
            LocalBroadcastManager.getInstance(ChangeImageActivity.this).sendBroadcast(intent);
        }
    }

    @Override
    public void onDataError(int operationType, Object result) {
        // For the upload, result codes "212" and "213" open the lock or expire dialog and skip the
        // base handler. Every other error, and any result that is not a CommonResult, goes to
        // super.onDataError.
        if (operationType == REQUEST_CODE_UPLOAD_IMAGE) {
            if (result instanceof CommonResult) {
                CommonResult commonResult = (CommonResult) result;
                if ("212".equals(commonResult.resultCode)) {
                    ErrorDialog.showLockDailog(ChangeImageActivity.this, null, null);
                    return;
                }
                if ("213".equals(commonResult.resultCode)) {
                    ErrorDialog.showExpireDailog(ChangeImageActivity.this, null, null);
                    return;
                }
            }
        }
        super.onDataError(operationType, result);
    }

    /**
     * Maps NetworkUtils types to labels: 2G gives "2g", 3G gives "3g-4g", LTE gives "lte", WiFi
     * gives "wifi" and invalid gives "invalid". Any other type returns "".
     */
    private String getNetworkState() {
        String netWorkState = "";
        int netType = NetworkUtils.getNetType(getApplicationContext());
        if (netType == NetworkUtils.NETWORK_TYPE_2G) {
            netWorkState = "2g";
        } else if (netType == NetworkUtils.NETWORK_TYPE_3G) {
            netWorkState = "3g-4g";
        } else if (netType == NetworkUtils.NETWORK_TYPE_WIFI) {
            netWorkState = "wifi";
        } else if (netType == NetworkUtils.NETWORK_TYPE_LTE) {
            netWorkState = "lte";
        } else if (netType == NetworkUtils.NETWORK_TYPE_INVALID) {
            netWorkState = "invalid";
        }
        return netWorkState;
    }
}
