package com.norriria.android.phone;

/**
 * Each field maps a name to a distinct int id. The ids run consecutively from 0 with the names in
 * alphabetical order, so a name added in the middle shifts every id after it.
 */
public class BR {

    /**
     * _all takes id 0, ahead of the alphabetical run that starts at 1 with accountInfo.
     */
    public static final int _all = 0x0;

    public static final int accountInfo = 0x1;

    public static final int accountItem = 0x2;

    public static final int alert = 0x3;

    public static final int assets = 0x4;

    public static final int banner = 0x5;

    public static final int card = 0x6;

    public static final int cardItemV320 = 0x7;

    public static final int checkStand = 0x8;

    public static final int confirmInfo = 0x9;

    public static final int creditItem = 0xa;

    public static final int dhbItem = 0xb;

    public static final int doubleProduct = 0xc;

    public static final int empty = 0xd;

    public static final int finance = 0xe;

    public static final int footer = 0xf;

    public static final int header = 0x10;

    public static final int icon = 0x11;

    public static final int image = 0x12;

    public static final int information = 0x13;

    public static final int item = 0x14;

    public static final int itemInfo = 0x15;

    public static final int line = 0x16;

    public static final int logout = 0x17;

    public static final int lybItem = 0x18;

    public static final int notification = 0x19;

    public static final int product = 0x1a;

    public static final int promotion = 0x1b;

    public static final int promotionItem = 0x1c;

    public static final int recommendItem = 0x1d;

    public static final int sectionFooter = 0x1e;

    public static final int sectionHeader = 0x1f;

    public static final int single = 0x20;

    public static final int singleRow = 0x21;

    public static final int story = 0x22;

    public static final int tableItem = 0x23;

    public static final int text = 0x24;

    public static final int title = 0x25;

    public static final int titleBar = 0x26;

    public static final int tool = 0x27;

    public static final int toolBar = 0x28;

    public static final int toolBarItem = 0x29;

    public static final int unLoginHeader = 0x2a;

    public static final int userItemV320 = 0x2b;

    public static final int wsdItem = 0x2c;
}
