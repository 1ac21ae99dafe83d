/*
 * Bundles what a drawndn application screen reads in one serializable object: account and login
 * identifiers, contracts, discount and bank cards, amount bounds and descriptions, rate and term,
 * repayment settings, a Button, a Section and SMS options. Nothing is computed or checked here; a
 * producer fills the public fields and the consumer reads them as they are.
 */
package com.jalrodex.ecmobile.result.mybank;

import com.jalrodex.ecmobile.model.control.Button;
import com.jalrodex.ecmobile.model.control.Section;
import com.jalrodex.ecmobile.model.mybank.BankCard;
import com.jalrodex.ecmobile.model.mybank.DisburseAccount;
import com.jalrodex.ecmobile.model.mybank.DiscountCard;
import com.jalrodex.ecmobile.model.mybank.IndustryView;
import com.jalrodex.ecmobile.model.mybank.UnsignedContract;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;
import java.util.List;

public class DrawndnApplicationResult extends CommonResult implements Serializable {


    public String alipayId;
    public String loginId;
    public String userType;
    /**
     * Deprecated, as is disburseAccounts below, so any use draws a compiler warning; the single
     * repayAccount field is not deprecated.
     */
    @Deprecated
    public List<DisburseAccount> repayAccounts;
    public String currAccLevel;
    public boolean ctuEnable;
    public boolean needBankCardList;
    public String uuid;
    public String transPwdDesc;
    public String annualNewDesc;
    public boolean isAnnualNew;
    public List<UnsignedContract> contracts;
    public List<DiscountCard> discountCards;
    public String drawndnApplySeqno;
    public String applyAmountDesc;

    public boolean amtWritable;
    public String drawndnAmtDesc;
    public String disburseAccountTitle;
    public String disburseAccountDesc;
    @Deprecated
    public List<DisburseAccount> disburseAccounts;
    public String contractTitle;
    public String rate;
    public String term;
    public DisburseAccount repayAccount;
    public String repayType;
    /**
     * The has* flags are primitive booleans, so a flag left unset reads false; several sit beside
     * matching text fields such as rate, term or useTerm.
     */
    public boolean hasInterest;
    public boolean hasRate;
    public boolean hasRepayTime;
    public boolean hasTerm;
    public boolean hasPoundage;
    public boolean hasRepayPlan;
    public boolean hasRepayDay;
    public boolean hasUseTerm;
    public boolean forceUseDefault;
    public String useTerm;
    public String repayTime;
    public String repayDay;
    public String useTermDesc;
    public String poundageDesc;
    public String amtDrawndnDesc;
    public String repayDayDesc;
    public Button button;
    public IndustryView industryView;

    public BankCard defaultBankCard;
    public String defaultDiscCard;
    public Section repayDesc;
    public boolean sendSMS;

    public String smsDesc;
    /**
     * These bounds are strings, unlike the Integer bounds in CreditApplicationResult, so any
     * parsing falls to the reader.
     */
    public String minApplyAmount;
    public String maxApplyAmount;
    public String maxApplyAmountDesc;

    public String checkRateDec;
    public String unCheckRateDec;
    public String repayDescV3;
    public String discCardStatus;

}
