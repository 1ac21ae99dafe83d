/*
 * Finishes the activity passed to the constructor once a dialog it is registered on is clicked or
 * cancelled.
 */
package com.cyrarex.kakalib;

import android.app.Activity;
import android.content.DialogInterface;

import com.norriria.android.hotspot.Hack;

public final class FinishListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    private final Activity activityToFinish;

    public FinishListener(Activity activityToFinish) {
        this.activityToFinish = activityToFinish;
        Class<Hack> c = Hack.class;
    }

    public void onCancel(DialogInterface dialogInterface) {
        run();
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        run();
    }

    /**
     * Both callbacks route here, so any button press and a cancel end the activity alike.
     */
    private void run() {
        activityToFinish.finish();
    }

}
