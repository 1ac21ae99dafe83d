/*
 * Extension service contract for playing an audio file by path, stopping playback, and reading or
 * setting mute.
 */
package com.alipay.mobile.security.bio.extservice;

import com.alipay.mobile.security.bio.service.BioExtService;

public interface MediaAudioService extends BioExtService{

	
	public void stop();

	public int play(String path);
	
	public boolean isMute();

	public void setMute(boolean mute);
		
}
