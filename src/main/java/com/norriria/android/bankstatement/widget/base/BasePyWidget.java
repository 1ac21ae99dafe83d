/*
 * Base for the pop-up widgets. It gives subclasses the context and top activity stored in
 * UIBindHolder. It downloads a URL's bytes on the calling thread, and loads a GIF into a
 * GifImageView from a background thread, setting it through the view's own post. MyThread is a
 * standalone ticker that posts a given Runnable to the UI thread about once a second until its
 * stop flag is set.
 */
package com.norriria.android.bankstatement.widget.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.annotation.WorkerThread;

import com.norriria.android.bankstatement.utils.Utils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public abstract class BasePyWidget implements PyWidge {

    /**
     * Returns whatever context was last passed to UIBindHolder.bindUIContext, or null before the
     * first bind.
     */
    protected Context getContext(){
        return UIBindHolder.getContext();
    }

    protected Activity getTopActivity(){
        return UIBindHolder.getTopActivity();
    }

    public static class MyThread extends Thread{

        /**
         * Volatile so that a write from another thread is seen by the loop in run(). The flag is
         * checked once per one-second cycle, so a tick already sleeping still posts once more
         * after stop is set.
         */
        public volatile boolean stop;

        private Runnable mRunnable = null;

        public void setRunnable(Runnable pRunnable){
            mRunnable = pRunnable;
        }

        @Override
        public void run() {
            while (!stop){
               try {
                   Thread.sleep(1000);
                   // Each tick posts to the UI thread, and mRunnable is read when the posted task
                   // runs, not when it is posted. A setRunnable call between ticks takes effect on
                   // the next run, and a null runnable makes the tick a no-op.
                   Utils.runOnUiThread(new Runnable() {
                       @Override
                       public void run() {
                           if(mRunnable!=null){
                               mRunnable.run();
                           }
                       }
                   });
               }catch (InterruptedException e){

               }
            }
        }
    }
    /**
     * Blocks on network I/O, so it belongs off the main thread. It returns the whole body, or null
     * when the URL is malformed, the connection fails or a read throws, because the catch takes
     * any Exception.
     */
    @WorkerThread
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public byte[] getUrlFileContent(String path){
        byte[] data = null;
        try{
            URL url = new URL(path);
            URLConnection connection = url.openConnection();
            InputStream is = connection.getInputStream();
            try {
                BufferedInputStream reader = new BufferedInputStream(is);
                // 500 is only the starting capacity; the buffer grows as bytes are appended one at
                // a time.
                ByteArrayBuffer buffer = new ByteArrayBuffer(500);
                int current = -1;
                while((current=reader.read()) != -1){
                    buffer.append((byte)current);
                }
                return buffer.toByteArray();
            } finally {
                // Closing in finally releases the stream even when a read throws; that exception
                // then reaches the outer catch and the method returns null.
                is.close();
            }
        }catch (Exception e){
        }
        return data;
    }

    /**
     * Starts a new thread on each call and returns at once. Nothing is shown below KitKat, on an
     * empty or failed download, or when the bytes do not decode as a GIF.
     */
    protected void bindImageView(final String imageUrl, final GifImageView imageView){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    byte[] bytes = getUrlFileContent(imageUrl);
                    if(bytes == null || bytes.length==0){
                        return;
                    }
                    try {
                        // Decoding stays on this worker thread and only setImageDrawable is
                        // posted, because the view must be changed on the thread that owns it.
                        final GifDrawable gifFromBytes = new GifDrawable(bytes);
                        imageView.post(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageDrawable(gifFromBytes);
                            }
                        });
                    }catch (IOException e){

                    }
                }
            }
        }).start();
    }
}
