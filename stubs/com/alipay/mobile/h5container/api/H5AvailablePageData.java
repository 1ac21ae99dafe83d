/* Stand-in for the Nebula H5 container API (outside code, no registry serves it): written from its callers. */
package com.alipay.mobile.h5container.api;

/** When a page started and when its loading indicator stopped (0 = not yet). */
public class H5AvailablePageData {
    private long pageStartTime;
    private long stopLoadingTime;
    private long stopLoadingTimeWithLoc;

    public long getPageStartTime() {
        return pageStartTime;
    }

    public void setPageStartTime(long pageStartTime) {
        this.pageStartTime = pageStartTime;
    }

    public long getStopLoadingTime() {
        return stopLoadingTime;
    }

    public void setStopLoadingTime(long stopLoadingTime) {
        this.stopLoadingTime = stopLoadingTime;
    }

    public long getStopLoadingTimeWithLoc() {
        return stopLoadingTimeWithLoc;
    }

    public void setStopLoadingTimeWithLoc(long stopLoadingTimeWithLoc) {
        this.stopLoadingTimeWithLoc = stopLoadingTimeWithLoc;
    }
}
