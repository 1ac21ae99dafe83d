package com.norriria.android.phone.customer.setting;

/**
 * Ids for the binding variables. The binding classes compare against these numbers as plain
 * literals: empty (5) goes to setEmpty and footer (7) goes to setFooter. Renumbering here must be
 * matched there.
 */
public class BR {
  public static final int _all = 0;
  public static final int alert = 1;
  public static final int assets = 2;
  public static final int banner = 3;
  public static final int card = 4;
  public static final int empty = 5;
  public static final int finance = 6;
  public static final int footer = 7;
  public static final int header = 8;
  public static final int icon = 9;
  public static final int image = 10;
  public static final int information = 11;
  public static final int item = 12;
  public static final int line = 13;
  public static final int logout = 14;
  public static final int notification = 15;
  public static final int product = 16;
  public static final int promotion = 17;
  public static final int promotionItem = 18;
  public static final int sectionFooter = 19;
  public static final int sectionHeader = 20;
  public static final int tableItem = 21;
  public static final int text = 22;
  public static final int title = 23;
  public static final int titleBar = 24;
  public static final int tool = 25;
  public static final int toolBar = 26;
  public static final int toolBarItem = 27;
  public static final int unLoginHeader = 28;
}
