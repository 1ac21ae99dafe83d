/*
 * Returns true, meaning invalid, for null or whitespace-only text such as "  ", and false
 * otherwise.
 */
package com.norriria.mobile.commonui.validator;

/**
 * 类说明：非空测试
 */
public class MYNotEmptyTextValidator implements MYValidator {

    @Override
    public boolean validate(String content) {
        if (content == null || content.trim().equals("")) {
            return true;
        } else {
            return false;
        }
    }

}
