package com.alipay.mobile.security.q.faceauth.model;

import java.util.Map;

/**
 * Status recorder; the write overloads add an optional event, action ID and per-call extra
 * properties.
 */
public interface RecordService {
    String getUniqueID();

    void setUniqueID(String uniqueID);

    void setExtProperty(Map<String, String> extProperty);

    void write(int statusCode);

    void write(int statusCode, String event);

    void write(int statusCode, String event, String actionID);

    void write(int statusCode, String event, String actionID, Map<String, String> extProperty);
}
