/*
 * Handles the rate prompt's "OK" button by opening the store listing; if no app can show it,
 * MainActivity ignores the failure.
 */
package com.torlarix.everythinglite;

import android.content.DialogInterface;

class RateOkListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    RateOkListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.openStoreListing();
    }
}
