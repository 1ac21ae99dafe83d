package com.norriria.android.phone.home.facade;

import java.io.Serializable;

/**
 * Result of the bank-statement wait-time query. A missing success flag reads as failure; resultObj
 * carries the countdown start time.
 */
public class GetTimeResult implements Serializable {

    public boolean success;
    public String resultCode;
    public String resultDesc;
    public String traceId;
    public ResultObj resultObj;

    public static class ResultObj implements Serializable {
        public String applyTime;
        public String cutdownStartTime;
        public String validity;

        public String getCutdownStartTime() {
            return cutdownStartTime;
        }

        public void setCutdownStartTime(String cutdownStartTime) {
            this.cutdownStartTime = cutdownStartTime;
        }
    }

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ResultObj getResultObj() {
        return resultObj;
    }

    public void setResultObj(ResultObj resultObj) {
        this.resultObj = resultObj;
    }
}
