/*
 * Calls Splashscreen.launchMain when run; the splash screen posts it 4000 ms after starting
 * first-run indexing.
 */
package com.torlarix.everythinglite;

class LaunchMainRunnable implements Runnable {
    final Splashscreen splashscreen;

    LaunchMainRunnable(Splashscreen splashscreen) {
        this.splashscreen = splashscreen;
    }

    @Override
    public void run() {
        splashscreen.launchMain();
    }
}
