/*
 * Sets the tip and its container from showFaceStatus(), records the current prompt text, then
 * schedules TipVisibilityDelayTask one second later to refresh the tip state again.
 */
package com.alipay.mobile.security.faceauth.circle.workspace;

import android.view.View;

import com.alipay.mobile.security.faceauth.extservice.RecordExtAction;
import com.norriria.android.hotspot.Hack;

import java.util.HashMap;
import java.util.Map;

/**
 * 提示语状态刷新任务
 */
final class TipVisibilityTask implements Runnable {
    final AlipayDetectTask task;

    TipVisibilityTask(AlipayDetectTask task) {
        this.task = task;
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public final void run() {
        if (task.views != null) {
            // The tip and its container always share visibility: both are visible when a face
            // status should show and both are gone otherwise.
            if (task.showFaceStatus()) {
                task.views.getTip().setVisibility(View.VISIBLE);
                task.views.getTipContainer().setVisibility(View.VISIBLE);
            } else {
                task.views.getTip().setVisibility(View.GONE);
                task.views.getTipContainer().setVisibility(View.GONE);
            }
            if (task.recordService != null && task.views.getTip().getText() != null) {
                Map<String, String> logmap = new HashMap<String, String>();
                logmap.put("prompt", task.views.getTip().getText().toString());
                task.recordService.write(RecordExtAction.RECORD_EXIT_GUIDE_PAGE_PROMPT_COPY_POINT, logmap);
            }
        }
        // The follow-up is posted even when views is null, as long as a handler exists; without a
        // handler the cycle stops here.
        if (task.handler != null) {
            task.handler.postDelayed(new TipVisibilityDelayTask(this), 1000L);
        }
    }
}
