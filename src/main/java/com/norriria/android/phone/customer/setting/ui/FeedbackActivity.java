/*
 * Collects a feedback text of up to 200 characters and up to three local images, then submits them
 * through the remote feedback service. A text watcher and the image callbacks call
 * checkButtonStatus, which enables the title-bar and bottom submit buttons together. Image paths
 * from the camera or gallery go into mImagesUrls, and updateImageViews draws them as 60dp
 * thumbnails in reused rows. On submit, commit shows a progress dialog and moves to a background
 * thread. There uploadImage sends each image as Base64, then feedback sends the text, device and
 * app data with the returned image URLs, and updateUI reports the outcome on the UI thread.
 */
package com.norriria.android.phone.customer.setting.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.utils.StringUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.norriria.android.phone.common.component.custom.CustomActivity;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.ImageService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.customer.ImageUtil;
import com.norriria.android.phone.customer.SettingLog;
import com.norriria.android.phone.customer.setting.R;
import com.norriria.bkmycfg.common.service.control.Image;
import com.norriria.bkmycfg.common.service.gw.biz.FeedBackBiz;
import com.norriria.bkmycfg.common.service.gw.biz.impl.FeedBackBizImpl;
import com.norriria.bkmycfg.common.service.reponse.model.ImageResponse;
import com.norriria.bkmycfg.common.service.request.model.FeedBackRequest;
import com.norriria.mobile.common.utils.DensityUtil;
import com.norriria.mobile.commonui.widget.MYButton;
import com.norriria.mobile.commonui.widget.MYEditText;
import com.norriria.mobile.commonui.widget.MYImageView;
import com.norriria.mobile.commonui.widget.MYLinearLayout;
import com.norriria.mobile.commonui.widget.MYTextView;
import com.norriria.mobile.commonui.widget.MYTitleBar;
import com.norriria.mrpc.result.CommonResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈
 */
public class FeedbackActivity extends CustomActivity {

   protected MYTitleBar     mTitleBar;               //标题栏
    protected MYButton       mButtonCommit;           //提交按钮
    protected MYEditText     mEditTextContent;        //意见内容
    protected MYTextView     mTextViewCharacters;     //当前已经输入的字符计数
    protected MYLinearLayout mLinearLayoutImageBlock; //上传图片区域
    protected MYImageView    mImageViewAdd;           //添加图片
    protected MYLinearLayout mLinearLayoutImages;     //图片列表
    /**
     * Local file paths of the chosen images, in the order added. This one list drives both the
     * thumbnail rows and the upload loop, so removing a path here drops it from both. It is
     * created in initView, so it is null until onCreate has run.
     */
    private List<String>     mImagesUrls;             //图片地址列表

    private final static String SAVED_INSTANCE_STATE_CONTENT = "saved_instance_state_content";
    private final static String SAVED_INSTANCE_STATE_IMAGES  = "saved_instance_state_images";
    private String mInputContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        mTitleBar = (MYTitleBar) findViewById(R.id.activity_feedback_title_bar);        //标题栏
        mEditTextContent = (MYEditText) findViewById(R.id.activity_feedback_edittext_content); //意见内容
        mTextViewCharacters = (MYTextView) findViewById(R.id.activity_feedback_textview_characters); //当前已经输入的字符计数
        mImageViewAdd = (MYImageView) findViewById(R.id.activity_feedback_imageview_add_image); //添加图片
        mLinearLayoutImages = (MYLinearLayout) findViewById(R.id.activity_feedback_linearlayout_images);    //图片列表
        mLinearLayoutImageBlock =  (MYLinearLayout) findViewById(R.id.activity_feedback_linearlayout_image_block); //上传图片区域
        mButtonCommit = (MYButton) findViewById(R.id.activity_feedback_button_commit);//提交按钮
        // initView must run after every findViewById above, because it attaches listeners to each
        // of these views and reads their state.
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        // Starts empty, so both submit buttons stay disabled until text or an image arrives and
        // checkButtonStatus runs.
        mImagesUrls = new ArrayList<String>();
        mButtonCommit.setEnabled(false);
        // The bottom button is hidden, so users submit from the title-bar button;
        // checkButtonStatus still keeps the two buttons' enabled state in step.
        mButtonCommit.setVisibility(View.GONE);
        //输入内容监听，用于实时显示剩余可输入的字数
        mEditTextContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Remaining characters are the limit minus the current length: 185 typed gives 200
                // - 185 = 15. The counter turns red only at exactly 0; a negative value stays
                // gray, and checkButtonStatus disables submit for any text over 200.
                int nMaxDis = MAX_FEEDBACK_CONTENT_LENGHT- s.toString().length();
                // Runs after every edit, so the buttons follow the text at once and also account
                // for images already added.
                checkButtonStatus();
                mTextViewCharacters.setText("" + nMaxDis);

                if (nMaxDis == 0) {
                    mTextViewCharacters.setTextColor(getResources().getColor(R.color.red_f86500));
                } else {
                    mTextViewCharacters.setTextColor(getResources().getColor(R.color.gray_cccccc));
                }
            }
        });

        //标题栏
        mTitleBar.setGenericButtonVisiable(true);
        mTitleBar.setGenericButtonText("提交");
        // Starts disabled to match the bottom button; only checkButtonStatus and updateUI change
        // it later.
        mTitleBar.getGenericButton().setEnabled(false);
        mTitleBar.setGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        //提交按钮
        mButtonCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        //添加图片
        mImageViewAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addImage();
            }
        });
        //上传图片区域
        if (showUploadImageEntrance()) {
            mLinearLayoutImageBlock.setVisibility(View.VISIBLE);
        } else {
            mLinearLayoutImageBlock.setVisibility(View.GONE);
        }

        //延迟弹出键盘
        mEditTextContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInput(true,mEditTextContent);
            }
        },200);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the activity leaves the foreground, using the edit text's
        // window token.
        showSoftInput(false,mEditTextContent);
    }

    /**
     * 显示或隐藏键盘
     */
    private void showSoftInput (boolean isShow,View view) {
        // Showing uses SHOW_FORCED on the given view; hiding needs only that view's window token,
        // with no flags.
        if (isShow) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        } else {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 点击请相机获取图片
     */
    private void camera() {
        ImageService imageService = (ImageService) ServiceManager.findServiceByInterface(ImageService.class.getName());
        // The result counts as a success only when isSuccess is true and ImagePath is non-empty. A
        // canceled pick returns quietly, with no toast and no button recheck. Every other outcome
        // shows the failure toast.
        imageService.takeOnePic(new ImageService.ImageServiceCallback() {
            @Override
            public void onResult(Bundle b, Bitmap bitmap) {
                if (b != null && b.getBoolean("isSuccess") && !StringUtils.isEmpty(b.getString("ImagePath"))) {
                    String imagePath = b.getString("ImagePath");
                    SettingLog.d("camera()->imagePath:" + imagePath);
                    if (!TextUtils.isEmpty(imagePath)) {
                        mImagesUrls.add(imagePath);
                        // Here the thumbnail rebuild is posted 50 ms later on the images layout,
                        // while photos rebuilds at once.
                        mLinearLayoutImages.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                updateImageViews();
                            }
                        }, 50);
                    } else {
                        mHelper.toast(getResources().getString(R.string.setting_common_text_toast_get_image_failed),Toast.LENGTH_LONG);
                    }
                } else {
                    if (b != null && b.getBoolean("isCanceled")) {
                        return;
                    }
                    mHelper.toast(getResources().getString(R.string.setting_common_text_toast_get_image_failed),Toast.LENGTH_LONG);
                }
                // After a path is added the list is non-empty, so this enables both buttons
                // whatever the text holds.
                checkButtonStatus();
            }
        });
    }

    /**
     * 点击照片获取图片
     */
    private void photos() {
        ImageService imageService = (ImageService) ServiceManager.findServiceByInterface(ImageService.class.getName());
        // Same result rules as camera: success needs isSuccess and a non-empty ImagePath, and a
        // cancel exits without a toast.
        imageService.selectOnePic(new ImageService.ImageServiceCallback() {
            @Override
            public void onResult(Bundle b, Bitmap bitmap) {
                if (b != null && b.getBoolean("isSuccess") && !StringUtils.isEmpty(b.getString("ImagePath"))) {
                    String imagePath = b.getString("ImagePath");
                    SettingLog.d("photos()->imagePath:" + imagePath);
                    if (!TextUtils.isEmpty(imagePath)) {
                        mImagesUrls.add(imagePath);
                        updateImageViews();
                    } else {
                        mHelper.toast(getResources().getString(R.string.setting_common_text_toast_get_image_failed),Toast.LENGTH_LONG);
                    }
                } else {
                    if (b != null && b.getBoolean("isCanceled")) {
                        return;
                    }
                    mHelper.toast(getResources().getString(R.string.setting_common_text_toast_get_image_failed),Toast.LENGTH_LONG);
                }
                checkButtonStatus();
            }
        });
    }

    /**
     * 确认按钮的状态
     */
    private void checkButtonStatus() {
        // Any image enables both buttons whatever the text. With no images the text must be 1 to
        // 200 characters. For example, no images and 201 characters disables them, while one image
        // and empty text enables them.
        String content = mEditTextContent.getText().toString();
        if (mImagesUrls != null && !mImagesUrls.isEmpty()) {
            mTitleBar.getGenericButton().setEnabled(true);
            mButtonCommit.setEnabled(true);
        } else {
            if (StringUtils.isEmpty(content)) {
                mTitleBar.getGenericButton().setEnabled(false);
                mButtonCommit.setEnabled(false);
            } else {
                if (content.length() == 0 || content.length() > MAX_FEEDBACK_CONTENT_LENGHT) {
                    mTitleBar.getGenericButton().setEnabled(false);
                    mButtonCommit.setEnabled(false);
                } else {
                    mTitleBar.getGenericButton().setEnabled(true);
                    mButtonCommit.setEnabled(true);
                }

            }
        }
    }

    /**
     * 增加图片
     */
    protected void addImage() {
        // The item order matters: the click handler treats index 0 as the camera and any other
        // index as the gallery.
        String[] items = new String[]{getResources().getString(R.string.feedback_text_selection_camera), getResources().getString(R.string.feedback_text_selection_image)};
        new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.feedback_text_selection))
            .setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        camera();
                    } else {
                        photos();
                    }
                    dialog.dismiss();
                }
            }).create().show();
    }

    /**
     * 提交操作
     */
    protected void commit() {
        // Submits only when the trimmed text is non-blank or at least one image is chosen;
        // otherwise the click does nothing. The progress dialog appears on the UI thread, and the
        // network work then runs on AsyncTask's executor, off the UI thread.
        if (!StringUtils.isEmpty(mEditTextContent.getText().toString().trim()) || (mImagesUrls != null && !mImagesUrls.isEmpty())) {
            mHelper.showProgressDialog("");

            AsyncTask.execute(new Runnable() {
                public void run() {
                    uploadImage();
                }
            });

        }

    }

    /**
     * 更新图片列表UI
     */
    private void updateImageViews() {
        // The add tile hides once the count reaches PICITUE_MAX_SIZE: three images hide it, and
        // deleting one shows it again.
        if (mImagesUrls.size() >= PICITUE_MAX_SIZE) {
            mImageViewAdd.setVisibility(View.GONE);
        } else {
            mImageViewAdd.setVisibility(View.VISIBLE);
        }


        // Rows are reused by index. nViewCount counts the rows filled so far: an existing child at
        // that index is shown and rebound, otherwise a new row is inflated and appended. Null
        // paths get no row. For example, three children and two paths rebind children 0 and 1, and
        // the loop below hides child 2.
        int nViewCount = 0;
        if (mImagesUrls != null && !mImagesUrls.isEmpty()) {
            nViewCount = 0;
            for (final String url : mImagesUrls) {
                if (url != null) {
                    View itemView = null;
                    if (mLinearLayoutImages.getChildCount() > nViewCount) {
                        itemView = mLinearLayoutImages.getChildAt(nViewCount);
                        itemView.setVisibility(View.VISIBLE);
                        nViewCount++;
                    } else {
                        itemView = LayoutInflater.from(this).inflate(R.layout.layout_feedback_images_item, null);
                        nViewCount++;
                        mLinearLayoutImages.addView(itemView);
                    }

                    SimpleDraweeView simpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.imageview);
                    // The listener is replaced on every rebind, so a reused row always opens the
                    // path it now shows.
                    simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showImage(url);
                        }
                    });

                    // 错误回调
                    BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(
                            String id,
                            ImageInfo imageInfo,
                            Animatable anim) {
                        }

                        @Override
                        public void onFailure(
                            String id,
                            Throwable throwable) {
                            // A path that fails to decode is shown as a toast, and its first
                            // matching entry is removed from the list. The rebuild is posted 50 ms
                            // later instead of running inside the Fresco callback.
                            mHelper.toast(getResources().getString(R.string.setting_common_text_toast_get_image_failed),Toast.LENGTH_LONG);
                            //删除无效的照片
                            mImagesUrls.remove(url);
                            mLinearLayoutImages.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    updateImageViews();
                                }
                            },50);
                        }

                        @Override
                        public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                        }
                    };

                    //最大展示60dip大小的图片。
                    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + url))
                        .setResizeOptions(new ResizeOptions(DensityUtil.dip2px(getBaseContext(), 60), DensityUtil.dip2px(getBaseContext(), 60)))
                        .setAutoRotateEnabled(true)
                        .build();
                    PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
                    builder.setControllerListener(listener);
                    // Passing the row's existing controller lets Fresco reuse it for the rebound
                    // view instead of building one from scratch.
                    builder.setOldController(simpleDraweeView.getController());
                    builder.setImageRequest(request);
                    simpleDraweeView.setController(builder.build());
                }
            }
        }
        for (int i = nViewCount; i < mLinearLayoutImages.getChildCount(); i++) {
            View itemView = mLinearLayoutImages.getChildAt(i);
            itemView.setVisibility(View.GONE);
        }
    }

    /**
     * 点击图片，可以大图显示或者删除图片
     */
    private void showImage(final String url) {
        // Opens the image viewer with a delete action. When the viewer reports success and returns
        // DELETE as ExtraActionType, the first matching path is removed, the thumbnails are
        // rebuilt and the buttons are rechecked.
        ImageService imageService = (ImageService) ServiceManager.findServiceByInterface(ImageService.class.getName());
        Bundle args = new Bundle();
        args.putBoolean("IsSupportImageScale", true);   //IsSupportImageScale:是否支持缩放图片
        args.putBoolean("IsShowTitleBar", true);   //IsShowTitleBar:是否展示TitleBar
        args.putInt("ExtraActionType", ImageService.ImageServiceConstants.ExtraActionTypeCollection.DELETE);    //ExtraActionType:点击按钮后的行为,展示删除按钮
        args.putString("ImagePath", url);  //ImagePath: 展示的图片资源
        args.putString("TitleBarText", "意见反馈");    //TitleBarText:展示TitleBar时的标题文案
        args.putBoolean("UserDefaultViewer", false);
        imageService.openPicture(args, new ImageService.ImageServiceCallback() {
            @Override public void onResult(Bundle b, Bitmap bitmap) {
                if (b != null && b.getBoolean("isSuccess")) {
                    //确认删除的图片
                    if (b.getInt("ExtraActionType") == ImageService.ImageServiceConstants.ExtraActionTypeCollection.DELETE) {
                        mImagesUrls.remove(url);
                        updateImageViews();
                        checkButtonStatus();
                    }
                }
            }
        });
    }

    /**
     * 上传图片列表
     */
    protected void uploadImage() {
        // Runs on the background thread started by commit. Each path is scaled by
        // ImageUtil.toFixedSize, and a null bitmap is skipped with no message. Only responses with
        // success set and a non-null image add a URL, so a failed upload drops just that image. An
        // RpcException dismisses the dialog and is rethrown, which ends this method before
        // feedback is sent.
        final List<String> imagesUrlsAfterUpload = new ArrayList<String>();
        if (mImagesUrls != null) {
            for (final String url : mImagesUrls) {
                Bitmap bitmap = ImageUtil.toFixedSize(url);   //进行缩放
                if (bitmap != null) {
                    FeedBackBiz biz = new FeedBackBizImpl();
                    com.norriria.bkmycfg.common.service.request.model.ImageRequest request = new com.norriria.bkmycfg.common.service.request.model.ImageRequest();
                    request.imageBase64String = ImageUtil.imageToBase64(bitmap);
                    int imageFormat = 0;
                    if (url != null) {
                        imageFormat = url.split("\\.").length;
                    }
                    // The bitmap is recycled once its Base64 string is made, freeing pixel memory
                    // before the network call; it must not be used after this.
                    bitmap.recycle();
                    try {
                        ImageResponse uploadImage = biz.uploadImage(request);
                        if (uploadImage != null && uploadImage.success) {
                            if (uploadImage.image != null) {
                                if(uploadImage.image != null) {
                                    imagesUrlsAfterUpload.add(uploadImage.image.imageUrl);
                                }
                            }
                        }
                    } catch (RpcException e) {
                        SettingLog.e("RpcException:" + "[e.getCode()]" + e.getCode() + ";[e.getMsg()]:" + e.getMsg());
                        mHelper.dismissProgressDialog();
                        throw e;
                    }
                }

            }
        }
        // The text is trimmed and may be empty when only images were chosen. Feedback is sent even
        // if every upload failed, in which case the list is empty.
        feedback(mEditTextContent.getText().toString().trim(), imagesUrlsAfterUpload);
    }

    /**
     * 调反馈接口
     */
    protected void feedback(final String feedBackText, List<String> imagesUrlsAfterUpload) {
        // Builds the request with the device id, model and OS version from DeviceInfo, creating an
        // instance if none exists, and the app version from AppInfo. It sets orderMessage to empty
        // and osType to "android", and wraps each uploaded URL in an Image. It then sends the
        // request on this same background thread.
        FeedBackBiz biz = new FeedBackBizImpl();

        FeedBackRequest feedBackRequest = new FeedBackRequest();
        feedBackRequest.feedBackText = feedBackText;
        //获取设备信息
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        if (deviceInfo == null) {
            deviceInfo = DeviceInfo.createInstance(this);
        }
        if (deviceInfo != null) {
            feedBackRequest.deviceId = deviceInfo.getmDid();
            feedBackRequest.deviceModel = deviceInfo.getmMobileModel();
            feedBackRequest.osVersion = deviceInfo.getOsVersion();
        }
        //获取版本号
        AppInfo.createInstance(this);
        AppInfo appInfo = AppInfo.getInstance();
        if (appInfo == null) {
            appInfo = AppInfo.createInstance(this);
        }
        if (appInfo != null) {
            feedBackRequest.appVersion = appInfo.getmProductVersion();
        }
        feedBackRequest.orderMessage = "";
        feedBackRequest.osType = "android";

        if (imagesUrlsAfterUpload != null) {
            List<Image> mImages = new ArrayList<Image>();
            for (final String url : imagesUrlsAfterUpload) {
                Image image = new Image();
                int imageFormat = 0;
                if (url != null) {
                    imageFormat = url.split("\\.").length;
                }
                image.imageUrl = url;
                mImages.add(image);
            }
            feedBackRequest.images = mImages;
        }
        CommonResult commonResult = null;
        try {
            commonResult = biz.feedBack(feedBackRequest);
        } catch (RpcException e) {
            SettingLog.e("RpcException:" + "[e.getCode()]" + e.getCode() + ";[e.getMsg()]:" + e.getMsg());
            mHelper.dismissProgressDialog();
            throw e;
        }
        // A null result is reported as failure with no message, success as success, and any other
        // result as failure carrying resultView.
        if (commonResult == null) {
            updateUI(false, null);
        } else {
            if (commonResult.success) {
                updateUI(true, null);
            } else {
                updateUI(false, commonResult.resultView);
            }
        }
    }

    /**
     * 更新UI
     */
    protected void updateUI(final boolean bSuccess, final String errorMsg) {
        // Callers run on the background thread, so the dialog and the views are changed through
        // runOnUiThread. The dialog is dismissed first in both outcomes, and on success the
        // activity finishes 2000 ms later.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mHelper.dismissProgressDialog();
                if (bSuccess) {
                    showCustomToast(getResources().getString(R.string.feedback_text_feedback_success));
                    // Disabling both submit buttons keeps them from submitting again during the
                    // 2000 ms before finish.
                    mButtonCommit.setEnabled(false);
                    mTitleBar.getGenericButton().setEnabled(false);
                    mButtonCommit.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 2000);
                } else {
                    mHelper.toast(getResources().getString(R.string.feedback_text_feedback_failed),Toast.LENGTH_SHORT);
                }

            }
        });
    }

    /**
     * 拨打电话客服
     */
    private void connectCustomerService() {
        // Shows a dialog with dial and cancel choices. Dial opens the phone dialer, without
        // placing the call, using the configured number followed by ",3"; in a dial string the
        // comma is a pause before the 3 is sent. Cancel only closes the dialog.
        mHelper.alert(null, getResources().getString(R.string.about_text_contact_customer_service,
                getResources().getString(R.string.about_text_contact_customer_service_phone_number)),
                getResources().getString(R.string.about_text_dial),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:"
                                + getResources().getString(R.string.about_text_contact_customer_service_phone_number)+",3"));
                        FeedbackActivity.this.startActivity(intent);
                    }
                }, getResources().getString(R.string.setting_common_text_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }, true);
    }

    /**
     * 根据开关，动态控制电话客服入口
     *
     * @return 是否显示电话客服入口
     */
    private boolean showCustomService() {
        // Returns true only when the config value for "show_hall_phone" is exactly "true"; null,
        // empty or "TRUE" all give false.
        ConfigService configService = (ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName());
        String showHallPhone = configService.getConfig("show_hall_phone");
        if (StringUtils.isEmpty(showHallPhone) || !"true".equals(showHallPhone)) {
            return false;
        }
        return true;
    }

    /**
     * 是否显示上传图片的相应区域，读取开关但始终显示
     *
     * @return true
     */
    private boolean showUploadImageEntrance() {
        ConfigService configService = (ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName());
        configService.getConfig("show_hall_upload_image");
        return true;
    }

    /**
     * Limits used by updateImageViews (at most 3 images) and by the text watcher and
     * checkButtonStatus (at most 200 characters).
     */
    private final static  int PICITUE_MAX_SIZE = 3;
    private final static  int MAX_FEEDBACK_CONTENT_LENGHT = 200;

}
