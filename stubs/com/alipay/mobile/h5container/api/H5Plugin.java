/* Stand-in for the Nebula H5 container API (outside code, no registry serves it): written from its callers. */
package com.alipay.mobile.h5container.api;

public interface H5Plugin extends H5EventHandler {
    interface CommonEvents {
        String H5_AL_SESSION_FROM_NATIVE = "H5_AL_SESSION_FROM_NATIVE";
        String H5_AL_SESSION_TO_NATIVE = "H5_AL_SESSION_TO_NATIVE";
        String H5_AL_SESSION_AUTOLOGIN = "H5_AL_SESSION_AUTOLOGIN";
        String H5_AL_SESSION_ENTRYRPC_ERROR = "H5_AL_SESSION_ENTRYRPC_ERROR";
        String H5_AL_SESSION_ENTRY_ERROR = "H5_AL_SESSION_ENTRY_ERROR";
        String H5_AL_SESSION_FALLBACK = "H5_AL_SESSION_FALLBACK";
        String H5_AL_JSAPI_RESULT_ERROR = "H5_AL_JSAPI_RESULT_ERROR";
        String H5_AL_NETWORK_PERFORMANCE_ERROR = "H5_AL_NETWORK_PERFORMANCE_ERROR";
        String H5_AL_PAY_BEFORE_INTERCEPT = "H5_AL_PAY_BEFORE_INTERCEPT";
        String H5_AL_SHARE_RESULT = "H5_AL_SHARE_RESULT";
        String H5_SHARE_RESULT = "h5ShareResult";
        String H5_FAVORITES_RESULT = "h5FavoritesResult";
        String H5_LONG_CLICK = "h5LongClick";
        String H5_OPEN_IN_BROWSER = "openInBrowser";
        String H5_TAOBAOSSO_RESULT = "h5TaobaoSsoResult";
        String H5_TAOBAOSSO_TIME = "h5TaobaoSsoTime";
        String H5_PAGE_STARTED = "h5PageStarted";
        String H5_PAGE_FINISHED = "h5PageFinished";
        String H5_PAGE_ERROR = "h5PageError";
        String H5_PAGE_SHOULD_LOAD_URL = "h5PageShouldLoadUrl";
        String H5_PAGE_CLOSE = "h5PageClose";
        String H5_PAGE_CLOSED = "h5PageClosed";
        String H5_PAGE_RESUME = "h5PageResume";
        String H5_PAGE_PAUSE = "h5PagePause";
        String H5_PAGE_BACK = "h5PageBack";
        String H5_PAGE_PHYSICAL_BACK = "h5PagePhysicalBack";
        String H5_PAGE_RECEIVED_TITLE = "h5PageReceivedTitle";
        String H5_PAGE_SHOW_CLOSE = "h5PageShowClose";
    }

    void onPrepare(H5EventFilter filter);

    void onInitialize(H5CoreNode node);

    void onRelease();
}
