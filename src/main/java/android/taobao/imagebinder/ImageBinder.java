/*
 * Binds images fetched by URL to views, either as an ImageView's content or as any view's
 * background, while subclasses supply the cache lookups and downloads. Each view is recorded in
 * one of two concurrent maps whose value is the URL string while the image is pending and a
 * DrawableProxy once it is bound. Binding requests run on the UI thread through setDrawable.
 * Download callbacks may arrive on any thread and are turned into messages for a main-looper
 * handler, whose handleMessage routes them to bindImg, bindProgressImg or bindImageFail. The flush
 * methods swap bound proxies back to URLs so the views can be rebound later.
 */
package android.taobao.imagebinder;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.taobao.util.CalledFromWrongThreadException;
import android.taobao.util.SafeHandler;
import android.taobao.util.TaoLog;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.taobao.tao.imagepool.BitmapConvertor;
import com.taobao.tao.imagepool.BitmapCreator;
import com.taobao.tao.imagepool.ImagePool;
import com.taobao.tao.imagepool.utility.TBDrawable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ImageBinder implements Handler.Callback{
	/**
	 * System property read through reflection in flushImg2Cache(boolean) to decide whether
	 * hardware UI mode is forced.
	 */
	private static final String HARDWARE_UI_PROPERTY = "persist.sys.ui.hw";

	/**
	 * Message codes posted to mMainHandler and dispatched in handleMessage; UPDATE_IMG carries a
	 * DrawableProxy or null, UPDATE_PROGRESS a progress drawable, and UPDATE_IMG_FAILED the URL
	 * itself.
	 */
	private static final int UPDATE_IMG     = 1001;
	private static final int UPDATE_PROGRESS = 1002;
	private static final int UPDATE_IMG_FAILED = 1003;

	/**
	 * Maps each ImageView to its content binding; the value is a String URL while the download is
	 * pending or after a GPU flush, and a DrawableProxy once bound.
	 */
	private Map<ImageView, Object> mSrcMap;
	/**
	 * Same URL-or-DrawableProxy scheme as mSrcMap, but for views whose background receives the
	 * image.
	 */
	private Map<View, Object> mBkgMap;
	/**
	 * Progress drawable currently shown on a pending view; TBDrawable entries hold an ImagePool
	 * handler that is released when replaced or when the final image binds.
	 */
	private Map<View, Drawable> mProgressMap;
	/**
	 * Scale type an ImageView had before the progress scale type was forced on it, restored by
	 * bindImg when the real image arrives.
	 */
	private Map<View, ScaleType> mScaleTypeMap;
	private ProgressImageMaker mPercentImageMaker;
	private ImageBinderListener mImageBinderListener;
	private ImageBinderFailedListener mBinderFailedListener;
	private ScaleType mProgressScaleType;
    private Application mContext;
    private int mAnimId;
	/**
	 * Per-image delay unit for UPDATE_IMG messages; zero posts immediately.
	 */
	private long mDelayTime = 0;
	/**
	 * Set only by flushImg2Cache(boolean) from the system property; together with mInGPUMode it
	 * makes flushes detach drawables and keep URLs instead.
	 */
	private boolean mForceGPU = false;
	private boolean mShowProgress = false;
	/**
	 * Set from outside through setmInGPUMode; either this flag or mForceGPU switches
	 * flushImg2Cache(boolean) to detach-and-keep-URL and lets flushCache2Img rebind.
	 */
	private boolean mInGPUMode = false;
    public boolean ismInGPUMode() {
        return mInGPUMode;
    }

    public void setmInGPUMode(boolean mInGPUMode) {
        this.mInGPUMode = mInGPUMode;
    }
    /**
     * Bound to the main looper, so every message it receives is handled on the UI thread, where
     * the views are changed.
     */
    private SafeHandler mMainHandler;
	protected BitmapConvertor mConvertor;

    protected abstract void releaseDrawable(Drawable d);
    protected abstract void cancelDownload(String url);
    protected abstract Drawable getDrawable(String url);
    protected abstract Drawable getDrawableInMem(String url);
    protected abstract void downloadImg(String url);
    protected abstract void downloadImg(String url, BitmapCreator creator);
    protected abstract void clearCache();
    public abstract boolean setImageDrawableDelay(String url, ImageView v);
    public abstract void pauseDownload();
    public abstract void resumeDownload();
	public abstract void resume();
    public abstract void stop();
    public abstract void destroy();

	/**
	 * The maps are ConcurrentHashMaps because download callbacks query them with containsValue
	 * from other threads while the UI thread changes them. Without an animId, mAnimId stays zero
	 * and no bind animation runs.
	 */
	public ImageBinder() {
		mSrcMap = new ConcurrentHashMap<ImageView, Object>();
		mBkgMap = new ConcurrentHashMap<View, Object>();
		mProgressMap = new ConcurrentHashMap<View, Drawable>();
		mProgressScaleType = ScaleType.CENTER;
		mScaleTypeMap = new ConcurrentHashMap<View, ScaleType>();
		mMainHandler = new SafeHandler(Looper.getMainLooper(), this);
	}
	
	/**
	 * A non-zero animId is loaded with this context and started on every view bound in bindImg.
	 */
	public ImageBinder(int animId, Application context) {
		this();
        mAnimId = animId;
        mContext = context;
    }

	public ImageBinder(int animId, Application context,BitmapConvertor convertor) {
		this();
		mAnimId = animId;
		mContext = context;
		mConvertor = convertor;
	}

	/**
	 * set the time delay to set scrolling image, 
	 * by default, this time is zero
	 * 
	 * @param millis delay in milliseconds, multiplied by the drawable number
	 */
	public void setDelayTime(long millis) {
		mDelayTime = millis;
	}
	
    /**
     * Returns true when the view ends up with a bound or unchanged image, or when the URL is null,
     * and false while a download is pending; see setDrawable.
     */
    public boolean setBackgroundDrawable(String url, View v) {
		return setDrawable(url, v, mBkgMap, true);
    }
	
    public boolean setBackgroundDrawable(String url, View v, BitmapCreator creator) {
		return setDrawable(url, v, mBkgMap, true, creator);
    }

    /**
     * Same contract as setBackgroundDrawable, but sets the ImageView's content.
     */
    public boolean setImageDrawable(String url, ImageView v) {
		return setDrawable(url, v, mSrcMap, false);
    }
	
    public boolean setImageDrawable(String url, ImageView v, BitmapCreator creator) {
		return setDrawable(url, v, mSrcMap, false, creator);
    }
    
	/**
	 * Tears down all bindings: bound proxies are recycled and detached from their views, progress
	 * handlers go back to ImagePool, and every map is cleared before clearCache. Pending URL
	 * entries are simply dropped, so later download callbacks find no waiting view and post
	 * nothing.
	 */
	public void recycle()
	{
		//only can be called in the ui thread
		if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
			throw new CalledFromWrongThreadException();
		}
		// release all background images
		Object[] bkgSet = mBkgMap.entrySet().toArray();
		for (int i = 0; i < bkgSet.length; i++) {
			Object obj = ((Entry<?, ?>) bkgSet[i]).getValue();
			if (obj instanceof DrawableProxy) {
				// recycle the drawable
				DrawableProxy bkgDrawable = (DrawableProxy) obj;
				bkgDrawable.recycle();
				// set the background color as transparent
				View view = (View) ((Entry<?, ?>) bkgSet[i]).getKey();
				view.setBackgroundDrawable(null);

			}
		}
		mBkgMap.clear();
		// relase all source images
		Object[] srcSet = mSrcMap.entrySet().toArray();
		for (int i = 0; i < srcSet.length; i++) {
			
			Object obj = ((Entry<?, ?>) srcSet[i]).getValue();
			
			if (obj instanceof DrawableProxy) {

				DrawableProxy srcDrawable = (DrawableProxy) obj;
				srcDrawable.recycle();
				ImageView imgView = (ImageView) ((Entry<?, ?>) srcSet[i]).getKey();
				imgView.setImageDrawable(null);
			}
		}
		mSrcMap.clear();

        // clear progress resources
		Object[] progressSet = mProgressMap.entrySet().toArray();
		for (int i = 0; i < progressSet.length; i++) {
			Drawable progress = (Drawable) ((Entry<?, ?>) progressSet[i]).getValue();
			if(progress != null && progress instanceof TBDrawable) {
			    ImagePool.instance().releaseImageHandler(((TBDrawable)progress).getImageHandler());
			}
		}
		mProgressMap.clear();
		mScaleTypeMap.clear();
		clearCache();
	}

	/**
	 * 所有对象内存缓存转化为image对象，只可以在UI线程调用
	 */
	public void flushCache2Img() {
	    // Only after a GPU-mode flush do the maps hold URL strings for views that were once bound,
	    // so otherwise there is nothing to rebind.
	    if (!mForceGPU && !mInGPUMode) return;
	    
		// rebind all background images
		Object[] bkgSet = mBkgMap.entrySet().toArray();
		for (int i = 0; i < bkgSet.length; i++) {
			Object obj = ((Entry<View, Object>) bkgSet[i]).getValue();
			View view = ((Entry<View, Object>) bkgSet[i]).getKey();
			if (obj instanceof String) {
			    // The entry must be removed first, because setDrawable returns false at once when
			    // the stored value is the same URL string, treating it as still loading, and would
			    // never rebind.
			    mBkgMap.remove(view);
			    setBackgroundDrawable((String)obj,view);
			} 
		}
		
		// rebind all source images
		Object[] srcSet = mSrcMap.entrySet().toArray();
		for (int i = 0; i < srcSet.length; i++) {
			Object obj = ((Entry<ImageView, Object>) srcSet[i]).getValue();
			ImageView imgView = ((Entry<ImageView, Object>) srcSet[i]).getKey();
			if (obj instanceof String) {
			    // Removed before rebinding for the same reason as the background entries.
			    mSrcMap.remove(imgView);
			    setImageDrawable((String)obj,imgView);
			} 
		}
	}
	
    /**
     * 所有image对象转化为内存缓存，只可以在UI线程调用
     */
    public void flushImg2Cache() {
        //only can be called in the ui thread
        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            throw new CalledFromWrongThreadException();
        }
        
        // flush all background images
        Object[] bkgSet = mBkgMap.entrySet().toArray();
        // Asks each bound proxy to move its image into the cache while keeping the map entry,
        // unlike the GPU path of the overloaded method.
        for (int i = 0; i < bkgSet.length; i++) {
            Object obj = ((Entry<?, ?>) bkgSet[i]).getValue();
            if (obj instanceof DrawableProxy) {
                DrawableProxy bkgDrawable = (DrawableProxy) obj;
                bkgDrawable.flushImg2Cache();
            }
        }
        // flush all source images
        Object[] srcSet = mSrcMap.entrySet().toArray();
        for (int i = 0; i < srcSet.length; i++) {
            
            Object obj = ((Entry<?, ?>) srcSet[i]).getValue();
            
            if (obj instanceof DrawableProxy) {
                DrawableProxy srcDrawable = (DrawableProxy) obj;
                srcDrawable.flushImg2Cache();            
            }
        }
    }

	/**
	 * 图片转缓存操作
	 * @param needCheckHareware 不需要检测硬件加速，认为需要使用图片缓存，需要开发人员保证这点 
	 */
	void flushImg2Cache(boolean needCheckHareware) {
	    //only can be called in the ui thread
	    if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
	        throw new CalledFromWrongThreadException();
	    }
	    
        // Reset first, so a failed property lookup or needCheckHareware being false leaves
        // hardware forcing off.
        mForceGPU = false;
	    if( needCheckHareware) {
    	    try   
                {   
                    // SystemProperties is a hidden platform class reached by reflection; any
                    // failure is printed and mForceGPU stays false.
                    Class<?> c = Class.forName("android.os.SystemProperties");   
                    Method get = c.getMethod("getBoolean", String.class, boolean.class);   
                    // The Class object is passed as the receiver; for a static method reflection
                    // ignores it.
                    mForceGPU = (Boolean)get.invoke(c, HARDWARE_UI_PROPERTY, false);
                }   
                catch (IllegalArgumentException iAE)   
                {   
                    iAE.printStackTrace();
                }   
                catch (IllegalAccessException iAE)   
                {   
                    iAE.printStackTrace(); 
                }   
                catch (InvocationTargetException iAE)   
                {   
                    iAE.printStackTrace(); 
                }   
                catch (ClassNotFoundException cnfE)   
                {   
                    cnfE.printStackTrace(); 
                }   
                catch (NoSuchMethodException nsmE)   
                {   
                    nsmE.printStackTrace(); 
                }   
	    }
        
        // flush all background images
        Object[] bkgSet = mBkgMap.entrySet().toArray();
        for (int i = 0; i < bkgSet.length; i++) {
            Object obj = ((Entry<?, ?>) bkgSet[i]).getValue();
            if (obj == null) {
            	continue;
            }
            boolean isDrawableProxy = obj instanceof DrawableProxy;
            if (isDrawableProxy) {
                DrawableProxy bkgDrawable = (DrawableProxy) obj;
                bkgDrawable.flushImg2Cache();            
            }
            View view;
            // In GPU mode the drawable is detached from the view and, for a proxy with a URL, the
            // entry is overwritten with that URL, so flushCache2Img can later rebind it through
            // setBackgroundDrawable.
            if (mForceGPU || mInGPUMode) {
            	view = (View) ((Entry<?, ?>) bkgSet[i]).getKey();
                view.setBackgroundDrawable(null);
                if (isDrawableProxy) {
		            String url = ((DrawableProxy) obj).getUrl();
            		if (url != null) {
                		mBkgMap.put(view, url);
		            }
	            }
            }
        }
        // flush all source images
        Object[] srcSet = mSrcMap.entrySet().toArray();
        for (int i = 0; i < srcSet.length; i++) {
            
            Object obj = ((Entry<?, ?>) srcSet[i]).getValue();
            
            boolean isDrawableProxy = obj instanceof DrawableProxy;
            if (isDrawableProxy) {
                DrawableProxy srcDrawable = (DrawableProxy) obj;
                srcDrawable.flushImg2Cache();            
            }
            ImageView imgView;
            // Same GPU-mode handling for image content; a proxy without a URL leaves its entry as
            // the proxy.
            if (mForceGPU || mInGPUMode) {
                imgView = (ImageView) ((Entry<?, ?>) srcSet[i]).getKey();
                imgView.setImageDrawable(null);
                if (isDrawableProxy) {
		            String url = ((DrawableProxy) obj).getUrl();
            		if (url != null) {
                		mSrcMap.put(imgView, url);
		            }
	            }
            }
        }
    }


    
    /**
     * Called by the subclass when a download finishes, possibly off the UI thread. Only if some
     * view still waits on this URL is a proxy built and posted. With a delay set, the post waits
     * mDelayTime times drawableNum; for example, 50 ms and drawableNum 3 give 150 ms.
     */
    protected void onImageDownloaded(String url, int drawableNum) {
        TaoLog.Logd("ImageBinder", "image download:" + url);
		if (mBkgMap.containsValue(url) || mSrcMap.containsValue(url)) {
			Message msg = Message.obtain();
			msg.what = UPDATE_IMG;
			// May be null when getDrawable cannot produce the image; handleMessage then treats the
			// message as a failure using the url in the bundle.
			msg.obj = getDrawableInner(url);
			msg.getData().putString("url", url);

			if (mDelayTime != 0)
				mMainHandler.sendMessageDelayed(msg, mDelayTime * drawableNum);
			else
				mMainHandler.sendMessage(msg);
		}
	}
	
    /**
     * Failures are posted without delay, and the URL travels in msg.obj rather than in the bundle.
     */
    protected void onImageDownloadedFailed(String url, int drawableNum) {
        TaoLog.Logd("ImageBinder", "image download Failed:" + url);
        if (mBkgMap.containsValue(url) || mSrcMap.containsValue(url)) {
            Message msg = Message.obtain();
            msg.what = UPDATE_IMG_FAILED;
            msg.obj = url;
            mMainHandler.sendMessage(msg);
        }
    }
    
    protected void onImageProgress(String url, int current, int total){
        // Nothing is posted while progress display is off, or when the maker returns no drawable.
        if(!isShowProgress()) return;
        TaoLog.Logd("ImageBinder", "image onProgress:" + current + "/" + total);
        if (mBkgMap.containsValue(url) || mSrcMap.containsValue(url)) {
            Message msg = Message.obtain();
            msg.what = UPDATE_PROGRESS;
            // Integer arithmetic rounds down to a multiple of ten: current 37 of total 100 gives
            // 370/100 = 3, then 3*10 = 30.
            msg.obj = getPercentImage( current*10/total*10, url);
            msg.getData().putString("url", url);
            if(msg.obj != null) {
                mMainHandler.sendMessage(msg);
            }
            
        }
    }
    
	// should only be called from main thread, to keep object list thread safe
	private void bindImg(Map map, String url, boolean isBkg, DrawableProxy cachedDrawable) {
        // Walks every entry still holding this URL string. Only the first match uses the passed
        // proxy; each further view gets its own proxy from getDrawableInner, since a proxy records
        // a single bound view. If the listener claims the bind, the entry is removed and the proxy
        // is not marked bound. Otherwise the drawable is set, the saved scale type is restored,
        // the animation runs and the entry is replaced with the proxy.
        Object[] entrys = map.entrySet().toArray();
        for (int i = 0; i < entrys.length; i++) {
            Object obj = ((Entry<?, ?>) entrys[i]).getValue();
            
            if (obj instanceof String) {
                String urltemp = (String) obj;
                if (url.equals(urltemp)) {
                    DrawableProxy drawable = cachedDrawable != null ? cachedDrawable : getDrawableInner(url);
                    // the passed-in proxy is only used for the first matching view
                    cachedDrawable = null;
                    
                    if (drawable != null) {
                        View view = (View) ((Entry<?, ?>) entrys[i]).getKey();
                        
                        // release the progress drawable of this view
                        Drawable progress = mProgressMap.get(view);
                        // Only a TBDrawable progress entry is released and removed here.
                        if(progress != null && progress instanceof TBDrawable) {
                            ImagePool.instance().releaseImageHandler(((TBDrawable)progress).getImageHandler());
                            mProgressMap.remove(view);
                        }
                        
                        if(mImageBinderListener!= null 
                            && mImageBinderListener.onImageBind(url, isBkg, drawable.getRealDrawable(), view)) {
                            map.remove(view);
                        }else{
	                        if (isBkg) {
	                            view.setBackgroundDrawable(drawable);
	                        } else if (view instanceof ImageView) {
	                            ImageView imgview = (ImageView) view;
	                            if( mScaleTypeMap.get(view) != null) imgview.setScaleType(mScaleTypeMap.get(view));
	                            imgview.setImageDrawable(drawable);
	                        }
	
	                        if (mAnimId != 0) {
	                            view.startAnimation(AnimationUtils.loadAnimation(mContext, mAnimId));
	                            TaoLog.Logd("ImageBinder", "animation:" + view.toString());
	                        }

	                        // Marks the proxy as owned by this view; handleMessage reads this to
	                        // decide whether the proxy it posted was used.
	                        drawable.setBindedView(view);
	                        // Overwrites the URL with the proxy, so later passes and download
	                        // callbacks no longer treat this view as waiting.
	                        map.put(view, drawable);
	                        TaoLog.Logd("ImageBinder", "image download and bind:" + url);
                        }
                    }
                }
            }
        }
    }

	// runs on the main thread
	@Override
	public boolean handleMessage(Message msg) {
		// Background views are served before image views. When the posted proxy was bound to a
		// background view, image views get fresh proxies so one proxy is not shared. A proxy left
		// unbound by both passes is recycled here.
		if (msg.what == UPDATE_IMG) {
		    DrawableProxy cachedDrawable = (DrawableProxy) msg.obj;
            if(cachedDrawable != null ){
                bindImg(mBkgMap, cachedDrawable.getUrl(), true, cachedDrawable);
                if(cachedDrawable.getBindedView() == null) {
                    bindImg(mSrcMap, cachedDrawable.getUrl(), false, cachedDrawable);
                }else {
                    bindImg(mSrcMap, cachedDrawable.getUrl(), false, null);
                }
                
                //if not binded under background or origin
                if(cachedDrawable.getBindedView() == null) {
                    cachedDrawable.recycle();
                }
                return true;
                
            }else{
                // A null proxy means the image could not be produced after the download, so
                // waiting views go through the failure path.
                String downloadUrl = msg.getData().getString("url");
                bindImageFail(mBkgMap, downloadUrl, true);
                bindImageFail(mSrcMap, downloadUrl, false);
                return true;
            }
		} else if (msg.what == UPDATE_PROGRESS) {
			String downloadUrl = msg.getData().getString("url");
			Drawable progress = (Drawable) msg.obj;
			bindProgressImg(mBkgMap, downloadUrl, true, progress);
			bindProgressImg(mSrcMap, downloadUrl, false, progress);
			return true;
		} else if (msg.what == UPDATE_IMG_FAILED) {
		    String downloadUrl = (String) msg.obj;
		    bindImageFail(mBkgMap, downloadUrl, true);
		    bindImageFail(mSrcMap, downloadUrl, false);
		    return true;
        }

		// Returning false reports the message as not handled by this callback.
		return false;
	}

	/**
	 * Applies the latest progress drawable to every view still waiting on the URL, releasing the
	 * ImagePool handler of any TBDrawable it replaces. The drawable is recorded even when the
	 * listener claims it. Otherwise ImageView keys get it as content with mProgressScaleType, and
	 * other views get it as background.
	 */
	private void bindProgressImg(Map map,  String downloadUrl, boolean isBkg, Drawable progress) {
        if( progress == null ) return;
        
        Object[] entrys = map.entrySet().toArray();
        for (int i = 0; i < entrys.length; i++) {
            Object obj = ((Entry<?, ?>) entrys[i]).getValue();
            
            if (obj instanceof String) {
                String urltemp = (String) obj;
                if (downloadUrl.equals(urltemp)) {
                    View view = (View) ((Entry<?, ?>) entrys[i]).getKey();
                    
                    Drawable oldProgress = mProgressMap.get(view);
                    if(oldProgress != null && oldProgress instanceof TBDrawable) {
                        ImagePool.instance().releaseImageHandler(((TBDrawable)oldProgress).getImageHandler());
                    }
                    mProgressMap.put(view, progress);
                    
                    if(mImageBinderListener==null 
                        || !mImageBinderListener.onProgressBind(downloadUrl, progress, view)) {
                        if (view instanceof ImageView) {
                            ImageView imgview = (ImageView) view;
                            
                            // 调整progress的scaletype，才可以调整大小
                            imgview.setScaleType(mProgressScaleType);
                            imgview.setImageDrawable(progress);
                        }else{
                            view.setBackgroundDrawable(progress);
                        }
                    }
                }
            }
        }
    }
	
	/**
	 * For each view still waiting on the URL, the entry is dropped unless the failure listener
	 * returns true; in that case the URL stays, and a later successful download can still bind it.
	 */
	private void bindImageFail(Map map, String downloadUrl, boolean isBkg) {
	    Object[] entrys = map.entrySet().toArray();
        for (int i = 0; i < entrys.length; i++) {
            Object obj = ((Entry<?, ?>) entrys[i]).getValue();
            
            if (obj instanceof String) {
                String urltemp = (String) obj;
                if (downloadUrl.equals(urltemp)) {
                    View view = (View) ((Entry<?, ?>) entrys[i]).getKey();
                    if(mBinderFailedListener==null 
                        || !mBinderFailedListener.onBindFailed(downloadUrl, isBkg, view)) {
                        map.remove(view);
                    }
                }
            }
        }
    }

	/**
	 * Wraps the result of the memory lookup in a proxy tied to this binder, or returns null on a
	 * miss; setDrawable uses this to choose between an immediate bind and a download.
	 */
	private DrawableProxy getDrawableInMemInner(String url) {
		Drawable drawable = getDrawableInMem(url);

		return drawable != null ? DrawableProxy.obtain(drawable, url, this) : null;
	}
	
	/**
	 * Same wrapping around getDrawable, used once a download reports completion.
	 */
	private DrawableProxy getDrawableInner(String url) {
		Drawable drawable = getDrawable(url);

		return drawable != null ? DrawableProxy.obtain(drawable, url, this) : null;
	}
	
	private boolean setDrawable(String url, View v, Map map, boolean isBkg) {
	    return setDrawable(url, v, map, isBkg, null);
	}
	
	
	// if res already cached, return it and return true
	// else return false
	private boolean setDrawable(String url, View v, Map map, boolean isBkg, BitmapCreator creator) {
		//only can be called in the ui thread
		if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
			throw new CalledFromWrongThreadException();
		}

		// release the old binding if present
		
		Object obj = map.get(v);

		// An existing binding on this view is resolved first. The same URL with a live proxy
		// returns true untouched, and the same URL still pending returns false without a second
		// download. Anything else is detached and recycled, or has its download cancelled.
		if (obj != null) {
			if (obj instanceof DrawableProxy) {
				// if new url exist and same as old return true means old
				// image viewed;else let it go and recycle previous url
				if (url != null) {
                    DrawableProxy drawable = (DrawableProxy) obj;
                    if (url.equals(drawable.getUrl()) && !drawable.isRecycled()) {//如果当前使用的图片还没有recycle则直接返回
                        TaoLog.Logi("ImageBinder", "rebind and loaded:" + url);
                        return true;
                    }
				}
				// unbind from the view
                if (isBkg)
                    v.setBackgroundDrawable(null);
                else
                    ((ImageView) v).setImageDrawable(null);

				DrawableProxy oldDrawable = (DrawableProxy) obj;
				// Recycled only after the view has been cleared, so the view no longer references
				// it.
				oldDrawable.recycle();
				
			} else {
				String oldUrl = (String) obj;
				if (oldUrl.equals(url)) {
                    TaoLog.Logi("ImageBinder", "rebind and loading:" + url);
					return false;
				}
				// The view is switching to a different URL, so the pending download for the old
				// one is cancelled.
				cancelDownload(oldUrl);
			}
		}

		// A null URL just unbinds the view and falls through to return true.
		if (url == null) {
            TaoLog.Logi("ImageBinder", "url is null error");
			map.remove(v);
		} else {
			DrawableProxy drawable = getDrawableInMemInner(url);
			if (drawable == null) {

				TaoLog.Logd("ImageBinder", "image to be downloaded:" + url);
				Drawable progressDrawable = null;
				// The ImageView's own scale type is saved before the first progress frame, because
				// the progress display overrides it with mProgressScaleType and bindImg restores
				// the saved one.
				if(isShowProgress() && mPercentImageMaker != null) {
				    if( !isBkg && v instanceof ImageView) {
				        mScaleTypeMap.put(v, ((ImageView)v).getScaleType());
				    }
				    
				    // Percent 0 marks the start; onImageProgress later supplies multiples of ten.
				    progressDrawable = mPercentImageMaker.getProgressImage(0, url);
				    if(progressDrawable != null){
				        if(mImageBinderListener==null 
				            || !mImageBinderListener.onProgressBind(url, progressDrawable, v)) {
	                        if (isBkg) {
	                            v.setBackgroundDrawable(progressDrawable);
	                        } else {
	                            ImageView imgView = (ImageView) v;
	                            // 调整progress的scaletype，才可以调整大小
	                            imgView.setScaleType(mProgressScaleType);
	                            imgView.setImageDrawable(progressDrawable);
	                        }
				        }
	                    // Recorded even if the listener applied it, so bindImg and recycle can
	                    // release its handler.
	                    mProgressMap.put(v, progressDrawable);
				    }
				}
				
				// The URL string marks the view as waiting; onImageDownloaded matches it with
				// containsValue, and bindImg replaces it.
				map.put(v, url);
				if (creator == null) {

				    downloadImg(url);
				} else {
					downloadImg(url,creator);
				}

				return false;
			}else {
                // On a memory hit the proxy is marked bound and stored even when the listener
                // claims the bind, unlike bindImg, which drops the entry in that case.
                drawable.setBindedView(v);
                if(mImageBinderListener==null 
                    || !mImageBinderListener.onImageBind(url, isBkg, drawable.getRealDrawable(), v)) {
                    TaoLog.Logd("ImageBinder", "done:" + url);
                    if (isBkg) {
                        v.setBackgroundDrawable(drawable);
                    } else {
                        ((ImageView) v).setImageDrawable(drawable);
                    }
                }
                
                map.put(v, drawable);
                TaoLog.Logd("ImageBinder", "image binded:" + url);
                
                return true;
			}
		}
		return true;
	}

	public void showProgress(boolean showProgress) {
		// Read when binding starts and on each progress callback; turning it off stops new
		// progress frames but leaves frames already shown.
		mShowProgress = showProgress;
	}
	
	public boolean isShowProgress() {
		return mShowProgress;
	}

	/**
	 * Returns null when no maker is set, which onImageProgress treats as nothing to post.
	 */
	private Drawable getPercentImage(int percent, String url) {
	    return mPercentImageMaker != null ? mPercentImageMaker.getProgressImage(percent, url) : null;
	}

	public void setProgressImageMaker(ProgressImageMaker percentImage) {
		mPercentImageMaker = percentImage;
	}

	/**
	 * Applied to ImageViews only while a progress drawable is shown; the default is CENTER.
	 */
	public void setProgressScaleType(ScaleType progressScaleType) {
		mProgressScaleType = progressScaleType;
	}

	/**
	 * Called with percent 0 from setDrawable and with multiples of ten from onImageProgress.
	 */
	public interface ProgressImageMaker {
		Drawable getProgressImage(int percent, String url);
	}
	/**
	 * Returning true from either method means the listener handled the drawable, and the binder
	 * does not set it on the view itself.
	 */
	public interface ImageBinderListener {
	    boolean onImageBind(String url, boolean isBkg, Drawable drawable, View view);
	    boolean onProgressBind(String url, Drawable progress, View view);
	}
	
	/**
	 * Returning true keeps the view waiting on its URL instead of dropping it.
	 */
	public interface ImageBinderFailedListener {
	    boolean onBindFailed(String url, boolean isBkg, View view);
	}
	 
 	public void setImageBinderListener(ImageBinderListener listener) {
 	    mImageBinderListener = listener;
 	}
 	
 	public void setImageBinderFailedListener(ImageBinderFailedListener listener) {
 	    mBinderFailedListener = listener;
    }
}
