/*
 * Shares an image-and-text post to QZone through the Tencent SDK. share fills a Bundle with the
 * title, the summary, an optional target URL and a one-element image URL list. doShareToQzone then
 * calls shareToQzone on a new thread. The SDK listener and both catch blocks report to
 * CallBackUtils under channel 256 and call release, so a thrown error is reported as UNKNOWN_ERROR
 * rather than dropped.
 */
package com.alipay.mobile.commonshare;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.sdk.platformtools.Log;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

/**
 * 分享到QQ空间
 * 
 */
public class QZoneShare {
	
	private final String TAG = "QZoneShare";
	/**
	 * Static; every share call reads it to create the Tencent instance.
	 */
	public static String mAppid = "YOUR_QQ_APP_ID";

    public static Tencent mTencent;

    private QzoneShare mQzoneShare;
    
    private Context QZonecontext;
    
    private void release() {
    	if (mQzoneShare != null) {
    		mQzoneShare.releaseResource();
    		mQzoneShare = null;
    	}
    }

    /**
     * content is not null-checked. A null content throws inside the try and is reported through
     * the failure callback.
     */
    public void share(Activity activity, ShareContent content) {
    	// A null activity returns without any callback.
    	if (activity == null) {
        	return ;
        }
    	try {
    		QZonecontext = activity;
    		// Recreated on every call, replacing the static instance and any earlier QzoneShare.
    		mTencent = Tencent.createInstance(mAppid, QZonecontext);
    		mQzoneShare = new QzoneShare(QZonecontext, mTencent.getQQToken());
    		final Bundle params = new Bundle();
    		params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
    		params.putString(QzoneShare.SHARE_TO_QZONE_TITLE, content.getTitle());
    		params.putString(QzoneShare.SHARE_TO_QZONE_SUMMARY, content.getContent());
    		Log.i("share", "6   "+content.getUrl()+"   "+content.getImgUrl()+"   "+content.getLocalImageUrl());
    		// The target URL key is left unset when the URL is null; an empty string is still
    		// passed.
    		if(content.getUrl()!=null){
    			params.putString(QzoneShare.SHARE_TO_QZONE_TARGET_URL, content.getUrl());
    		}
    		// A null or empty image URL falls back to a fixed default icon, so the list always has
    		// exactly one entry.
    		if(content.getImgUrl() == null || content.getImgUrl().isEmpty()){
    			ArrayList<String> imageUrls = new ArrayList<String>();
    	        imageUrls.add("http://images.example/share/default_icon.png");
    	        params.putStringArrayList(QzoneShare.SHARE_TO_QZONE_IMAGE_URL, imageUrls);
    		}else{
    			ArrayList<String> imageUrls = new ArrayList<String>();
    			imageUrls.add(content.getImgUrl());
    			params.putStringArrayList(QzoneShare.SHARE_TO_QZONE_IMAGE_URL, imageUrls);
    		}

    		doShareToQzone(activity, params);
		} catch (Throwable t) {
			Log.w(TAG, "share failed");
			CallBackUtils.onException(256, ShareException.UNKNOWN_ERROR);
			release();
		}
        
    }

    private void doShareToQzone(final Activity activity, final Bundle params) {
        if (activity == null) {
            return;
        }
        
        // shareToQzone runs off the calling thread and reads mQzoneShare there, after share has
        // assigned it.
        new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// 256: QQ空间 分享渠道
					mQzoneShare.shareToQzone(activity, params, new IUiListener() {

						@Override
						public void onCancel() {
							Log.w(TAG, "onCancel");
							CallBackUtils.onException(256, ShareException.USER_CANCEL);
					        release();
						}

						@Override
						public void onError(UiError e) {
							Log.w(TAG, "onError");
							CallBackUtils.onException(256, ShareException.UNKNOWN_ERROR);
					        release();
						}

						@Override
						public void onComplete(Object response) {
							Log.w(TAG, "onComplete");
							CallBackUtils.onSuccess(256);
					        release();
						}
					});
				} catch (Throwable t) {
					// Failures inside the thread are reported the same way as a listener error.
					Log.w(TAG, "shareToQzone failed");
					CallBackUtils.onException(256, ShareException.UNKNOWN_ERROR);
					release();
				}
			}
		}).start();
        
    }
}
