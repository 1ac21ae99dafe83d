/*
 * Lets a web page capture or pick one photo, or load an image file by path, and returns the
 * picture as JPEG bytes. For the "myPhoto" action, the image service takes or selects a picture.
 * Its callback starts a ReturnImageTask on a new thread, which compresses the file and replies
 * with a base64 string or a local-resource reference. The "loadImage" action compresses the given
 * path on the calling thread and replies with base64 at once. Both actions share compress, which
 * reads size limits from ConfigService, may wait for a zero-length file, downsamples large files
 * and re-encodes as JPEG.
 */
package com.norriria.android.phone.common.h5container.plugin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.ExceptionID;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulacore.util.H5Utils;
import com.alipay.mobile.nebulacore.util.SecurityUtil;
import com.norriria.android.phone.common.h5container.R;
import com.norriria.android.phone.common.h5container.data.H5BigDataPageManager;
import com.norriria.android.phone.common.log.MonitorException;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.ImageService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.utils.ImageUtils;
import com.norriria.mobile.common.dialog.BottomPopupActionDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class MYBankPhotoPlugin extends H5SimplePlugin {
    public static final String TAG = "MYBankPhotoPlugin";

    /**
     * Action names registered in onPrepare and routed by handleEvent.
     */
    public static final String MYBANK_PHOTO = "myPhoto";

    public static final String MYBANK_LOAD_IMAGE = "loadImage";

    private static final String PHOTO_UPLOAD = "upload";
    private static final String PHOTO_FILEURL = "fileURL";
    private static final String PHOTO_DATAURL = "dataURL";
    private static final String PHOTO_INAGEURL = "imageUrl";
    private static final String PHOTO_DATATYPE = "dataType";
    private static final String PHOTO_PNG = "png";
    private static final String PHOTO_JPG = "jpg";
    private static final String ACTION_CAMERA = "camera";
    private static final String ACTION_ALBUM = "album";
    private static final String ACTION_BOTH = "both";
    private static final String BOTTOM_POP_DIALOG_ACTION_PHOTO = "拍照";

    public static final int SAMPLE_SIZE_TARGET_WIDTH = 480;

    public static final int SAMPLE_SIZE_TARGET_HEIGHT = 800;

    public static final int SAMPLE_QUALITY = 70;

    /**
     * Returns true for every action it receives; onPrepare registers only these two, and any other
     * action passes through without a reply.
     */
    @Override
    public boolean handleEvent(H5Event event, final H5BridgeContext context) {
        String action = event.getAction();
        if (MYBANK_PHOTO.equals(action)) {
            photo(event, context);
        } else if (MYBANK_LOAD_IMAGE.equals(action)) {
            loadImage(event, context);
        }
        return true;
    }

    /**
     * Returns JPEG bytes, or null for an empty path, a missing or non-regular file, an undecodable
     * image, a zero-size image, or an OutOfMemoryError at any decode or encode step.
     */
    private byte[] compress(String file) {
        byte[] result = null;
        if (TextUtils.isEmpty(file)) {
            return result;
        }

        File src = new File(file);
        if (! src.exists() || ! src.isFile()) {
            return result;
        }

        // 压缩参数，可配置：最大字节数、jpg质量、最大边长
        long maxSize = 100 * 1024;
        int sampleQuality = 40;
        int sampleWidth = 800;
        // The config service is looked up on every call, so changed config values take effect on
        // the next compression.
        ConfigService configService = (ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName());
        // Any exception in this block, such as a non-numeric config value, resets all three
        // parameters to their defaults, even ones already parsed. For example, quality "abc" gives
        // maxSize 102400, quality 40 and width 800.
        try {
            // 压缩参数配置 begin
            if (!TextUtils.isEmpty(configService.getConfig("h5_compress_img_max_size"))) {
                // Byte limit compared with the file length below; files at or under it skip
                // downsampling.
                maxSize = Integer.parseInt(configService.getConfig("h5_compress_img_max_size"));
            }
            if (!TextUtils.isEmpty(configService.getConfig("h5_compress_img_quantity"))) {
                sampleQuality = Integer.parseInt(configService.getConfig("h5_compress_img_quantity"));
            }
            if (!TextUtils.isEmpty(configService.getConfig("h5_compress_img_max_width"))) {
                sampleWidth = Integer.parseInt(configService.getConfig("h5_compress_img_max_width"));
            }
            // 压缩参数配置 end

            // 文件暂时不可读（长度为0）时，按机型配置等待一段时间后再读取
            if (src.length() <= 0) {
                int sleepMillis = 6000;
                if (!TextUtils.isEmpty(configService.getConfig("h5_compress_sleep_phones"))) {
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(configService.getConfig("h5_compress_sleep_phones"));
                        if (jsonObject != null) {
                            String phoneName = Build.MODEL;
                            if (jsonObject.containsKey(phoneName)) {
                                sleepMillis = jsonObject.getIntValue(phoneName);
                            }
                        }
                    } catch (Exception ignore) {
                    }
                }
                Log.d(TAG, "myphoto need sleep:" + sleepMillis);
                if (sleepMillis > 0) {
                    // Blocks the calling thread; in the photo flow this is the worker thread
                    // started by the callback.
                    try { Thread.sleep(sleepMillis); } catch (Exception ignore){}
                }
                Log.d(TAG, "myphoto get sleep:" + src.length());
            }
        } catch (Exception configEx) {
            maxSize = 100 * 1024;
            sampleQuality = 40;
            sampleWidth = 800;
        }

        // 大图片需要压缩
        if (src.length() > maxSize) {
            // 先判定尺寸
            final BitmapFactory.Options sizeOptions = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels.
            sizeOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file, sizeOptions);
            int oldWidth = sizeOptions.outWidth;
            int oldHeight = sizeOptions.outHeight;
            // 计算缩放比例
            int scale = ImageUtils.calculateInSampleSize(oldWidth, oldHeight, sampleWidth, sampleWidth);
            // 降取样压缩
            sizeOptions.inJustDecodeBounds = false;
            sizeOptions.inSampleSize = scale;
            // If the bounds decode fails, outWidth and outHeight are -1, so this check skips
            // unreadable files, and the method returns null.
            if (oldHeight > 0 && oldWidth > 0) {
                Bitmap bitmap;
                try {
                    bitmap = BitmapFactory.decodeFile(file, sizeOptions);
                } catch (OutOfMemoryError e) {
                    Log.e(TAG, "OutOfMemoryError width " + oldWidth + " height " + oldHeight + " inSampleSize "+ scale);
                    LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_CLIENTSERR, e);
                    bitmap = null;
                }
                if (bitmap == null) {
                    Log.e(TAG, "myphoto decodeFile error:" + file);
                    return null;
                }
                ByteArrayOutputStream bai = new ByteArrayOutputStream();
                // 先按配置的质量压缩成jpg
                bitmap.compress(Bitmap.CompressFormat.JPEG, sampleQuality, bai);
                bitmap.recycle();
                // The image is decoded again from the quality-reduced JPEG, so rotation works on
                // the compressed pixels, not the original file.
                ByteArrayInputStream bis = new ByteArrayInputStream(bai.toByteArray());
                try {
                    // 检查图片是否旋转
                    Bitmap decoded = BitmapFactory.decodeStream(bis, null, null);
                    Bitmap rotated = ImageUtils.rotateBitmap(decoded, file);
                    // rotateBitmap can return the same instance. The source is recycled only when
                    // a new bitmap was made, so the bitmap about to be encoded is never freed.
                    if (decoded != rotated) {
                        recycleBitmap(decoded);
                    }
                    if (bai != null) {
                        // A fresh stream is needed because encoding into the old one would append
                        // the final JPEG after the first-pass bytes.
                        bai.close();
                        bai = new ByteArrayOutputStream();
                    }

                    // 压缩输出
                    rotated.compress(Bitmap.CompressFormat.JPEG, 100, bai);
                    result = bai.toByteArray();
                    recycleBitmap(rotated);
                } catch (OutOfMemoryError e) {
                    Log.e(TAG, "OutOfMemoryError width " + oldWidth + " height " + oldHeight + " inSampleSize "+ scale);
                    LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_CLIENTSERR, e);
                } catch (IOException e) {
                    Log.e(TAG, "close stream fail");
                    return null;
                } finally {
                    try {
                        if (bai != null) {
                            bai.close();
                        }
                        if (bis != null) {
                            bis.close();
                        }
                    } catch (IOException e) {
                        Log.e(TAG, "close stream error");
                    }
                }
            } else {
                Log.e(TAG, "image with or height 0 ");
            }
        } else {
            // 小图片不需要降采样
            ByteArrayOutputStream bao = null;
            try {
                bao = new ByteArrayOutputStream();
                Bitmap bitmap = BitmapFactory.decodeFile(file);
                if (bitmap == null) {
                    Log.e(TAG, "myphoto decodeFile error:" + file);
                    // Only zero-length files are sent to the monitor logger; other decode failures
                    // are just logged.
                    if (src.length() == 0) {
                        String err = "decode error file:" + file + ", exists:" + src.exists();
                        LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_CLIENTSERR, new MonitorException(0, err));
                    }
                } else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bao);
                    result = bao.toByteArray();
                    recycleBitmap(bitmap);
                }
            } catch (OutOfMemoryError e) {
                Log.e(TAG, "OutOfMemoryError");
                LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_CLIENTSERR, e);
            } finally {
                if (bao != null) {
                    try {
                        bao.close();
                    } catch (IOException e) {
                        Log.e(TAG, "close stream error");
                    }
                }
            }
        }
        return result;
    }

    /**
     * Checking isRecycled avoids a second recycle on the same bitmap.
     */
    private void recycleBitmap(Bitmap bitmap){
        if (bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
        }
    }


    /**
     * Runs on its own thread and always ends with one bridge reply. Error "11" means no usable
     * camera result, "12" means compression failed, and otherwise dataURL holds the image.
     */
    private class ReturnImageTask implements Runnable {
        H5Event event;
        H5BridgeContext context;

        Bundle bundle;


        public ReturnImageTask(H5Event event, H5BridgeContext context, Bundle bundle) {
            this.event = event;
            this.context = context;
            this.bundle = bundle;
        }

        public void run() {
            JSONObject jsonObject = new JSONObject();
            if (bundle == null || !bundle.getBoolean("isSuccess")) {
                H5Log.w(TAG, "Photo compress photo fail , may be camera nothing.");
                // 11 错误码表示相机无返回
                jsonObject.put("error", "11");
            } else {

                String path = bundle.getString("ImagePath");
                // isLocalFile为true时以本地资源方式返回，避免直接传输base64数据
                boolean isLocalFile = H5Utils.getBoolean(event.getParam(), "isLocalFile", false);
                byte[] bs = compress(path);
                if (bs == null) {
                    H5Log.w(TAG, "Photo compress photo fail , may be OOM.");
                    // 12 错误码表示压缩失败
                    jsonObject.put("error", "12");
                } else {
                    String data = null;
                    // 根据参数，返回不同结构
                    if (isLocalFile) {
                        // The suffix keeps the source extension when a dot is present and not the
                        // last character: "/a/b.png" gives ".png", while "/a/b." or a path with no
                        // dot gives ".jpg".
                        String suffix = ".jpg";
                        if (path != null && path.length() > 0) {
                            int i = path.lastIndexOf('.');
                            if (i > -1 && i < path.length()-1) {
                                suffix = path.substring(i);
                            }
                        }
                        // The MD5 of the path is the name, so the same source path always maps to
                        // the same resource name.
                        String name = SecurityUtil.getMD5(path) + suffix;
                        H5Page h5page = (H5Page) event.getTarget();
                        // The bytes are stored with the page's big-data manager, and the returned
                        // string is what the page receives as dataURL.
                        data = H5BigDataPageManager.getInstance().addLocalResource(h5page, name, bs);
                    } else {
                        // NO_WRAP yields one line with no embedded newlines.
                        data = Base64.encodeToString(bs, Base64.NO_WRAP);
                    }
                    jsonObject.put(PHOTO_DATAURL, data);
                }
            }

            // A false result is only logged; the reply is not retried.
            boolean ok = context.sendBridgeResult(jsonObject);
            if (!ok){
                H5Log.d(TAG, "Photo sendBridgeResult is delay");
            }else{
                H5Log.d(TAG, "Photo sendBridgeResult is ok");
            }
        }
    }


    /**
     * "camera" and "album" go straight to the image service. Any other value, including a missing
     * action, shows a chooser dialog.
     */
    private void photo(final H5Event event, final H5BridgeContext context) {
        JSONObject params = event.getParam();
        String action = H5Utils.getString(params, "action");
        // The same callback serves every branch. Each result starts a new thread, so compression
        // and any wait run off the thread that delivers the callback.
        final ImageService.ImageServiceCallback imageCallBack = new ImageService.ImageServiceCallback() {
            @Override
            public void onResult(Bundle b, Bitmap bitmap) {
                // 异步执行，避免压缩图片占用主线程
                new Thread(new ReturnImageTask(event, context, b)).start();
            }

        };
        final ImageService service = (ImageService) ServiceManager.findServiceByInterface(ImageService.class.getName());
        if (ACTION_CAMERA.equals(action)) {
            boolean showConfirm = H5Utils.getBoolean(params, "showConfirm", false);
            // Defaults to false, which opens the camera with no confirmation sheet.
            if (showConfirm) {
                // 增加一个确认拍照的弹窗
                final BottomPopupActionDialog dialog = new BottomPopupActionDialog(event.getActivity());
                dialog.setCanceledOnTouch(true);
                dialog.addAction(BOTTOM_POP_DIALOG_ACTION_PHOTO, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        service.takeOnePic(imageCallBack);
                    }
                });
                // Cancel replies with error "10", so the page can tell a refusal apart from a
                // camera failure ("11").
                dialog.addAction("action_cancle", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("error", "10");
                        context.sendBridgeResult(jsonObject);
                    }
                });
                dialog.show();
            } else {
                service.takeOnePic(imageCallBack);
            }
        } else if (ACTION_ALBUM.equals(action)) {
            service.selectOnePic(imageCallBack);
        } else {
            // In the chooser, index 0 opens the camera and any other index opens the album.
            String[] items = new String[2];
            items[0] = H5Environment.getResources().getString(R.string.camera_photo);
            items[1] = H5Environment.getResources().getString(R.string.gallery_photo);
            AlertDialog.Builder alertdialog = new AlertDialog.Builder(event.getActivity()).setTitle(R.string.select_photo).setItems(items, new android.content.DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            switch (which) {
                                case 0:
                                    service.takeOnePic(imageCallBack);
                                    break;
                                default:
                                    service.selectOnePic(imageCallBack);
                                    break;
                            }
                            // The dialog is dismissed after the service call has been made.
                            dialog.dismiss();
                        }
                    });

            alertdialog.create().show();
        }
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction(MYBANK_PHOTO);
        filter.addAction(MYBANK_LOAD_IMAGE);
    }


    /**
     * Treats imageUrl as a local file path and compresses it synchronously, including any wait for
     * a zero-length file, before replying with a success flag and, when true, base64 JPEG data.
     */
    private void loadImage(final H5Event event, final H5BridgeContext context) {

        final JSONObject params = event.getParam();
        String url = params.getString("imageUrl");

        byte[] bs = compress(url);
        JSONObject jsonObject = new JSONObject();
        if (bs == null) {
            H5Log.w(TAG, "loadImage fail , may be OOM.");
            // 为空返回false
            jsonObject.put("success", false);
        } else {
            // 不为空，返回图片信息
            jsonObject.put("success", true);
            jsonObject.put("image", Base64.encodeToString(bs, Base64.NO_WRAP));
        }
        context.sendBridgeResult(jsonObject);

    }

    /**
     * Returning false means the plugin never stops an event from reaching other handlers.
     */
    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        return false;
    }

    @Override
    public void onRelease() {

    }


}
