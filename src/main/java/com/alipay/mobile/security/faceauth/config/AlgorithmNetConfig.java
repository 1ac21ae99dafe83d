package com.alipay.mobile.security.faceauth.config;

public class AlgorithmNetConfig extends NetConfig {
    // Close mouth value
    private int mouth    = 0;
    // Close eyes value
    private int blink    = 0;
    // The size of face
    private int facesize = 150;

    public AlgorithmNetConfig(){
        super();
    }

    /**
     * Get mouth
     * @return mouth
     */
    public int getMouth() {
        return mouth;
    }

    /**
     * Set mouth
     * @param mouth
     */
    public void setMouth(int mouth) {
        this.mouth = mouth;
    }

    /**
     * Get blink
     * @return blink
     */
    public int getBlink() {
        return blink;
    }

    /**
     * Set blink
     * @param blink
     */
    public void setBlink(int blink) {
        this.blink = blink;
    }

    /**
     * Get facesize 
     * @return facesize 
     */
    public int getFacesize() {
        return facesize;
    }

    /**
     * Set facesize 
     * @param facesize 
     */
    public void setFacesize(int facesize) {
        this.facesize = facesize;
    }
}
