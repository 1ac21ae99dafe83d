/*
 * Annotation type used only to hold the business-flow code constant ABC.
 */
package com.norriria.android.bankstatement.biz;

/**
 * 业务流程值定义
 */
public @interface BizType {
    String ABC = "10000002";
}
