/*
 * Abstract image service covering picture viewing, selecting or taking a photo with optional
 * cropping, and a context for cached drawables. Each request takes an ImageServiceCallback that
 * receives a Bundle plus a Bitmap. ImageServiceConstants supplies the key strings for viewer
 * options, image sources and title-bar settings.
 */
package com.norriria.android.phone.common.service.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

/**
 * APP的图片服务(包括了图片处理、图片查看、照相、录像等多功能的UI交互)
 */
public abstract class ImageService extends CommonService {
    public ImageService(Context context) {
        super(context);
    }

    /**
     * Empty overrides of the base hooks, matching CommonService's own empty bodies.
     */
    @Override
    protected void onCreate(Bundle onCreateBundle) {
    }

    @Override
    protected void onDestroy(Bundle onDestroyBundle) {
    }

    /**
     * 启动图片查看器，显示传入进来的图片
     *
     * @param activity               要启动图片查看器的Activity
     * @param OptionParameters       用于控制是否需要标题栏/全屏等的启动参数
     * @param imageServiceCallback   这是回调接口，使用者需要实现其回调方法
     */
    public abstract void openPicture(Context activity, final Bundle OptionParameters, final ImageServiceCallback imageServiceCallback);
    public abstract void openPicture(final Bundle OptionParameters, final ImageServiceCallback imageServiceCallback);

    /**
     * Picture选择服务的回调
     *
     * @param picBundle
     * @param bitmap
     */
    public abstract void doCallBack(final Bundle picBundle, final Bitmap bitmap);

    /**
     * 选择一张照片服务
     * <br>框架提供了从APP的相册中选择所需要的照片，APP可以同APP默认的图片处理库进行处理
     *
     * @param imageServiceCallback 回调接口不能为空
     */
    public abstract void selectOnePic(ImageServiceCallback imageServiceCallback);

    /**
     * 选择一张照片服务，同时进行剪切
     *
     * @param imageServiceCallback 回调接口不能为空
     */
    public abstract void selectOnePicCrop(ImageServiceCallback imageServiceCallback);

    /**
     * 拍摄一张照片服务，默认将会门保存在 com.norriria.common.cache 文件夹里面,如果不想，则需要在此取消缓存图片
     *
     * @param imageServiceCallback 回调接口不能为空
     */
    public abstract void takeOnePic(ImageServiceCallback imageServiceCallback);

    /**
     * <br>框架提供了对APP的照片的拍照服务，并且同APP默认的图片剪切库进行联合剪切处理
     *
     * @param imageServiceCallback 回调接口不能为空
     */
    public abstract void takeOnePicCrop(ImageServiceCallback imageServiceCallback);

    /**
     * 得到存储在缓存中的Drawable的上下文
     *
     * @return
     */
    public abstract Context getDrawableContextCache();

    /**
     * Taken by openPicture, selectOnePic, selectOnePicCrop, takeOnePic and takeOnePicCrop; its
     * arguments match those of doCallBack.
     */
    public interface ImageServiceCallback {
        void onResult(final Bundle picBundle, final Bitmap photo);
    }

    /**
     * Key strings for option and result Bundles. They are only names, so the reading and writing
     * sides must use the same constant. IsSuccess is the one key whose value differs from its
     * constant name, starting in lowercase.
     */
    public static class ImageServiceConstants {

        //录制控制点
        public static final String Orientation = "Orientation";
        /**
         * Keys for how the viewer is shown; like most keys here, each value equals the constant's
         * own name.
         */
        public static final String IsLoadFromCache = "IsLoadFromCache";
        public static final String IsFullScreen = "IsFullScreen";
        public static final String IsShowTitleBar = "IsShowTitleBar";
        public static final String IsSupportImageScale = "IsSupportImageScale";
        public static final String ScaleType = "ScaleType";
        public static final String IsToShowBitmap = "IsToShowBitmap";
        public static final String UserDefaultViewer = "UserDefaultViewer";

        //传递控制点
        public static final String ImagePath = "ImagePath";
        /**
         * Keys for the image source, alongside ImagePath above.
         */
        public static final String DrawableId = "DrawableId";
        public static final String BitmapStringFromDrawable = "BitmapStringFromDrawable";

        //operation GUI指定
        public static final String TitleBarText = "TitleBarText";
        public static final String TitleBarRightButtonFunction = "TitleBarRightButtonFunction";
        public static final String ExtraActionType = "ExtraActionType";
        /**
         * Values for the ExtraActionType key; DELETE is 1.
         */
        public static class ExtraActionTypeCollection {
            //DELETE就是删除
            public static int DELETE = 1;
        }
        //标记成功
        public static final String IsSuccess = "isSuccess";
    }
}
