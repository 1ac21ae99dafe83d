/*
 * Product lookup result whose title, picture, prices and online title are filled lazily from the
 * inherited card list. Each getter calls parseCards when its field is empty, so the first read
 * triggers the scan, and a field that no card supplies is rescanned on every read. parseCards
 * dispatches on each card's numeric card number: the product-detail card gives the title and
 * picture, and the offline-price card gives its first auction's price. The three online-price card
 * types give the online price and title through setLowest. Prices stay strings and are parsed only
 * when read.
 */
package com.cyrarex.kakalib.api.beans;

import android.text.TextUtils;

import com.cyrarex.kakalib.api.KakaProtocal;

import java.util.List;

public class ProductInfo extends BarcodeResult{
	private static final long serialVersionUID = -972301950771611348L;
	private String title;
	private String pic;
	private String offLinePrice;
	private String onLinePrice;
	private String onLineTitle;
	
	
	public String getPic() {
		if(TextUtils.isEmpty(pic))
			parseCards();
		return pic;
	}
	
	public void setPic(String pic) {
		this.pic = pic;
	}
	
	public String getTitle() {
		if(TextUtils.isEmpty(title))
			parseCards();
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public boolean hasKeyWord(){
		return !TextUtils.isEmpty(getKeyword());
	}
	
	/**
	 * A price that cannot be read stays at -1, and zero also fails the > 0 test. For example, an
	 * offline price of "12.5" with no online price gives true, while "0" for both gives false.
	 */
	public boolean hasAnyPrice(){
		float offLinePrice = -1;
		try {
			offLinePrice  = getOffLinePrice();
		}catch (Exception e) {
		}
		float onLinePrice  = -1;
		try {
			onLinePrice  =  getOnLinePrice();
		}catch (Exception e) {
		}
		return offLinePrice > 0 || onLinePrice > 0;
	}
	
	/**
	 * An unparsable price string becomes a checked Exception, so callers have to catch it, as
	 * hasAnyPrice does.
	 */
	public float getOffLinePrice() throws Exception {
		if(TextUtils.isEmpty(offLinePrice))
			parseCards();
		try {
			return Float.parseFloat(offLinePrice);
		}catch (NumberFormatException e) {
			throw new Exception("NoOffLinePrice");
		}
	}
	
	public void setOffLinePrice(String offLinePrice) {
		this.offLinePrice = offLinePrice;
	}
	
	public float getOnLinePrice() throws Exception { 
		if(TextUtils.isEmpty(onLinePrice))
			parseCards();
		try {
			return Float.parseFloat(onLinePrice);
		}catch (NumberFormatException e) {
			throw new Exception("NoOnLinePrice");
		}
	}
	
	public void setOnLinePrice(String onLinePrice) {
		this.onLinePrice = onLinePrice;
	}
	
	
	public String getOnLineTitle() {
		if(TextUtils.isEmpty(onLineTitle))
			parseCards();
		return onLineTitle;
	}
	
	public void setOnLineTitle(String onLineTitle) {
		this.onLineTitle = onLineTitle;
	}
	
	
	public void parseCards(){
		List<BaseCard> cardList = getCardList();
		if(cardList != null && cardList.size() > 0){
			for(BaseCard card : cardList){
				// A card number that is not an integer leaves cardNo at 0, and the card is then
				// handled only if a case constant equals 0.
				int cardNo = 0;
				try{
					cardNo = Integer.parseInt(card.getCardNo());
				}catch (NumberFormatException e) {
				}
				switch (cardNo) {
				case KakaProtocal.CardType.PRODUCT_DETAIL:
					// The cast relies on the card number matching the card's class; a mismatch
					// throws ClassCastException.
					ProductCard productCard = (ProductCard)card;
					setTitle(productCard.getTitle());
					setPic(productCard.getPic());
					break;
					
				case KakaProtocal.CardType.OFFLINE_PRICE:
					PriceCard offLineCard = (PriceCard)card;
					if(offLineCard.getAuctionList() != null && offLineCard.getAuctionList().size() > 0)
						setOffLinePrice(offLineCard.getAuctionList().get(0).getPrice());
					break;
					
				case KakaProtocal.CardType.TMALL: // online price cards
				case KakaProtocal.CardType.TAOBAO:
				case KakaProtocal.CardType.ELSEB2C:
					// Several online-price cards may be present, and each one that has a flagged
					// auction overwrites the price and title set by an earlier one.
					List<Auction> auctionList = ((PriceCard)card).getAuctionList();
					setLowest(auctionList);
					break;

				}
			}
		}
	}

	private void setLowest(List<Auction> auctionList) {
		if(auctionList != null && auctionList.size() > 0){
			for(Auction auction : auctionList){
				// Every auction whose lowest flag is the string "1" is written, so when several
				// are flagged the last one in the list wins.
				if("1".equals(auction.getLowest())){
					setOnLinePrice(auction.getPrice());
					setOnLineTitle(auction.getTitle());
				}
			}
		}
	}
	
}
