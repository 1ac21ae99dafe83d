/*
 * Contract for writing face statistics records keyed by FaceRecordAction; the write overloads add
 * a string, one key-value pair, or a pair plus a map, alongside shared extra properties and a
 * unique ID.
 */
package com.alipay.mobile.security.bio.extservice;

import com.alipay.mobile.security.bio.service.BioExtService;

import java.util.Map;

public interface FaceRecordService extends BioExtService {
	 
	public void write(FaceRecordAction action);
	public void write(FaceRecordAction action, String extParam);
	public void write(FaceRecordAction action, String key, String value);
	public void write(FaceRecordAction action, String key, String value, Map<String, String> extParam);

	public void setExtProperty(Map<String, String> extParam);
	public void setUniqueID(String uniqueId);
	public String getUniqueID();
}
