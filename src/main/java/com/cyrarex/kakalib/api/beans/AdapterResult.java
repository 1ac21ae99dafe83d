/*
 * Carries camera settings alongside the common result fields inherited from BaseResult: picture
 * and preview sizes and formats, plus an auto-focus interval, all stored as unparsed strings.
 * Callers read them through the getters. The setters store whatever they are given, including
 * null, with no checks.
 */
package com.cyrarex.kakalib.api.beans;

import com.norriria.android.hotspot.Hack;

public class AdapterResult extends BaseResult {
    private static final long serialVersionUID = -9187532689185017359L;

    private String pictureSize;
    private String pictureFormat;
    private String previewSize;
    private String previewFormat;
    /**
     * Kept as text like the other fields, so any numeric parsing has to happen in the caller.
     */
    private String autoFocusInterval;

    public AdapterResult() {
	Class<Hack> c = Hack.class;
    }

    public String getPictureSize() {
	return pictureSize;
    }

    public void setPictureSize(String pictureSize) {
	this.pictureSize = pictureSize;
    }

    public String getPictureFormat() {
	return pictureFormat;
    }

    public void setPictureFormat(String pictureFormat) {
	this.pictureFormat = pictureFormat;
    }

    public String getPreviewSize() {
	return previewSize;
    }

    public void setPreviewSize(String previewSize) {
	this.previewSize = previewSize;
    }

    public String getPreviewFormat() {
	return previewFormat;
    }

    public void setPreviewFormat(String previewFormat) {
	this.previewFormat = previewFormat;
    }

    public String getAutoFocusInterval() {
	return autoFocusInterval;
    }

    public void setAutoFocusInterval(String autoFocusInterval) {
	this.autoFocusInterval = autoFocusInterval;
    }

}
