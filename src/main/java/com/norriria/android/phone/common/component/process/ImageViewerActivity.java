/*
 * Displays one image in a zoomable Fresco view, with every option read from Intent extras.
 * onCreate sets the window flags and orientation, shows a progress dialog and builds the title
 * bar. It then loads the image from one of three sources: a drawable resource id, a Base64 string
 * fetched through RpcServiceHelper, or a path or URL handed to the Fresco pipeline. Each loading
 * route dismisses the dialog when it ends. Results go back through the ImageService found via
 * ServiceManager: a confirmed delete, or a single tap while the title bar is hidden, reports
 * success and finishes, while Back reports cancellation.
 */
package com.norriria.android.phone.common.component.process;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.alipay.mobile.common.utils.StringUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.norriria.android.phone.common.component.R;
import com.norriria.android.phone.common.component.custom.CustomFragmentActivity;
import com.norriria.android.phone.common.component.rpc.RpcServiceHelper;
import com.norriria.android.phone.common.fresco.zoomable.ZoomableDraweeView;
import com.norriria.android.phone.common.service.api.ImageService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.utils.SmartBarUtils;
import com.norriria.mobile.commonui.widget.MYTitleBar;

/**
 * 图片浏览
 */
public class ImageViewerActivity extends CustomFragmentActivity implements View.OnTouchListener {
    // 使用Fresco
    private ZoomableDraweeView mImage;
    private MYTitleBar         mTitleBar;

    private boolean            mIsSupportScale = false;

    private GestureDetector    gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isFullScreen = false;
        // The extra is read inside a try block so that a failing read leaves the default of not
        // full screen.
        try {
            isFullScreen = getIntent().getBooleanExtra("IsFullScreen", false);
        } catch (Exception e) {
        }

        // Window flags are changed only on devices without a SmartBar; on those devices the
        // inherited window settings stay as they are.
        if (!SmartBarUtils.hasSmartBar()) {
            if (isFullScreen) {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                getWindow().setAttributes(params);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            } else {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setAttributes(params);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        }

        // Only an explicit landscape value gives landscape; a missing extra or any other value,
        // including sensor or reverse modes, falls back to portrait.
        if (getIntent().getIntExtra("Orientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            ComponentLog.w("设置为横屏显示");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_image_viewer);

        mImage = (ZoomableDraweeView) findViewById(R.id.image);
        mTitleBar = (MYTitleBar) findViewById(R.id.titleBar);
        // The dialog is shown before any load starts. Every loading route below must dismiss it:
        // the cache route right after its load, and the Fresco routes from their listener or from
        // the null-path check.
        mHelper.showProgressDialog("");

        initTitleBar(getIntent().getExtras());

        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A single tap does nothing while the title bar is visible. When the bar is
                // hidden, the tap reports success and closes the viewer.
                if (mTitleBar.getVisibility() == View.VISIBLE) {
                    return true;
                } else {
                    callback(true);
                    return true;
                }
            }
        });

        boolean isToShowBitmap = getIntent().getBooleanExtra("IsToShowBitmap", false);
        if (isToShowBitmap) {
            String uri = "res:///" + getIntent().getExtras().getInt("DrawableId");
            loadUriImage(uri);
        } else {
            String path = getIntent().getStringExtra("ImagePath");
            boolean isLoadFromCache = getIntent().getBooleanExtra("IsLoadFromCache", false);
            if (isLoadFromCache) {
                // This load is synchronous and does not go through a Fresco listener, so the
                // dialog is dismissed directly afterwards whether or not a bitmap was found.
                loadFromCache(path);
                mHelper.dismissProgressDialog();
            } else {
                boolean userDefaultViewer = getIntent().getBooleanExtra("UserDefaultViewer", true);
                showImage(path, userDefaultViewer);
            }
        }

        // Touch forwarding is attached after loading starts. It is needed only for the single-tap
        // detector, because the zoomable view does its own scaling.
        mIsSupportScale = getIntent().getBooleanExtra("IsSupportImageScale", false);
        if (mIsSupportScale) {
            scaleInit();
        }
    }

    /**
     * 从缓存加载图片
     */
    private void loadFromCache(String path) {
        // The path is used as a cache key. Nothing is shown if the key is empty, the cached value
        // is missing or not a String, or decoding yields null.
        if (!StringUtils.isEmpty(path)) {
            Object object = RpcServiceHelper.get(path, String.class);
            if (object != null && object instanceof String) {
                Bitmap bitmap = base64ToBitmap((String) object);
                if (bitmap != null) {
                    mImage.setImageBitmap(bitmap);
                }
            }
        }
    }

    /**
     * base64 转为 bitmap
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        String warnInfo = "base64ToBitmap(String base64Data):out of memory error";
        try {
            byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
            // Invalid Base64 throws IllegalArgumentException and is caught below. Bytes that are
            // not an image make decodeByteArray return null, which is passed on.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            warnInfo = "base64ToBitmap(String base64Data):convert image failed";
        } catch (OutOfMemoryError e) {
            warnInfo = "base64ToBitmap(String base64Data):out of memory error";
        }

        ComponentLog.w(warnInfo);
        return null;
    }

    /**
     * 初始化头部
     */
    private void initTitleBar(Bundle extras) {
        // extras must be non-null. The title text and Delete button are set up even when the bar
        // is hidden.
        boolean isShowTitleBar = extras.getBoolean("IsShowTitleBar", false);
        mTitleBar.setVisibility(isShowTitleBar ? View.VISIBLE : View.GONE);
        mTitleBar.setTitleText(extras.getString("TitleBarText"));
        mTitleBar.setBackButtonText(" ");
        int extraActionType = extras.getInt("ExtraActionType", 0);
        // The Delete button is added only for the DELETE action type; the default of 0 leaves the
        // generic button untouched.
        if (extraActionType == ImageService.ImageServiceConstants.ExtraActionTypeCollection.DELETE) {
            mTitleBar.setGenericButtonVisiable(true);
            mTitleBar.setGenericButtonIconResource(R.drawable.title_bar_icon_delete);
            mTitleBar.setGenericButtonListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only the confirm button reports success and closes the viewer; the cancel
                    // button has no listener and simply dismisses the alert.
                    mHelper.alert(null, "你要删除这张图片么？", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback(true);
                        }
                    }, "取消", null);

                }
            });
        }
    }

    private void showImage(String path, boolean userDefaultViewer) {
        if (path == null) {
            ComponentLog.w("传入路径为空");
            mHelper.dismissProgressDialog();
            return;
        }

        ComponentLog.i("传入路径为: " + path);

        if (userDefaultViewer || path.startsWith("http")) {
            path = path.startsWith("/") ? "file://" + path : path;
            loadUriImage(path);
        } else {
            loadUriImage("file://" + path);
        }
    }

    private void loadUriImage(String path) {
        // Both the final-image and the failure callbacks dismiss the progress dialog, so it closes
        // whichever way the request ends. Intermediate images leave it open.
        BaseControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                mHelper.dismissProgressDialog();
            }

            @Override
            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                toast("加载图片失败", Toast.LENGTH_SHORT);
                mHelper.dismissProgressDialog();
            }
        };
        Uri uri = Uri.parse(path);
        // Auto-rotation makes the pipeline apply the EXIF orientation of JPEGs, so camera photos
        // are not shown sideways.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setAutoRotateEnabled(true).build();
        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
        controller.setControllerListener(controllerListener);
        controller.setTapToRetryEnabled(true);
        // Passing the current controller lets Fresco reuse it instead of allocating a new one. The
        // built controller, despite its variable name, is the new one.
        controller.setOldController(mImage.getController());
        controller.setImageRequest(request);
        AbstractDraweeController oldController = controller.build();

        // FIT_CENTER scales the whole image to fit inside the view while keeping its aspect ratio.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).build();

        mImage.setController(oldController);
        mImage.setHierarchy(hierarchy);
    }

    private String getOriginPath(String path) {
        path = path.substring(7, path.length());
        return path;
    }

    private void callback(boolean issuccess) {
        ImageService service = (ImageService) ServiceManager
                .findServiceByInterface(ImageService.class.getName());
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", issuccess);
        // The DELETE action type is sent on every call, whether a delete was confirmed or the
        // viewer was tapped.
        bundle.putInt("ExtraActionType",
                      ImageService.ImageServiceConstants.ExtraActionTypeCollection.DELETE);
        service.doCallBack(bundle, null);
        // Finishes only after the callback, so the caller is notified before the activity closes.
        finish();
    }

    private static final int NONE        = 0;
    private static final int DRAG        = 1;
    private static final int ZOOM        = 2;
    private Matrix           mMatrix     = new Matrix();
    private Matrix           mSavedMatrix= new Matrix();
    private int              mMode       = NONE;

    private PointF            mStart      = new PointF();
    private PointF            mMid        = new PointF();
    float                     mOldDist    = 1f;

    private void scaleInit() {
        mImage.setOnTouchListener(this);
        mImage.setLongClickable(true);
    }

    private void midPoint(PointF point, MotionEvent event) {
        // Averages the first two pointers; for example, touches at (100,200) and (300,400) give
        // (200,300). The event must have at least two pointers.
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the view's own touch handling still receive every event, so zooming
        // keeps working alongside tap detection.
        gestureDetector.onTouchEvent(event);
        return false;
    }

    private ImageView.ScaleType getImageScaleType(Bundle extras) {
        ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;
        try {
            // The name must match an enum constant exactly and is case-sensitive. A null or
            // unknown name throws and is caught, leaving CENTER_INSIDE; for example, "FIT_XY"
            // works but "fit_xy" falls back.
            scaleType = ImageView.ScaleType.valueOf(extras
                                                        .getString("ScaleType"));
        } catch (Exception e) {
            ComponentLog
                .w("ScaleType入参转化失败。因有默认设置（CENTER_INSIDE），忽略此错误。");
        }
        return scaleType;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ImageService service = (ImageService) ServiceManager
            .findServiceByInterface(ImageService.class.getName());
        Bundle bundle = new Bundle();
        // Back reports only isCanceled, with no isSuccess or action type, so the caller can tell
        // dismissal apart from a delete.
        bundle.putBoolean("isCanceled", true);
        service.doCallBack(bundle, null);
    }
}
