/*
 * Returns a batch of barcode updates on top of the common BaseResult fields: a count as text and
 * the list of BarcodeInfo entries.
 */
package com.cyrarex.kakalib.api.beans;

import com.norriria.android.hotspot.Hack;

import java.util.List;

public class BarcodeRefreshResult extends BaseResult {

    private static final long serialVersionUID = 8699172366176683320L;

    /**
     * The count is a string and is never checked against the size of updateList.
     */
    private String resultCount;
    private List<BarcodeInfo> updateList;

    public BarcodeRefreshResult() {
	Class<Hack> c = Hack.class;
    }

    public String getResultCount() {
	return resultCount;
    }

    public void setResultCount(String resultCount) {
	this.resultCount = resultCount;
    }

    public List<BarcodeInfo> getUpdateList() {
	return updateList;
    }

    public void setUpdateList(List<BarcodeInfo> updateList) {
	this.updateList = updateList;
    }
}
