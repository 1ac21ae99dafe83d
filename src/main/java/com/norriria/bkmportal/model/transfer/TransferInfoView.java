package com.norriria.bkmportal.model.transfer;

import com.norriria.bkmportal.model.VisibleView;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName TransferInfoView
 */
public class TransferInfoView extends VisibleView implements Serializable {

    /**
     * 最近转账
     */
    public List<PayeeView> latestPayeeViews;

}
