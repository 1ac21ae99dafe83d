package com.alipay.mobile.nebulacore.web;

/**
 * How the page's JS bridge hands messages to native code: through console.log or through
 * window.prompt. The system WebView answers prompts synchronously, so prompt is used.
 */
public class H5BridgePolicy {
    public enum Policy {
        CONSOLE_LOG, WINDOW_PROMPT
    }

    public static final String MESSAGE_PREFIX = "h5container.message: ";

    public static Policy get() {
        return Policy.WINDOW_PROMPT;
    }
}
