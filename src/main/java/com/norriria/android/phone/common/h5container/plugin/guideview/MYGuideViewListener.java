/*
 * Callback contract declaring a single onClose hook for guide view hosts.
 */
package com.norriria.android.phone.common.h5container.plugin.guideview;

public interface MYGuideViewListener
{
	public void onClose();
}
