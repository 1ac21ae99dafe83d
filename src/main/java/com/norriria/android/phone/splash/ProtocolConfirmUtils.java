/*
 * Shows the privacy-consent dialog at startup and the follow-up dialogs around it, reporting each
 * result through ProtocolListener. startProtocol chains them: declining the main dialog opens a
 * second prompt, from which the flow starts over, and that prompt's exit button also kills the
 * process. Accepting stores app_protocol as 1, which hasConfirmed later reads back.
 * setProtolcolHighlight makes the policy title inside the dialog text tappable. Every dialog is
 * non-cancelable and is annotated for the UI thread.
 */
package com.norriria.android.phone.splash;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.norriria.android.phone.R;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.utils.AppPreferences;
import com.norriria.android.utils.ScreenUtils;

public class ProtocolConfirmUtils {

    /**
     * 开始协议确认流程
     */
    @UiThread
    public static void startProtocol(@NonNull final Activity activity,
                                     final Bundle savedInstanceState, final ProtocolListener protocolListener) {
        // Only an explicit acceptance reaches the caller's listener, which is never given false.
        showDialog(activity, savedInstanceState, new ProtocolListener() {
            @Override
            public void onFinished(boolean confirmed) {
                if (!confirmed) {
                    // This listener restarts the whole flow for either result; the exit button
                    // kills the process right after calling it.
                    showProtocolConfirm(activity, new ProtocolListener() {
                        @Override
                        public void onFinished(boolean confirmed) {
                            //用户再看一看，重启协议确认流程
                            startProtocol(activity, savedInstanceState, protocolListener);
                        }
                    });
                } else {
                    protocolListener.onFinished(true);
                }
            }
        });
    }

    @UiThread
    public static void showDialog(@NonNull final Activity activity,
                                  Bundle savedInstanceState, final ProtocolListener protocolListener) {
        View alertView = LayoutInflater.from(activity).inflate(R.layout.portal_dialog_protocol_confirm, null);
        final Dialog dialog = new Dialog(activity, R.style.PortalFullHeightDialog);
        // Non-cancelable, so back presses and outside taps cannot close it, and only the two
        // buttons end the dialog.
        dialog.setCancelable(false);
        dialog.setContentView(alertView);
        Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        Point size = new Point();
        display.getSize(size);
        // The width is the screen width minus a 32dp margin; for example, on a 1080px screen where
        // 32dp converts to 96px, the width is 984px.
        lp.width = size.x - ScreenUtils.convertDpToPx(activity, 32.0F);
        dialog.getWindow().setAttributes(lp);
        String defaultText = activity.getString(R.string.protocol_content);
        ConfigService configService = (ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName());
        String protocolTitle = configService.getConfig("private_protocol_name_android",
                "《示例APP隐私权政策》");
        // The body text comes from config, with the string resource as fallback, and a double
        // hyphen in it marks a line break, so A--B shows as two lines.
        String content = configService.getConfig("app_tab_config",
                defaultText);
        // After the line breaks are replaced, the title spans are applied, and LinkMovementMethod
        // is set so that taps on them reach ProtocolClickSpan.
        content = content.replace("--", "\n");
        ((TextView) alertView.findViewById(R.id.dialog_text)).setText(setProtolcolHighlight(content, protocolTitle));
        ((TextView) alertView.findViewById(R.id.dialog_text)).setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent window background means nothing is drawn around the inflated layout.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialog.show();
        // The negative button reports false without saving anything, so hasConfirmed stays false.
        alertView.findViewById(R.id.nativeBnt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (protocolListener != null) {
                    protocolListener.onFinished(false);
                }
            }
        });
        alertView.findViewById(R.id.positiveBnt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Consent is saved before the listener is notified, so hasConfirmed already
                // returns true inside the callback.
                AppPreferences preferences = AppPreferences.instance(v.getContext());
                preferences.put("app_protocol", "1");
                if (protocolListener != null) {
                    protocolListener.onFinished(true);
                }
            }
        });
    }

    /**
     * Second-chance prompt shown after a decline. The negative button reports false and then kills
     * the process, and the positive button reports true. Unlike in showDialog, the listener is
     * called without a null check here.
     */
    @UiThread
    protected static void showProtocolConfirm(final Activity activity, final ProtocolListener protocolListener) {
        View alertView = LayoutInflater.from(activity).inflate(R.layout.portal_dialog_protocol_alert, null);
        final Dialog dialog = new Dialog(activity, R.style.PortalFullHeightDialog);
        dialog.setCancelable(false);
        dialog.setContentView(alertView);
        ((TextView) alertView.findViewById(R.id.nativeBnt)).setText("退出应用");
        ((TextView) alertView.findViewById(R.id.positiveBnt)).setText("再次查看");
        Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        Point size = new Point();
        display.getSize(size);
        lp.width = size.x - ScreenUtils.convertDpToPx(activity, 32.0F);
        // The width is also capped at 280dp; for example, with 984px available and 280dp
        // converting to 840px, the dialog is 840px wide.
        lp.width = Math.min(lp.width, ScreenUtils.convertDpToPx(activity, 280.0F));
        dialog.getWindow().setAttributes(lp);
        ((TextView) alertView.findViewById(R.id.dialog_text)).setText("要不再想想？");
        ((TextView) alertView.findViewById(R.id.dialog_text)).setMovementMethod(LinkMovementMethod.getInstance());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialog.show();
        alertView.findViewById(R.id.nativeBnt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The listener runs before the process is killed, so only work it finishes
                // synchronously takes effect.
                protocolListener.onFinished(false);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        alertView.findViewById(R.id.positiveBnt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                protocolListener.onFinished(true);
            }
        });
    }

    /**
     * Uses the same layout, sizing and button behaviour as showProtocolConfirm but asks for
     * storage permission; whatever follows a grant is left to the listener.
     */
    @UiThread
    public static void showPermissionConfirm(final Activity activity, final ProtocolListener protocolListener) {
        View alertView = LayoutInflater.from(activity).inflate(R.layout.portal_dialog_protocol_alert, null);
        final Dialog dialog = new Dialog(activity, R.style.PortalFullHeightDialog);
        dialog.setCancelable(false);
        dialog.setContentView(alertView);
        ((TextView) alertView.findViewById(R.id.nativeBnt)).setText("关闭应用");
        ((TextView) alertView.findViewById(R.id.positiveBnt)).setText("去授权");
        Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        Point size = new Point();
        display.getSize(size);
        lp.width = size.x - ScreenUtils.convertDpToPx(activity, 32.0F);
        lp.width = Math.min(lp.width, ScreenUtils.convertDpToPx(activity, 280.0F));
        dialog.getWindow().setAttributes(lp);
        ((TextView) alertView.findViewById(R.id.dialog_text)).setText("为保障示例APP的稳定运行，需要获取存储权限");
        ((TextView) alertView.findViewById(R.id.dialog_text)).setMovementMethod(LinkMovementMethod.getInstance());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialog.show();
        alertView.findViewById(R.id.nativeBnt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                protocolListener.onFinished(false);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        alertView.findViewById(R.id.positiveBnt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                protocolListener.onFinished(true);
            }
        });
    }

    /**
     * Spans every occurrence of the title, stepping one character past each match so that
     * overlapping matches are found too. For example, in "see T and T" with title T, spans start
     * at indexes 4 and 10. Text that lacks the title comes back unspanned.
     */
    private static SpannableString setProtolcolHighlight(String text, String protocolTitle) {
        int position = 0;
        SpannableString spannableString = new SpannableString(text);
        boolean shouldAgain = true;
        while (shouldAgain) {
            position = text.indexOf(protocolTitle, position);
            if (position >= 0 && position < text.length()) {
                spannableString.setSpan(new ProtocolClickSpan(), position, position + protocolTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                position = position + 1;
                shouldAgain = true;
            } else {
                shouldAgain = false;
            }
        }
        return spannableString;
    }

    /**
     * Consent is recorded only as the string 1; a missing key reads as 0 and counts as not
     * confirmed.
     */
    public static boolean hasConfirmed(Context context) {
        AppPreferences preferences = AppPreferences.instance(context);
        return "1".equals(preferences.get("app_protocol", "0"));
    }

    /**
     * Receives true from a dialog's positive button and false from its negative button.
     */
    public interface ProtocolListener {
        /**
         * finished
         */
        void onFinished(boolean confirmed);
    }
}
