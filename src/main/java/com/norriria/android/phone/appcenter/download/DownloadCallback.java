/*
 * Callback that reports the result of one app download, success or failure.
 */
package com.norriria.android.phone.appcenter.download;

public interface DownloadCallback {
    void onAppDownloaded(boolean isOK, byte[] data, String info);
}
