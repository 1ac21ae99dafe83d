/*
 * Lists the events that TaskManager.notifyEvent forwards to the current task's processEvent.
 */
package com.alipay.mobile.security.faceeye.workspace;

public enum EventNotifyType {
	EVENT_INVALID, EVENT_CLOSE_UPLOADPAGE, EVENT_SYSTEM_INTERRUPT, EVENT_SYSTEM_INTERRUPT_RESUME, EVENT_GLOBAL_TIMEOUT, EVENT_ALERT_SHOW, EVENT_TASK_TIMEOUT, EVENT_BACK_CLICK, EVENT_SOUND_CLICK
}
