/*
 * Runs a background loop that takes upload requests from a small bounded queue, sends each one to
 * the configured UploadService on this worker thread, and posts a notifier built from the response
 * to the Android main thread. Callers enqueue through the typed methods, which stamp a request
 * type that processRequest later switches on to choose the service call and the notifier class. A
 * request taken while no service is set is used up without a call, and a response that arrives
 * while no listener is set is not delivered.
 */
package com.alipay.mobile.security.faceauth.model.thread;

import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.faceauth.model.rpc.JsonUploadRequest;
import com.alipay.mobile.security.faceauth.model.rpc.Request;
import com.alipay.mobile.security.faceauth.model.rpc.UpdateConfigRequest;
import com.alipay.mobile.security.faceauth.model.rpc.UpdateConfigResponse;
import com.alipay.mobile.security.faceauth.model.rpc.UploadListener;
import com.alipay.mobile.security.faceauth.model.rpc.UploadRequest;
import com.alipay.mobile.security.faceauth.model.rpc.UploadResponse;
import com.alipay.mobile.security.faceauth.model.rpc.UploadService;
import com.alipay.mobile.security.faceauth.model.rpc.Uploader;
import com.alipay.mobile.security.q.faceauth.util.FaceLog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class UploadWatchThread extends WatchThread implements Uploader {

    /**
     * Holds at most 5 pending requests, and add on a full queue throws IllegalStateException, so
     * with five waiting and the worker busy a sixth request is rejected.
     */
    BlockingQueue<Request> requestQueue = new LinkedBlockingQueue<Request>(5);
    UploadService uploadService;
    UploadListener uploadListener;
    /**
     * Guards the assignment of the service and the listener check that comes before a notifier is
     * posted.
     */
    private Object lock = new Object();
    /**
     * Bound to the main looper in both constructors, so the object can be built on any thread
     * while notifiers still run on the UI thread.
     */
    private Handler handler;
    /**
     * The argument only becomes the thread name in WatchThread.
     */
    public UploadWatchThread(String status) {
        super(status);
        handler = new Handler(Looper.getMainLooper());
    }

    public UploadWatchThread() {
        super("UploadWatchThread");
        handler = new Handler(Looper.getMainLooper());
    }

    public void setUploadService(UploadService uploadService) {
        synchronized (lock) {
            this.uploadService = uploadService;
        }
    }

    public void setUploadListener(UploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    @Override
    protected final void processRequest() {
        try {
            // Waits up to 50 seconds. On timeout poll returns null, nothing runs, and
            // WatchThread.run calls again, so an idle thread can take that long to notice kill().
            Request request = requestQueue.poll(50, TimeUnit.SECONDS);
            if (request != null)
                switch (request.getType()) {
                    case Request.TYPE_UP_IMAGE:
                        UploadRequest uploadRequest = (UploadRequest) request;
                        if (uploadService != null && uploadRequest != null) {
                            // The upload runs synchronously here and holds up the next dequeue
                            // until it returns.
                            UploadResponse response = uploadService.upload(uploadRequest);
                            synchronized (lock) {
                                if (uploadListener != null) {
                                    if (response != null) {
                                        // The notifier gets this thread and the response, and
                                        // UIThread runs it later on the main thread.
                                        UploadNotifier un = new UploadNotifier(this, response);
                                        UIThread(un);
                                    }
                                }
                            }
                        }
                        break;
                    case Request.TYPE_UP_MIRROR_IMAGE:
                        UploadRequest mirrorUploadRequest = (UploadRequest) request;

                        if (uploadService != null && mirrorUploadRequest != null) {
                            UploadResponse mirrorResponse = uploadService.upload(mirrorUploadRequest);
                            // Logs false both for a failed upload and for a null response.
                            BioLog.i("UploadResponsen res:" + (mirrorResponse != null && mirrorResponse.isSuccess()));
                            synchronized (lock) {
                                if (uploadListener != null) {
                                    if (mirrorResponse != null) {
                                        MirrorImageNotifier un = new MirrorImageNotifier(this, mirrorResponse);
                                        UIThread(un);
                                    }
                                }
                            }
                        }
                        break;
                    case Request.TYPE_UP_BEHAVE:
                        UploadRequest uploadRequest2 = (UploadRequest) request;

                        if (uploadService != null && uploadRequest2 != null) {
                            UploadResponse response = uploadService.upload(uploadRequest2);
                            synchronized (lock) {
                                if (uploadListener != null) {
                                    if (response != null) {
                                        BehaviorNotifier un = new BehaviorNotifier(this, response);
                                        UIThread(un);
                                    }
                                }
                            }
                        }
                        break;
                    // The braces scope this case's local variables, and the break that follows
                    // them ends the case.
                    case Request.TYPE_UP_JSON_IMAGE: {
                        JsonUploadRequest jsonInfoReq = (JsonUploadRequest) request;

                        if (uploadService != null && jsonInfoReq != null) {
                            // JSON requests go through uploadJsonInfo instead of upload.
                            UploadResponse mirrorResponse = uploadService.uploadJsonInfo(jsonInfoReq);
                            BioLog.i("UploadResponsen res:" + (mirrorResponse != null && mirrorResponse.isSuccess()));
                            synchronized (lock) {
                                if (uploadListener != null) {
                                    if (mirrorResponse != null) {
                                        JsonUploadNotifier un = new JsonUploadNotifier(this, mirrorResponse);
                                        UIThread(un);
                                    }
                                }
                            }
                        }

                    }
                    break;
                    case Request.TYPE_UP_CONFIG:
                        UpdateConfigRequest updateRequest = (UpdateConfigRequest) request;
                        if (uploadService != null && updateRequest != null) {
                            // Config requests use uploadConfig and return an UpdateConfigResponse,
                            // which has its own notifier type.
                            UpdateConfigResponse response = uploadService.uploadConfig(updateRequest);
                            synchronized (lock) {
                                if (uploadListener != null) {
                                    if (response != null) {
                                        UpdateConfigNotifier un = new UpdateConfigNotifier(this, response);
                                        UIThread(un);
                                    }
                                }
                            }
                        }
                        break;
                }
        } catch (InterruptedException e) {
            // An interrupt during poll ends up here. It is logged and the method returns, and the
            // loop continues unless kill() was called.
            FaceLog.e(e.toString());
        }
    }

    /**
     * Only queues the runnable on the main looper, so it runs after processRequest has moved on.
     */
    public void UIThread(Runnable runnable) {
        handler.post(runnable);
    }

    @Override
    public void upload(UploadRequest uploadRequest) {
        try {
            // Enqueues the request without changes, so its type must already be set, as the typed
            // methods below do.
            requestQueue.add(uploadRequest);
        } catch (IllegalStateException e) {
            // queue full: the request is dropped
        }
    }

    /**
     * Carries the same precondition and the same drop-on-full behaviour for JSON requests.
     */
    public void upload(JsonUploadRequest jsonInfoReq) {
        try {
            requestQueue.add(jsonInfoReq);
        } catch (IllegalStateException e) {
        }
    }

    @Override
    public void uploadBehavior(UploadRequest uploadRequest) {
        // Setting the type before enqueueing sends this request to the behaviour branch and its
        // BehaviorNotifier.
        uploadRequest.setType(Request.TYPE_UP_BEHAVE);
        upload(uploadRequest);
    }

    @Override
    public void uploadImage(UploadRequest uploadRequest) {
        uploadRequest.setType(Request.TYPE_UP_IMAGE);
        upload(uploadRequest);
    }

    @Override
    public void uploadImage(JsonUploadRequest jsonInfoReq) {
        jsonInfoReq.setType(Request.TYPE_UP_JSON_IMAGE);
        upload(jsonInfoReq);
    }

    @Override
    public void updateConfig(UpdateConfigRequest upload) {
        upload.setType(Request.TYPE_UP_CONFIG);
        // Unlike the upload paths, this add is not wrapped, so a full queue throws
        // IllegalStateException to the caller rather than dropping the request.
        requestQueue.add(upload);
    }

    @Override
    public void uploadMirrorImage(UploadRequest uploadRequest) {
        uploadRequest.setType(Request.TYPE_UP_MIRROR_IMAGE);
        upload(uploadRequest);
    }
}
