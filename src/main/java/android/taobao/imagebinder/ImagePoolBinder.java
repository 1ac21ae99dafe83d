/*
 * Binds remote images to ImageViews through the shared ImagePool: downloadImg appends URLs to a
 * queue, and the inner group hands them out one at a time when the pool calls scheduleNext. The
 * pool reports results through feedImage, which drops finished URLs and moves retryable failures
 * to the tail of the queue. mDownloadIndex is a cursor into mUrlsToLoad that counts the queued
 * URLs already handed out. Every removal before the cursor decrements it, so the same URL stays
 * next. mIsPaused is shared by the binder and its group: pausing lowers the group priority to 2,
 * stops scheduling and makes setImageDrawableDelay park view/URL pairs until resumeDownload binds
 * them. The queue and the creator map are guarded by synchronizing on mUrlsToLoad.
 */
package android.taobao.imagebinder;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.taobao.util.TaoLog;
import android.widget.ImageView;

import com.taobao.tao.imagepool.BitmapConvertor;
import com.taobao.tao.imagepool.BitmapCreator;
import com.taobao.tao.imagepool.ImageGroupBase;
import com.taobao.tao.imagepool.ImageHandler;
import com.taobao.tao.imagepool.ImagePool;
import com.taobao.tao.imagepool.ScheduleInfo;
import com.taobao.tao.imagepool.utility.TBDrawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ImagePoolBinder extends ImageBinder {
	/**
	 * Created and started by every constructor, so the binder is registered with ImagePool as soon
	 * as it exists.
	 */
	private ImageGroupImp mImageGroup;

	/**
	 * Optional per-URL creator used by scheduleNext; an entry is removed only once no copy of that
	 * URL is left in the queue.
	 */
	private Map<String, BitmapCreator> mMapUrlToCreator = new HashMap<String, BitmapCreator>();

	/**
	 * Example: queue [a,b,c] with cursor 2 means a and b were handed out; removing a gives [b,c]
	 * with cursor 1, so c is still next.
	 */
	private int mDownloadIndex = 0;

	private boolean mIsPaused = false;

	private int mCachePolicy;

	/**
	 * Views whose binding was deferred while paused; keyed by view, so a second request for the
	 * same view replaces the earlier URL.
	 */
	private ConcurrentHashMap<ImageView, String> mUrlContainer = new ConcurrentHashMap<ImageView, String>(
			16);

	/**
	 * May hold the same URL more than once; retryable failures are appended again at the tail.
	 */
	private ArrayList<String> mUrlsToLoad = new ArrayList<String>();

	public class ImageGroupImp extends ImageGroupBase {

		public ImageGroupImp(String strGroupName, Application application,
				int priority, int cachePolicy) {
			super(strGroupName, application, priority, cachePolicy);
			// The group listens to itself so the pool's callbacks reach feedImage and onProgress
			// below.
			setImageListener(this);
			start();
		}

		@Override
		public void appendList(ArrayList imageHandlerList) {
		}

		@Override
		public void appendURIList(ArrayList URIList) {
		}

		@Override
		public void pause() {
			// Drops the group to priority 2 while paused; resume swaps the same two values back.
			ImagePool.instance().groupPriorityChanged(this, m_priority, 2);
			mIsPaused = true;
		}

		@Override
		public void resume() {
			ImagePool.instance().groupPriorityChanged(this, 2, m_priority);
			mIsPaused = false;
		}

		@Override
		public void destroy() {
			// The flag is set first so scheduleNext yields nothing while the group is torn down.
			mIsPaused = true;
			clear();
			setImageListener(null);
			ImagePool.instance().removeGroup(this);
		}

		@Override
		public void deleteImage(String URI) {
		}

		@Override
		public void setHandlerList(ArrayList imageHandlerList) {
		}

		@Override
		public void clear() {
			if (mImageGroup.getCachePolicy() == 0) {
				ImagePool.instance().clearCache(0);
			}
		}

		@Override
		public void setURIList(ArrayList URIList) {
		}

		@Override
		public boolean setActiveWindow(int windowMin, int windowMax) {
			return true;
		}

		@Override
		public ScheduleInfo scheduleNext() {
			TaoLog.Logd("ImagePoolBinder", "scheduleNext" + this.toString()
					+ "ispause: " + mIsPaused);
			// Nothing is handed out while paused; the queue and the cursor stay untouched.
			if (mIsPaused) {
				return null;
			}

			synchronized (mUrlsToLoad) {
				int counts = mUrlsToLoad.size();
				// The cursor moves past each entry before its handler is built, so sf.index is one
				// past the URL's position: cursor 0 reads entry 0 and sets index 1. Null entries
				// are skipped.
				while (mDownloadIndex < counts) {
					try {
						String url = mUrlsToLoad.get(mDownloadIndex);
						mDownloadIndex++;
						TaoLog.Logd("ImagePoolBinder", "get url to download:"
								+ this.toString() + url);
						if (url == null) {
							continue;
						}
						ScheduleInfo sf = new ScheduleInfo();
						sf.index = mDownloadIndex;
						if (url != null && mMapUrlToCreator != null && mMapUrlToCreator.get(url) != null) {
							sf.ih = ImagePool.instance()._createImageHandler(
									url, m_cachePolicy,mMapUrlToCreator.get(url));
							// When no handler can be created, the ScheduleInfo still goes back
							// with a null handler, and the cursor has already moved past that URL.
							if (sf.ih == null)
								return sf;
							sf.ih.setViewTag(getGroupName());
						}else{
							sf.ih = ImagePool.instance()._createImageHandler(
									url, m_cachePolicy);
							if (sf.ih == null)
								return sf;
							sf.ih.setViewTag(getGroupName());
						}
						return sf;
					} catch (IndexOutOfBoundsException exception) {
						exception.printStackTrace();
						return null;
					}
				}
			}

			return null;
		}

		@Override
		public void feedImage(int errorCode, String uriPath, int index) {
			if (errorCode == 0) {
				TaoLog.Logd("ImagePoolBinder", "downloadSuccess:" + uriPath);
				synchronized (mUrlsToLoad) {
					// Success removes one queued copy and adjusts the cursor before the outer
					// binder is notified.
					removeDownloadUrl(uriPath);
				}
				onImageDownloaded(uriPath, index);
			} else {
				TaoLog.Logd("ImagePoolBinder", "downloadFailed:" + uriPath);
				synchronized (mUrlsToLoad) {
					// Failure moves the URL to the tail. Example: queue [a,b,c], cursor 2, a
					// fails: the cursor drops to 1 and the queue becomes [b,c,a], so a is retried
					// after c.
					int i = mUrlsToLoad.indexOf(uriPath);
					if (i < mDownloadIndex && i != -1) {
						mDownloadIndex--;
					}
					try {
						mUrlsToLoad.remove(i);
						// Error code -2 drops the URL for good and reports the failure instead of
						// queueing it again.
						if (errorCode != -2) {
							mUrlsToLoad.add(uriPath);
						} else {
							TaoLog.Logd("ImagePoolBinder",
									"FAIL_NO_REPEAT:" + uriPath);
							// The creator is kept if another copy of the URL is still queued.
							if (!mUrlsToLoad.contains(uriPath)) {
								mMapUrlToCreator.remove(uriPath);
							}
							onImageDownloadedFailed(uriPath, index);
						}
					} catch (IndexOutOfBoundsException exception) {
						exception.printStackTrace();
					}
				}
				// Restores the group priority unless the binder is paused.
				if (!mIsPaused) {
					resume();
				}
			}

		}

		@Override
		public void onProgress(String uriPath, int nFinishedSize,
				int nTotalSize, String recvHandle, int index) {
			// Progress is forwarded under recvHandle, not uriPath.
			onImageProgress(recvHandle, nFinishedSize, nTotalSize);
		}
	}

	/**
	 * 构造里ImagePoolBinder对象，构造时默认会启动ImageGroup
	 * 
	 * @param mcrimg
	 *            传给ImageBinder的代码
	 * @param groupName
	 *            分组的名字
	 * @param app
	 *            application
	 * @param priority
	 *            图片下载的优先级
	 * @param cachePolicy
	 *            图片所使用的缓存策略，销毁的时候可清除所有COMMON缓存
	 * @param convertor
	 *            bitmap格式转换类
	 */
	public ImagePoolBinder(int mcrimg, String groupName,
			Application app, int priority, int cachePolicy,
			BitmapConvertor convertor) {
		super(mcrimg, app, convertor);
		mCachePolicy = cachePolicy;
		// The group starts scheduling when it is built, so it is created only after mCachePolicy
		// is set.
		mImageGroup = new ImageGroupImp(groupName, app, priority, mCachePolicy);

	}

	/**
	 * 构造里ImagePoolBinder对象，构造时默认会启动ImageGroup
	 * 
	 * @param groupName
	 *            分组的名字
	 * @param app
	 *            application
	 * @param priority
	 *            图片下载的优先级
	 * @param cachePolicy
	 *            图片所使用的缓存策略，销毁的时候可清除所有COMMON缓存
	 * @param convertor
	 *            bitmap格式转换类
	 */
	public ImagePoolBinder(String groupName, Application app, int priority,
			int cachePolicy, BitmapConvertor convertor) {
		// Same as the first constructor with mcrimg 0.
		super(0, app, convertor);
		mCachePolicy = cachePolicy;
		mImageGroup = new ImageGroupImp(groupName, app, priority, mCachePolicy);
	}

	/**
	 * 构造里ImagePoolBinder对象，构造时默认会启动ImageGroup
	 * 
	 * @param groupName
	 *            分组的名字
	 * @param app
	 *            application
	 * @param priority
	 *            图片下载的优先级
	 * @param cachePolicy
	 *            图片所使用的缓存策略，销毁的时候可清除所有COMMON缓存
	 */
	public ImagePoolBinder(String groupName, Application app, int priority,
			int cachePolicy) {
		// A null convertor makes getDrawable use the handler's plain drawable.
		this(groupName, app, priority, cachePolicy, null);
	}

	public ImagePoolBinder(int mcrimg, String groupName,
			Application app, int priority, int cachePolicy) {
		super(mcrimg, app);
		mCachePolicy = cachePolicy;
		mImageGroup = new ImageGroupImp(groupName, app, priority, mCachePolicy);
	}

	@Override
	protected Drawable getDrawableInMem(String imgUrl) {
		// Only checks memory; it never queues a download.
		ImageHandler ih = ImagePool.instance().getImageHandlerInMemory(imgUrl);
		Drawable memoryDrawable = (ih != null ? (BitmapDrawable) ih
				.getDrawable() : null);
		return memoryDrawable;
	}

	@Override
	protected void releaseDrawable(Drawable drawable) {
		if (drawable == null) {
			return;
		}
		// Only drawables carrying an ImageHandler can be released; others are logged and left
		// alone.
		ImageHandler ih = ((TBDrawable) drawable).getImageHandler();
		if (ih != null) {
			ImagePool.instance().releaseImageHandler(ih);
		} else {
			TaoLog.Loge("TaoSdk.ImgPool",
					"releaseDrawable not released");
			return;
		}
	}

	@Override
	protected BitmapDrawable getDrawable(String imgUrl) {
		ImageHandler ih = ImagePool.instance().getImageHandler(imgUrl,
				mCachePolicy);
		BitmapDrawable ob = null;
		if (ih != null) {
			// The convertor, when set, shapes the drawable that the handler returns.
			ob = (BitmapDrawable) ((mConvertor != null) ? ih
					.getDrawable(mConvertor) : ih.getDrawable());
		}
		// A missing or recycled bitmap is treated as a miss, and null is returned.
		if (ob != null && ob.getBitmap() != null
				&& !ob.getBitmap().isRecycled()) {
			return ob;
		} else {
			TaoLog.Logw("TaoSdk.ImgPool",
					"getImageHandler return a recycled drawable! ");
			return null;
		}
	}

	@Override
	public boolean setImageDrawableDelay(String imgUrl, ImageView ivShow) {
		// When not paused, any URL parked for this view is dropped so a later resume cannot
		// overwrite this newer binding.
		if (!mIsPaused) {
			mUrlContainer.remove(ivShow);
			return setImageDrawable(imgUrl, ivShow);
		} else {
			// While paused, the view is blanked and its URL is parked until resumeDownload.
			mUrlContainer.put(ivShow, imgUrl);
			ivShow.setImageDrawable(null);
			return false;
		}
	}

	@Override
	public void pauseDownload() {
		mImageGroup.pause();
	}

	@Override
	public void resumeDownload() {
		// The group's resume clears mIsPaused, so the parked views are bound right after and the
		// container is emptied.
		mImageGroup.resume();

		if (!mIsPaused) {
			for (Map.Entry<ImageView, String> entry : mUrlContainer.entrySet()) {
				ImageView key = entry.getKey();
				setImageDrawable(entry.getValue(), key);
			}
			mUrlContainer.clear();
		}
	}

	@Override
	protected void downloadImg(String imgUrl) {
		downloadImg(imgUrl, null);
	}

	@Override
	protected void downloadImg(String imgUrl, BitmapCreator bitmapCreator) {
		TaoLog.Logd("ImagePoolBinder", "downloadImg:" + imgUrl);
		synchronized (mUrlsToLoad) {
			// Duplicates are allowed. The creator entry is per URL, so a later call without a
			// creator also removes it for copies queued earlier.
			mUrlsToLoad.add(imgUrl);
			if (bitmapCreator != null) {
				mMapUrlToCreator.put(imgUrl, bitmapCreator);
			} else {
				mMapUrlToCreator.remove(imgUrl);
			}
		}
		if (!mIsPaused) {
			// Every new URL goes through resumeDownload, which restores the group priority and
			// binds any parked views.
			resumeDownload();
		}
	}

	@Override
	public void destroy() {
		// The group is destroyed first, so scheduling stops before the parked views and held
		// drawables are released.
		mImageGroup.destroy();
		mUrlContainer.clear();
		recycle();
	}

	@Override
	protected void cancelDownload(String imgUrl) {
		TaoLog.Logd("ImagePoolBinder", "cancelDownload:" + imgUrl);
		// Cancels any load in the pool, then drops the URL from the local queue so it will not be
		// scheduled again.
		ImagePool.instance().cancelLoad(imgUrl);
		synchronized (mUrlsToLoad) {
			removeDownloadUrl(imgUrl);
		}

	}

	/**
	 * Callers must hold the mUrlsToLoad lock. Only the first occurrence is removed, and the cursor
	 * drops when that entry was already handed out.
	 */
	private void removeDownloadUrl(String url) {
		int i = mUrlsToLoad.indexOf(url);
		if (i < mDownloadIndex && i != -1) {
			mDownloadIndex--;
		}
		try {
			if (i != -1) {
				mUrlsToLoad.remove(i);
			}
			if (!mUrlsToLoad.contains(url)) {
				mMapUrlToCreator.remove(url);
			}
		} catch (IndexOutOfBoundsException exception) {
			exception.printStackTrace();
		}
	}

	@Override
	protected void clearCache() {
		if (mImageGroup.getCachePolicy() == 0) {
			ImagePool.instance().clearCache(0);
		}
	}

	@Override
	public void stop() {
		// Downloads are paused before images are flushed to the cache.
		pauseDownload();
		flushImg2Cache(true);
	}

	@Override
	public void resume() {
		// Downloads are resumed before cached images are put back into views.
		resumeDownload();
		flushCache2Img();
	}
}
