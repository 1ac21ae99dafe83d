/*
 * Static helpers forward play, stop and status queries to a sound playback service fetched from
 * the current bio service manager. When either one is absent, play and stop do nothing and
 * isInitialized reports false.
 */
package com.alipay.zoloz.toyger.util;

import com.alipay.mobile.security.bioauth.service.BioServiceManager;
import com.alipay.mobile.security.bioauth.service.SoundPlayService;

public class SoundUtils {
    public static void play(String soundName) {
        SoundPlayService service = getSoundPlayService();
        if (service != null) {
            service.play(soundName);
        }
    }

    public static void stop() {
        SoundPlayService service = getSoundPlayService();
        if (service != null) {
            service.stop();
        }
    }

    public static boolean isInitialized() {
        SoundPlayService service = getSoundPlayService();
        return service != null ? service.isInitialized() : false;
    }

    /**
     * The service is looked up afresh on every call rather than cached, so it follows whichever
     * manager is current; the result is null when there is no current manager.
     */
    private static SoundPlayService getSoundPlayService() {
        SoundPlayService service = null;
        BioServiceManager manager = BioServiceManager.getCurrentInstance();
        if (manager != null) {
            service = manager.getBioService(SoundPlayService.class);
        }
        return service;
    }
}
