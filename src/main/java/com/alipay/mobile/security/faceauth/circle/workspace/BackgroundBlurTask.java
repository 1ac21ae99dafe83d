package com.alipay.mobile.security.faceauth.circle.workspace;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.norriria.android.hotspot.Hack;

/**
 * 背景图刷新任务
 */
final class BackgroundBlurTask implements Runnable {
    final BaseTask task;
    final Bitmap bitmap;

    BackgroundBlurTask(BaseTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
        Class<Hack> hackClass = Hack.class;
    }

    /**
     * Makes the background view visible and sets the bitmap as its background. It does nothing
     * when mFaceCircle is null, and needs task.mContext to be set.
     */
    @Override
    public final void run() {
        if (task.mFaceCircle != null) {
            task.mFaceCircle.getGuassianBackgroud().setVisibility(View.VISIBLE);
            task.mFaceCircle.getGuassianBackgroud().setBackgroundDrawable(new BitmapDrawable(task.mContext.getResources(), bitmap));
        }
    }
}
