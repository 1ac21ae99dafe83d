/*
 * Extension service contract for writing statistics records keyed by RecordExtAction, optionally
 * with a parameter map, plus accessors for shared extra properties, a unique ID and a retry ID.
 */
package com.alipay.mobile.security.bio.common.statistics;

import com.alipay.mobile.security.bio.service.BioExtService;

import java.util.Map;

public interface RecordExtService extends BioExtService {
 
	public void write(RecordExtAction action);
	 public void write(RecordExtAction action, Map<String, String> extParam);
	public void setExtProperty(Map<String, String> extParam);
	public void setUniqueID(String uniqueId);

    public void setRetryID(String retryID);
    public String getRetryID();
	public String getUniqueID();
}
