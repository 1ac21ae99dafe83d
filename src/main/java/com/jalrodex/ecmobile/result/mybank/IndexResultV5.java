/*
 * Index page data built mostly from Button fields for amount, lending, repaying, progress,
 * guidance and account binding, plus status, amount and description strings and a default
 * ProductView.
 */
package com.jalrodex.ecmobile.result.mybank;

import com.jalrodex.ecmobile.model.control.Button;
import com.jalrodex.ecmobile.model.mybank.ProductView;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

public class IndexResultV5 extends CommonResult implements Serializable {

    public String creditStatus;

    public Button upAmtButton;

    public Button lendButton;

    public Button repayButton;

    public String repayDateDesc;

    public String availableCreditAmt;

    public String titleDec;

    public String loanDesc;

    public Button creditProgressButton;

    public Button preCreditButton;

    public Button hasUnRepayButton;

    public String noAccessDesc;

    public Button unAccessButton;

    public Button pLoanGuideButton;

    /**
     * Primitive boolean flags, including showLoanRecordButton and showPLoanGuideFlag, read false
     * if never set.
     */
    public boolean newPolicy;

    public Button bindAlipayAccButton;

    public ProductView defaultProductView;

    public boolean showLoanRecordButton;

    /**
     * 是否展示企业专项贷款引导
     */
    public boolean showPLoanGuideFlag;

}
