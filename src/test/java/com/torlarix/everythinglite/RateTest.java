/*
 * Checks the rate prompt: each MainActivity creation adds one to a stored counter, and on certain
 * counts a prompt follows ten seconds later. Its three buttons open the store, dismiss it, or stop
 * all later prompts.
 */
package com.torlarix.everythinglite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.torlarix.settings.SettingsStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

public class RateTest extends AppTest {

    /**
     * Sets the counter, creates the activity and checks that it added one, then runs ten seconds
     * of main-looper time so the delayed prompt, if any, is shown.
     */
    AlertDialog promptOnAttach(int attachesBefore) {
        SettingsStore prefs = new SettingsStore(host.app);
        prefs.setAskForRate(attachesBefore);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(attachesBefore + 1, prefs.getAskForRate());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void every30thAttachPromptsAfterTenSecondsUnlessClosedFirstAndOkOpensTheStore() throws Exception {
        // A counter of 29 becomes 30 and shows nothing; starting from 30, the activity reaches 31
        // and the prompt appears.
        assertNull(promptOnAttach(29));
        AlertDialog prompt = promptOnAttach(30);
        assertEquals(host.app.getString(R.string.rateus), shadowOf(prompt).getMessage());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.torlarix.everythinglite"), store.getData());
        assertFalse(new SettingsStore(host.app).isAskNever());
        // Without the reset, the earlier dialog would still be returned as the latest.
        ShadowAlertDialog.reset();
        new SettingsStore(host.app).setAskForRate(60);
        // The activity is destroyed before the ten seconds pass, and the pending prompt must not
        // appear.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void neverStopsThePromptsAndLaterOnlyDismisses() throws Exception {
        AlertDialog prompt = promptOnAttach(60);
        prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
        assertFalse(new SettingsStore(host.app).isAskNever());
        prompt = promptOnAttach(90);
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the negative button sets the never flag; the neutral one closed the dialog without
        // setting it.
        assertTrue(new SettingsStore(host.app).isAskNever());
        ShadowAlertDialog.reset();
        SettingsStore prefs = new SettingsStore(host.app);
        prefs.setAskForRate(120);
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // With the never flag set, the counter is no longer increased and no prompt is made.
        assertEquals(120, prefs.getAskForRate());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
