// Stand-in for the mPaaS logging SDK's DataflowModel (outside code): one traffic record, reported to the monitor log.
package com.alipay.mobile.common.logging.api.monitor;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import org.apache.http.Header;

import java.util.HashMap;
import java.util.Map;

public class DataflowModel {
    public DataflowID type;
    public String url;
    public String host;
    public long reqSize;
    public long respSize;
    public String bundle;
    public String diagnose;
    public String fileId;
    public String bizId;
    public boolean isUpload;
    public Header[] reqHeaders;
    public Header[] respHeaders;
    public Map<String, String> params;
    public Map<String, String> extParams;
    private String loggerLevel;
    private boolean inUse;

    public static DataflowModel obtain(DataflowID type, String url, long reqSize, long respSize, String bundle) {
        DataflowModel m = new DataflowModel();
        m.type = type;
        m.url = url;
        m.reqSize = reqSize;
        m.respSize = respSize;
        m.bundle = bundle;
        m.inUse = true;
        return m;
    }

    public void putParam(String key, String value) {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        params.put(key, value);
    }

    public String getParam(String key) {
        return params == null ? null : params.get(key);
    }

    public void removeParam(String key) {
        if (params != null) {
            params.remove(key);
        }
    }

    public String getLoggerLevel() { return loggerLevel; }

    public void setLoggerLevel(String loggerLevel) { this.loggerLevel = loggerLevel; }

    public boolean isInUse() { return inUse; }

    /** A copy with its own parameter maps. */
    public DataflowModel cloneMirror() {
        DataflowModel m = obtain(type, url, reqSize, respSize, bundle);
        m.host = host;
        m.diagnose = diagnose;
        m.fileId = fileId;
        m.bizId = bizId;
        m.isUpload = isUpload;
        m.reqHeaders = reqHeaders;
        m.respHeaders = respHeaders;
        m.params = params == null ? null : new HashMap<String, String>(params);
        m.extParams = extParams == null ? null : new HashMap<String, String>(extParams);
        m.loggerLevel = loggerLevel;
        return m;
    }

    public void recycle() {
        inUse = false;
    }

    public void report() {
        LoggerFactory.getLogContext().appendLogEvent(new com.alipay.mobile.common.logging.api.LogEvent("dataflow", "",
                com.alipay.mobile.common.logging.api.LogEvent.Level.INFO, toString()));
        recycle();
    }

    @Override
    public String toString() {
        return "dataflow " + type + " " + url + " host:" + host + " up:" + reqSize + " down:" + respSize + " " + bundle + " " + params;
    }
}
