/*
 * Parcelable holder for one request's URL, host, and request and response sizes, plus an in-use
 * flag. obtain and CREATOR each build a new instance, clear it, fill it and mark it in use;
 * recycle clears the fields and the flag.
 */
package com.alipay.mobile.logmonitor.analysis.traffic;

import android.os.Parcel;
import android.os.Parcelable;

public class TrafficRecord implements Parcelable {

	public String url;
	public String host;
	public long reqSize;
	public long respSize;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(url);
		out.writeString(host);
		out.writeLong(reqSize);
		out.writeLong(respSize);
	}

	public void readFromParcel(Parcel in) {
		url = in.readString();
		host = in.readString();
		reqSize = in.readLong();
		respSize = in.readLong();
	}

	/**
	 * Builds a new record each time instead of reusing one, resetting it before filling.
	 */
	public static TrafficRecord obtain(String url, String host, long reqSize, long respSize) {
		TrafficRecord record = TrafficRecord.obtain();
		record.recycle();
		record.url = url;
		record.host = host;
		record.reqSize = reqSize;
		record.respSize = respSize;
		record.mIsInUse = true;
		return record;
	}

	private TrafficRecord() {
	}

	private static TrafficRecord obtain() {
		return new TrafficRecord();
	}

	public void recycle() {
		mIsInUse = false;
		url = null;
		host = null;
		reqSize = 0;
		respSize = 0;
	}

	private boolean mIsInUse;

	public boolean isInUse() {
		return mIsInUse;
	}

	public static final Creator<TrafficRecord> CREATOR = new Creator<TrafficRecord>() {

		@Override
		public TrafficRecord createFromParcel(Parcel in) {
			TrafficRecord rec = TrafficRecord.obtain();
			rec.recycle();
			rec.readFromParcel(in);
			rec.mIsInUse = true;
			return rec;
		}

		@Override
		public TrafficRecord[] newArray(int size) {
			return new TrafficRecord[size];
		}
	};

	public String toString() {
		StringBuilder content = new StringBuilder();
		content.append(url).append(", ").append(host).append(", ").append(reqSize).append(", ").append(respSize);
		return content.toString();
	}
}
