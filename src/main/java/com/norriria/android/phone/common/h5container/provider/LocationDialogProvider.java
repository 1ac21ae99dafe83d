/*
 * Builds the alert dialog that the H5 container asks for. It shows a localized location label
 * joined to the given title, with localized confirm and cancel buttons.
 */
package com.norriria.android.phone.common.h5container.provider;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.alipay.mobile.nebula.provider.H5LocationDialogProvider;
import com.norriria.android.phone.common.h5container.R;

public class LocationDialogProvider implements H5LocationDialogProvider {
    @Override
    public AlertDialog createLocationDialog(final Activity activity, String title, DialogInterface.OnClickListener onclick) {
        // The second argument is the dialog theme. It is passed as a plain number.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, 3);
        if (null != title) {
            builder.setMessage(activity.getResources().getString(R.string.my_location_title) + ":" + title);
        }

        builder.setPositiveButton(activity.getResources().getString(R.string.my_locaiton_ok), onclick);
        // Both buttons share one listener, so the listener must tell them apart by the button
        // identifier it receives.
        builder.setNegativeButton(activity.getResources().getString(R.string.my_locaiton_cancel), onclick);
        return builder.create();
    }
}
