/*
 * Holds the SPM tracking id, business code and a params string. SettingItemV320 passes these to
 * SpmTracker.click, converting the params string with ViewAdapter.getSpmMap.
 */
package com.norriria.android.phone.mvvm.vm;

import com.norriria.android.phone.mvvm.base.ViewModel;

public class Spm extends ViewModel {
    private String spmId;
    private String spmParams;
    private String spmBizCode;

    public String getSpmId() {
        return spmId;
    }

    public void setSpmId(String spmId) {
        this.spmId = spmId;
    }

    public String getSpmParams() {
        return spmParams;
    }

    public void setSpmParams(String spmParams) {
        this.spmParams = spmParams;
    }

    public String getSpmBizCode() {
        return spmBizCode;
    }

    public void setSpmBizCode(String spmBizCode) {
        this.spmBizCode = spmBizCode;
    }
}
