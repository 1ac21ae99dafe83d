/*
 * Shows a cancelable dialog with a caller-supplied title and subtitle and two buttons. Both
 * buttons dismiss the dialog and then call their own abstract hook, onOk or onHelp, which
 * subclasses implement. Each show call builds a new Dialog from the layout.
 */
package com.norriria.android.phone.common.ar.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norriria.android.phone.common.ar.R;

public abstract class MYHelpDialog {
    private Context context;

    public MYHelpDialog(Context context) {
        this.context = context;
    }

    public void show(CharSequence title, CharSequence subTitle) {
        final Dialog dialog = new Dialog(context, R.style.MDDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.my_help_dialog, null);
        TextView titleTextView = (TextView) view.findViewById(R.id.title);
        titleTextView.setText(title);
        TextView subTitleTextView = (TextView) view.findViewById(R.id.sub_title);
        subTitleTextView.setText(subTitle);
        View okButton = view.findViewById(R.id.ok_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                onOk();
            }
        });

        View helpButton = view.findViewById(R.id.help_button);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                onHelp();
            }
        });
        dialog.setContentView(view);
        // Back may cancel the dialog, but touching outside does not; cancelling calls neither
        // hook.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public abstract void onOk();
    public abstract void onHelp();
}
