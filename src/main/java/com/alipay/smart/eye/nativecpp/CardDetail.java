/*
 * Plain result holder returned by NativeBumpcard.getCardDetail. It has two public strings with
 * accessors and six public int arrays, three for the card number and three for the date, which are
 * read directly.
 */
package com.alipay.smart.eye.nativecpp;

import com.norriria.android.hotspot.Hack;

public class CardDetail {
	public String validTime;
	
	public String cardNumber;
	
	public int[] vCardNumber;
	
	public int[] vCardNumberPosX;
	
	public int[] vCardNumberPosY;
	
	public int[] vDate;
	
	public int[] vDatePosX;
	
	public int[] vDatePosY;

	public CardDetail() {
		Class<Hack> c = Hack.class;
	}

	public String getValidTime() {
		return validTime;
	}

	public void setValidTime(String validTime) {
		this.validTime = validTime;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

}
