/* Stand-in for the Nebula H5 container API (outside code, no registry serves it): written from its callers. */
package com.alipay.mobile.h5container.api;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

/** A JS-bridge call or an internal container event. */
public class H5Event {
    public enum Error {
        NONE(0), NOT_FOUND(1), INVALID_PARAM(2), UNKNOWN_ERROR(3), FORBIDDEN(4);

        private final int code;

        Error(int code) {
            this.code = code;
        }

        public int code() {
            return code;
        }
    }

    private final String action;
    private JSONObject param;
    private H5CoreNode target;
    private Activity activity;
    private String id;

    public H5Event(String action, JSONObject param, H5CoreNode target) {
        this.action = action;
        this.param = param;
        this.target = target;
    }

    public String getAction() {
        return action;
    }

    public JSONObject getParam() {
        return param;
    }

    public void setParam(JSONObject param) {
        this.param = param;
    }

    public H5CoreNode getTarget() {
        return target;
    }

    public void setTarget(H5CoreNode target) {
        this.target = target;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "H5Event{" + action + ", " + param + "}";
    }
}
