package com.alipay.mobile.security.q.faceauth.behavior;

import java.util.ArrayList;
import java.util.List;

/**
 * Every String field starts as "" rather than null, so a Behavior that is never filled in still
 * gives no null Strings. ver defaults to "3.1" and os to "android".
 */
public class Behavior {
    private String userid = "";
    private String apdid = "";
    private String appid = "";
    private String behid = "";
    private String actid = "";
    private String sceid = "";
    private String ver = "3.1";
    private String mirror = "";
    private String vtoken = "";

    private String tm = "";

    private String idx = "";
    private String os = "android";

    /**
     * Unlike the String fields, invtp has no default and stays null until setInvtp is called.
     */
    private InvokeType invtp;
    /**
     * Starts as an empty list. addTask appends in call order and accepts duplicates and null.
     */
    private List<BehaviorTask> tasks = new ArrayList<BehaviorTask>();

    /**
     * Getter for the field {@link #mirror}.
     *
     * @return Returns the mirror.
     */
    public String getMirror() {
        return mirror;
    }

    /**
     * Settor for the field {@link #mirror}.
     *
     * @param mirror
     *            The mirror to set.
     */
    public void setMirror(String mirror) {
        this.mirror = mirror;
    }

    /**
     * Appends to whatever list is current. After setTasks(null) this throws NullPointerException.
     */
    public void addTask(BehaviorTask task) {
        tasks.add(task);
    }

    /**
     * Getter for the field {@link #userid}.
     *
     * @return Returns the userid.
     */
    public String getUserid() {
        return userid;
    }

    /**
     * Settor for the field {@link #userid}.
     *
     * @param userId
     *            The userid to set.
     */
    public void setUserid(String userId) {
        this.userid = userId;
    }

    /**
     * Getter for the field {@link #apdid}.
     *
     * @return Returns the apdid.
     */
    public String getApdid() {
        return apdid;
    }

    /**
     * Settor for the field {@link #apdid}.
     *
     * @param apdId
     *            The apdid to set.
     */
    public void setApdid(String apdId) {
        this.apdid = apdId;
    }

    /**
     * Getter for the field {@link #appid}.
     *
     * @return Returns the appid.
     */
    public String getAppid() {
        return appid;
    }

    /**
     * Settor for the field {@link #appid}.
     *
     * @param appid
     *            The appid to set.
     */
    public void setAppid(String appid) {
        this.appid = appid;
    }

    /**
     * Getter for the field {@link #behid}.
     *
     * @return Returns the behid.
     */
    public String getBehid() {
        return behid;
    }

    /**
     * Settor for the field {@link #behid}.
     *
     * @param behid
     *            The behid to set.
     */
    public void setBehid(String behid) {
        this.behid = behid;
    }

    /**
     * Getter for the field {@link #actid}.
     *
     * @return Returns the actid.
     */
    public String getActid() {
        return actid;
    }

    /**
     * Settor for the field {@link #actid}.
     *
     * @param actid
     *            The actid to set.
     */
    public void setActid(String actid) {
        this.actid = actid;
    }

    /**
     * Getter for the field {@link #sceid}.
     *
     * @return Returns the sceid.
     */
    public String getSceid() {
        return sceid;
    }

    /**
     * Settor for the field {@link #sceid}.
     *
     * @param sceid
     *            The sceid to set.
     */
    public void setSceid(String sceid) {
        this.sceid = sceid;
    }

    /**
     * Getter for the field {@link #invtp}.
     *
     * @return Returns the invtp.
     */
    public InvokeType getInvtp() {
        return invtp;
    }

    /**
     * Settor for the field {@link #invtp}.
     *
     * @param invtp
     *            The invtp to set.
     */
    public void setInvtp(InvokeType invtp) {
        this.invtp = invtp;
    }

    /**
     * Getter for the field {@link #ver}.
     *
     * @return Returns the ver.
     */
    public String getVer() {
        return ver;
    }

    /**
     * Settor for the field {@link #ver}.
     *
     * @param ver
     *            The ver to set.
     */
    public void setVer(String ver) {
        this.ver = ver;
    }

    /**
     * Getter for the field {@link #tasks}.
     *
     * @return Returns the tasks.
     */
    public List<BehaviorTask> getTasks() {
        // Returns the live list, not a copy, so the caller's changes show up in this Behavior.
        return tasks;
    }

    /**
     * Settor for the field {@link #tasks}.
     *
     * @param tasks
     *            The tasks to set.
     */
    public void setTasks(List<BehaviorTask> tasks) {
        // Stores the caller's list itself. Later addTask calls add to that same list object.
        this.tasks = tasks;
    }

    /**
     * Getter for the field {@link #os}.
     *
     * @return Returns the os.
     */
    public String getOs() {
        return os;
    }

    /**
     * Settor for the field {@link #os}.
     *
     * @param os
     *            The os to set.
     */
    public void setOs(String os) {
        this.os = os;
    }

    /**
     * Getter for the field {@link #vtoken}.
     *
     * @return Returns the vtoken.
     */
    public String getVtoken() {
        return vtoken;
    }

    /**
     * Settor for the field {@link #vtoken}.
     *
     * @param vtoken
     * The vtoken to set.
     */
    public void setVtoken(String vtoken) {
        this.vtoken = vtoken;
    }

    /**
     * Getter for the field {@link #tm}.
     *
     * @return Returns the tm.
     */
    public String getTm() {
        return tm;
    }

    /**
     * Settor for the field {@link #tm}.
     *
     * @param tm
     * The tm to set.
     */
    public void setTm(String tm) {
        this.tm = tm;
    }

    /**
     * Getter for the field {@link #idx}.
     *
     * @return Returns the idx.
     */
    public String getIdx() {
        return idx;
    }

    /**
     * Settor for the field {@link #idx}.
     *
     * @param idx
     * The idx.
     */
    public void setIdx(String idx) {
        this.idx = idx;
    }

}
