/*
 * Declares three error-reporting callbacks, each taking an action id and a message; the
 * empty-state one also takes an icon.
 */
package com.norriria.android.phone.common.component.custom;

public interface IRequestUIHelper {
    void showErrorToast(int actionId, String message);
    void showErrorAlert(int actionId, String message);
    void showErrorEmpty(int actionId, String icon, String message);
}
