// Stand-in for the device-token security SDK's Configuration (outside code): region and environment mode.
package com.alipay.alipaysecuritysdk.apdid.face;

public class Configuration {
    public enum Locale { China }

    public final Locale locale;
    public final int envMode;

    private Configuration(Locale locale, int envMode) {
        this.locale = locale;
        this.envMode = envMode;
    }

    public static Configuration getConfiguration(Locale locale, int envMode) {
        return new Configuration(locale, envMode);
    }
}
