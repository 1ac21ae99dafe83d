/*
 * Launches the image picker, crop and viewer activities by class name and delivers their results
 * to registered callbacks. Every request method appends its non-null callback to a shared list
 * before starting the activity. The activities report back through doCallBack, which runs all
 * pending callbacks with the same extras and bitmap. Because the list is not keyed by request, two
 * requests made before a result arrives both receive that one result. The context-taking
 * openPicture also keeps a weak reference to the caller's context for getDrawableContextCache.
 */
package com.norriria.android.phone.common.service.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.norriria.android.phone.common.service.api.ImageService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 向用户提供的图片服务提供相机拍照、相册选择功能<br>
 * 
 * 
 */
public class ImageServiceImpl extends ImageService {

    /**
     * The activities are named by string and resolved against mContext's package, so renaming or
     * moving one of them breaks its launch only at run time.
     */
    private static final String         IMAGE_SELECT_CLASS_NAME = "com.norriria.android.phone.common.component.process.CommonSelectImageActivity";
    private static final String         IMAGE_CROP_CLASS_NAME   = "com.norriria.android.phone.common.component.process.CropImageActivity";
    private static final String         IMAGE_VIEWER_CLASS_NAME = "com.norriria.android.phone.common.component.process.ImageViewerActivity";

    /**
     * Held weakly so this service does not keep the caller's context from being collected; get()
     * returns null once it has been collected.
     */
    private WeakReference<Context>      mDrawableContextCache;

    private List<ImageServiceCallback> mImageServiceCallbackList;

    public ImageServiceImpl(Context context) {
        super(context);
        mImageServiceCallbackList = new ArrayList<ImageServiceCallback>();
    }

    @Override
    public void openPicture(Bundle savedInstanceState, ImageServiceCallback callback) {
        if(callback!=null){
            mImageServiceCallbackList.add(callback);
        }
        if(savedInstanceState==null){
            savedInstanceState = new Bundle();
        }
        startImageViewActivity(savedInstanceState);
    }

    @Override
    public void takeOnePic(ImageServiceCallback callback) {
        if(callback!=null){
            mImageServiceCallbackList.add(callback);
        }
        startImageActivityShell(2);
    }

    @Override
    public void takeOnePicCrop(ImageServiceCallback callback) {
        if(callback!=null){
            mImageServiceCallbackList.add(callback);
        }
        startCropImageActivityShell(2);
    }

    @Override
    public void selectOnePic(ImageServiceCallback callback) {
        if(callback!=null){
            mImageServiceCallbackList.add(callback);
        }
        startImageActivityShell(1);
    }

    @Override
    public void selectOnePicCrop(ImageServiceCallback callback) {
        if(callback!=null){
            mImageServiceCallbackList.add(callback);
        }
        startCropImageActivityShell(1);
    }

    /**
     * 图片处理完成后回调本方法<br>
     * 将拍照或选择的图片信息， 返回到发起者中
     */
    @Override
    public void doCallBack(Bundle extras, Bitmap bitmap) {
        
        // Iterating over a copy lets a callback start a new request, which appends to the list,
        // without disturbing this loop.
        List<ImageServiceCallback> callbacks = new ArrayList<ImageServiceCallback>(mImageServiceCallbackList);
        for (ImageServiceCallback callback : callbacks) {
            callback.onResult(extras, bitmap);
        }
        // The called callbacks are removed only after every one has run; callbacks added meanwhile stay.
        // If a callback throws, the list is kept.
        mImageServiceCallbackList.subList(0, callbacks.size()).clear();
    }

    /**
     * 拉起相机拍照或相册选照 对应产品逻辑的CommonSelectImageActivity
     * 
     * @param operationType
     *            操作类型 拍照/选择图片 1:选照；2:拍照
     */
    private void startImageActivityShell(int operationType) {
        Intent intent = new Intent();
        ComponentName cn = new ComponentName(mContext, IMAGE_SELECT_CLASS_NAME);
        // The new-task flag is needed because the activity is started from a context that may not
        // be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cn);

        intent.putExtra("OperationType", operationType);
        mContext.startActivity(intent);
    }

    /**
     * 拉起剪裁对应产品逻辑的CropImageActivity
     * 
     * @param operationType
     *            操作类型 拍照/选择图片
     */
    private void startCropImageActivityShell(int operationType) {
        Intent intent = new Intent();
        ComponentName cn = new ComponentName(mContext, IMAGE_CROP_CLASS_NAME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cn);
        intent.putExtra("OperationType", operationType);
        // Unlike startImageActivityShell, this method and startImageViewActivity launch through
        // the application context.
        mContext.getApplicationContext().startActivity(intent);
    }

    /**
     * 启动ImageViewerActivity
     */
    private void startImageViewActivity(Bundle option) {
        ComponentName cn = new ComponentName(mContext, IMAGE_VIEWER_CLASS_NAME);
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cn);

        intent.putExtras(option);
        mContext.getApplicationContext().startActivity(intent);
    }

    /**
     * Unlike the other overload, this one does not replace a null savedInstanceState, so callers
     * must pass a Bundle; the IsToShowBitmap flag is added to it before the viewer opens.
     */
    @Override
    public void openPicture(Context context, Bundle savedInstanceState, ImageServiceCallback callback) {

        if(callback!=null){
            mImageServiceCallbackList.add(callback);
        }
        mDrawableContextCache = new WeakReference<Context>(context);
        savedInstanceState.putBoolean("IsToShowBitmap", true);
        startImageViewActivity(savedInstanceState);

    }

    /**
     * Returns the context saved by the last context-taking openPicture call, or null if that
     * context has been collected.
     */
    @Override
    public Context getDrawableContextCache() {

        return mDrawableContextCache.get();
    }
}
