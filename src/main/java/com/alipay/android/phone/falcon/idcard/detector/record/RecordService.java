/*
 * Defines the tracking contract: write overloads log an action ID with up to two string values and
 * an optional map of extra params, next to accessors for a session unique ID, a BIS token and
 * instance-wide extra properties.
 */
package com.alipay.android.phone.falcon.idcard.detector.record;

import java.util.Map;

public interface RecordService {
    
    public void write(int actionID);
    
    public void write(int actionID, String value);
    
    public void write(int actionID, String value, Map<String, String> extParam);
    
    public void write(int actionID, String value1, String value2);
    
    public void write(int actionID, String value1, String value2, Map<String, String> extParam);
    
    public String getUniqueID();
    
    public void setUniqueID();
    
    public String getBisToken();
    
    public void setBisToken(String bisToken);
    
    public void  setExtProperty(Map<String, String> mExtParam);

}
