package com.norriria.android.bankstatement.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.norriria.android.bankstatement.widget.base.BasePyWidget;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class DialogWidget extends BasePyWidget {
    /**
     * Soft references let a dialog be reclaimed under memory pressure. dismiss treats a cleared
     * reference as nothing to close.
     */
    private Map<String,SoftReference<Dialog>> dialogMap=new HashMap<>();
    /**
     * Read when a dialog is built, so it must be set before show for it to take effect.
     */
    private DialogInterface.OnClickListener mPostiveOnClicklistener = null;
    @Override
    public void show(final String... param) {
        // param holds, in order, the tag, the message, the positive label and the negative label.
        // Only null or empty input is rejected here.
        if(param==null){
            return;
        }else if(param.length==0){
            return;
        }
        getTopActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog $dialog=buildDialog(param[1],param[2],param[3]);
                  $dialog.show();
                  // A repeated tag replaces the stored reference to the earlier dialog.
                  dialogMap.put(param[0],new SoftReference<Dialog>($dialog));
            }
        });
    }

    public void setClickListener(DialogInterface.OnClickListener clickListener){
        mPostiveOnClicklistener = clickListener;
    }

    /**
     * param[0] is the tag that was passed to show.
     */
    public void dismiss(String... param){
        if(param==null){
            return;
        }else if(param.length==0){
            return;
        }

        if(!dialogMap.containsKey(param[0])){
            return;
        }

        SoftReference<Dialog> dialogRef=dialogMap.get(param[0]);

        if(dialogRef==null){
            return;
        }

        final SoftReference<Dialog> dialogRef$=dialogRef;
        if(dialogRef$.get()==null){
            return;
        }

        getTopActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Dialog dialog=dialogRef$.get();
                if(dialog!=null&&dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });
    }

    private AlertDialog buildDialog(String text,String positive,String negative){
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getTopActivity());
        builder.setMessage(text)
                .setPositiveButton(positive, mPostiveOnClicklistener)
                .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        // Create the AlertDialog object and return it
        return builder.create();
    }
}
