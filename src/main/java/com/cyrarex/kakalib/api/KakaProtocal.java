/*
 * Groups the protocol's card type codes as int constants in a nested interface, which callers can
 * read without creating an instance.
 */
package com.cyrarex.kakalib.api;

import com.norriria.android.hotspot.Hack;

public class KakaProtocal {
    public KakaProtocal() {
        // refers to the hotspot Hack class
        Class<Hack> hackClass = Hack.class;
    }

    public interface CardType {
        int OTHER = -1;
        int PRODUCT_DETAIL = 1;
        int COMMENT = 2;
        int OFFLINE_PRICE = 4;
        int TMALL = 7;
        int TAOBAO = 8;
        int ELSEB2C = 9;
        int TAO_GOODS = 11;
        int EXTEND = 41;
        int PROPS = 6;

        @Deprecated
        int ONLINE_PRICE = 3;
        @Deprecated
        int TEXT = 12;
        /**
         * TAO_SHOP reuses the value 12 from TEXT, so a code of 12 cannot tell the two apart.
         */
        @Deprecated
        int TAO_SHOP = 12;
    }
}
