/*
 * Settings screen for keyboard focus, index rebuilding, and export and import of the file list.
 * Clicks and the keyboard switch reach this activity's own listener methods and are told apart by
 * view id. Export and import go to a FileListManager, which reports through SettingsCallback; that
 * callback drives this screen's progress dialog and toasts. An import picks a file through the
 * system chooser and copies a content URI into the cache directory. On success it sets a flag that
 * MainActivity's onResume reads in order to reload its results.
 */
package com.torlarix.everythinglite;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torlarix.filelist.FileListManager;
import com.torlarix.services.FileSearcher;
import com.torlarix.settings.SettingsStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Settings extends AppCompatActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {

    private SettingsStore prefs;
    private TextView reffilesView;
    /**
     * Package-visible because SettingsCallback sets its message and shows and hides it.
     */
    ProgressDialog progressDialog;
    private FileListManager transfer;

    void showToast(String message) {
        Toast.makeText(Settings.this,message, Toast.LENGTH_LONG).show();
    }

    private void openDeveloperLink() {
        try {
            Intent visitDev = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.devlink)));
            startActivity(visitDev);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void startFileSearcher() {
        Intent start = new Intent(Settings.this,FileSearcher.class);
        startService(start);
    }

    private void setupTransferListener() {
        transfer.setListener(new SettingsCallback(Settings.this));
    }

    /**
     * showProgress skips show when the dialog is already visible, and hideProgress skips dismiss
     * when it is not, so repeated status updates keep a single dialog.
     */
    final void showProgress() {
        if(!(progressDialog.isShowing())) {
            progressDialog.show();
        }
    }

    final void hideProgress() {
        if(progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    /*
     * open a file for picking up the json type
     * of the file list.
     */
    public void openFilePicker() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("*/*");
        startActivityForResult(Intent.createChooser(i,getString(R.string.jsonfileoepn)), 101);
    }

    /**
     * Copies the picked content to a cache file and gives its path; the file is missing when the
     * content cannot be read.
     */
    private String copyToCache(Uri picked) {
        // The name is fixed, so each import overwrites the previous copy.
        File copy = new File(getCacheDir(), "import.json");
        try (InputStream in = getContentResolver().openInputStream(picked); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            // Copies in 8192-byte chunks until read returns -1 at the end of the stream; only the
            // count read is written, so a short last chunk leaves no stale bytes.
            for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Removing a partial copy makes the exists check in onActivityResult fail, so a failed
            // copy shows the broken-link message and nothing truncated is imported.
            copy.delete();
        }
        return copy.getPath();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent rData) {
        // Other request codes, a cancelled pick or a result with no data are ignored.
        if (requestCode == 101 && resultCode == RESULT_OK && rData != null) {
            // The URI path is used as a file path; a picker's content URI names none, so its
            // content is first copied to a cache file. Only a path that names an existing file is
            // imported, and any other shows the broken-link message.
            String pathToFile = rData.getData().getPath();
            if(ContentResolver.SCHEME_CONTENT.equals(rData.getData().getScheme())) {
                pathToFile = copyToCache(rData.getData());
            }
            File jsonFile = new File(pathToFile);
            if(jsonFile.exists()) {
                transfer.importFileList(pathToFile);
                // MainActivity.onResume sees this flag, clears it and reloads its results.
                prefs.setImportGson(true);
            } else {
                showToast(getString(R.string.linkbroken));
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.keyboardswitch:
                // b is the switch's new state; MainActivity reads it on creation to decide whether
                // to hide the soft keyboard.
                prefs.setKeyboardOn(b);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reffiles:
                // only take action when refreshing is not already running
                if(!prefs.isRefreshing()) {
                    // onCreate sets the same label while the flag is set, so reopening the screen
                    // during a rebuild shows the same state.
                    reffilesView.setText(getResources().getString(R.string.refs));
                    startFileSearcher();
                } else {
                    showToast(getString(R.string.refs_running));
                }
                break;
            case R.id.exportlist:
                transfer.exportFileList();
                break;
            case R.id.importlist:
                openFilePicker();
                break;
            case R.id.visitus:
                openDeveloperLink();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        Toolbar settingsBar = this.findViewById(R.id.toolbar);
        this.setSupportActionBar(settingsBar);

        reffilesView = this.findViewById(R.id.reffiles);
        reffilesView.setOnClickListener(this);
        // find the visit us
        TextView visit = this.findViewById(R.id.visitus);
        visit.setOnClickListener(this);
        // file import image button
        ImageView importList = this.findViewById(R.id.importlist);
        importList.setOnClickListener(this);
        // file export image button
        ImageView exportList = this.findViewById(R.id.exportlist);
        exportList.setOnClickListener(this);

        // keyboard switch for search box focusing
        SwitchCompat keyboardOn = this.findViewById(R.id.keyboardswitch);
        keyboardOn.setOnCheckedChangeListener(this);
        // prefs must exist before setChecked below, because setChecked fires onCheckedChanged,
        // which writes through prefs.
        prefs = new SettingsStore(Settings.this);
        if(prefs.isKeyboardOn()) {
            keyboardOn.setChecked(true);
        }

        if(prefs.isRefreshing()) {
            reffilesView.setText(getResources().getString(R.string.refs));
        }
        // setup progress dialog for import and export
        progressDialog = new ProgressDialog(Settings.this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        // The progress dialog is built before the manager and its listener, since SettingsCallback
        // shows it.
        transfer = new FileListManager(Settings.this);
        setupTransferListener();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // For the Up button the screen closes through onBackPressed, and the item is still passed
        // on to super.
        if (item.getItemId() == android.R.id.home) {
            // Respond to the action bar's Up/Home button
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
