/*
 * Process-wide static holder for the app context and a soft reference to the current activity, set
 * by bindUIContext and read by the widgets through getContext and getTopActivity. bindImage
 * fetches an image on a new thread with fetchBitmap. It sets the image on the ImageView only while
 * the view is still reachable through its soft reference.
 */
package com.norriria.android.bankstatement.widget.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UIBindHolder {

    private static Context sContext;

    /**
     * Soft so that the holder does not keep an activity alive on its own; once the collector
     * clears it, getTopActivity returns null.
     */
    private static SoftReference<Activity> mActivityRef;

    private static Map<String, Integer> cacheImages = new ConcurrentHashMap<String, Integer>();

    /**
     * Each call replaces both values, so the last bind wins.
     */
    public static void bindUIContext(Context pContext, Activity pActivity){
        sContext = pContext;
        mActivityRef = new SoftReference<Activity>(pActivity);
    }

    public static Context getContext(){
        return sContext;
    }

    /**
     * Returns null when nothing has been bound yet or the bound activity has been collected.
     */
    public static Activity getTopActivity(){

        if(mActivityRef!=null){
            if(mActivityRef.get()!=null){
                return mActivityRef.get();
            }
            return null;
        }
        return null;
    }

    public static void bindImage(final ImageView imageView, final String url) {
        if (imageView == null || url == null) {
            return;
        }
        final SoftReference softReference = new SoftReference<ImageView>(imageView);
        new Thread(new Runnable() {
            @Override
            public void run() {  //因为是耗时操作，所以丢一个线程去处理，否则会阻塞线程
                try {
                    final Bitmap bitmap = fetchBitmap(imageView.getContext(), url);  //调用fetchBitmap方法来获得bitmap对象
                    // The reference is checked here and again inside the posted task, so the
                    // bitmap is dropped if the view was collected while downloading or before the
                    // post ran. Any failure in the fetch is caught and leaves the view unchanged.
                    if(softReference.get() == null){
                        return;
                    }
                    ((ImageView) softReference.get()).post(new Runnable() {
                        @Override
                        public void run() {
                            if(softReference!= null && softReference.get()!=null){
                                ((ImageView) softReference.get()).setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * Opens an HTTP connection, decodes the response body with BitmapFactory and returns null when
     * the body is not a decodable image. A bad URL or a failed connection throws IOException to
     * the caller. The inner finally closes the stream before the outer one disconnects.
     */
    protected static Bitmap fetchBitmap(Context context, String urlString) throws IOException {
        Integer cacheFileId = cacheImages.get(urlString);
        URL url = new URL(urlString);
        HttpURLConnection conn = (HttpURLConnection)url.openConnection();    //这里约定为网络图片
        try {
            conn.setDoInput(true);   //设置允许输入
            conn.connect();    //发出网络连接
            InputStream is = conn.getInputStream();     //获得返回的输入流
            try {
                return BitmapFactory.decodeStream(is);    //调用BitmapFactory的方法来创建一个bitmap对象
            } finally {
                is.close();
            }
        } finally {
            conn.disconnect();
        }
    }
}
