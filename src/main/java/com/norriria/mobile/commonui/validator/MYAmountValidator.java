/*
 * Amount validator whose validate returns false for every input, null included.
 */
package com.norriria.mobile.commonui.validator;

public class MYAmountValidator implements MYValidator {

    @Override
    public boolean validate(String content) {
        return false;
    }

}
