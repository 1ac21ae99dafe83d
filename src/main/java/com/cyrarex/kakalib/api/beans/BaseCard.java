package com.cyrarex.kakalib.api.beans;

import java.io.Serializable;

/** One card of a code lookup answer; cardNo tells its kind (see KakaLibMTopParserHelper.BaseCardDeserializer). */
public class BaseCard implements Serializable {
    private static final long serialVersionUID = 1L;
    private String cardNo;
    private String title;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
