/*
 * Launch screen that gets storage permission where runtime permissions exist and then hands over
 * to MainActivity. On the first start it launches the FileSearcher service, marks the app
 * initialised and shows a wait message. It then opens MainActivity 4000 ms later, giving the
 * service time to index; later starts open MainActivity at once. launchMain finishes this screen,
 * so Back from MainActivity does not return here.
 */
package com.torlarix.everythinglite;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.torlarix.customviews.RobotoLightTextView;
import com.torlarix.fileactions.FileUtils;
import com.torlarix.services.FileSearcher;
import com.torlarix.settings.SettingsStore;

public class Splashscreen extends AppCompatActivity {

    /**
     * Matched in onRequestPermissionsResult to recognise this screen's own request.
     */
    private final int permissionRequestCode = 1;
    private RobotoLightTextView welcomeText;
    private SettingsStore prefs;

    private void sleepFor(Long milliSec) {
        Thread thread = new Thread(new SleepRunnable(Splashscreen.this,milliSec));
        thread.start();
    }

    private void checkStoragePermission() {
        int readPermission = ContextCompat.checkSelfPermission(Splashscreen.this,Manifest.permission.READ_EXTERNAL_STORAGE);
        if(readPermission != PackageManager.PERMISSION_GRANTED) {
            // The sleep runs on its own thread, so the request below is made at once rather than
            // after 200 ms.
            sleepFor(200L);
            ActivityCompat.requestPermissions(Splashscreen.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},permissionRequestCode);
        } else {
            startApp();
        }
    }

    private void startApp() {
        if(!prefs.isInit()) {
            startFileService();
            // Set before the delayed launch, so a later start skips the service start and the wait
            // even if this one is closed early.
            prefs.setInit(true);
            welcomeText.setText(getString(R.string.waitabit));
            FileUtils.ensureAppDir();
            // allow ample time for file searcher service to index files
            new Handler().postDelayed(new LaunchMainRunnable(Splashscreen.this),4000);
        } else {
            launchMain();
        }
    }

    final void launchMain() {
        Intent launchMain = new Intent(Splashscreen.this,MainActivity.class);
        startActivity(launchMain);
        finish();
    }

    private void startFileService() {
        Intent i = new Intent(Splashscreen.this,FileSearcher.class);
        startService(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);
        prefs = new SettingsStore(Splashscreen.this);
        welcomeText = this.findViewById(R.id.text);
        // Runtime permissions begin at M; older versions grant them at install, so the app starts
        // directly.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startApp();
        } else {
            checkStoragePermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // A granted result starts the app and a denied one leaves it unstarted. An empty one, as
        // a cancelled request gives, asks again.
        if (requestCode == permissionRequestCode && grantResults.length != 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startApp();
            }
        } else {
            // Also reached for any other request code.
            checkStoragePermission();
        }
    }
}
