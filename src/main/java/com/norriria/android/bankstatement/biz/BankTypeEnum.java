/*
 * Maps the bank codes ABC, PSBC and BOC to a display name and, for PSBC only, to a bank
 * implementation object.
 */
package com.norriria.android.bankstatement.biz;

public enum  BankTypeEnum {

    ABC("ABC"),PSBC("PSBC"),BOC("BOC");

    private String code;

    private String bankName;
    private AbsBank mBankImpl;

    /**
     * The PSBC implementation is created once, when the enum class initializes. ABC and BOC get
     * null, so callers of getBankImpl must handle null for them.
     */
    private BankTypeEnum(String code){
        this.code = code;
        if ("ABC".equals(this.code)) {
            this.bankName = "农业银行";
            this.mBankImpl = null;
        } else if("PSBC".equals(this.code)) {
            this.bankName = "中国邮政储蓄银行";
            this.mBankImpl = new PSBCBankImpl();
        } else if("BOC".equals(this.code)) {
            this.bankName = "中国银行";
            this.mBankImpl = null;
        }
    }


    public String getBankName() {
        return bankName;
    }
    public AbsBank getBankImpl() {
        return mBankImpl;
    }


    public String getCode(){
        return code;
    }

    /**
     * Exact, case-sensitive match; null or unknown codes fall back to ABC, so isABC("XYZ") is
     * true.
     */
    public static BankTypeEnum getType(String bankCode){
        if(BankTypeEnum.ABC.getCode().equals(bankCode)){
            return BankTypeEnum.ABC;
        }
        if(BankTypeEnum.PSBC.getCode().equals(bankCode)){
            return BankTypeEnum.PSBC;
        }

        if(BankTypeEnum.BOC.getCode().equals(bankCode)){
            return BankTypeEnum.BOC;
        }

        return BankTypeEnum.ABC;
    }

    /**
     * Because of that fallback, only the exact string PSBC returns true.
     */
    public static boolean isPSBC(String bankCode) {
        BankTypeEnum curType = getType(bankCode);
        return BankTypeEnum.PSBC.equals(curType);
    }

    public static boolean isABC(String bankCode) {
        BankTypeEnum curType = getType(bankCode);
        return BankTypeEnum.ABC.equals(curType);
    }

}
