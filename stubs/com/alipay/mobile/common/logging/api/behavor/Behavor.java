// Stand-in for the mPaaS logging SDK's Behavor record (outside code): one user-behaviour point and its Builder.
package com.alipay.mobile.common.logging.api.behavor;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

public class Behavor {
    private String seedID;
    private String userCaseID;
    private String appID;
    private String behaviourPro;
    private String param1;
    private String param2;
    private String param3;
    private String trackId;
    private String spmStatus;
    private String subType;
    private final Map<String, String> extParams = new HashMap<String, String>();

    public String getSeedID() { return seedID; }

    public void setSeedID(String seedID) { this.seedID = seedID; }

    public String getUserCaseID() { return userCaseID; }

    public void setUserCaseID(String userCaseID) { this.userCaseID = userCaseID; }

    public String getAppID() { return appID; }

    public void setAppID(String appID) { this.appID = appID; }

    public String getBehaviourPro() { return behaviourPro; }

    public void setBehaviourPro(String behaviourPro) { this.behaviourPro = behaviourPro; }

    public String getParam1() { return param1; }

    public void setParam1(String param1) { this.param1 = param1; }

    public String getParam2() { return param2; }

    public void setParam2(String param2) { this.param2 = param2; }

    public String getParam3() { return param3; }

    public void setParam3(String param3) { this.param3 = param3; }

    public String getTrackId() { return trackId; }

    public void setTrackId(String trackId) { this.trackId = trackId; }

    public String getSpmStatus() { return spmStatus; }

    public void setSpmStatus(String spmStatus) { this.spmStatus = spmStatus; }

    public String getSubType() { return subType; }

    public void setSubType(String subType) { this.subType = subType; }

    public Map<String, String> getExtParams() { return extParams; }

    public void addExtParam(String key, String value) { extParams.put(key, value); }

    @Override
    public String toString() {
        return "Behavor{seed=" + seedID + ",uc=" + userCaseID + ",app=" + appID + ",pro=" + behaviourPro + ",p1=" + param1
                + ",p2=" + param2 + ",p3=" + param3 + ",track=" + trackId + ",ext=" + extParams + "}";
    }

    /** Builds a Behavor and logs it as a click, a slide or any event. */
    public static class Builder {
        private final Behavor behavor = new Behavor();

        public Builder(String userCaseID) {
            behavor.setUserCaseID(userCaseID);
        }

        public Builder setSeedID(String seedID) { behavor.setSeedID(seedID); return this; }

        public Builder setAppID(String appID) { behavor.setAppID(appID); return this; }

        public Builder setBehaviourPro(String pro) { behavor.setBehaviourPro(pro); return this; }

        public Builder setParam1(String v) { behavor.setParam1(v); return this; }

        public Builder setParam2(String v) { behavor.setParam2(v); return this; }

        public Builder setParam3(String v) { behavor.setParam3(v); return this; }

        public Builder setTrackId(String v) { behavor.setTrackId(v); return this; }

        public Builder addExtParam(String k, String v) { behavor.addExtParam(k, v); return this; }

        public Behavor build() { return behavor; }

        public void click() { LoggerFactory.getBehavorLogger().click(behavor); }

        public void slide() { LoggerFactory.getBehavorLogger().event("slide", behavor); }
    }
}
