/*
 * Holds a device string and an optional Extra block, which carries an activity string and a
 * SecPackageEntity, all as plain get/set pairs with no checks, so any field stays null until set.
 */
package com.norriria.android.bankstatement.entity;

import com.norriria.android.ylsdk.SecPackageEntity;

public class DeviceInfo {
    private String dv;
    private Extra extra;

    public String getDv() {
        return this.dv;
    }

    public void setDv(String dv) {
        this.dv = dv;
    }

    public Extra getExtra() {
        return this.extra;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    /**
     * Extra is static, so it can be built without a DeviceInfo instance and attached later through
     * setExtra.
     */
    public static class Extra {
        private String activity;
        private SecPackageEntity pkg_info;

        public String getActivity() {
            return this.activity;
        }

        public void setActivity(String activity) {
            this.activity = activity;
        }

        public SecPackageEntity getPkg_info() {
            return this.pkg_info;
        }

        public void setPkg_info(SecPackageEntity pkg_info) {
            this.pkg_info = pkg_info;
        }
    }
}
