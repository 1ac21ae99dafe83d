/*
 * Upload-failure panel. init loads a background and a center icon through Fresco res URIs and sets
 * a suggestion line with a colored phrase. setPreviewImage swaps the bitmap in the preview image,
 * and getFailedTextView hands the suggestion view to callers so they can change its text.
 */
package com.norriria.android.phone.common.ar.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.phone.common.ar.R;

public class ARUploadFailedView extends FrameLayout {

    public ARUploadFailedView(Context context) {
        super(context);
        init();
    }

    public ARUploadFailedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ARUploadFailedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ar_upload_failed_view, this);
        SimpleDraweeView dimBg = (SimpleDraweeView) view.findViewById(R.id.ar_rescan_bg);
        dimBg.setImageURI(Uri.parse("res://com.norriria.android.phone/" + R.drawable.ar_confirm_verify_failed));

        SimpleDraweeView middleIcon = (SimpleDraweeView) view.findViewById(R.id.confirm_failed_middle_icon);
        middleIcon.setImageURI(Uri.parse("res://com.norriria.android.phone/" + R.drawable.ar_confirm_verify_failed_icon));

        TextView suggestText = (TextView) view.findViewById(R.id.failed_suggest);
        suggestText.setText(Html.fromHtml("建议扫描 <font color=\"#00A2FF\">这类物品</font>"));
    }

    public void setPreviewImage(Bitmap bitmap) {
        // A null bitmap clears the preview and still recycles the old bitmap.
        ImageView previewImg = (ImageView) findViewById(R.id.ar_preview_image);
        Drawable drawable = previewImg.getDrawable();
        Bitmap oldBitmap = null;
        if (drawable instanceof BitmapDrawable) {
            oldBitmap = ((BitmapDrawable) drawable).getBitmap();
        }
        previewImg.setImageBitmap(bitmap);
        // The replaced bitmap is recycled only after the image no longer draws it. The identity
        // check keeps a repeated call with the same bitmap from freeing the one just set, and
        // isRecycled prevents a second recycle.
        if (oldBitmap != null && !oldBitmap.isRecycled() && oldBitmap != bitmap) {
            oldBitmap.recycle();
        }
    }

    /**
     * Looked up on each call; this is the same view that init filled with the suggestion text.
     */
    public TextView getFailedTextView() {
        return (TextView) findViewById(R.id.failed_suggest);
    }
}
