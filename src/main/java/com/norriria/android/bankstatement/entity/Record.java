package com.norriria.android.bankstatement.entity;

/**
 * One record of the last collection (Constant.LAST_RESULT); the module's Java code reads none of its members.
 */
public class Record {
}
