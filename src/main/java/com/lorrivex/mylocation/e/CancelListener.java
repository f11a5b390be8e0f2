/*
 * Dialog button handler that only cancels the dialog it belongs to.
 */
package com.lorrivex.mylocation.e;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(final DialogInterface dialogInterface, final int i) {
        dialogInterface.cancel();
    }
}
