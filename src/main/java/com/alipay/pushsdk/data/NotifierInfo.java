/*
 * Carries a notification's key and data strings between components, either flattened into a Parcel
 * or turned into a JSON object. Reading from a Parcel goes through NotifierCreator, which calls
 * the Parcel constructor.
 */
package com.alipay.pushsdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.pushsdk.util.log.LogUtil;
import com.nortenix.dex2jar2;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifierInfo implements Parcelable {

	/**
	 * Both fields start as empty strings, so an unset object still writes two strings to a Parcel.
	 */
	private String msgKey = "";
	private String msgData = "";
	
	public NotifierInfo(){
		msgData = "";
		msgKey = "";
	}
	
	public NotifierInfo(Parcel parcel) {
		LogUtil.d(4, "NotifierInfo", "NotifierInfo.Parcel...");
		// Reads msgData before msgKey to mirror writeToParcel; a different order would swap the
		// two values.
		msgData=parcel.readString();
		msgKey=parcel.readString();
	}

	
	
	public String getMsgKey() {
		return msgKey;
	}

	public void setMsgKey(String msgKey) {
		this.msgKey = msgKey;
	}

	public String getMsgData() {
		return msgData;
	}

	public void setMsgData(String msgData) {
		this.msgData = msgData;
	}

	/**
	 * Android finds this field by name when unparcelling, so it must stay public, static and named
	 * CREATOR.
	 */
	public static final Parcelable.Creator CREATOR =  new NotifierCreator();
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public JSONObject toJson() throws JSONException{
		dex2jar2.mark(dex2jar2.check() ? 1 : 0);
		JSONObject json = new JSONObject();
		json.put("msgKey", msgKey);
		json.put("msgData", msgData);
		return json;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dex2jar2.mark(dex2jar2.check() ? 1 : 0);
		LogUtil.d(4, "NotifierInfo", "NotifierInfo.writeToParcel...");
		dest.writeString(msgData);
		dest.writeString(msgKey);
		LogUtil.d(4, "NotifierInfo", "NotifierInfo.writeToParcel msgInfo.");
	}


}
