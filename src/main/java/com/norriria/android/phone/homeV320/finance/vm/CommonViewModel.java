/*
 * Supplies a base for list-item view models that bind data onto Android views: subclasses
 * implement fillData and call the static bind helpers, which find a child by id and set its text,
 * visibility, click handling, color or image, in most cases skipping null views, null data or
 * missing children without error. Images load on a new background thread per call, from a
 * URL-to-drawable map filled by addLocalCacheImages or else over HTTP. They are posted back to the
 * view's UI thread only while a soft reference to the view still resolves. Each instance also
 * keeps a string-keyed tag map and soft references to neighbouring item views. One static
 * timestamp, shared by every click listener, drops taps within a second of the last handled one.
 */
package com.norriria.android.phone.homeV320.finance.vm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.mvvm.ViewUtils;
import com.norriria.android.phone.mvvm.base.ViewModel;
import com.norriria.android.phone.mvvm.binding.ViewAdapter;
import com.norriria.android.phone.mvvm.vm.Action;
import com.norriria.android.phone.mvvm.vm.ColorAction;
import com.norriria.android.phone.mvvm.vm.Image;
import com.norriria.android.phone.mvvm.vm.Spm;
import com.norriria.android.phone.mvvm.vm.Text;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import junit.framework.Assert;

/**
 * 
 * 公共函数
 *
 */
public abstract class CommonViewModel extends ViewModel {
    public static HashMap<String, String> assets;

    /**
     * Per-instance flag exposed through the two ViewModel overrides below; this class keeps no
     * other state tied to it.
     */
    private boolean consumed;

    @Override
    public boolean isConsumed() {
        return consumed;
    }

    @Override
    public void setConsumed(boolean consumed) {
        this.consumed = consumed;
    }

    /**
     * Each subclass fills the given item view from its own data here, and the static bind helpers
     * below are available for that.
     */
    public abstract void fillData(View view);

    /**
     * This helper checks neither the view nor the found child for null, so the id must exist in
     * the layout. A false value maps to GONE, which removes the child from layout rather than only
     * hiding it.
     */
    protected static void bindVisible(View view, @IdRes int id, boolean isVisble) {
        View targetView = view.findViewById(id);
        targetView.setVisibility(isVisble ? View.VISIBLE : View.GONE);
    }
    
    
    /**
     * Per-instance tag store behind setTag and getTag; the forms without a key use the key held in
     * STAG.
     */
    private Map< String , Object > mTags = new HashMap<>();
    
    /**
     * Keys into mViewMap read by getAboveViewItem and getBelowViewItem, so callers of setViewItem
     * must store under these same strings for those getters to find the views.
     */
    public static String TAG_ABOVE = "above";
    public static String TAG_BELOW = "below";
    
    /**
     * Views are held through SoftReference, so a stored neighbour does not keep that view alive;
     * once the reference is cleared, the getters return null.
     */
    private Map< String , SoftReference<View> > mViewMap = new HashMap<>();
    
    @Nullable
    public View getAboveViewItem () {
        if (mViewMap != null && mViewMap.containsKey(TAG_ABOVE)) {
            if (mViewMap.get(TAG_ABOVE) == null) {
                return null;
            }
            return mViewMap.get(TAG_ABOVE).get();
        } else {
            return null;
        }
    }
    
    @Nullable
    public View getBelowViewItem () {
        if (mViewMap != null && mViewMap.containsKey(TAG_BELOW)) {
            if (mViewMap.get(TAG_BELOW) == null) {
                return null;
            }
            return mViewMap.get(TAG_BELOW).get();
        } else {
            return null;
        }
    }
    
    @Nullable
    public View getViewItem (String key) {
        if (mViewMap != null && mViewMap.containsKey(key)) {
            if (mViewMap.get(key) == null) {
                return null;
            }
            return mViewMap.get(key).get();
        } else {
            return null;
        }
    }
    
    @Nullable
    public void setViewItem (String key, View viewItem) {
        if (key == null) {
            return;
        }
        mViewMap.put(key, new SoftReference<>(viewItem));
    }
    
    public boolean firstListItem = false;
    public boolean lastListItem = false;
    
    /**
     * Static, so one timestamp is shared by every listener either bindAction installs, across all
     * instances; starting at -1 lets the first click through. It is written after navigation, so a
     * tap within 1000 ms of the end of the last handled click on any view is dropped.
     */
    static long viewClickedTime = -1L;
    /**
     * A listener is installed only when the action has a non-empty URL; otherwise the view keeps
     * whatever listener it had. On click, the action's Spm, if present, is reported against the
     * view, then the URL is opened with the clicked view's context.
     */
    protected static void bindAction(final View view, final Action action) {
        if (action == null) {
            return;
        }
        if (action != null) {
            if (TextUtils.isEmpty(action.getUrl())) {
                return;
            }
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // Debounce example: with the last handled click at 10000 ms, a tap at 10600
                    // gives 600 < 1000 and is ignored, while one at 11000 gives 1000 and proceeds.
                    if (currentTimeMillis - viewClickedTime < 1000) {
                        return;
                    }

                    if (action != null) {
                        Spm spm = action.getSpm();
                        if (spm != null) {
                            SpmTracker.click(view, spm.getSpmId(),
                                spm.getSpmBizCode(), ViewAdapter.getSpmMap(spm.getSpmParams()));
                        }
                        // Here an exception from navigation is not caught, so it leaves onClick
                        // and the timestamp below is not updated.
                        Nav.from(v.getContext()).toUri(action.getUrl());
                    }
                    viewClickedTime = System.currentTimeMillis();
                }
            });
        }
    }
    
    /**
     * Works like the overload above, but the listener goes on the child with the given id, while
     * the tracking click is still reported against the parent view passed in. The child must
     * exist, since findViewById's result is used directly.
     */
    protected static void bindAction(final View view, @IdRes int id, final Action action) {
        if (action == null) {
            return;
        }
        if (action != null) {
            if (TextUtils.isEmpty(action.getUrl())) {
                return;
            }
            View targetView = view.findViewById(id);
            targetView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    long currentTimeMillis = System.currentTimeMillis();
                    if (currentTimeMillis - viewClickedTime < 1000) {
                        return;
                    }

                    if (action != null) {
                        Spm spm = action.getSpm();
                        if (spm != null) {
                            SpmTracker.click(view, spm.getSpmId(),
                                spm.getSpmBizCode(), ViewAdapter.getSpmMap(spm.getSpmParams()));
                        }
                        // Any Throwable from navigation is swallowed, so the timestamp below is
                        // still set and the debounce window starts even when navigation failed.
                        try {
                            Nav.from(v.getContext()).toUri(action.getUrl());
                        } catch (Throwable e) {
                        }
                    }
                    viewClickedTime = System.currentTimeMillis();
                }

            });
        }
    }

    /**
     * A null parent or a missing child makes this a no-op.
     */
    protected static void bindClickable(View view, @IdRes int id, boolean clickable) {

        if (view == null) {
            return;
        }

        View targetView = view.findViewById(id);
        if (targetView == null) {
            return;
        }

        targetView.setClickable(clickable);
    }

    /**
     * Only the text of the ColorAction is used; a missing or empty value is passed on as null so
     * the String overload hides the view.
     */
    protected static void bindTextWithVisibility(View view, @IdRes int id, ColorAction text) {
        if (view == null || text == null || text.text == null || text.text.length() == 0) {
            bindTextWithVisibility(view, id, (String) null);
            return;
        }
        bindTextWithVisibility(view, id, text.text);
    }

    protected static void bindTextWithVisibility(View view, @IdRes int id, Text text) {
        if (view == null || text == null || text.getText() == null || text.getText().length() == 0) {
            bindTextWithVisibility(view, id, (String) null);
            return;
        }
        bindTextWithVisibility(view, id, text.getText());
    }

    /**
     * The target is GONE for null or empty text and VISIBLE otherwise, so a view hidden by an
     * earlier bind shows again when the same item view is rebound with text. setText still runs
     * with the null or empty value, which clears any previous text.
     */
    protected static void bindTextWithVisibility(View view, @IdRes int id, String text) {

        if (view == null) {
            return;
        }

        TextView textView = (TextView) view.findViewById(id);
        if (textView == null) {
            return;
        }
        textView.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
        Assert.assertNotNull(textView);
        textView.setText(text);
    }

    /**
     * A null text leaves the view untouched, colors included. Colors are strings for
     * Color.parseColor, such as "#FF0000". A malformed one throws IllegalArgumentException, which
     * the catch swallows; because the text color is set first, a bad background color still leaves
     * a valid text color in place.
     */
    protected static void bindText(View view, @IdRes int id, String text, String finalColor,
                                   String finalBackColor) {

        if (view == null) {
            return;
        }
        if (text == null) {
            return;
        }

        TextView textView = (TextView) view.findViewById(id);
        if (textView == null) {
            return;
        }
        Assert.assertNotNull(textView);
        textView.setText(text);
        try {
            if (finalColor != null && finalColor.length() > 0) {
                textView.setTextColor(Color.parseColor(finalColor));
            }
            if (finalBackColor != null && finalBackColor.length() > 0) {
                textView.setBackgroundColor(Color.parseColor(finalBackColor));
            }
        } catch (Exception e) {
        }
    }

    /**
     * A missing child is not tolerated here: the lookup result goes straight to the assertion,
     * which throws when the id is not found.
     */
    protected static void bindText(View view, @IdRes int id, String text) {

        if (view == null) {
            return;
        }

        if (text == null) {
            return;
        }

        TextView textView = (TextView) view.findViewById(id);
        Assert.assertNotNull(textView);
        textView.setText(text);
    }

    protected static void bindText(View view, @IdRes int id, Text text) {

        if (view == null) {
            return;
        }

        if (text == null) {
            return;
        }

        TextView textView = (TextView) view.findViewById(id);
        Assert.assertNotNull(textView);
        textView.setText(text.getText());
    }

    /**
     * Only a null view or a null Text is skipped; a Text whose getText() is null is still passed
     * to setText.
     */
    protected static void bindText(TextView view, Text text) {

        if (view == null) {
            return;
        }

        if (text == null) {
            return;
        }

        view.setText(text.getText());
    }

    protected static void bindText(TextView view, String text) {

        if (view == null) {
            return;
        }

        if (text == null) {
            return;
        }

        view.setText(text);
    }

    /**
     * Finds the ImageView by id and hands off to the ImageView overload, which does the sizing and
     * loading; the cast assumes the id names an ImageView.
     */
    public static void bindImage(View view, @IdRes int id, Image image) {

        if (view == null) {
            return;
        }

        if (image == null) {
            return;
        }

        ImageView imageView = (ImageView) view.findViewById(id);
        if (imageView == null) {
            return;
        }

        bindImage(imageView, image);
    }

    /**
     * A null or empty color is ignored. Unlike bindText, a malformed color is not caught here, so
     * Color.parseColor's IllegalArgumentException reaches the caller; the view is not
     * null-checked.
     */
    public static void bindColor(View view, String color) {

        if (color == null) {
            return;
        }

        if (color.length() < 1) {
            return;
        }

        view.setBackgroundColor(Color.parseColor(color));
    }

    /**
     * Sets the image as the group's background rather than as content. Each call starts its own
     * thread and no earlier load is cancelled, so for a reused view the load that finishes last
     * wins.
     */
    public static void bindImage(final ViewGroup viewGroup, final Image image) {

        if (viewGroup == null) {
            return;
        }

        if (image == null) {
            return;
        }

        final SoftReference<ViewGroup> viewRef = new SoftReference<ViewGroup>(viewGroup);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // fetchBitmap runs off the UI thread because it may block on a network
                    // request; any exception, such as a malformed URL or an IO failure, ends the
                    // thread quietly through the catch below.
                    Bitmap bitmap = fetchBitmap(viewGroup.getContext(), image);
                    if (viewRef.get() == null) {
                        return;
                    }
                    // post queues the update on the view's UI thread, since views may only be
                    // changed there; the reference is checked again inside because the view may be
                    // gone by the time the runnable runs.
                    viewRef.get().post(new Runnable() {
                        public void run() {
                            if (viewRef == null || viewRef.get()== null) {
                                return;
                            }
                            viewRef.get().setBackground(
                                new BitmapDrawable(viewRef.get().getResources(), bitmap));
                        }
                    });
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * Maps image URLs to bundled drawable ids, and fetchBitmap checks it before any network
     * request. It is concurrent because loader threads read it while callers may add entries; a
     * later put for the same URL replaces the id.
     */
    private static Map<String, Integer> cacheImages = new ConcurrentHashMap<>();

    /**
     * Only a null URL is rejected. An id of zero or less is stored, but fetchBitmap's cacheId > 0
     * check then skips it and falls back to the network.
     */
    public static void addLocalCacheImages(Context context, String imageUrl,
                                           @DrawableRes int id) {

        if (imageUrl == null) {
            return;
        }

        cacheImages.put(imageUrl, id);
    }

    /**
     * When both image dimensions are positive, they are read as dp and converted to pixels in the
     * layout params before loading, so the view is sized before the bitmap arrives; otherwise the
     * current size stays. Layout params must already be set, since they are written directly.
     */
    public static void bindImage(final ImageView imageView, final Image image) {

        if (imageView == null) {
            return;
        }

        if (image == null) {
            return;
        }

        final SoftReference<ImageView> viewRef = new SoftReference<ImageView>(imageView);

        if (image.getWidth() > 0 && image.getHeight() > 0) {
            imageView.getLayoutParams().width =
                ViewUtils.dp2Pixel(image.getWidth(), imageView.getContext());
            imageView.getLayoutParams().height =
                ViewUtils.dp2Pixel(image.getHeight(), imageView.getContext());
            imageView.requestLayout();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = fetchBitmap(imageView.getContext(), image);
                    if (viewRef.get() == null) {
                        return;
                    }
                    viewRef.get().post(new Runnable() {
                        public void run() {
                            if (viewRef == null || viewRef.get()== null) {
                                return;
                            }
                            // decodeStream returns null for data it cannot decode, and passing
                            // that null to setImageBitmap clears the view's image.
                            viewRef.get().setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * A single static Options object serves all loader threads; inSampleSize is assigned before
     * each local decode, always with the same value on a given device.
     */
    private static BitmapFactory.Options halfOption = new BitmapFactory.Options();

    /**
     * A URL registered in cacheImages is decoded from resources; otherwise it is fetched with
     * HttpURLConnection and decoded at full size. Stream and connection are closed in finally
     * blocks even when decoding throws. A null URL throws from the ConcurrentHashMap lookup, which
     * rejects null keys.
     */
    protected static Bitmap fetchBitmap(Context context, Image image) throws IOException {
        Integer cacheId = cacheImages.get(image.getUrl());
        if (cacheId != null && cacheId > 0) {
            // Below API 23 (M), resources decode at half width and height, keeping every second
            // pixel, so a decode that would be 400x200 comes out 200x100; from M on it is full
            // size.
            halfOption.inSampleSize = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? 2 : 1;
            return BitmapFactory.decodeResource(context.getResources(), cacheId, halfOption);
        } else {
            HttpURLConnection conn = (HttpURLConnection) new URL(image.getUrl()).openConnection();
            try {
                conn.setDoInput(true);
                conn.connect();
                InputStream in = conn.getInputStream();
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } finally {
                conn.disconnect();
            }
        }
    }


    /**
     * The whole body is read into memory because the bytes are used twice, once for EXIF
     * orientation and once for decoding. Below API 24 (N), no ExifInterface is built from the
     * stream, so orientation stays normal and no rotation is applied.
     */
    protected static Bitmap fetchBitmapWithRotated(String imageUrl, int inSampleSize)
                                                                                     throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(imageUrl).openConnection();
        // An 8 KB copy buffer; c holds the byte count of each read and -1 at end of stream, after
        // which data is reused for the full body.
        byte[] data = new byte[8192];
        int c = -1;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            try {
                while ((c = is.read(data)) != -1) {
                    byteArrayOutputStream.write(data, 0, c);
                }
            } finally {
                is.close();
            }
        } finally {
            conn.disconnect();
        }
        data = byteArrayOutputStream.toByteArray();
        ByteArrayInputStream inStream = new ByteArrayInputStream(data);
        ExifInterface exifInterface = null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            exifInterface = new ExifInterface(inStream);
        }
        int orientation = exifInterface == null ? ExifInterface.ORIENTATION_NORMAL
                : exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);

        Log.d("EXIF", "Exif: " + orientation);
        //用矩阵处理旋转
        Matrix matrix = new Matrix();
        // Only the three plain rotations are handled; any other orientation value, such as a
        // mirrored one, leaves the matrix as identity.
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            matrix.postRotate(90);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            matrix.postRotate(180);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            matrix.postRotate(270);
        }


        BitmapFactory.Options options = new BitmapFactory.Options();
        // A value of 2 halves width and height; 1 or less decodes at full size.
        options.inSampleSize = inSampleSize;

        // reset returns the ByteArrayInputStream to its start, since ExifInterface may have
        // consumed part of it; without this the decode would begin partway through the data.
        inStream.reset();
        Bitmap bitmap2 = BitmapFactory.decodeStream(inStream,null,options);
        // The rotation is applied with filtering; for 90 or 270 degrees width and height swap, so
        // 800x600 becomes 600x800.
        return Bitmap.createBitmap(bitmap2,0,0,bitmap2.getWidth(),bitmap2.getHeight(),matrix,true);
    }
        /**
         * Key for the setTag and getTag forms without a key. It shares mTags with the keyed forms,
         * so setTag(obj) and setTag("default", obj) write the same entry.
         */
        private static String STAG = "default";
    
        public void setTag(Object tag) {
            setTag(STAG, tag);    
        }
        public Object getTag() {
            return getTag(STAG);
        }
        
        public void setTag(String tag, Object tTag) {
            mTags.put(tag, tTag);
        }
        
        /**
         * Returns null both for keys never set and for keys set to null.
         */
        public Object getTag(String tag) {
            return mTags.get(tag);
        }
    
    /**
     * Chooses a style from the text. Percent text such as "3.25%" gets a base size of 24sp, spans
     * of 25sp for the digits and 16sp for the sign, and a 30dp minimum height. Text with a Chinese
     * character gets 24sp, and anything else gets 25sp. Only the percent branch sets the text; the
     * other branches restyle the text already in the view.
     */
    public void formatDhbContent(TextView amountText , String originalText) {
        if (amountText == null) {
            return;
        }
        if (originalText == null) {
            return;
        }
        String decreasePercent = originalText;
        if(decreasePercent.endsWith("%")){
            amountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            Spannable spannable = new SpannableStringBuilder(decreasePercent);
            // For "3.25%" (length 5), the first span covers 0 to 4, "3.25", and this one covers 4
            // to 5, the "%"; the true argument makes the sizes dip.
            spannable.setSpan(new AbsoluteSizeSpan(25, true), 0, decreasePercent.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new AbsoluteSizeSpan(16, true), decreasePercent.length() - 1, decreasePercent.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            amountText.setText(spannable);
            amountText.setMinHeight(ViewUtils.dp2Pixel(30.0F, amountText.getContext()));
            amountText.invalidate();
        } else if (containChinese(decreasePercent)){
            // The typeface is set only here, so the other branches keep whatever
            // typeface the view already has.
            amountText.setTypeface(Typeface.create("sans-serif-light", Typeface.BOLD));
            amountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            amountText.invalidate();
        } else {
            amountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
            amountText.invalidate();
        }
    }
    
    
    /**
     * Uses the same three cases as formatDhbContent with larger sizes: percent text gets 33sp
     * digits and a 20sp sign with no minimum height, and other text is 33sp.
     */
    public void formatYlbContent(TextView amountText , String originalText) {
        if (amountText == null) {
            return;
        }
        if (originalText == null) {
            return;
        }
        String decreasePercent = originalText;
        if(decreasePercent.endsWith("%")){
            amountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            Spannable spannable = new SpannableStringBuilder(decreasePercent);
            spannable.setSpan(new AbsoluteSizeSpan(33, true), 0, decreasePercent.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new AbsoluteSizeSpan(20, true), decreasePercent.length() - 1, decreasePercent.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            amountText.setText(spannable);
            amountText.invalidate();
        } else if (containChinese(decreasePercent)){
            amountText.setTypeface(Typeface.create("sans-serif-light", Typeface.BOLD));
            amountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            amountText.invalidate();
        } else {
            // originalText is already known to be non-null here. Text containing "****" also gets
            // the bold light typeface, while other plain text keeps the view's current typeface at
            // the same 33sp.
            if (originalText != null && originalText.contains("****")) {
                amountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 33);
                amountText.setTypeface(Typeface.create("sans-serif-light", Typeface.BOLD));
                amountText.invalidate();
            } else {
                amountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 33);
                amountText.invalidate();
            }
        }
    }
    
    
    /**
     * True when any character lies in U+4E00 to U+9FA5, a range of CJK unified ideographs. find()
     * searches the whole string, so "abc中" gives true and "12.5" false. The pattern is compiled on
     * every call, and a null str throws from matcher.
     */
    public static boolean containChinese(String str) {
        Pattern p = Pattern.compile("[\u4E00-\u9FA5]");
        Matcher m = p.matcher(str);
        return m.find();
    }
}
