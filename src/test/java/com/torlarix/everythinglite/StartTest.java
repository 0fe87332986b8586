/*
 * Checks how Splashscreen starts the app. On first run it shows waitabit, marks init in
 * SettingsStore, creates the Everythinglite folder and starts FileSearcher, and only after a delay
 * opens MainActivity and finishes. Once init is set, it opens the main screen at once and starts
 * no service. Without the storage permission it asks for WRITE_EXTERNAL_STORAGE again after an
 * empty answer or a denial, and only a grant sets init.
 */
package com.torlarix.everythinglite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.TextView;

import com.torlarix.services.FileSearcher;
import com.torlarix.settings.SettingsStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;

public class StartTest extends AppTest {

    @Test
    public void firstRunIndexesWaitsThenOpensMain() throws Exception {
        ActivityController<Splashscreen> splash = Robolectric.buildActivity(Splashscreen.class).setup();
        assertEquals(host.app.getString(R.string.waitabit), ((TextView) splash.get().findViewById(R.id.text)).getText().toString());
        assertTrue(new SettingsStore(host.app).isInit());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Everythinglite").isDirectory());
        assertEquals(FileSearcher.class.getName(), shadowOf(host.app).getNextStartedService().getComponent().getClassName());
        // Advancing the main looper by 3900 ms starts nothing, while 100 ms more (4000 in all)
        // starts MainActivity. So the splash delay lies between 3900 and 4000 ms.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertEquals(null, shadowOf(host.app).getNextStartedActivity());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void laterRunOpensMainAtOnce() throws Exception {
        new SettingsStore(host.app).setInit(true);
        Splashscreen splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
        // No FileSearcher is started, because init marks the index as already built.
        assertEquals(null, shadowOf(host.app).getNextStartedService());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutPermissionItAsksAgainOnAnEmptyResultAndStartsOnlyWhenGranted() throws Exception {
        // With READ_EXTERNAL_STORAGE denied, the splash requests WRITE_EXTERNAL_STORAGE and does
        // not set init.
        shadowOf(host.app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Splashscreen splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        assertFalse(new SettingsStore(host.app).isInit());
        // An answer with no permission in it makes the splash ask again, as a new request object
        // shows, while init stays false.
        AndroidHost.answerPermissions(splash, 1, null, 0);
        assertNotSame(asked, shadowOf(splash).getLastRequestedPermission());
        assertFalse(new SettingsStore(host.app).isInit());
        // A denial also leaves init false. The request recorded afterwards is kept so the grant
        // can be checked against it.
        AndroidHost.answerPermissions(splash, 1, Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_DENIED);
        assertFalse(new SettingsStore(host.app).isInit());
        asked = shadowOf(splash).getLastRequestedPermission();
        // A grant sets init and makes no new request, so the last request stays the same object.
        AndroidHost.answerPermissions(splash, 1, Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
        assertSame(asked, shadowOf(splash).getLastRequestedPermission());
        assertTrue(new SettingsStore(host.app).isInit());
    }
}
