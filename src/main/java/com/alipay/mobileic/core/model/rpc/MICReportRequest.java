/*
 * Serializable request carrying report data as string key-value pairs; the map starts null.
 */
package com.alipay.mobileic.core.model.rpc;

import java.io.Serializable;
import java.util.Map;

public class MICReportRequest implements Serializable {
    public Map<String, String> reportData;
}
