/*
 * Holds a fixed table of named int constants numbered from 0 upward, with no gaps and no repeated
 * values, so each name maps to exactly one small integer that other code can use as a key in place
 * of the name.
 */
package com.norriria.android.phone;

public class BR {
    /**
     * _all takes 0. Every other name takes the next consecutive value in alphabetical order, so
     * adding a name in the middle shifts the number of every name after it.
     */
    public static final int _all = 0;
    public static final int accountInfo = 1;
    public static final int accountItem = 2;
    public static final int alert = 3;
    public static final int assets = 4;
    public static final int banner = 5;
    public static final int card = 6;
    public static final int cardItemV320 = 7;
    public static final int checkStand = 8;
    public static final int confirmInfo = 9;
    public static final int creditItem = 10;
    public static final int depositItem = 11;
    public static final int dhbItem = 12;
    public static final int doubleProduct = 13;
    public static final int empty = 14;
    public static final int finance = 15;
    public static final int footer = 16;
    public static final int header = 17;
    public static final int icon = 18;
    public static final int image = 19;
    public static final int information = 20;
    public static final int item = 21;
    public static final int itemInfo = 22;
    public static final int line = 23;
    public static final int logout = 24;
    public static final int lybItem = 25;
    public static final int notification = 26;
    public static final int product = 27;
    public static final int promotion = 28;
    public static final int promotionItem = 29;
    public static final int recommendItem = 30;
    public static final int sectionFooter = 31;
    public static final int sectionHeader = 32;
    public static final int single = 33;
    public static final int singleRow = 34;
    public static final int story = 35;
    public static final int tableItem = 36;
    public static final int text = 37;
    public static final int title = 38;
    public static final int titleBar = 39;
    public static final int tool = 40;
    public static final int toolBar = 41;
    public static final int toolBarItem = 42;
    public static final int unLoginHeader = 43;
    public static final int userItemV320 = 44;
    /**
     * wsdItem holds 45, the highest value, so the table covers 46 distinct ids from 0 to 45.
     */
    public static final int wsdItem = 45;
}
