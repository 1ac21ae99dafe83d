package com.alipay.android.phone.falcon.behavior;

/** A task entry of the behavior data. */
public class BisBehavTask {

    /** name of the bisBehav Task. */
    public String name;

    /** sequence of the bisBehav Task, default 0. */
    public String idx = "0";

    /** duration of the bisBehav Task. */
    public int dur;

    /** score of the quality check. */
    public int quality;

    /** extend info. */
    public String extInfo = "";

    /**
     * name has no default and stays null until set, unlike idx and extInfo.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdx() {
        return idx;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    public int getDur() {
        return dur;
    }

    /**
     * dur and quality are not range-checked and read 0 when never set.
     */
    public void setDur(int dur) {
        this.dur = dur;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }
}
