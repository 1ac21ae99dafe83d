package com.norriria.android.bankstatement.utils;

/**
 * @Title: InfoKind.java
 * @Description:     枚举类型，可以获取栈帧的信息：文件名，方法名，类名，行号
 */
public enum InfoKind {
    FILE_NAME,
    METHOD_NAME,
    CLASS_NAME,
    LINE_NUM
}
