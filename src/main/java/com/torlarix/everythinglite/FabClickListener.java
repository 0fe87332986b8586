/*
 * Sends floating button taps to MainActivity.reloadResults, which rereads the saved sort, order
 * and filter and rebuilds the unsearched list.
 */
package com.torlarix.everythinglite;

import android.view.View;

class FabClickListener implements View.OnClickListener {
    final MainActivity activity;

    FabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        /*
         * Reloads the preferences and refreshes
         * the results.
         */
        activity.reloadResults();
    }
}
