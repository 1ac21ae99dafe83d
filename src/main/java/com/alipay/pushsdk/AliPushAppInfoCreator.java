/*
 * Parcelable.Creator that rebuilds AliPushAppInfo objects through their Parcel constructor and
 * allocates AliPushAppInfo arrays of the requested size.
 */
package com.alipay.pushsdk;

import android.os.Parcel;
import android.os.Parcelable;

final class AliPushAppInfoCreator implements Parcelable.Creator {
	
	AliPushAppInfoCreator(){
		
	}
	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new AliPushAppInfo(parcel);
	}
	@Override
	public final Object[] newArray(int size) {
		return new AliPushAppInfo[size];
	}
}
