/*
 * Dialog button handler that opens the system wireless settings with the context given at
 * construction; it does not close the dialog.
 */
package com.lorrivex.mylocation.e;

import android.content.Context;
import android.content.DialogInterface;

class OpenSettingsListener implements DialogInterface.OnClickListener {
    private final Context context;

    OpenSettingsListener(final Context context) {
        this.context = context;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int i) {
        SystemUtils.openWirelessSettings(context);
    }
}
