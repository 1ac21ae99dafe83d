package com.cyrarex.kakalib.views;

/**
 * Told when a kakalib dialog goes away: dismissed, or cancelled by the user.
 */
public interface IKaDialogCallback {
    void onDismiss();

    void onCancel();
}
