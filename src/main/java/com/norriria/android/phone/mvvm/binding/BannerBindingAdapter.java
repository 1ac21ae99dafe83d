package com.norriria.android.phone.mvvm.binding;

import android.databinding.BindingAdapter;
import android.net.Uri;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.home.HomeImageBanner;
import com.norriria.android.phone.mvvm.vm.Banner;
import com.norriria.android.phone.mvvm.vm.BannerItem;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class BannerBindingAdapter {

    @BindingAdapter(value = "banner")
    public static void setBanner(final HomeImageBanner homeImageBanner, final Banner banner) {
        if (null == banner || null == banner.getItems()) {
            return;
        }

        if (banner.getItems().length == 0) {
            return;
        }

        final List images = new ArrayList();
        final String[] actionUrl = new String[banner.getItems().length];
        int i = 0;
        for (BannerItem bannerItem : banner.getItems()) {
            // An item without an image has no page to show, so it is skipped.
            if (null == bannerItem.getImage()) {
                continue;
            }
            // Only the first shown item sizes the banner, and only if its image has both dimensions.
            // The banner spans the screen and is not laid out yet, so the width is the screen's.
            // Height is width times height/width, e.g. a 750x300 image on a 1080px screen gives
            // 432px.
            if (0 == i && bannerItem.getImage().getWidth() != 0 && bannerItem.getImage().getHeight() != 0) {
                float ratio = bannerItem.getImage().getHeight() / (float) bannerItem.getImage().getWidth();
                int width = homeImageBanner.getResources().getDisplayMetrics().widthPixels;
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, (int) (ratio * width));
                layoutParams.gravity = Gravity.CENTER;
                homeImageBanner.setLayoutParams(layoutParams);
            }
            images.add(bannerItem.getImage().getUrl());
            // actionUrl is filled in the same order as images, so the click position below indexes
            // the matching url.
            actionUrl[i] = bannerItem.getActionSPM().getUrl();
            i++;
        }

        // The listener is set before setImages and start, so clicks on the first page already
        // resolve.
        homeImageBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Nav.from(homeImageBanner.getContext()).toUri(Uri.parse(actionUrl[position]));
            }
        });

        homeImageBanner.setImages(images);
        homeImageBanner.start();
    }
}
