/*
 * Shows the rate dialog; MainActivity posts it 10000 ms after an attach on every thirtieth count.
 */
package com.torlarix.everythinglite;

class RateRunnable implements Runnable {
    final MainActivity activity;

    RateRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showRateDialog();
    }
}
