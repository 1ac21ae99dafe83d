/*
 * Bank card validator whose validate returns false for every input string.
 */
package com.norriria.mobile.commonui.validator;

public class MYBankCardValidator implements MYValidator{

    @Override
    public boolean validate(String content) {
        //TODO:银行卡校验
        return false;
    }

}
