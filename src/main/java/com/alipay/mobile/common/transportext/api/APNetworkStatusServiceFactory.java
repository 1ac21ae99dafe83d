/*
 * Lazily creates one shared network status service by loading a fixed implementation class through
 * reflection, using double-checked locking on the factory class. If loading or instantiation
 * throws, the error is logged and a no-op fallback is returned. The real service field stays
 * unset, so each later call tries the reflective load again.
 */
package com.alipay.mobile.common.transportext.api;

import com.alipay.mobile.common.transport.utils.LogCatUtil;

/**
 * 获取 {@link APNetworkStatusService} 对象的工厂类
 * 
 */
public class APNetworkStatusServiceFactory {

    /**
     * Volatile so that the unlocked first check sees an instance fully built by another thread.
     */
    private static volatile APNetworkStatusService service;
    private static APNetworkStatusService fallbackService;

    /**
     * 获取默认的网络服务
     */
    public static final APNetworkStatusService getAPNetworkStatusService() {
        if (service != null) {
            return service;
        }
        synchronized (APNetworkStatusServiceFactory.class) {
            // Checked again because another thread may have created the service while this one
            // waited for the lock.
            if (service != null) {
                return service;
            }
            try {
                service = (APNetworkStatusService) Class.forName("com.alipay.mobile.common.transportext.biz.shared.DefaultAPNetworkStatusService")
                    .newInstance();
            } catch (Throwable e) {
                LogCatUtil.warn("APNetworkStatusServiceFactory", "[getAPNetworkStatusService] Fail to create DefaultAPNetworkStatusService.  exception = "
                    + e.toString(), e);
                return getFallbackService();
            }
        }
        return service;
    }

    /**
     * Only called from inside the class-level lock, so this lazy creation needs no synchronization
     * of its own.
     */
    private static final APNetworkStatusService getFallbackService() {
        if (fallbackService != null) {
            return fallbackService;
        }
        return (fallbackService = new EmptyAPNetworkStatusService());
    }

    /**
     * Returns fixed answers: the network is available, permission is not denied, and the event and
     * record are null. Listeners are ignored.
     */
    static class EmptyAPNetworkStatusService implements APNetworkStatusService {

        @Override
        public boolean isNetworkAvailable() {
            return true;
        }

        @Override
        public APNetworkChangedEvent getNetworkEvent() {
            return null;
        }

        @Override
        public void addNetworkChangedListener(APNetworkChangedListener listener) {

        }

        @Override
        public void removeNetworkChangedListener(
                APNetworkChangedListener listener) {

        }

        @Override
        public String getNetworkRecord() {

            return null;
        }

		@Override
		public boolean isNetworkPermissionDenied() {
			return false;
		}

    }

}
