/*
 * Handles the rate prompt's "Never" button: closes the dialog and sets the ask-never flag, after
 * which MainActivity stops counting and scheduling the prompt.
 */
package com.torlarix.everythinglite;

import android.content.DialogInterface;

class RateNeverListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    RateNeverListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.prefs.setAskNever(true);
    }
}
