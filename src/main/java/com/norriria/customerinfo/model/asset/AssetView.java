/*
 * Aggregates a customer's assets: a total held as a string, a credit block, and lists of account
 * views and bank card views. Any of these fields stays null unless it is set.
 */
package com.norriria.customerinfo.model.asset;

import com.norriria.customerinfo.model.credit.CreditView;
import com.norriria.mrpc.util.ToString;

import java.io.Serializable;
import java.util.List;

public class AssetView extends ToString implements Serializable {
    public String            totalAsset;

    public CreditView        creditView;

    public List<AlipayView> alipayViews;

    public List<BankCardView> bankCardViews;
}
