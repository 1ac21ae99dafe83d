/*
 * Plain holder for one behavior task record: name, sub-task index, duration, image quality and
 * extra info. No setter checks its input.
 */
package com.alipay.mobile.security.bio.behavior;

import com.norriria.android.hotspot.Hack;

public class BisBehavTask {

    /**
     * 任务名称
     */
    private String name;
    /**
     * 子任务的序号
     */
    private String idx = "0";
    /**
     * 任务耗时
     */
    private int dur;

    /**
     * 任务返回的图像质量
     */
    private int quality;
    /**
     * 任务扩展信息
     */
    private String extInfo = "";

    public BisBehavTask() {
        Class<Hack> hackClass = Hack.class;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * idx starts as the string "0" and extInfo as an empty string. name stays null, and dur and
     * quality start at 0, until they are set.
     */
    public String getIdx() {
        return idx;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    public int getDur() {
        return dur;
    }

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
