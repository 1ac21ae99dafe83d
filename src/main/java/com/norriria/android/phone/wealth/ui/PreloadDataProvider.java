package com.norriria.android.phone.wealth.ui;

/**
 * Wealth Preload Data Provider
 *
 */
public interface PreloadDataProvider {
    /**
     * the key used to fetch asset preload data
     */
    String ASSET_KEY = "asset";
    /**
     * the key used to fetch dashboard preload data
     */
    String DASHBOARD_KEY = "dashboard";

    /**
     * get the preload data by <code>key</code>
     * see {@link #ASSET_KEY} and {@link #DASHBOARD_KEY}
     * @param key
     * @return the preload data
     */
    Object getPreloadData(String key);
}
