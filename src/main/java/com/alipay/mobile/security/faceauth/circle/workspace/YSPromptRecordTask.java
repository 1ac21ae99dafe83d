/*
 * Shows the YS detect task's tip, records its current text as a prompt event, and posts
 * YSPromptHideTask to hide it after one second.
 */
package com.alipay.mobile.security.faceauth.circle.workspace;

import android.view.View;

import com.alipay.mobile.security.faceauth.extservice.RecordExtAction;
import com.norriria.android.hotspot.Hack;

import java.util.HashMap;
import java.util.Map;

final class YSPromptRecordTask implements Runnable {
    final YSDetectTask task;

    YSPromptRecordTask(YSDetectTask task) {
        this.task = task;
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public final void run() {
        if (task.views != null) {
            task.views.getTip().setVisibility(View.VISIBLE);
            // Recording needs both a record service and tip text; the tip is shown either way.
            if (task.recordService != null && task.views.getTip().getText() != null) {
                Map<String, String> logmap = new HashMap<String, String>();
                logmap.put("prompt", task.views.getTip().getText().toString());

                task.recordService.write(RecordExtAction.RECORD_EXIT_GUIDE_PAGE_PROMPT_COPY_POINT, logmap);
            }

        }

        // The hide is scheduled even when views is null; YSPromptHideTask checks views again
        // before touching them.
        if (task.handler != null) {
            task.handler.postDelayed(new YSPromptHideTask(this), 1000L);
        }
    }
}
