/*
 * Carries the outcome of a URL check: a content string, a one-letter security verdict and a type
 * code. The converting constructor takes the link from whichever card subtype a DBarcodeResult
 * carries, sets the type to TYPE_WEB and copies the result's security code. The isUrl checks then
 * compare that code against the W, B and U constants.
 */
package com.cyrarex.kakalib.api.beans;

public class DBarcodeInfoResult extends BaseResult {

    private static final long serialVersionUID = 6528861001043473361L;
    private String content;
    private String security;
    private String type;

    public final static String TYPE_WEB = "WEB";
    public final static String TYPE_CRD = "CRD";
    public final static String TYPE_TXT = "TXT";

    public final static String SECURITY_WHITE = "W";
    public final static String SECURITY_BLACK = "B";
    public final static String SECURITY_UNKNOWN = "U";

    public DBarcodeInfoResult() {

    }

    /**
     * The subtypes are tried in order. A card of any other type, or no card at all (instanceof is
     * false for null), leaves the content as the empty string rather than null.
     */
    public DBarcodeInfoResult(DBarcodeResult barcodeResult) {
        String link = "";
        BaseCard baseCard = barcodeResult.getCard();
        if (baseCard instanceof SiteCard) {
            link = ((SiteCard) baseCard).getLink();
        } else if (baseCard instanceof TaoShopCard) {
            link = ((TaoShopCard) baseCard).getLink();
        } else if (baseCard instanceof TaoItemCard) {
            link = ((TaoItemCard) baseCard).getLink();
        } else if (baseCard instanceof TaoWeCard) {
            link = ((TaoWeCard) baseCard).getLink();
        } else if (baseCard instanceof ExtensionCard) {
            link = ((ExtensionCard) baseCard).getLink();
        } else if (baseCard instanceof MediaCard) {
            link = ((MediaCard) baseCard).getLink();
        } else if (baseCard instanceof TaoCouponCard) {
            link = ((TaoCouponCard) baseCard).getLink();
        }
        setContent(link);
        setType(TYPE_WEB);

        setSecurity(barcodeResult.getSecurity());
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSecurity() {
        return security;
    }

    public void setSecurity(String security) {
        this.security = security;
    }

    /**
     * The constant is the receiver of equals, so a null security gives false here and in the two
     * checks below instead of throwing; with null security all three are false.
     */
    public boolean isUrlWhite() {
        return SECURITY_WHITE.equals(getSecurity());
    }

    public boolean isUrlBlack() {
        return SECURITY_BLACK.equals(getSecurity());
    }

    public boolean isUrlUnknow() {
        return SECURITY_UNKNOWN.equals(getSecurity());
    }

}
