/*
 * Declares an app update service. It starts an update from an Activity, optionally with update
 * info already known. It loads a patch from a URL given with a hash, and it reports the current
 * info and whether a download is running. UpdateInfo carries one update result and is Parcelable.
 * It writes and reads its fields in one fixed order.
 */
package com.norriria.android.phone.common.service.api;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.norriria.mrpc.result.CommonResult;

public abstract class UpdateService extends CommonService {

    public UpdateService(Context context) {
        super(context);
    }

    public abstract void update(Activity activity);

    public abstract void update(Activity activity, UpdateInfo updateInfo);

    public abstract void loadPatchFromUrl(String url, String hash);

    public abstract UpdateInfo getUpdateInfo();

    public abstract boolean isDownloading();

    /**
     * Only the seven fields declared here go into the Parcel, and nothing from CommonResult is
     * written or read back.
     */
    public static class UpdateInfo extends CommonResult implements Parcelable {
        public final static  String UPDATE_MSG_KEY = "_updateInfo";
        //不需要更新
        public final static String UPDATE_TYPE_NO_UPDATE = "2001";
        //普通更新
        public final static String UPDATE_TYPE_NORMAL_UPDATE = "2002";
        //强制更新
        public final static String UPDATE_TYPE_FORCE_UPDATE = "2003";
        //引导更新
        public final static String UPDATE_TYPE_LEAD_UPDATE = "2004";

        // 升级包下载地址
        private String  updateUrl;
        // 升级标题
        private String  updateTitle;
        // 升级消息内容
        private String  updateDesc;
        // 是否强制更新
        private boolean forceUpdate;
        // 是否有可更新的版本包
        private boolean needUpdate;
        // 最新版本编号
        private String  lastVersion;

        /**
         * Holds one of the UPDATE_TYPE_ codes as a string; it is set apart from forceUpdate and
         * needUpdate, and nothing here checks that they agree.
         */
        private String updateType;

        /**
         * Leaves every field at its default: null strings and false flags.
         */
        public UpdateInfo() {
            super();
        }

        /**
         * isForceUpdate is stored in forceUpdate and version in lastVersion; the order of
         * arguments differs from the order of the getters.
         */
        public UpdateInfo(String updateUrl,
                          String updateTitle,
                          String updateDesc,
                          boolean isForceUpdate,
                          boolean needUpdate,
                          String version,
                          String updateType) {
            this.updateUrl = updateUrl;
            this.updateTitle = updateTitle;
            this.updateDesc = updateDesc;
            this.forceUpdate = isForceUpdate;
            this.needUpdate = needUpdate;
            this.lastVersion = version;
            this.updateType = updateType;
        }

        /**
         * Must read in exactly the order writeToParcel writes: three strings, two flag bytes, then
         * two strings. Changing one side without the other shifts every later value into the wrong
         * field.
         */
        private UpdateInfo(Parcel parcel) {

            this.updateUrl   = parcel.readString();
            this.updateTitle = parcel.readString();
            this.updateDesc  = parcel.readString();
            // Any non-zero byte reads as true, which matches the 1 or 0 written for each flag.
            this.forceUpdate = parcel.readByte() != 0;
            this.needUpdate  = parcel.readByte() != 0;
            this.lastVersion = parcel.readString();
            this.updateType = parcel.readString();
        }

        public String getUpdateUrl() {
            return updateUrl;
        }


        public String getUpdateTitle() {
            return updateTitle;
        }


        public String getUpdateDesc() {
            return updateDesc;
        }


        public boolean isForceUpdate() {
            return forceUpdate;
        }


        public boolean isNeedUpdate() {
            return needUpdate;
        }


        public String getLastVersion() {
            return lastVersion;
        }

        public String getUpdateType() {
            return updateType;
        }

        /**
         * updateType is the only field that can change after construction.
         */
        public void setUpdateType(String updateType) {
            this.updateType = updateType;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.updateUrl);
            dest.writeString(this.updateTitle);
            dest.writeString(this.updateDesc);
            // Each flag takes one byte, 1 for true and 0 for false.
            dest.writeByte((byte) (this.forceUpdate ? 1 : 0));
            dest.writeByte((byte) (this.needUpdate ? 1 : 0));
            dest.writeString(this.lastVersion);
            dest.writeString(this.updateType);
        }

        /**
         * Android's Parcelable contract looks up this static CREATOR field to rebuild instances,
         * and this one does so through the private Parcel constructor.
         */
        public static final Creator<UpdateInfo> CREATOR = new Creator<UpdateInfo>() {
            public UpdateInfo createFromParcel(Parcel source) {
                return new UpdateInfo(source);
            }

            public UpdateInfo[] newArray(int size) {
                return new UpdateInfo[size];
            }
        };
    }
}
