/*
 * A plain data holder for one bank's identifiers, names, image references and colour values. Its
 * fields are public and read or written directly, and toString prints every one of them.
 */
package com.norriria.mobile.common.dialog.model;

public class Bank {
    public String mId;
    public String mName;
    public String mBriefName;
    public String mCode;
    public String mIcon;
    public String mSmallIcon;
    public String mWatermark;
    public int mColor;
    public int mColorIndex;

    @Override
    public String toString() {
        return "Bank [mId=" + mId + ", mName=" + mName + ", mBriefName="
                + mBriefName + ", mCode=" + mCode + ", mIcon=" + mIcon
                + ", mSmallIcon=" + mSmallIcon + ", mWatermark=" + mWatermark
                + ", mColor=" + mColor + ", mColorIndex=" + mColorIndex + "]";
    }


}
