/*
 * Loads an image into a Fresco drawee view, either from an app resource id or from a URI. mCurUrl
 * remembers the URI of the last image that finished loading, so setImageUri skips a repeat of that
 * URI. setImageId clears it, so the next URI always loads.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class MYCircleBorderImageView extends SimpleDraweeView {

    private String mCurUrl;

    public MYCircleBorderImageView(Context context) {
        this(context, null);
    }

    public MYCircleBorderImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MYCircleBorderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置图片资源id
     *
     * @param resId 资源id
     */
    public void setImageId(int resId) {
        String uri = "res://com.norriria.android.phone/" + resId;
        mCurUrl = null;
        super.setImageURI(Uri.parse(uri));
    }

    /**
     * 设置url
     *
     * @param uri url
     */
    public void setImageUri(final Uri uri) {

        // Returns early only when the same URI already reached onFinalImageSet; a load that failed
        // or is still running leaves mCurUrl unchanged, so it can be retried.
        if (mCurUrl != null && mCurUrl.equals(uri.toString())) {
            return;
        }
        BaseControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                mCurUrl = uri.toString();
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
            }

            @Override
            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
            }
        };

        ImageRequest request =
                ImageRequestBuilder.newBuilderWithSource(uri)
                        .setAutoRotateEnabled(true)
                        .build();
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        builder.setControllerListener(controllerListener);
        // Passing the current controller lets the builder reuse it instead of making a new one on
        // each call.
        builder.setOldController(this.getController());
        builder.setImageRequest(request);
        setController(builder.build());
    }
}
