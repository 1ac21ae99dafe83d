/*
 * Runs a daemon worker that takes queued requests, sends them through an UploadService, and
 * reports the results to an UploadListener on the main thread. uploadImage, uploadBehavior and
 * updateConfig tag each request with a type (0 config, 1 image, 2 behavior) and put it in a
 * five-slot queue. task, which WatchThread.run calls repeatedly, polls that queue and dispatches
 * each request by type. The service call blocks the worker, so requests are sent one at a time in
 * queue order. A callback is posted only when both the listener and the response are non-null.
 */
package com.alipay.mobile.security.q.faceauth.model.thread;

import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.security.q.faceauth.model.rpc.Request;
import com.alipay.mobile.security.q.faceauth.model.rpc.UpdateConfigRequest;
import com.alipay.mobile.security.q.faceauth.model.rpc.UpdateConfigResponse;
import com.alipay.mobile.security.q.faceauth.model.rpc.UploadListener;
import com.alipay.mobile.security.q.faceauth.model.rpc.UploadRequest;
import com.alipay.mobile.security.faceauth.model.rpc.UploadResponse;
import com.alipay.mobile.security.q.faceauth.model.rpc.UploadService;
import com.alipay.mobile.security.q.faceauth.model.rpc.Uploader;
import com.alipay.mobile.security.q.faceauth.util.FaceLog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("unused")
public class UploadWatchThread extends WatchThread implements Uploader {
    /**
     * Holds at most five pending requests. upload drops any extra request, while updateConfig lets
     * the full-queue exception reach the caller.
     */
    BlockingQueue<Request> mImageCache = new LinkedBlockingQueue<Request>(5);
    UploadService mUploadService;
    UploadListener mUploadListener;
    /**
     * Lock taken by setUploadService and around each listener check and post.
     */
    private Object mSynListerner = new Object();
    private Handler mMainHandler;

    public UploadWatchThread() {
        super("UploadWatchThread");
        // Bound to the main Looper, so callbacks run on the main thread no matter which thread
        // builds this object.
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    public UploadWatchThread(String status) {
        super(status);
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 设置上传数据接口
     *
     * @param uploadService 上传数据接口
     */
    public void setUploadService(UploadService uploadService) {
        synchronized (mSynListerner) {
            this.mUploadService = uploadService;
        }
    }

    /**
     * 设置上传数据的监听回调
     *
     * @param uploadListener 上传数据的监听回调接口
     */
    public void setUploadListener(UploadListener uploadListener) {
        this.mUploadListener = uploadListener;
    }

    @Override
    protected void task() {
        try {
            // Waits at most 50 seconds. On timeout the request is null and the method returns, so
            // run calls it again, and a kill() takes effect within that wait.
            Request request = mImageCache.poll(50, TimeUnit.SECONDS);
            if (request != null) {
                // A request with a type other than 0, 1 or 2 is taken off the queue and dropped.
                switch (request.getType()) {
                    case 0:
                        updateConfig(request);
                        break;
                    case 1:
                        uploadImageData(request);
                        break;
                    case 2:
                        uploadBehaviorData(request);
                        break;
                }
            }

        } catch (InterruptedException e) {
            // An interruption is only logged, and the run loop keeps going until kill() clears its
            // flag.
            FaceLog.e(e.toString());
        }

    }

    public void UIThread(Runnable action) {
        mMainHandler.post(action);
    }

    @Override
    public void upload(UploadRequest request) {

        try {
            // The request's type is used as already set. uploadImage and uploadBehavior set it
            // before calling this method.
            mImageCache.add(request);
        } catch (IllegalStateException e) {
            /*缓存队列满了*/
        }


    }

    private void uploadImageData(Request image) {
        final UploadRequest request = (UploadRequest) image;
        // Drops the request without any callback when no service has been set yet.
        if (mUploadService == null || request == null) {
            return;
        }
        final UploadResponse response = mUploadService.upload(request);
        synchronized (mSynListerner) {
            if (mUploadListener != null && response != null) {

                // The response is final so the posted Runnable can capture it. The listener is
                // checked again when the Runnable runs, because it may be cleared in between.
                UIThread(new Runnable() {

                    @Override
                    public void run() {
                        if (mUploadListener != null) {
                            mUploadListener.onSuccess(response);
                        }
                    }
                });

            }
        }


    }

    private void uploadBehaviorData(Request image) {
        final UploadRequest request = (UploadRequest) image;
        if (mUploadService == null || request == null) {
            return;
        }
        // Uses the same service call as image data; only the callback, onUpBehavior, is different.
        final UploadResponse response = mUploadService.upload(request);
        synchronized (mSynListerner) {
            if (mUploadListener != null && response != null) {

                UIThread(new Runnable() {

                    @Override
                    public void run() {
                        if (mUploadListener != null) {
                            mUploadListener.onUpBehavior(response);
                        }
                    }
                });

            }
        }


    }

    private void updateConfig(Request image) {
        final UpdateConfigRequest request = (UpdateConfigRequest) image;
        if (mUploadService == null || request == null) {
            return;
        }
        // Config requests use uploadConfig and report through onUpConfig.
        final UpdateConfigResponse response = mUploadService.uploadConfig(request);
        synchronized (mSynListerner) {
            if (mUploadListener != null && response != null) {

                UIThread(new Runnable() {

                    @Override
                    public void run() {
                        if (mUploadListener != null) {
                            mUploadListener.onUpConfig(response);
                        }
                    }
                });

            }
        }


    }

    @Override
    public void uploadBehavior(UploadRequest request) {
        request.setType(2);
        upload(request);
    }

    @Override
    public void uploadImage(UploadRequest request) {
        request.setType(1);
        upload(request);
    }

    @Override
    public void updateConfig(UpdateConfigRequest request) {
        request.setType(0);
        // Calls add with no catch, so a full queue throws IllegalStateException to the caller.
        mImageCache.add(request);
    }

}
