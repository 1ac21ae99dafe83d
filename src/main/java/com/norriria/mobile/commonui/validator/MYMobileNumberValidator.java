/*
 * Mobile number validator whose validate returns false for every input string.
 */
package com.norriria.mobile.commonui.validator;

public class MYMobileNumberValidator implements MYValidator {

    @Override
    public boolean validate(String content) {
        return false;
    }

}
