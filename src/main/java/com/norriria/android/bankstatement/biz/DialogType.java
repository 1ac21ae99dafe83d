/*
 * String keys for dialog kinds, each value equal to its constant's name.
 */
package com.norriria.android.bankstatement.biz;

public interface DialogType  {
    String uploadSuccess = "uploadSuccess";
    String uploadError = "uploadError";
    String exportError = "exportError";
}
