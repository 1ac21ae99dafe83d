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
     * when views is null, and needs task.context to be set.
     */
    @Override
    public final void run() {
        if (task.views != null) {
            task.views.getGuassianBackgroud().setVisibility(View.VISIBLE);
            task.views.getGuassianBackgroud().setBackgroundDrawable(new BitmapDrawable(task.context.getResources(), bitmap));
        }
    }
}
