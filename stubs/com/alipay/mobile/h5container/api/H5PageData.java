/* Stand-in for the Nebula H5 container API (outside code, no registry serves it): written from its callers. */
package com.alipay.mobile.h5container.api;

/** Load statistics of one page, filled by the page as it loads. */
public class H5PageData {
    public String appId;
    public String appVersion;
    public String publicId;
    public String pageUrl;
    public String referUrl;
    public String title;
    public long start;
    public long complete;
    public long appear;
    public long appearFromNative;
    public long firstByte;
    public long pageNetLoad;
    public int statusCode;
    public int errorCode;
    public long pageSize;
    public long htmlSize;
    public long cssSize;
    public long jsSize;
    public long imgSize;
    public long otherSize;
    public int cssReqNum;
    public int jsReqNum;
    public int imgReqNum;
    public int otherReqNum;
    public int requestNum;
    public int cssLoadNum;
    public int jsLoadNum;
    public int imgLoadNum;
    public int otherLoadNum;
    public int requestLoadNum;
    public int sizeLimit60;
    public int sizeLoadLimit60;
    public int sizeLimit200;
    public String imageSizeLimit60Urls = "";
    public String sizeLimit200Urls = "";
    public int num302;
    public int num304;
    public int num300;
    public int num404;
    public int num400;
    public int num500;
    public int num1000;
    private String endReason;

    public String getPageInfo() {
        return pageUrl;
    }

    public void onPageEnded(String reason) {
        endReason = reason;
        if (complete == 0) {
            complete = System.currentTimeMillis();
        }
    }

    public String getEndReason() {
        return endReason;
    }

    /** Clears the counters for the next load, keeping the identity of the page. */
    public void valid() {
        start = System.currentTimeMillis();
        complete = appear = appearFromNative = firstByte = pageNetLoad = 0;
        statusCode = errorCode = 0;
        pageSize = htmlSize = cssSize = jsSize = imgSize = otherSize = 0;
        cssReqNum = jsReqNum = imgReqNum = otherReqNum = requestNum = 0;
        cssLoadNum = jsLoadNum = imgLoadNum = otherLoadNum = requestLoadNum = 0;
        sizeLimit60 = sizeLoadLimit60 = sizeLimit200 = 0;
        imageSizeLimit60Urls = sizeLimit200Urls = "";
        num302 = num304 = num300 = num404 = num400 = num500 = num1000 = 0;
    }
}
