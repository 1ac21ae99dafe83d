package com.cyrarex.kakalib.api.beans;

/** Card with the product's name and picture (cardNo 1). */
public class ProductCard extends BaseCard {
    private static final long serialVersionUID = 1L;
    private String pic;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
