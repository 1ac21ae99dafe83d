/*
 * Runnable wrapper that calls TaskManager.refreshTasks, so a refresh can be posted to a handler or
 * scheduled with a delay.
 */
package com.alipay.mobile.security.faceauth.circle.workspace;

import com.norriria.android.hotspot.Hack;

final class TaskManagerRefreshTask implements Runnable {
    final TaskManager manager;

    TaskManagerRefreshTask(TaskManager manager) {
        this.manager = manager;
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public final void run() {
        manager.refreshTasks();
    }
}
