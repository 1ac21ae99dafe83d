/*
 * Data binding adapters that load images into Fresco drawee views. The uri adapter shows or hides
 * the view depending on whether a string is present. The icon adapter takes an Image model and
 * sizes the view from its width and height. It then picks a local drawable by name over a remote
 * url, and sets a click that runs the model's listener and then navigates to its target.
 */
package com.norriria.android.phone.mvvm.binding;

import android.content.Context;
import android.content.res.Resources;
import android.databinding.BindingAdapter;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.mvvm.vm.Image;

public final class ImageBindingAdapter {

    @BindingAdapter(value = {"uri"})
    public static void setImageUri(SimpleDraweeView draweeView, String uri) {
        // An empty or null uri hides the view as GONE, so it takes no space, instead of leaving it
        // visible with whatever it last showed.
        if (!TextUtils.isEmpty(uri)) {
            draweeView.setVisibility(View.VISIBLE);
            draweeView.setImageURI(Uri.parse(uri));
        } else {
            draweeView.setVisibility(View.GONE);
        }
    }

    @BindingAdapter(value = {"icon"})
    public static void setImageIcon(SimpleDraweeView drawee, final Image icon) {
        if (icon == null) {
            drawee.setVisibility(View.GONE);
            return;
        }

        drawee.setVisibility(View.VISIBLE);

        // Sizing applies only when both dimensions are positive. With the aspect flag, the view
        // derives one side from the other using width/height, e.g. 40x20 gives 2.0. Otherwise both
        // values are treated as dp and set exactly.
        if (icon.getWidth() > 0 && icon.getHeight() > 0) {
            if (icon.isViewAspectRatio()) {
                drawee.setAspectRatio(icon.getWidth() * 1.0f / icon.getHeight());
            } else {
                ViewGroup.LayoutParams layoutParams = drawee.getLayoutParams();
                layoutParams.width = convertDpToPixel(icon.getWidth(), drawee.getContext());
                layoutParams.height = convertDpToPixel(icon.getHeight(), drawee.getContext());
                drawee.setLayoutParams(layoutParams);
            }
        }


        // A local drawable with the icon's name takes precedence over the remote url
        boolean assignedResource = false;
        if (!TextUtils.isEmpty(icon.getName())) {
            // getIdentifier returns 0 when no drawable has that name, in which case the url below
            // is used instead.
            int imgId = drawee.getResources().getIdentifier(icon.getName(), "drawable", drawee.getContext().getPackageName());
            if (imgId != 0) {
                Uri uri = Uri.parse("res://" + "com.norriria.android.phone" + "/" + imgId);
                drawee.setImageURI(uri);
                assignedResource = true;
            }
        }

        if (!TextUtils.isEmpty(icon.getUrl())) {
            if (!assignedResource) {
                drawee.setImageURI(Uri.parse(icon.getUrl()));
            }
        }

        // No listener is set without a target url, so one set earlier on this view stays. When
        // clicked, the icon's own listener runs first, then navigation.
        if (!TextUtils.isEmpty(icon.getTargetUrl())) {
            drawee.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (icon.getOnClickListener() != null) {
                        icon.getOnClickListener().onClick(v);
                    }
                    Nav.from(v.getContext()).toUri(icon.getTargetUrl());
                }
            });
        }
    }

    /**
     * Scales by densityDpi/160 and truncates: 24dp at 480dpi gives 72px, and 10dp at 240dpi gives
     * 15px.
     */
    private static int convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return (int) px;
    }
}
