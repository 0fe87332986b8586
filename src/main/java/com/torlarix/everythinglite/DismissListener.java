/*
 * Dialog button handler that only closes the dialog; MainActivity uses it for the rate prompt's
 * "Later" button.
 */
package com.torlarix.everythinglite;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
