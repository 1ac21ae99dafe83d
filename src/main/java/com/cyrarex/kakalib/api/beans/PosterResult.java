/*
 * Carries one card typed as BaseCard, so any card subtype, such as PosterCard or TextCard, can be
 * set here.
 */
package com.cyrarex.kakalib.api.beans;

import com.norriria.android.hotspot.Hack;

/**
 * 海报Result，后台返回结构
 */
public class PosterResult extends BaseResult {
    private static final long serialVersionUID = -6530566177396506731L;

    private BaseCard card;

    public PosterResult() {
	Class<Hack> c = Hack.class;
    }

    public BaseCard getCard() {
	return card;
    }

    public void setCard(BaseCard card) {
	this.card = card;
    }

}
