/*
 * Request carrying raw code data, a scan type and a string-to-string map of extra data.
 */
package com.norriria.bkmcode.request;

import java.io.Serializable;
import java.util.Map;

public class ScanRequest implements Serializable {

    public String codeData;

    public String scanType;

    public Map<String, String> extData;


}
