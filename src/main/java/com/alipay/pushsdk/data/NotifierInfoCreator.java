/*
 * Parcel creator that rebuilds NotifierInfo objects through NotifierInfo's Parcel constructor,
 * logging each rebuild.
 */
package com.alipay.pushsdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.pushsdk.util.log.LogUtil;

final class NotifierInfoCreator implements Parcelable.Creator {
    NotifierInfoCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        LogUtil.d(4, "NotifierInfo", "Creator.createFromParcel...");
        return new NotifierInfo(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        // The array is typed NotifierInfo[], so callers can cast it.
        return new NotifierInfo[size];
    }
}
