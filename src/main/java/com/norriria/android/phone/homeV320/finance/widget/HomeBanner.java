/*
 * Banner subclass that loads each slide through Fresco: every constructor calls init, which
 * installs an inner ImageLoader whose createImageView returns a SimpleDraweeView and whose
 * displayImage gives that view the path as a parsed URI.
 */
package com.norriria.android.phone.homeV320.finance.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

public class HomeBanner extends Banner {
    public HomeBanner(Context context) {
        super(context);
        init();
    }

    public HomeBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from all three constructors, so banners built in code and from XML get the same loader
     * and banner style 1.
     */
    private void init() {
        setImageLoader(new FrescoImageLoader());
        setBannerStyle(1);
    }


    public class FrescoImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // path must be a String; any other type throws ClassCastException here.
            imageView.setImageURI(Uri.parse((String) path));
        }

        @Override
        public ImageView createImageView(Context context) {
            return new SimpleDraweeView(context);
        }
    }
}
