/*
 * Banner whose pages are SimpleDraweeView instances loaded through Fresco; every constructor
 * installs FrescoImageLoader and banner style 0.
 */
package com.norriria.android.phone.home;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

public class HomeImageBanner extends Banner {

    public HomeImageBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    public HomeImageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeImageBanner(Context context) {
        super(context);
        init();
    }

    private void init() {
        this.setImageLoader(new FrescoImageLoader());
        this.setBannerStyle(0);
    }

    /**
     * 自定义的图片加载器
     */
    public class FrescoImageLoader extends ImageLoader {
        /**
         * Each path must be a String URI; it is parsed and passed to setImageURI, which the
         * SimpleDraweeView from createImageView loads through Fresco. Any other path type throws
         * ClassCastException.
         */
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            (imageView).setImageURI(Uri.parse((String) path));
        }

        @Override
        public ImageView createImageView(Context context) {
            return new SimpleDraweeView(context);
        }
    }

}
