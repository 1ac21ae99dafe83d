package com.cyrarex.kakalib.api.beans;

import java.util.List;

/** Code lookup answer with its cards. */
public class BarcodeResult extends CodeInfoResult {
    private static final long serialVersionUID = 1L;
    private List<BaseCard> cardList;

    public List<BaseCard> getCardList() {
        return cardList;
    }

    public void setCardList(List<BaseCard> cardList) {
        this.cardList = cardList;
    }
}
