package com.cyrarex.kakalib.api.beans;

import java.util.List;

/** Card with the offers of a product (cardNo 4, 7, 8, 9). */
public class PriceCard extends BaseCard {
    private static final long serialVersionUID = 1L;
    private List<Auction> auctionList;

    public List<Auction> getAuctionList() {
        return auctionList;
    }

    public void setAuctionList(List<Auction> auctionList) {
        this.auctionList = auctionList;
    }
}
