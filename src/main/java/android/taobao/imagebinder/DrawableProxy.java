/*
 * Wraps a real Drawable so its image can be handed back to the owning ImageBinder while the
 * wrapper stays attached to a view, and reloaded the next time it draws. Instances are reused
 * through a static singly linked pool of at most 50 entries guarded by sPoolSync: obtain pops an
 * entry or constructs a new one, and recycle releases the image and pushes the instance back. Most
 * Drawable methods forward to the real drawable when one is held and fall back to the base
 * Drawable otherwise. draw first looks the image up in the owner's memory, and if it is missing
 * asks the owner to set it again on the bound view.
 */
package android.taobao.imagebinder;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.taobao.util.TaoLog;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DrawableProxy extends Drawable {
    private String mUrl;
    /**
     * Set by recycle, and also by draw when a reload finds nothing in memory, so later draws of
     * this instance do not ask the owner again.
     */
    private boolean mIsRecycled;
    private ImageBinder mOwner;
    /**
     * Null after flushImg2Cache. While mIsRecycled is false, draw treats null as "released, try to
     * reload".
     */
    protected Drawable mRealDrawable;
    private View mBindedView;

    /**
     * Head of the pool list, chained through mNext. sPoolSize counts its entries.
     */
    private static DrawableProxy sPool;
    private static int sPoolSize;
    protected DrawableProxy mNext;
    private static final int MAX_POOL_SIZE = 50;
    private static Object sPoolSync = new Object();

    /**
     * Hands any still-held drawable back to the owner before the object is collected.
     */
    @Override
    protected void finalize() throws Throwable {
        flushImg2Cache();
        super.finalize();
    }

    /**
     * Returns a Drawable instance for use in a view.
     * 
     * @param d
     *            The wrapped drawable
     * @return Drawable taken from the shared pool, or a new one if the pool
     *         is empty
     */
    public static DrawableProxy obtain(Drawable d, String url, ImageBinder owner) {
        // A pooled instance keeps the zero bounds set by recycle and has no bound view. Unlike the
        // constructor, it does not copy d's bounds.
        synchronized (sPoolSync) {
            if (sPool != null) {
                DrawableProxy m = sPool;
                sPool = m.mNext;
                m.mNext = null;
                m.mIsRecycled = false;
                m.mUrl = url;
                m.mOwner = owner;
                m.mRealDrawable = d;
                sPoolSize--;
                return m;
            }
        }
        return new DrawableProxy(d, url, owner);
    }

    /**
     * d must be non-null, because its bounds are read. Calling super.setBounds stores them only in
     * this proxy instead of writing them back into d.
     */
    private DrawableProxy(Drawable d, String url, ImageBinder owner) {
        TaoLog.Logd("DrawableProxy", "create DrawableProxy:" + url);
        mRealDrawable = d;
        mUrl = url;
        mIsRecycled = false;
        mOwner = owner;
        super.setBounds(mRealDrawable.getBounds());
    }

    public void draw(Canvas canvas) {
        // Reload only applies when the image was released, not when the proxy was recycled.
        if (!mIsRecycled && mRealDrawable == null) {
            TaoLog.Logd("DrawableProxy", "reload:" + mUrl);
            // 如果当前的图片释放了，需要重新加载，此时加载有可能不是同步的
            mRealDrawable = mOwner.getDrawableInMem(mUrl);
            if (mRealDrawable == null) {
                if (mBindedView != null) {
                    mIsRecycled = true;
                    // 异步加载
                    if (mBindedView.getBackground() == this) {
                        mOwner.setBackgroundDrawable(mUrl, mBindedView);
                    } else {
                        mOwner.setImageDrawable(mUrl, (ImageView) mBindedView);
                    }
                }
            } else if (mRealDrawable.getBounds().left == 0
                    && mRealDrawable.getBounds().right == 0
                    && mRealDrawable.getBounds().top == 0
                    && mRealDrawable.getBounds().bottom == 0) {
                // 设置大小
                mRealDrawable.setBounds(getBounds());
                if (mBindedView != null) {
                    mBindedView.requestLayout();
                    mBindedView.invalidate();
                    return;
                }
            }
        }
        if (mRealDrawable != null) {
            // Bounds are synced again on every draw, so the real drawable always fills the proxy's
            // rectangle.
            mRealDrawable.setBounds(getBounds());
            mRealDrawable.draw(canvas);
        }

    }

    protected String getUrl() {
        return mUrl;
    }

    protected boolean isRecycled() {
        return mIsRecycled;
    }

    protected void flushImg2Cache() {
        TaoLog.Logd("DrawableProxy", "cache img:" + mUrl);
        // The field is cleared before the drawable is handed to the owner, so this proxy stops
        // drawing it and draw will later try to reload it.
        if (mRealDrawable != null) {
            Drawable d = mRealDrawable;
            mRealDrawable = null;
            mOwner.releaseDrawable(d);
        }
    }

    protected View getBindedView() {
        return mBindedView;
    }

    protected void recycle() {
        TaoLog.Logd("DrawableProxy", "recycle:" + mUrl);
        // Must run while mOwner is still set, because flushImg2Cache releases through the owner.
        flushImg2Cache();
        mIsRecycled = true;
        mUrl = null;
        mBindedView = null;
        mOwner = null;
        // Only the base bounds change here, since mRealDrawable is already null.
        setBounds(0, 0, 0, 0);
        synchronized (sPoolSync) {
            // When the pool already holds 50 entries, the instance is simply not kept.
            if (sPoolSize < MAX_POOL_SIZE) {
                mNext = sPool;
                sPool = this;
                sPoolSize++;
            }
        }

    }

    protected void setBindedView(View bindedView) {
        mBindedView = bindedView;
    }

    public void setFilterBitmap(boolean filter) {
        if (mRealDrawable != null) {
            mRealDrawable.setFilterBitmap(filter);
        }
    }

    public void setDither(boolean dither) {
        if (mRealDrawable != null) {
            mRealDrawable.setDither(dither);
        }
    }

    public int getChangingConfigurations() {
        if (mRealDrawable != null) {
            return mRealDrawable.getChangingConfigurations();
        }
        return super.getChangingConfigurations();
    }

    public void setAlpha(int alpha) {
        if (mRealDrawable != null) {
            mRealDrawable.setAlpha(alpha);
        }
    }

    public void setColorFilter(ColorFilter cf) {
        if (mRealDrawable != null) {
            mRealDrawable.setColorFilter(cf);
        }
    }

    public void inflate(Resources r, XmlPullParser parser, AttributeSet attrs)
            throws IOException, XmlPullParserException {
        if (mRealDrawable != null) {
            mRealDrawable.inflate(r, parser, attrs);
        }
    }

    public int getIntrinsicWidth() {
        if (mRealDrawable != null) {
            return mRealDrawable.getIntrinsicWidth();
        }
        return super.getIntrinsicWidth();
    }

    public int getIntrinsicHeight() {
        if (mRealDrawable != null) {
            return mRealDrawable.getIntrinsicHeight();
        }
        return super.getIntrinsicHeight();
    }

    public int getOpacity() {
        // Returns 0, which is PixelFormat.UNKNOWN, while no real drawable is held.
        return mRealDrawable != null ? mRealDrawable.getOpacity() : 0;
    }

    public void setBounds(int left, int top, int right, int bottom) {
        // The base bounds are kept as well, so they survive a release and can be given to a
        // reloaded drawable in draw.
        super.setBounds(left, top, right, bottom);
        if (mRealDrawable != null) {
            mRealDrawable.setBounds(left, top, right, bottom);
        }
    }

    public void setBounds(Rect bounds) {
        super.setBounds(bounds);
        if (mRealDrawable != null) {
            mRealDrawable.setBounds(bounds);
        }
    }

    public void setChangingConfigurations(int configs) {
        if (mRealDrawable != null) {
            mRealDrawable.setChangingConfigurations(configs);
        }
    }

    public void setColorFilter(int color, PorterDuff.Mode mode) {
        if (mRealDrawable != null) {
            mRealDrawable.setColorFilter(color, mode);
        }
    }

    public void clearColorFilter() {
        if (mRealDrawable != null) {
            mRealDrawable.clearColorFilter();
        }
    }

    public boolean isStateful() {
        if (mRealDrawable != null) {
            return mRealDrawable.isStateful();
        }
        return super.isStateful();
    }

    public boolean setState(int[] stateSet) {
        if (mRealDrawable != null) {
            return mRealDrawable.setState(stateSet);
        }
        return super.setState(stateSet);
    }

    public int[] getState() {
        if (mRealDrawable != null) {
            return mRealDrawable.getState();
        }
        return super.getState();
    }

    public boolean setVisible(boolean visible, boolean restart) {
        if (mRealDrawable != null) {
            return mRealDrawable.setVisible(visible, restart);
        }
        return super.setVisible(visible, restart);
    }

    public Region getTransparentRegion() {
        if (mRealDrawable != null) {
            return mRealDrawable.getTransparentRegion();
        }
        return super.getTransparentRegion();
    }

    public int getMinimumWidth() {
        if (mRealDrawable != null) {
            return mRealDrawable.getMinimumWidth();
        }
        return super.getMinimumWidth();
    }

    public int getMinimumHeight() {
        if (mRealDrawable != null) {
            return mRealDrawable.getMinimumHeight();
        }
        return super.getMinimumHeight();
    }

    public boolean getPadding(Rect padding) {
        if (mRealDrawable != null) {
            return mRealDrawable.getPadding(padding);
        }
        return super.getPadding(padding);
    }

    public Drawable getRealDrawable() {
        return mRealDrawable;
    }
}
