/*
 * Rebuilds NotifierInfo objects from a Parcel for Android's Parcelable mechanism; NotifierInfo
 * exposes it as its CREATOR.
 */
package com.alipay.pushsdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.pushsdk.util.log.LogUtil;
import com.nortenix.dex2jar2;

 final class NotifierCreator implements Parcelable.Creator {
	public final Object createFromParcel(Parcel parcel){
		dex2jar2.mark(dex2jar2.check() ? 1 : 0);
		LogUtil.d(4, "NotifierInfo", "Creator.createFromParcel...");
		// Field order is decided by the NotifierInfo Parcel constructor.
		return	new NotifierInfo(parcel);
	}
	
	public final Object[] newArray(int size){
		return new NotifierInfo[size];
	}
}
