/*
 * Base for a decode step: it holds a flow name, the scan controller and a result processor. It
 * leaves decode to subclasses and gives them a helper that picks the square area of a frame to
 * decode. The generic decode lets each subclass choose its own result type, which the caller
 * receives unchecked.
 */
package com.cyrarex.kakalib.business.decodeflow;

import android.graphics.Rect;
import android.text.TextUtils;

import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;
import com.cyrarex.kakalib.business.resultprocesser.KakaLibAbsDecodeResultProcesser;

/**
 * when a  decode module interface release,can extend this class
 *
 */
public abstract class KakaLibAbsDecodeFlow {
    protected final static String TAG = "KakaLibDecodeFlow";

    private KakaLibAbsDecodeResultProcesser decodeResultProcesser;//result processor

    private KakaLibScanController scanController;

    private String flowName;

    public KakaLibAbsDecodeFlow(){

    }

    public KakaLibAbsDecodeFlow(String flowName){
        this.flowName = flowName;
    }

    public KakaLibAbsDecodeFlow(String flowName, KakaLibScanController scanController){
        this.flowName = flowName;
        this.scanController = scanController;
    }

    public KakaLibAbsDecodeFlow(String flowName, KakaLibScanController scanController,
                                    KakaLibAbsDecodeResultProcesser processer){
        this.flowName = flowName;
        this.scanController = scanController;
        this.decodeResultProcesser = processer;
    }

    public KakaLibAbsDecodeResultProcesser getDecodeResultProcesser() {
        return decodeResultProcesser;
    }

    public void setDecodeResultProcesser(KakaLibAbsDecodeResultProcesser decodeResultProcesser) {
        this.decodeResultProcesser = decodeResultProcesser;
    }

    public KakaLibScanController getScanController() {
        return scanController;
    }

    public void setScanController(KakaLibScanController scanController) {
        this.scanController = scanController;
    }

    public String getFlowName() {
        // Null and empty names both fall back to "flowNoName", so this never returns null or
        // empty.
        if( TextUtils.isEmpty(flowName) )
            return "flowNoName";
        return flowName;
    }

    public void setFlowName(String flowName) {
        this.flowName = flowName;
    }

    public abstract <T> T decode(KakaLibImageWrapper imageWrapper);

    /**
     * get decode area
     * @return
     */
    protected Rect getDefaultRectForPicture(int width,int height){
        // The side of the square is the shorter dimension rounded down to a multiple of 8, shifted
        // along x by half the difference of the sides, with top fixed at 0. For 1000x750 the
        // offset is 125 and the side 750 rounds down to 744, giving Rect(125, 0, 869, 744).
        int offset = Math.abs((width - height) / 2);
        int squareLength = Math.min(width, height);
        int part = squareLength / 8;
        squareLength = part * 8;
        int left = offset;
        int top = 0;
        int right = left + squareLength;
        int bottom = top + squareLength;
        return new Rect(left,top,right,bottom);
    }


}
