package com.cyrarex.kakalib.util.dialoghelper;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.ProgressBar;

import com.cyrarex.kakalib.KakaLibScanController;
import com.norriria.android.phone.common.scancode.R;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.views.KakaLibScanHelpDialogFragment;
import com.cyrarex.kakalib.views.KakaLibTextDialogFragment;

/**
 * The "opening camera" progress shown while the scanner starts its camera.
 */
public class KakaLibCameraDialogHelper {
    private static final String TAG = "kakalib_open_camera";

    public static class OpenCameraDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = new Dialog(getActivity());
            dialog.setContentView(new ProgressBar(getActivity()));
            dialog.setTitle("Opening camera");
            return dialog;
        }
    }

    public static void showOpenCameraDialog(FragmentManager fm) {
        if (fm == null || fm.isStateSaved() || fm.findFragmentByTag(TAG) != null) {
            return;
        }
        new OpenCameraDialog().show(fm, TAG);
    }

    public static void dismissOpenCameraDialogWithOutAnim(FragmentManager fm) {
        if (fm == null) {
            return;
        }
        Fragment f = fm.findFragmentByTag(TAG);
        if (f instanceof DialogFragment) {
            ((DialogFragment) f).dismissAllowingStateLoss();
        }
    }

    private static final String TAG_HELP = "kakalib_scan_help";
    private static final String TAG_ERROR = "kakalib_open_camera_error";
    private final KakaLibScanController scanController;

    public KakaLibCameraDialogHelper(KakaLibScanController scanController) {
        this.scanController = scanController;
    }

    public void showScanHelpDialog(FragmentActivity activity) {
        if (activity == null || activity.getSupportFragmentManager().isStateSaved()) {
            return;
        }
        KakaLibScanHelpDialogFragment.newInstance().show(activity.getSupportFragmentManager(), TAG_HELP);
    }

    public void dismissOpenCameraDialog(FragmentActivity activity) {
        if (activity != null) {
            dismissOpenCameraDialogWithOutAnim(activity.getSupportFragmentManager());
        }
    }

    /** The camera could not be opened: the opening dialog goes and a message says so. */
    public void showOpenCameraErrorDialog(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        dismissOpenCameraDialogWithOutAnim(fm);
        if (fm.isStateSaved() || fm.findFragmentByTag(TAG_ERROR) != null) {
            return;
        }
        String text = activity.getString(KakaLibResourceUtil.getStringIdByName(activity, "kakalib_open_camera_error", R.string.kakalib_open_camera_error));
        KakaLibTextDialogFragment.newInstance(text).show(fm, TAG_ERROR);
    }
}
