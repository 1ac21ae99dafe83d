package com.cyrarex.kakalib.util.dialoghelper;

import android.support.v4.app.FragmentActivity;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.views.IKaDialogCallback;
import com.cyrarex.kakalib.views.KakaLibTextDialogFragment;
import com.norriria.android.phone.common.scancode.R;

/**
 * Dialogs the default result processors show: the decoded text, or "no QR code found". When the
 * dialog goes, scanning starts again.
 */
public class KakaLibBarCodeDialogHelper {
    private static final String TAG = "kakalib_barcode_dialog";
    private final KakaLibScanController scanController;

    public KakaLibBarCodeDialogHelper(KakaLibScanController scanController) {
        this.scanController = scanController;
    }

    public void showQRText(FragmentActivity activity, DecodeResult result) {
        show(activity, result == null ? "" : result.strCode);
    }

    public void showNoQRCodeFoundDialog(FragmentActivity activity) {
        if (activity != null) {
            show(activity, activity.getString(KakaLibResourceUtil.getStringIdByName(activity, "kakalib_no_qr_found", R.string.kakalib_no_qr_found)));
        }
    }

    private void show(FragmentActivity activity, String text) {
        if (activity == null || activity.getSupportFragmentManager().isStateSaved()) {
            return;
        }
        KakaLibTextDialogFragment dialog = KakaLibTextDialogFragment.newInstance(text);
        dialog.setKaCallback(new IKaDialogCallback() {
            @Override
            public void onDismiss() {
                if (scanController != null) {
                    scanController.restartPreviewModeAndRequestOneFrame();
                }
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show(activity.getSupportFragmentManager(), TAG);
    }
}
