/*
 * Drives the network and file side of an AR marker screen: it checks the device against a server
 * whitelist, applies the returned tuning values to the AR SDK, fetches and unpacks the marker
 * feature zip, and uploads captured marker images. Results go back to ARScanController,
 * ARControlView and ARRadiusMaskView on the main thread, because every RPC observes on
 * AndroidSchedulers.mainThread() and marker callbacks are posted through the scan controller's
 * main handler. imageFeatureToken is shared state: an upload response sets it, and
 * doUploadBigImage and doUpdateARMakerImageStatus send it, so they rely on an earlier upload. A
 * successful enrolment ends by fetching a token and opening an in-app H5 page.
 */
package com.norriria.android.phone.common.scancode.ar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alipay.flab.flabar.ARResult;
import com.alipay.flab.flabar.ImageStableJudge;
import com.alipay.flab.flabar.flabARFlow;
import com.alipay.flab.flabar.flabARUtils;
import com.alipay.flab.flabar.flabDownloadCallback;
import com.alipay.flab.flabar.flabDownloadManager;
import com.alipay.mobile.common.utils.FileUtils;
import com.cyrarex.kakalib.util.ToastUtil;
import com.norriria.android.phone.common.ar.ui.ARControlView;
import com.norriria.android.phone.common.ar.ui.ARRadiusMaskView;
import com.norriria.android.phone.common.component.custom.RXRequest;
import com.norriria.android.phone.common.component.util.Nav;
import com.norriria.android.phone.common.log.Logger;
import com.norriria.android.phone.common.log.LoggerFactory;
import com.norriria.android.phone.common.scancode.R;
import com.norriria.android.phone.common.service.api.ARService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.android.phone.common.utils.DialogHelper;
import com.norriria.android.phone.common.utils.ExceptionUtils;
import com.norriria.android.phone.common.utils.MoneyUtil;
import com.norriria.bkdepbuss.biz.service.mobile.dhb.FixedDepositPersonQueryService;
import com.norriria.bkdepbuss.biz.service.mobile.model.ar.QueryArTotalPrinMobileResult;
import com.norriria.bkdepbuss.common.facade.model.command.dhb.QueryIndexInitDataCommand;
import com.norriria.bkmcode.facade.ArApiFacade;
import com.norriria.bkmcode.request.ArCheckWhiteListRequest;
import com.norriria.bkmcode.request.ArFeatureResetRequest;
import com.norriria.bkmcode.request.ArKmiFcTokenRequest;
import com.norriria.bkmcode.request.ArUploadImageRequest;
import com.norriria.bkmcode.result.ArKmiResult;
import com.norriria.bkmcode.result.ArResetFeatureResult;
import com.norriria.bkmcode.result.ArUploadImageResult;
import com.norriria.bkmcode.result.ArWhiteListResult;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * All view and controller references are set only in the constructor and never replaced, so every
 * callback below acts on the same screen objects.
 */
public class ARRpcController {
    private static Logger logger = LoggerFactory.getInstance(ARRpcController.class);
    private Activity mActivity;
    private ARControlView arControlView;
    private ARRadiusMaskView arRadiusMaskView;
    private ARScanController arScanController;

    /**
     * Scaled bitmap of the last uploaded frame; null until an upload starts, then passed to the
     * success and rescan dialogs.
     */
    private Bitmap makerPreviewImage;
    private DialogHelper dialogHelper;
    /**
     * Token from the most recent upload response, stored even when that response reports a
     * failure; sent with the big image upload and the feature status update.
     */
    private String imageFeatureToken;
    /**
     * Keeps getXiaojinkuAmount to one token-plus-amount chain at a time; every completion path of
     * that chain clears it again.
     */
    private boolean isXiaojinkuAmountIng = false;
    /**
     * Single RXRequest instance that issues every RPC in this class.
     */
    private final RXRequest rxRequest = new RXRequest();

    /**
     * Told whether the marker files ended up unpacked; checkARMakerCallback always delivers it on
     * the main thread.
     */
    public interface MakerCheckCallback {
        void exist(boolean exists);
    }

    public ARRpcController(DialogHelper dialogHelper, Activity activity, ARScanController arScanController, ARControlView arControlView, ARRadiusMaskView arRadiusMaskView) {
        this.dialogHelper = dialogHelper;
        this.mActivity = activity;
        this.arScanController = arScanController;
        this.arControlView = arControlView;
        this.arRadiusMaskView = arRadiusMaskView;
    }

    /**
     * Entry point of the screen: sends brand, model (in the deviceId field) and SDK level to
     * checkWhitelist, then picks detect mode when the server already holds a marker and set-key
     * mode when it does not.
     */
    public void checkDeviceChooseARMode() {
        this.dialogHelper.showProgressDialog("");
        ArCheckWhiteListRequest arCheckWhiteListRequest = new ArCheckWhiteListRequest();
        arCheckWhiteListRequest.brand = Build.BRAND;
        arCheckWhiteListRequest.deviceId = Build.MODEL;
        arCheckWhiteListRequest.sdkVersion = Build.VERSION.SDK_INT + "";
        // The whitelist request is sent before the local sensor check, so even devices that will
        // be rejected locally make the call.
        this.rxRequest.request(ArApiFacade.class, "checkWhitelist", true, arCheckWhiteListRequest).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object response) {
                ArWhiteListResult arWhiteListResult = (ArWhiteListResult) response;
                // The local capability check wins over the server answer; an unsupported device
                // gets a toast and goes no further.
                if (!ARRpcController.this.isDeviceSupport(ARRpcController.this.mActivity)) {
                    ARRpcController.this.dialogHelper.dismissProgressDialog();
                    ToastUtil.toastShortMsg(ARRpcController.this.mActivity, ARRpcController.this.mActivity.getResources().getString(R.string.ar_device_not_support));
                    return;
                }
                if (!arWhiteListResult.passed) {
                    // An empty server message is swapped for a fixed fallback text so the toast is
                    // never blank.
                    if (TextUtils.isEmpty(arWhiteListResult.compatibilityMessage)) {
                        arWhiteListResult.compatibilityMessage = "网络异常，请稍后再试";
                    }
                    ARRpcController.this.dialogHelper.dismissProgressDialog();
                    ToastUtil.toastShortMsg(ARRpcController.this.mActivity, arWhiteListResult.compatibilityMessage);
                    return;
                }
                // Tuning is applied only after both checks pass and before the marker download, so
                // the detect phase already runs with the server thresholds.
                ARRpcController.this.updateSdkConfigParam(arWhiteListResult);
                // A feature link means a marker exists: it is downloaded with error toasts on, and
                // detect mode starts only if the files are in place; on failure the download path
                // has already dismissed the dialog and shown the toast.
                if (!TextUtils.isEmpty(arWhiteListResult.imageFeatureLink)) {
                    ARRpcController.this.downloadARMaker(arWhiteListResult.imageFeatureLink, arWhiteListResult.imageFeatureMd5, true, new MakerCheckCallback() {
                        @Override
                        public void exist(boolean exists) {
                            if (exists) {
                                ARRpcController.this.arScanController.entryARModeDetectKey();
                            }
                        }
                    });
                } else {
                    ARRpcController.this.arScanController.entryARModeSetKey();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The progress dialog is closed before the shared RPC error handler runs.
                ARRpcController.this.dialogHelper.dismissProgressDialog();
                ExceptionUtils.handleRpcException(ARRpcController.this.mActivity, throwable);
            }
        });
    }

    // From Lollipop on every device is treated as supported; older ones need a gyroscope.
    private boolean isDeviceSupport(Context context) {
        try {
            // A null SensorManager throws here and the catch reports the device as unsupported
            // rather than crashing.
            return Build.VERSION.SDK_INT >= 21 ? true : ((SensorManager) context.getSystemService("sensor")).getDefaultSensor(4) != null;
        } catch (Exception e) {
            return false;
        }
    }

    private void updateSdkConfigParam(ArWhiteListResult arWhiteListResult) {
        // The six freakNum values go in top/bottom pairs for indices 0, 1 and 2; diffThreshhold is
        // a static field, so the new value applies to every ImageStableJudge user in the process.
        flabARFlow.setPictureQualityParams(arWhiteListResult.freakNumTop0, arWhiteListResult.freakNumBottom0, arWhiteListResult.freakNumTop1, arWhiteListResult.freakNumBottom1, arWhiteListResult.freakNumTop2, arWhiteListResult.freakNumBottom2);
        ImageStableJudge.diffThreshhold = arWhiteListResult.imageDiffThreshhold;
        this.arScanController.setMarkerQualityThreshold(arWhiteListResult.markerQualityThreshold);
    }

    // Falls back from the md5 to the date time and finally to the account's role id.
    private String toKey(String md5, String dateTime) {
        if (TextUtils.isEmpty(md5)) {
            // Example: md5 null and dateTime "t1" gives key "t1"; with both empty the logged-in
            // account's role id is used.
            md5 = !TextUtils.isEmpty(dateTime) ? dateTime : ((LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName())).getAccountInfo().getRoleId();
        }
        return md5;
    }

    public void saveImageQuantity(String key) {
        // An empty key is skipped; otherwise the scan controller's current preview-quantity flag
        // is stored under the key in the private "ar_img_quantity" preferences, and commit()
        // writes it synchronously.
        if (!TextUtils.isEmpty(key)) {
            this.mActivity.getSharedPreferences("ar_img_quantity", 0).edit().putBoolean(key, this.arScanController.getTakePreviewImageQuantity()).commit();
        }
    }

    // Reuses a cached zip when its md5 matches, otherwise downloads it again.
    private void downloadARMaker(final String url, final String md5, final boolean showError, final MakerCheckCallback callback) {
        // The download URL is written to the log as is.
        Log.w("ARRpcController", "url:" + url);
        File file = null;
        // With no md5 the file stays null, so the download is neither checked against a cache nor
        // saved to one.
        if (!TextUtils.isEmpty(md5)) {
            // The md5 is appended directly to the returned zip path string to form the cache file
            // name.
            file = new File(ARUtils.getMakerZipFilePath(this.mActivity) + md5);
            if (file.exists()) {
                final File cachedFile = file;
                // Hashing and unzipping a cached zip can be slow, so they run on the AsyncTask
                // thread pool instead of the caller's thread.
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The cached copy is used only if its hash matches the expected md5,
                            // compared case-insensitively, and unzipping it into the marker folder
                            // succeeds.
                            if (FileUtils.md5sum(cachedFile).toLowerCase().equals(md5.toLowerCase()) && ZipUtils.unZip(new FileInputStream(cachedFile), ARUtils.getMakerPath(ARRpcController.this.mActivity))) {
                                ARRpcController.this.checkARMakerCallback(callback, true);
                                return;
                            }
                        } catch (Exception e) {
                        }
                        // A mismatch, failed unzip or any exception falls through to a fresh
                        // download, posted back to the main thread so it starts from the same
                        // thread as the uncached path.
                        ARRpcController.this.arScanController.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                ARRpcController.this.downloadAndSaveFile(url, cachedFile, showError, callback);
                            }
                        });
                    }
                });
                // Returning here keeps the synchronous download below from running alongside the
                // asynchronous cache check.
                return;
            }
        }
        // Reached when the md5 is empty (file is null) or no cached zip exists yet.
        downloadAndSaveFile(url, file, showError, callback);
    }

    private void downloadAndSaveFile(String url, final File saveFile, final boolean showError, final MakerCheckCallback callback) {
        // An empty URL is handled as a failed download: progress closed and the callback told
        // false.
        if (TextUtils.isEmpty(url)) {
            logger.e("ar maker download error, empty ");
            this.dialogHelper.dismissProgressDialog();
            checkARMakerCallback(callback, false);
            return;
        }
        // The download manager hands back the whole zip in memory as a byte array.
        flabDownloadManager.getInstance(this.mActivity).addDownload(url, new flabDownloadCallback() {
            @Override
            public void onAppDownloaded(boolean downloaded, byte[] data, String message) {
                // Three outcomes: download failed, unzip failed, or success; only the whitelist
                // flow passes showError true, the upload flows report failures through makerFailed
                // instead.
                if (!downloaded) {
                    ARRpcController.logger.e("ar maker exist error");
                    ARRpcController.this.dialogHelper.dismissProgressDialog();
                    if (showError) {
                        ARRpcController.this.dialogHelper.toast(ARRpcController.this.mActivity.getResources().getString(R.string.ar_download_error), 0);
                    }
                    ARRpcController.this.checkARMakerCallback(callback, false);
                } else if (!ZipUtils.unZip(new ByteArrayInputStream(data), ARUtils.getMakerPath(ARRpcController.this.mActivity))) {
                    ARRpcController.logger.e("ar maker zip failed");
                    ARRpcController.this.dialogHelper.dismissProgressDialog();
                    if (showError) {
                        ARRpcController.this.dialogHelper.toast(ARRpcController.this.mActivity.getResources().getString(R.string.ar_download_error), 0);
                    }
                    ARRpcController.this.checkARMakerCallback(callback, false);
                } else {
                    // The callback is reported before the zip is written to disk, so caching does
                    // not delay the next step.
                    ARRpcController.this.dialogHelper.dismissProgressDialog();
                    ARRpcController.this.checkARMakerCallback(callback, true);
                    if (saveFile != null) {
                        try {
                            // Deleting the parent folder first drops zips cached under any other
                            // md5, leaving only this one; a failure here is only logged because
                            // the marker is already unpacked.
                            org.apache.commons.io.FileUtils.deleteQuietly(saveFile.getParentFile());
                            org.apache.commons.io.FileUtils.writeByteArrayToFile(saveFile, data);
                        } catch (Exception e) {
                            ARRpcController.logger.e("save file error " + saveFile.getPath(), e);
                        }
                    }
                }
            }
        });
    }

    private void checkARMakerCallback(final MakerCheckCallback callback, final boolean success) {
        // A null callback is ignored; posting makes exist() run on the main thread whether the
        // result came from the main thread or a pool thread.
        if (callback != null) {
            this.arScanController.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    callback.exist(success);
                }
            });
        }
    }

    /**
     * First enrolment: shows the uploading dialog, keeps a scaled preview, and uploads a
     * compressed Base64 copy. A server failure message or a missing link ends in
     * makerFailed(true), a rescan; a link downloads the marker quietly and restarts the AR flow
     * with -1 once it is unpacked.
     */
    public void doUploadARMakerImage(ARResult aRResult) {
        this.arControlView.showUploadingDialog();
        this.makerPreviewImage = flabARUtils.jpegScaleOut(aRResult.data, aRResult.width, aRResult.height);
        ArUploadImageRequest arUploadImageRequest = new ArUploadImageRequest();
        arUploadImageRequest.imageBase64Data = ARImageUtils.toBase64(flabARUtils.compressImage(this.makerPreviewImage));
        // prepareUpload is called right before each of the three image uploads in this class.
        UploadUtils.prepareUpload();
        this.rxRequest.request(ArApiFacade.class, "uploadImage", true, arUploadImageRequest).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object response) {
                ArUploadImageResult arUploadImageResult = (ArUploadImageResult) response;
                String imageFailedMessage = arUploadImageResult.imageFailedMessage;
                // The token is stored before the failure message is checked, so a failed upload
                // still replaces the previous token.
                ARRpcController.this.imageFeatureToken = arUploadImageResult.imageFeatureToken;
                if (!TextUtils.isEmpty(imageFailedMessage)) {
                    ToastUtil.toastShortMsg(ARRpcController.this.mActivity, imageFailedMessage);
                    ARRpcController.this.makerFailed(true);
                } else if (!TextUtils.isEmpty(arUploadImageResult.imageFeatureLink)) {
                    ARRpcController.this.downloadARMaker(arUploadImageResult.imageFeatureLink, arUploadImageResult.imageFeatureMd5, false, new MakerCheckCallback() {
                        @Override
                        public void exist(boolean exists) {
                            if (!exists) {
                                ARRpcController.this.makerFailed(true);
                            } else {
                                ARRpcController.this.arScanController.startArFlow(-1);
                            }
                        }
                    });
                    // The quantity flag is saved as soon as a link arrives, before the marker
                    // download finishes, keyed by md5, else date time, else role id.
                    ARRpcController.this.saveImageQuantity(ARRpcController.this.toKey(arUploadImageResult.imageFeatureMd5, arUploadImageResult.imageFeatureDateTime));
                } else {
                    ARRpcController.this.makerFailed(true);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ARRpcController.logger.e("doUploadARMakerImage error", throwable);
                ARRpcController.this.makerFailed(true);
            }
        });
    }

    /**
     * Sends status 1 to enable or -1 to disable the uploaded feature, identified by the stored
     * token. The response body is ignored: enable leads to makerOk, while disable or an RPC error
     * leads to makerFailed, offering a rescan only when the scan controller has no security token.
     */
    public void doUpdateARMakerImageStatus(final boolean enable) {
        ArFeatureResetRequest arFeatureResetRequest = new ArFeatureResetRequest();
        if (enable) {
            arFeatureResetRequest.imageFeatureResetStatus = 1;
        } else {
            arFeatureResetRequest.imageFeatureResetStatus = -1;
        }
        arFeatureResetRequest.imageFeatureToken = this.imageFeatureToken;
        this.rxRequest.request(ArApiFacade.class, "setFeatureStatus", true, arFeatureResetRequest).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object response) {
                ArResetFeatureResult arResetFeatureResult = (ArResetFeatureResult) response;
                if (enable) {
                    ARRpcController.this.makerOk();
                } else {
                    ARRpcController.this.makerFailed(TextUtils.isEmpty(ARRpcController.this.arScanController.getSecurityToken()));
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ARRpcController.this.makerFailed(TextUtils.isEmpty(ARRpcController.this.arScanController.getSecurityToken()));
            }
        });
    }

    public Bitmap getMakerPreviewImage() {
        return this.makerPreviewImage;
    }

    /**
     * Same as doUploadARMakerImage but for a reset: it carries the security token, calls
     * resetUploadImage, and every failure uses makerFailed(false), so the dialog button finishes
     * the activity instead of rescanning.
     */
    public void doResetUploadARMakerImage(ARResult aRResult, final String securityToken) {
        this.arControlView.showUploadingDialog();
        this.makerPreviewImage = flabARUtils.jpegScaleOut(aRResult.data, aRResult.width, aRResult.height);
        ArUploadImageRequest arUploadImageRequest = new ArUploadImageRequest();
        arUploadImageRequest.imageBase64Data = ARImageUtils.toBase64(flabARUtils.compressImage(this.makerPreviewImage));
        arUploadImageRequest.securityToken = securityToken;
        UploadUtils.prepareUpload();
        this.rxRequest.request(ArApiFacade.class, "resetUploadImage", true, arUploadImageRequest).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object response) {
                ArUploadImageResult arUploadImageResult = (ArUploadImageResult) response;
                ARRpcController.this.imageFeatureToken = arUploadImageResult.imageFeatureToken;
                String imageFailedMessage = arUploadImageResult.imageFailedMessage;
                if (!TextUtils.isEmpty(imageFailedMessage)) {
                    ToastUtil.toastShortMsg(ARRpcController.this.mActivity, imageFailedMessage);
                    ARRpcController.this.makerFailed(false);
                } else if (!TextUtils.isEmpty(arUploadImageResult.imageFeatureLink)) {
                    ARRpcController.this.downloadARMaker(arUploadImageResult.imageFeatureLink, arUploadImageResult.imageFeatureMd5, false, new MakerCheckCallback() {
                        @Override
                        public void exist(boolean exists) {
                            if (!exists) {
                                ARRpcController.this.makerFailed(false);
                            } else {
                                ARRpcController.this.arScanController.startArFlow(-1);
                            }
                        }
                    });
                    ARRpcController.this.saveImageQuantity(ARRpcController.this.toKey(arUploadImageResult.imageFeatureMd5, arUploadImageResult.imageFeatureDateTime));
                } else {
                    ARRpcController.this.makerFailed(false);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ARRpcController.logger.e("doResetUploadARMakerImage error", throwable);
                ARRpcController.this.makerFailed(false);
            }
        });
    }

    /**
     * Passes the outcome of a reset to the registered ARService.
     */
    public void doResetPwdCallback(boolean success) {
        ((ARService) ServiceManager.findServiceByInterface(ARService.class.getName())).doResetPasswordCallback(success);
    }

    /**
     * Center-crops the bitmap with size 800, compresses it and uploads it with the stored token. A
     * failure message or an RPC error disables the feature, otherwise the server's success flag
     * decides whether it is enabled.
     */
    public void doUploadBigImage(Bitmap bitmap) {
        String base64 = ARImageUtils.toBase64(flabARUtils.compressImage(ARImageUtils.cropCenterBitmapToSize(bitmap, 800)));
        ArUploadImageRequest arUploadImageRequest = new ArUploadImageRequest();
        arUploadImageRequest.imageBase64Data = base64;
        arUploadImageRequest.imageFeatureToken = this.imageFeatureToken;
        UploadUtils.prepareUpload();
        this.rxRequest.request(ArApiFacade.class, "uploadBigImage", true, arUploadImageRequest).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object response) {
                ArUploadImageResult arUploadImageResult = (ArUploadImageResult) response;
                String imageFailedMessage = arUploadImageResult.imageFailedMessage;
                if (!TextUtils.isEmpty(imageFailedMessage)) {
                    ToastUtil.toastShortMsg(ARRpcController.this.mActivity, imageFailedMessage);
                    ARRpcController.this.doUpdateARMakerImageStatus(false);
                    return;
                }
                ARRpcController.this.doUpdateARMakerImageStatus(arUploadImageResult.success);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ARRpcController.this.doUpdateARMakerImageStatus(false);
            }
        });
    }

    /**
     * The success dialog is shown only if it is not already visible, so a second call just closes
     * the uploading dialog.
     */
    public void makerOk() {
        this.arControlView.dismissUploadingDialog();
        if (!this.arControlView.isSuccessDialogShow()) {
            this.arRadiusMaskView.showCircle(false);
            this.arControlView.showSuccessDialog(this.makerPreviewImage);
            // After 2500 ms: in a reset (security token present) the success is reported first,
            // then the user goes to the H5 page only when auto-go is set, otherwise the activity
            // finishes; in a normal enrolment the user always goes to the H5 page.
            this.arScanController.getArEntryView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(ARRpcController.this.arScanController.getSecurityToken())) {
                        ARRpcController.this.doResetPwdCallback(true);
                        if (ARRpcController.this.arScanController.isAutoGoARHome()) {
                            ARRpcController.this.getARTokenGoXiaojinku();
                        } else {
                            ARRpcController.this.mActivity.finish();
                        }
                    } else {
                        ARRpcController.this.getARTokenGoXiaojinku();
                    }
                }
            }, 2500);
        }
    }

    /**
     * Hides the uploading dialog and scan circle and shows the rescan dialog with the preview
     * image; rescan true restarts scanning on click, false finishes the activity.
     */
    public void makerFailed(final boolean rescan) {
        this.arControlView.dismissUploadingDialog();
        this.arRadiusMaskView.showCircle(false);
        this.arControlView.showReScanDialog(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In a reset flow the failure is reported to ARService before the user either
                // rescans or leaves.
                if (!TextUtils.isEmpty(ARRpcController.this.arScanController.getSecurityToken())) {
                    ARRpcController.this.doResetPwdCallback(false);
                }
                if (rescan) {
                    ARRpcController.this.arRadiusMaskView.showCircle(true);
                    // The circle is shown again before the AR flow restarts with 1.
                    ARRpcController.this.arScanController.startArFlow(1);
                    return;
                }
                ARRpcController.this.mActivity.finish();
            }
        }, this.makerPreviewImage, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The second button opens the scan controller's suggestion dialog.
                ARRpcController.this.arScanController.showSuggestionDialog();
            }
        });
    }

    /**
     * Calls made while a query is running are dropped. The kmi token is fetched first and used as
     * the encryption key for the amount query; any failure shows a fixed fallback text in place of
     * the amount.
     */
    public void getXiaojinkuAmount() {
        if (!this.isXiaojinkuAmountIng) {
            this.isXiaojinkuAmountIng = true;
            getARTokenGoXiaojinku(new Action1<Object>() {
                @Override
                public void call(Object response) {
                    // The kmiToken from the token response becomes the encryptionKey of the amount
                    // query.
                    ARRpcController.this.getXiaojinkuAmountWithToken(((ArKmiResult) response).kmiToken);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    ARRpcController.this.dialogHelper.dismissProgressDialog();
                    ARRpcController.this.arScanController.setDepositAmt("客官别急");
                    ARRpcController.this.isXiaojinkuAmountIng = false;
                }
            });
        }
    }

    private void getXiaojinkuAmountWithToken(String encryptionKey) {
        QueryIndexInitDataCommand queryIndexInitDataCommand = new QueryIndexInitDataCommand();
        queryIndexInitDataCommand.encryptionKey = encryptionKey;
        this.rxRequest.request(FixedDepositPersonQueryService.class, "queryArTotalPrin", true, queryIndexInitDataCommand).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object response) {
                // The guard is cleared before the result is read, so a later call can start even
                // if displaying this result fails.
                ARRpcController.this.isXiaojinkuAmountIng = false;
                ARRpcController.this.dialogHelper.dismissProgressDialog();
                QueryArTotalPrinMobileResult queryArTotalPrinMobileResult = (QueryArTotalPrinMobileResult) response;
                // An empty amount shows a fixed fallback text instead of a formatted number.
                if (TextUtils.isEmpty(queryArTotalPrinMobileResult.depositAmt)) {
                    ARRpcController.this.arScanController.setDepositAmt("客观别急");
                    return;
                }
                ARRpcController.this.arScanController.setDepositAmt(MoneyUtil.formatMoney(queryArTotalPrinMobileResult.depositAmt));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ARRpcController.this.dialogHelper.dismissProgressDialog();
                ARRpcController.this.arScanController.setDepositAmt("客官别急");
                ARRpcController.this.isXiaojinkuAmountIng = false;
            }
        });
    }

    /**
     * Shows progress, fetches a kmi token and opens an in-app H5 page with it, then finishes the
     * activity. On failure the screen returns to scanning: circle shown, success dialog closed,
     * the error handled and the AR flow restarted with 0.
     */
    public void getARTokenGoXiaojinku() {
        this.dialogHelper.showProgressDialog("");
        getARTokenGoXiaojinku(new Action1<Object>() {
            @Override
            public void call(Object response) {
                ARRpcController.this.dialogHelper.dismissProgressDialog();
                // The token is put into the query of the page path before that whole path is
                // encoded as one parameter.
                String link = "/www/index.html?encryptionKey=" + ((ArKmiResult) response).kmiToken;
                try {
                    // Example: token "abc" gives path "/www/index.html?encryptionKey=abc", which
                    // is encoded to "%2Fwww%2Findex.html%3FencryptionKey%3Dabc" in the url
                    // parameter.
                    link = "mybank://h5app/offline?appId=20000297&st=NO&url=" + URLEncoder.encode(link, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is a charset every Java platform must support; this branch builds the
                    // same url parameter with Uri.Builder encoding instead.
                    link = Uri.parse("mybank://h5app/offline?appId=20000297&st=NO").buildUpon().appendQueryParameter("url", link).build().toString();
                }
                ARRpcController.logger.e("link url ready");
                Nav.to(ARRpcController.this.mActivity, link);
                // The activity finishes right after navigation, so pressing back does not return
                // to the scan screen.
                ARRpcController.this.mActivity.finish();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ARRpcController.this.dialogHelper.dismissProgressDialog();
                ARRpcController.this.arRadiusMaskView.showCircle(true);
                ARRpcController.this.arControlView.dismissSuccessDialog();
                ExceptionUtils.handleRpcException(ARRpcController.this.mActivity, throwable);
                ARRpcController.this.arScanController.startArFlow(0);
            }
        });
    }

    /**
     * Shared kmi token fetch with an empty request; both handlers run on the main thread and
     * either may be null, in which case that outcome is ignored.
     */
    public void getARTokenGoXiaojinku(final Action1<Object> success, final Action1<Throwable> failed) {
        ArKmiFcTokenRequest arKmiFcTokenRequest = new ArKmiFcTokenRequest();
        this.rxRequest.request(ArApiFacade.class, "getKmiToken", true, arKmiFcTokenRequest).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object response) {
                if (success != null) {
                    success.call(response);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (failed != null) {
                    failed.call(throwable);
                }
            }
        });
    }
}
