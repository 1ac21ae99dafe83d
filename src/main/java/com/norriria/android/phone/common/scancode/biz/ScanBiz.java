/*
 * Declares the single operation that turns a scan request into a scan result.
 */
package com.norriria.android.phone.common.scancode.biz;

import com.norriria.bkmcode.request.ScanRequest;
import com.norriria.bkmcode.result.ScanResult;

public interface ScanBiz {

    ScanResult decode(ScanRequest scanRequest);

}
