/*
 * Credit card validator whose validate returns false for every input string.
 */
package com.norriria.mobile.commonui.validator;

public class MYCreditCardValidator implements MYValidator {

    @Override
    public boolean validate(String content) {
        //TODO:信用卡校验
        return false;
    }

}
