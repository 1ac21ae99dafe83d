/*
 * Feeds a list of banner items into a HomeBanner widget. onBindData runs the parent binding first.
 * fillData then looks up R.id.homeBanner and passes it to setBanner. setBanner collects the image
 * URLs and tap targets, sizes the banner from the first item's image, sets a click listener and
 * starts the carousel.
 */
package com.norriria.android.phone.mvvm.vm;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.CallSuper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.home.R;
import com.norriria.android.phone.homeV320.finance.vm.CommonViewModel;
import com.norriria.android.phone.homeV320.finance.widget.HomeBanner;
import com.norriria.android.phone.mvvm.ViewUtils;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class BannerV320
        extends CommonViewModel {
    public List<BannerItem> items;

    @Override
    public void fillData(View view) {
        setBanner((HomeBanner) view.findViewById(R.id.homeBanner), this);
    }

    @CallSuper
    @Override
    public void onBindData(View view) {
        super.onBindData(view);
        fillData(view);
    }


    public static void setBanner(final HomeBanner homeBanner, BannerV320 banner) {
        // A null banner, a null or empty item list, or a missing widget leaves the view untouched.
        if (banner == null || banner.items == null || banner.items.size() == 0 || homeBanner == null) {
            return;
        }
        List<String> bannerImgaes = new ArrayList<>();
        // Sized to the item count and indexed like bannerImgaes, so a click position leads
        // straight to that item's URL. It is final so the listener can capture it.
        final String[] actionUrl = new String[banner.items.size()];
        int index = 0;
        for (BannerItem bannerItem : banner.items) {
            // Only the first item sizes the banner, and only when its image has a nonzero width
            // and height.
            if (index == 0 && bannerItem.getImage() != null && bannerItem.getImage().getWidth() != 0 && bannerItem.getImage().getHeight() != 0) {
                float ratio = bannerItem.getImage().getHeight() / (float) (bannerItem.getImage().getWidth());
                homeBanner.measure(View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
                // The widget's context is cast to Activity to read the screen width, so it must be
                // an Activity.
                DisplayMetrics metrics = new DisplayMetrics();
                ((Activity) (homeBanner.getContext())).getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // The height keeps the image's aspect ratio across the screen width minus
                // dp2Pixel(32). For example, a 750x300 image on a 1080px screen, where
                // dp2Pixel(32) is 96, gives 0.4 * 984 = 393px.
                int height = (int) (ratio * (metrics.widthPixels - ViewUtils.dp2Pixel(32.0f, homeBanner.getContext())));
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        height);
                params.gravity = Gravity.CENTER;
                homeBanner.setLayoutParams(params);
            }
            // Every item needs a non-null image and a non-null actionSPM, because both are
            // dereferenced here.
            bannerImgaes.add(bannerItem.getImage().getUrl());
            actionUrl[index] = bannerItem.getActionSPM().getUrl();
            index++;
        }
        homeBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

                Nav.from(homeBanner.getContext()).toUri(Uri.parse(actionUrl[position]));
            }
        });
        //设置图片集合
        homeBanner.setImages(bannerImgaes);
        //启动
        homeBanner.start();
    }
}
