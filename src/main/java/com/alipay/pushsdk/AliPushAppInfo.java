package com.alipay.pushsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the app hands to the push SDK: app id and key, the trigger code, the push setting state,
 * the logger class and the trigger's track code.
 */
public final class AliPushAppInfo implements Parcelable {

	public static final Parcelable.Creator CREATOR = new AliPushAppInfoCreator();

	private String appId = "";
	private String appkey = "";
	private String trigger = "";
	private String state = "";
	private String loggerCls = "";
	private String triggerTrackCode = "";

	public AliPushAppInfo() {
	}

	AliPushAppInfo(Parcel parcel) {
		appId = parcel.readString();
		appkey = parcel.readString();
		trigger = parcel.readString();
		state = parcel.readString();
		loggerCls = parcel.readString();
		triggerTrackCode = parcel.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(appId);
		dest.writeString(appkey);
		dest.writeString(trigger);
		dest.writeString(state);
		dest.writeString(loggerCls);
		dest.writeString(triggerTrackCode);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppkey() {
		return appkey;
	}

	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}

	public String getTrigger() {
		return trigger;
	}

	public void setTrigger(String trigger) {
		this.trigger = trigger;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getLoggerCls() {
		return loggerCls;
	}

	public void setLoggerCls(String loggerCls) {
		this.loggerCls = loggerCls;
	}

	public String getTriggerTrackCode() {
		return triggerTrackCode;
	}

	public void setTriggerTrackCode(String triggerTrackCode) {
		this.triggerTrackCode = triggerTrackCode;
	}
}
