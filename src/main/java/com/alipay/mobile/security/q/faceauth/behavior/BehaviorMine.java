/*
 * Holds three integer counters, each starting at zero with a plain getter and setter; the setters
 * store their argument as given, with no range check.
 */
package com.alipay.mobile.security.q.faceauth.behavior;

public class BehaviorMine {
    private int actcnt = 0;
    private int vidcnt = 0;
    private int dircnt = 0;
    
    public int getActcnt() {
        return actcnt;
    }
    public void setActcnt(int actionCut) {
        this.actcnt = actionCut;
    }
    public int getVidcnt() {
        return vidcnt;
    }
    public void setVidcnt(int videoCut) {
        this.vidcnt = videoCut;
    }
    public int getDircnt() {
        return dircnt;
    }
    public void setDircnt(int dirationCut) {
        this.dircnt = dirationCut;
    }
    
}
