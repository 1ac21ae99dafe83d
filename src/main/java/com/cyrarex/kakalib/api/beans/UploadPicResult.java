/*
 * Returns the url of an uploaded picture alongside the common BaseResult fields, stored as a plain
 * string.
 */
package com.cyrarex.kakalib.api.beans;

import com.norriria.android.hotspot.Hack;

public class UploadPicResult extends BaseResult {

    private static final long serialVersionUID = 3249332803090396592L;

    private String url;

    public UploadPicResult() {
	Class<Hack> c = Hack.class;
    }

    public String getUrl() {
	return url;
    }

    public void setUrl(String url) {
	this.url = url;
    }

}
