/*
 * Loads an image URI into a SimpleDraweeView through Fresco and skips the request when the view
 * already shows that URI. A view tag under KEY holds the last URI whose final image was set. The
 * controller listener writes that tag on success and sets it to an empty string on failure, so a
 * failed URI is requested again on the next call. Null views and empty URIs are ignored.
 */
package com.norriria.mobile.common.utils;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class FrescoUtils {
    /**
     * Tag key under which the view stores the last URI that finished loading.
     */
    private static int KEY = 0x12345678;
    /**
     * 直接加载uri
     * @param draweeView
     * @param uri
     */
    public static void setFrescUri(final SimpleDraweeView draweeView, final String uri) {
        if (draweeView == null) {
            return;
        }
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        // 已成功加载过同一uri时不再重复加载
        Object tag = draweeView.getTag(KEY);
        // Only a completed load marks the view. While a request is in flight the tag still holds
        // the earlier value, so a second call with the same URI builds a new request.
        if (tag != null && tag instanceof String && tag.equals(uri)) {
            return;
        }
        BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                draweeView.setTag(KEY,uri);
            }
            @Override
            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

            }

            @Override
            public void onFailure(String id, Throwable throwable) {
               draweeView.setTag(KEY,"");
            }
        };

        // Auto-rotate turns the decoded image by its EXIF orientation.
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(uri))
                .setAutoRotateEnabled(true)
                .build();

        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();

        controller.setControllerListener(listener);
        // Passing the view's current controller lets Fresco reuse it instead of allocating a new
        // one.
        controller.setOldController(draweeView.getController());
        controller.setImageRequest(imageRequest);
        DraweeController draweeController = controller.build();

        draweeView.setController(draweeController);
    }
}
