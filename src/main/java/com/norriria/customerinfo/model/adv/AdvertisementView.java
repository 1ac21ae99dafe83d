/*
 * An advertisement block holding a list of AdvCard cells; it is shown or hidden through the
 * inherited visible flag.
 */
package com.norriria.customerinfo.model.adv;

import com.norriria.customerinfo.model.VisibleView;

import java.io.Serializable;
import java.util.List;

public class AdvertisementView extends VisibleView implements Serializable
{
    public List<AdvCard> advCards;
}
