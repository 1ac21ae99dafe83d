package com.norriria.mobile.commonui.validator;

/**
 *
 * 类说明： 校验字符串
 */
public interface MYValidator {

    /**
     * 校验字符串，返回true表示不合法的或为空
     * @param content
     * @return
     */
    boolean validate(String content);
}
