/*
 * Mutable bean describing video recording parameters: frame size, file size limit, bitrate, frame
 * rate, duration, a voice recognition flag and two text fields. Every field has a default and a
 * plain getter and setter with no validation, so values such as zero or negative dimensions pass
 * through unchanged.
 */
package com.alipay.mobile.security.faceauth.config;

import com.norriria.android.hotspot.Hack;

public class VideoNetConfig {

    /**
     * Both text fields start as empty strings, not null, so callers can read them before any
     * setter runs.
     */
    private String  content = "";
    private String  tips = "";
    
    private int     width = 240;
    
    private int     height = 320;
    /****
     * 视频大小
     */
    private int     size = 2048000;

    /****
     * 录制过程中码率 默认 384000
     */
    private int     bitrate = 384000;

    /**
     * With the defaults of fps 10 and duration 20, a full recording spans 10 × 20 = 200 frames,
     * provided both use the same time unit.
     */
    private int     fps = 10;

    private boolean vioceRecognization = true;

    /****
     * 录制时长
     */
    private int     duration = 20;

    public VideoNetConfig() {
        Class<Hack> hackClass = Hack.class;
    }
    
    public String getContent() {
        return content;
    }
    
    public String getTips() {
		return tips;
	}
    
    public void setTips(String tips) {
		this.tips = tips;
	}
    
    public void setContent(String content) {
        this.content = content;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }
    
    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean getVioceRecognization() {
        return vioceRecognization;
    }

    public void setVioceRecognization(boolean vioceRecognization) {
        this.vioceRecognization = vioceRecognization;
    }
}
