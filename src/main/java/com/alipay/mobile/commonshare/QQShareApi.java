/*
 * Shares a link or an image to QQ friends through the Tencent SDK. share turns a ShareContent into
 * a parameter Bundle based on its content type, then doShareToQQ hands that Bundle to
 * QQShare.shareToQQ. The listener passed there reports success, cancel or error to CallBackUtils
 * and then calls release. Each share call recreates the static Tencent instance and the mQQShare
 * field, and release later clears mQQShare. For image shares the bytes are first written to a
 * cache file whose path is kept in SharedPreferences, so saving the next image deletes the file
 * recorded before it.
 */
package com.alipay.mobile.commonshare;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.platformtools.Log;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 分享到QQ好友
 * 
 */
public class QQShareApi {

    /**
     * Read on every share call; because it is static, a change affects all instances.
     */
    public static String mAppid = "YOUR_QQ_APP_ID";

    /**
     * Static, so every share call from any instance overwrites it.
     */
    public static Tencent mTencent;

    /**
     * Set in share and cleared by release once a listener callback fires.
     */
    private QQShare mQQShare;

    private Context mContext;

    private final int shareType = QQShare.SHARE_TO_QQ_TYPE_DEFAULT;// QQ的分享形式，默认是图文显示

    private final int shareType_Image =  QQShare.SHARE_TO_QQ_TYPE_IMAGE;  // 图片
    
    private final String TAG = "QQShareApi";

    /**
     * The null check makes a second call do nothing.
     */
    private void release() {
        if (mQQShare != null) {
            mQQShare.releaseResource();
            mQQShare = null;
        }
    }

    private final int mExtarFlag = 0x00;

    public void share(Activity activity, ShareContent content) {
        // Returns without any CallBackUtils report, so the caller gets no result for null input.
        if (activity == null || content == null) {
        	return ;
        }
        try {
        	mContext=activity;
        	mTencent = Tencent.createInstance(mAppid, mContext);
        	mQQShare=new QQShare(mContext, mTencent.getQQToken());
        	final Bundle params = new Bundle();
        	params.putString(QQShare.SHARE_TO_QQ_APP_NAME, ShareConstant.APP_NAME );
            
            // A type other than url or image still shares, with only the app name and the extra
            // flag set.
            if(null == content.getContentType()){
            	return ;
            }else if (content.getContentType().equals("url")) {
            	params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, shareType);
            	params.putString(QQShare.SHARE_TO_QQ_TITLE, content.getTitle());
            	params.putString(QQShare.SHARE_TO_QQ_SUMMARY, content.getContent());
            	params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, content.getUrl());
            	params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, content.getImgUrl());
            	
            }else if (content.getContentType().equals("image")){
            	params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, shareType_Image);
            	// Gets null here when the bytes are null or empty, or when saving fails.
            	params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, saveLocalImagePath(activity,content.getImage()));
            }
            params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, mExtarFlag);

            doShareToQQ(activity, params);
		} catch (Throwable t) {
		}
    }

    private void doShareToQQ(Activity activity, final Bundle params) {
        if (activity == null) {
            return;
        }
        try {
			// 512: QQ 分享渠道
			mQQShare.shareToQQ(activity, params, new IUiListener() {

				@Override
				public void onCancel() {
					Log.w(TAG, "onCancel");
					CallBackUtils.onException(512, ShareException.USER_CANCEL);
			        release();
				}

				@Override
				public void onError(UiError e) {
					Log.w(TAG, "onError");
					CallBackUtils.onException(512, ShareException.UNKNOWN_ERROR);
			        release();
				}

				@Override
				public void onComplete(Object response) {
					Log.w(TAG, "onComplete");
					CallBackUtils.onSuccess(512);
			        release();
				}
			});
		} catch (Throwable t) {
		}
    }
    
    /**
     * Writes the bytes to the external cache when storage is mounted and to the internal cache
     * otherwise. The file is named by the current millisecond time plus .jpg, and any exception
     * yields null.
     */
    private String saveLocalImagePath(final Context context, final byte[] pic){
    	if(pic == null || pic.length == 0){
    		return null;
    	}
    	String filePath = null;
    	try {
    		File savedFile = null ;
    		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
    			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
    				savedFile = context.getExternalCacheDir();
    			} else {
    				savedFile = new File(Environment.getExternalStorageDirectory(), "/Android/data/" + context.getApplicationInfo().packageName + "/cache/");
    			}
    		} else {
    			savedFile = context.getCacheDir();
    		}
    		// Creates the directory first so the file creation below does not fail on a missing
    		// path.
    		if (!savedFile.exists()) {
    			savedFile.mkdirs();
    		}
    		File file = new File(savedFile, System.currentTimeMillis() + ".jpg");
    		file.createNewFile();
    		OutputStream os = new FileOutputStream(file);
    		try {
    			os.write(pic);
    		} finally {
    			os.close();
    		}
    		filePath = file.getAbsolutePath();
    		// The older temp file is removed only after this one has been written.
    		markAndClearTempFile(context, filePath);
    	} catch (Exception e) {
    	 return null ;
    	}
    	return filePath;
    }
    /**
     * Deletes the file stored under key path in preferences share_temp_file, if it exists, then
     * stores the new path; commit writes synchronously.
     */
    private void markAndClearTempFile(Context context, String newTempFilePath) {
    	SharedPreferences sp = context.getSharedPreferences("share_temp_file", Context.MODE_PRIVATE);
    	String oldTempFilePath = sp.getString("path", null);
    	if (oldTempFilePath != null) {
    		File oldTempFile = new File(oldTempFilePath);
    		if (oldTempFile.exists()) {
    			oldTempFile.delete();
    		}
    	}
    	sp.edit().putString("path", newTempFilePath).commit();
    }
}
