/*
 * Sleeps for the given milliseconds on whatever thread runs it; Splashscreen.sleepFor runs it on a
 * new thread, so the UI thread carries on.
 */
package com.torlarix.everythinglite;

class SleepRunnable implements Runnable {
    final Splashscreen splashscreen;
    final Long millis;

    SleepRunnable(Splashscreen splashscreen, Long millis) {
        this.splashscreen = splashscreen;
        this.millis = millis;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(millis);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
