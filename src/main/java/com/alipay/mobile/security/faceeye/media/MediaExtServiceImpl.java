/*
 * Adapts the bio service framework's media service interface to a MediaOperator: onCreate takes
 * the application context from the service manager and builds the operator, then playback, stop,
 * destroy and mute calls are passed straight to it, so onCreate must run before any of them.
 */
package com.alipay.mobile.security.faceeye.media;

import android.content.Context;

import com.alipay.mobile.security.bio.extservice.MediaService;
import com.alipay.mobile.security.bio.service.BioServiceManager;

public class MediaExtServiceImpl implements MediaService {

    Context context;
    MediaOperator mediaOperator;

    @Override
    public void onCreate(BioServiceManager serviceManager) {
        context = serviceManager.getBioAplicationContext();
        mediaOperator = new MediaOperator(context);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void loadingResource() {

    }

    @Override
    public boolean isPreparing() {
        // Reports preparing unconditionally; nothing here tracks a loading state.
        return true;
    }

    @Override
    public void stop() {
        mediaOperator.stop();
    }

    @Override
    public void destroy() {
        mediaOperator.destroy();
    }

    @Override
    public int play(int resId) {
        return mediaOperator.play(resId);
    }

    @Override
    public void setMute(boolean isMute) {
        mediaOperator.setMute(isMute);
    }

    @Override
    public boolean isMute() {
        return mediaOperator.isMute();
    }
}
