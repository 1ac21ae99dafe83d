/*
 * One ranked item entry for a shop, keyed by id, dt and member id, with the item id, name and
 * image URL.
 */
package com.norriria.bkmportal.model.asset;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

public class TradeTbBnkPrdctItmView extends ToString implements Serializable {

  public long id;
  public String dt;
  public long siteMemId;
  public int shopStatus;
  public int rank;
  public long itemId;
  public String itemName;
  public String imageUrl;
  public String tntInstId;
}
