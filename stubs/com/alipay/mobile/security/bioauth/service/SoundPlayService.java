// Stand-in for the bio SDK's prompt-sound service interface (com.alipay.mobile.security.bioauth.service.SoundPlayService),
// which the tree does not hold.
package com.alipay.mobile.security.bioauth.service;

public interface SoundPlayService {
    void play(String soundName);

    void stop();

    boolean isInitialized();
}
