/*
 * Builds and shows modal dialogs from fixed layouts, all sharing one pattern: inflate a view, fill
 * its text fields, wire its button to dismiss, then show. The welcome dialog also greets by time
 * of day and tells other app components when its button closes it.
 */
package com.norriria.android.account.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norriria.android.account.R;

import java.util.Calendar;

public class DialogUtils {

    /**
     * Maps the device's current hour (0–23) to a greeting string: 5–7, 8–11 and 12–18 each get
     * their own, and every other hour, wrapping past midnight (19–23 and 0–4), falls to the last
     * branch. For example, hour 4 fails the first test and lands in the else.
     */
    private static String getTime() {
        int nowTime = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        String time;
        if (nowTime >= 5 && nowTime < 8) {
            time = "早上好！";
        } else if (nowTime >= 8 && nowTime < 12) {
            time = "上午好！";
        } else if (nowTime >= 12 && nowTime < 19) {
            time = "下午好！";
        } else {
            time = "晚上好！";
        }
        return time;
    }

    /**
     * Shows the time-of-day greeting with the username as the title.
     */
    public static void showWelcomeDialog(Context context, String username) {
        final Dialog dialog = new Dialog(context, R.style.MDDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_welcome, null);
        ((TextView) view.findViewById(R.id.time)).setText(DialogUtils.getTime());
        ((TextView) view.findViewById(R.id.title)).setText(username);
        view.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only this button path sends the broadcast; closing with the back key dismisses
                // without it, so listeners must not rely on it for every close.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.norriria.android.account.welcome_dialog_dismiss"));
            }
        });
        dialog.setContentView(view);
        dialog.setCancelable(true);
        // The back key can still close the dialog, but a tap outside it cannot.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Has no text to fill; the button only dismisses.
     */
    public static void showL4PlusWelcomeDialog(Context context) {
        final Dialog dialog = new Dialog(context, R.style.MDDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_l4_plus_welcome, null);
        view.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Fills the title and message from the arguments.
     */
    public static void showInfoDialog(Context context, String title, String message) {
        final Dialog dialog = new Dialog(context, R.style.MDDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_info, null);
        ((TextView) view.findViewById(R.id.title)).setText(title);
        ((TextView) view.findViewById(R.id.message)).setText(message);
        view.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

}
