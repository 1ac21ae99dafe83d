/*
 * Holds five strings that describe one tracked user action: the case, action, app and seed
 * identifiers plus a free-text note. The constructor fills all five in its parameter order, and
 * each one has a plain getter and setter, so a record can still be changed after it is created.
 */
package com.alipay.android.phone.falcon.idcard.detector.record;

public class MetaRecord {
	private String caseID;//用例ID，产品设计、产品逻辑编号
	private String actionID;//trackID,行为编号
	private String appID;//页面编码
	private String seedID;//行为ID
	private String other;//其他，功能描述

	/**
	 * Arguments are stored as given, with no null or empty checks, so the getters can return null.
	 */
	public MetaRecord(String caseID, String actionID, String appID,
			String seedID, String other) {
		super();
		this.caseID = caseID;
		this.actionID = actionID;
		this.appID = appID;
		this.seedID = seedID;
		this.other = other;
	}

	public String getCaseID() {
		return caseID;
	}

	public void setCaseID(String caseID) {
		this.caseID = caseID;
	}

	public String getActionID() {
		return actionID;
	}

	public void setActionID(String actionID) {
		this.actionID = actionID;
	}

	public String getAppID() {
		return appID;
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}

	public String getSeedID() {
		return seedID;
	}

	public void setSeedID(String seedID) {
		this.seedID = seedID;
	}

	public String getOther() {
		return other;
	}

	public void setOther(String other) {
		this.other = other;
	}

}
