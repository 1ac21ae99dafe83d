/*
 * Plays short sound clips from raw resources or assets through one MediaPlayer held in
 * mMediaPlayer, returning the clip's duration in milliseconds, or 0 when muted or when loading
 * fails. Every play call first pauses and resets whatever is playing, so a new clip cuts off the
 * previous one. Raw-resource plays keep their file descriptor in mlocalAssetFileDescriptor until
 * the clip completes or the next raw play, and then notify an optional callback. Asset plays don't
 * keep theirs. setMute(true) stops the current audio and makes later play calls return 0 at once.
 */
package com.alipay.mobile.security.faceauth.model.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Build;

import com.alipay.mobile.security.bio.utils.BioLog;

import java.io.IOException;

public class MediaOperator implements MediaService {

	/**
	 * Shared player: below KitKat it is created once in the constructor and reused. From KitKat on
	 * it is recreated on each raw play, and every asset play replaces it.
	 */
	private MediaPlayer         	mMediaPlayer;
	Context             			mContext;
	boolean 						isMute = false;
	/**
	 * Descriptor of the raw resource currently loaded. It stays open while the clip plays and is
	 * closed on completion or by the next raw play.
	 */
	AssetFileDescriptor     mlocalAssetFileDescriptor;
	
	public MediaOperator(Context context){
		mContext = context.getApplicationContext();
		
		// SDK < 19 时复用同一个 mMediaPlayer, 故提前初始化.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
			mMediaPlayer = new MediaPlayer();
		}
	}
	
	@Override
	public void destroy() {
		// The completion listener is cleared before reset and release. The field is then nulled,
		// so play and stop treat the player as absent until a new one is created.
		if (mMediaPlayer != null) {
			mMediaPlayer.setOnCompletionListener(null);
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	@Override
	public void stop() {
		// Unlike destroy, this keeps the player for reuse. reset returns it to the idle state, so
		// setDataSource can be called on it again.
		if (mMediaPlayer != null) {
			if(mMediaPlayer.isPlaying()){
				mMediaPlayer.pause();
				mMediaPlayer.stop();
			} 
			mMediaPlayer.reset();
		}
	}

	@Override
	public int play(int resid) {
		return play(resid, null);
	}
	
	@Override
	public int play(int resid, final MediaCallBack mediaCallBack) {
		int t = 0;

		// When muted the callback is invoked at once, so a caller waiting on it is not
		// left hanging.
		if (isMute) {
			if (mediaCallBack != null) {
				mediaCallBack.onComplete();
			}
			return 0;
		}

        // From KitKat on, the old player is released and MediaPlayer.create builds a new one for
        // the resource. create returns null on failure, which skips playback and returns 0.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
        	destroy();
        	mMediaPlayer = MediaPlayer.create(mContext, resid);
        }

		if (mMediaPlayer != null) {
			if(mMediaPlayer.isPlaying()){
				mMediaPlayer.pause();
			} 
			// reset discards what create or the previous clip prepared, so the source is set again
			// from the raw descriptor below.
			mMediaPlayer.reset();
			
			try {
				// 加载声音文件.
        	    if(mlocalAssetFileDescriptor != null){
        	    	mlocalAssetFileDescriptor.close();
        	    }
        	    mlocalAssetFileDescriptor = mContext.getResources().openRawResourceFd(resid);
        	    mMediaPlayer.setDataSource(mlocalAssetFileDescriptor.getFileDescriptor(),mlocalAssetFileDescriptor.getStartOffset(),
        	    		mlocalAssetFileDescriptor.getLength());

				// 播放结束后释放声音文件.
				mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						try {
							if (mlocalAssetFileDescriptor != null) {
								mlocalAssetFileDescriptor.close();
							}

							mlocalAssetFileDescriptor = null;
						} catch (IOException e) {
							BioLog.e(e.toString());
						}
						if (mediaCallBack != null) {
							mediaCallBack.onComplete();
						}
					}
				});

				mMediaPlayer.prepare();
				mMediaPlayer.start();

				t = mMediaPlayer.getDuration();
				try{
				    BioLog.i("media time t:"+t);
				}catch(Throwable e){
				}
			} catch (Throwable e) {
				// Any exception from loading, prepare or start is logged and leaves t at 0.
				BioLog.e(e.toString());
			}
		}
		return t;
	}


	@Override
	public void setMute(boolean isMute) {
		this.isMute = isMute;
		if (this.isMute) {
			stop();//移除已播放但是 mute 的语音
		}
	}

	@Override
	public int play(String assetsName) {

		int t = 0;

		// There is no callback here, so when muted this just returns 0.
		if (isMute) {
			return 0;
		}

		AssetManager assetManager = mContext.getAssets();

		if(mMediaPlayer != null){
			if(mMediaPlayer.isPlaying()){
				mMediaPlayer.pause();
			} 
			mMediaPlayer.reset();
		}
		
		AssetFileDescriptor fileDescriptor = null;
		
		try {
			
			fileDescriptor = assetManager.openFd(assetsName);

			// The previous player is released and a new one is always built, so on older SDKs the
			// constructor's instance is replaced too.
			if (mMediaPlayer != null) {
				mMediaPlayer.release();
			}
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
					fileDescriptor.getStartOffset(), fileDescriptor.getLength());

			mMediaPlayer.prepare();
			mMediaPlayer.start();
			
			t = mMediaPlayer.getDuration();
		} catch (IOException e) {
			BioLog.e(e.toString());
			closeDescriptor(fileDescriptor);
			return t;
		} catch (Exception e) {
			BioLog.e(e.toString());
			closeDescriptor(fileDescriptor);
			return t;
		}

		// The asset descriptor is closed after start(); an error before that closes it and returns early.
		try {
			if(fileDescriptor!= null){
				fileDescriptor.close();
			}
		} catch (IOException e) {
			BioLog.e(e.toString());
		}catch (Exception e) {
			BioLog.e(e.toString());
		}

		return t;
	}

	/**
	 * Used on the error paths so a failed load does not leave the asset descriptor open. Close
	 * errors are only logged.
	 */
	private void closeDescriptor(AssetFileDescriptor fd) {
		try {
			if (fd != null) {
				fd.close();
			}
		} catch (IOException e) {
			BioLog.e(e.toString());
		}
	}

	@Override
	public boolean isMute() {
		return this.isMute;
	}

}
