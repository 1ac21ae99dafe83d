/*
 * Returns price comparison entries as a list of Auction beans together with an int count.
 */
package com.cyrarex.kakalib.api.beans;

import com.norriria.android.hotspot.Hack;

import java.util.List;

public class StorePriceResult extends BaseResult {
    private static final long serialVersionUID = 1127833166785676817L;

    /**
     * Defaults to 0 and is set independently, so it need not equal priceList.size().
     */
    private int count; // 比价结果个数

    private List<Auction> priceList;

    public StorePriceResult() {
	Class<Hack> c = Hack.class;
    }

    public int getCount() {
	return count;
    }

    public void setCount(int count) {
	this.count = count;
    }

    public List<Auction> getPriceList() {
	return priceList;
    }

    public void setPriceList(List<Auction> priceList) {
	this.priceList = priceList;
    }

}
