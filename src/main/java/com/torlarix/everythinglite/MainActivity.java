package com.torlarix.everythinglite;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.torlarix.adapter.FileListAdapter;
import com.torlarix.cache.ResultCache;
import com.torlarix.database.FileIndexDatabase;
import com.torlarix.fileactions.FileActions;
import com.torlarix.services.ServiceRunner;
import com.torlarix.settings.SettingsStore;

import java.io.File;
import java.util.ArrayList;

/**
 * Main search screen. It lists indexed files from the database, narrowed by the search box and by
 * the saved filter, sort and order preferences.
 */
public class MainActivity extends AppCompatActivity {

    EditText searchBox;
    MenuItem sweepItem;
    ResultCache resultCache;
    SettingsStore prefs;
    FileIndexDatabase fileIndex;
    ProgressDialog progressDialog;


    FileActions fileActions;
    private FloatingActionButton fabButton;
    // The three saved query preferences
    private String sortBy,orderBy,filterType;
    private FileListAdapter resultAdapter;
    // Holds the pending rate prompt, dropped when the screen is destroyed.
    private final Handler rateHandler = new Handler();
    private ListView fileList;
    // Popup menu anchor view
    private View popupAnchor;

    /**
     * Long snackbar anchored to the given view.
     */
    void showSnackbar(View v, String message) {
        Snackbar snackbar = Snackbar.make(v, message, Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    // index the folder and everything below it
    void indexFiles(String rootPath) {
        File rootDir = new File(rootPath);
        if(rootDir.exists()) {
            // The folder is indexed before its children. listFiles gives null when the path cannot
            // be listed, as for a plain file, and then only that entry is added. An entry the live
            // index has added already is not added twice.
            if(!fileIndex.containsFile(rootDir.getPath())) {
                fileIndex.indexFile(rootDir);
            }
            File[] fileList = rootDir.listFiles();
            if (fileList != null) {
                for (File f : fileList) {
                    indexFiles(f.getPath());
                }
            }
        }
    }

    /*
     * builds the database query for the saved preferences,
     * filtered by the search query if one is given
     */
    String queryResults(String searchQuery) {
        // Null builds the unfiltered root query, while an empty string still goes through the
        // filtered builder.
        if(searchQuery == null) {
            return fileIndex.buildQuery(this.sortBy,this.orderBy,this.filterType);
        } else {
            return fileIndex.buildFilteredQuery(this.sortBy,this.orderBy,this.filterType,searchQuery);
        }
    }

    /**
     * These setters only store the value; it reaches the query fields only after loadPreferences
     * runs in reloadResults.
     */
    void setSortBy(String sortBy) {
        prefs.setSortBy(sortBy);
    }

    final void setOrderBy(String orderBy) {
        prefs.setOrderBy(orderBy);
    }

    final void setFilterType(String filterType) {
        prefs.setFilterBy(filterType);
    }

    final void showToast(String message) {
        Toast.makeText(MainActivity.this,message,Toast.LENGTH_SHORT).show();
    }

    private void hideSoftInput() {
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    private void attachSearchWatcher() {
        // Each call adds another watcher, so it must run only once per created view.
        this.searchBox.addTextChangedListener(new SearchWatcher(MainActivity.this));
    }

    private void setupFileActions() {
        //setup the progress dialog first
        progressDialog.setMessage("Deleting....");
        // The dialog cannot be cancelled by back or outside touch, so it stays until
        // onDeleteFinished dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        // File operations report back through this activity and end by reloading its results.
        fileActions.setListener(new FileOpListener(MainActivity.this));
    }

    /*
     * gets the last saved preferences
     * i.e sort by, order by & type
     */
    private void loadPreferences() {
        // This must run before queryResults, which reads these fields.
        this.sortBy = prefs.getSortBy();
        this.orderBy = prefs.getOrderBy();
        this.filterType = prefs.getFilterBy();
    }

    private void setupFab() {
        // When the layout has no such button, nothing is attached.
        if(fabButton != null) {
            fabButton.setOnClickListener(new FabClickListener(MainActivity.this));
        }
    }

    /**
     * This redraws only the current adapter; showResults replaces the adapter each time.
     */
    final void refreshAdapter() {
        resultAdapter.notifyDataSetChanged();
    }

    /*
     * Reloads preferences and refreshes the results;
     * called by the refresh button, menu changes
     * and file operations
     */
    final void reloadResults() {
        // onResume can call reloadResults again for a pending import. It clears that flag first,
        // so the nesting stops after one level.
        this.onResume();
        // update the query preferences
        this.loadPreferences();
        // The refresh is posted to the main thread queue 5 ms later, so it runs after the current
        // callback returns.
        new Handler().postDelayed(new RefreshRunnable(MainActivity.this),5);
    }

    final void openSettings() {
        Intent launchSettings = new Intent(MainActivity.this,Settings.class);
        startActivity(launchSettings);
    }

    final void openContributors() {
        Intent launchContributors = new Intent(MainActivity.this,Contributors.class);
        startActivity(launchContributors);
    }

    /**
     * This runs on every attach to the window; each call sends the service another start request.
     */
    private void startFileService() {
        Intent startTheService = new Intent(MainActivity.this,ServiceRunner.class);
        startService(startTheService);
    }

    /**
     * OK opens the store, Never sets the flag that onAttachedToWindow checks, and Later only
     * dismisses.
     */
    final void showRateDialog() {
        AlertDialog.Builder ratingDialog = new AlertDialog.Builder(this);
        ratingDialog.setTitle(getString(R.string.app_name));
        ratingDialog.setMessage(getString(R.string.rateus));
        ratingDialog.setPositiveButton("OK",new RateOkListener(MainActivity.this));
        ratingDialog.setNegativeButton("Never",new RateNeverListener(MainActivity.this));
        ratingDialog.setNeutralButton("Later",new DismissListener(MainActivity.this));
        ratingDialog.create().show();
    }

    final void openStoreListing() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.torlarix.everythinglite")));
        } catch (ActivityNotFoundException e) {
            // no app can open the store link
        }
    }

    /**
     * A new adapter and new listeners are set on every call, so refreshAdapter afterwards acts on
     * this adapter.
     */
    public void showResults(ArrayList results) {
        resultAdapter = new FileListAdapter(MainActivity.this,results);
        this.fileList.setAdapter(resultAdapter);
        this.fileList.setOnItemClickListener(new ItemClickListener(MainActivity.this));
        this.fileList.setOnItemLongClickListener(new ItemLongClickListener(MainActivity.this));
    }

    /**
     * popupAnchor must be set first; it is assigned when the options item is selected, and
     * submenus reuse that same anchor.
     */
    public void showPopupMenu(int menuResId) {
        PopupMenu popupMenu = new PopupMenu(MainActivity.this,popupAnchor);
        MenuInflater popupMenuInflater = popupMenu.getMenuInflater();
        popupMenuInflater.inflate(menuResId, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new FilterMenuListener(MainActivity.this));
        popupMenu.show();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startFileService();

        // The counter is stored as read plus one before the check. A read value of 30, on the 31st
        // attach, posts the dialog, and so does 60, 90 and so on; a read value of 0 never prompts.
        int askForRate = prefs.getAskForRate();
        Log.d("TAG", "onAttachedToWindow: "+askForRate);
        if(!prefs.isAskNever()) {
            prefs.setAskForRate(askForRate+1);
            if(askForRate > 0) {
                if (askForRate % 30 == 0) {
                    // The dialog appears 10 seconds after the attach.
                    rateHandler.postDelayed(new RateRunnable(MainActivity.this), 10000);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar myToolbar = this.findViewById(R.id.toolbar);
        this.setSupportActionBar(myToolbar);

        prefs = new SettingsStore(MainActivity.this);
        fileIndex = new FileIndexDatabase(MainActivity.this);
        progressDialog = new ProgressDialog(this);
        fileList = this.findViewById(R.id.filelist);
        // The empty view shows while the adapter has no rows.
        fileList.setEmptyView(this.findViewById(android.R.id.empty));

        searchBox = this.findViewById(R.id.search);
        attachSearchWatcher();

        /*
         * resultCache is created with rootList containing
         * all files and emtpy query string
         */
        loadPreferences();
        // This local list shadows the ListView field, which is left untouched here.
        ArrayList fileList = fileIndex.queryFiles(queryResults(null));
        resultCache = new ResultCache(fileList);
        /*
         * show results to listview
         */
        showResults(fileList);

        // fileActions and progressDialog must both exist before setupFileActions runs.
        fileActions = new FileActions(MainActivity.this);
        setupFileActions();

        fabButton = this.findViewById(R.id.fab);
        setupFab();

        // hide keyboard on start if not enabled
        boolean showKey = prefs.isKeyboardOn();
        if(!showKey) {
            hideSoftInput();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        // Sweep stays hidden until a search adds a second cache entry.
        sweepItem = menu.findItem(R.id.sweep);
        sweepItem.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.sweep:
                // go back to root results when user has searched
                resultCache.clearToRoot();
                // Clearing the text fires SearchWatcher with an empty key, which shows the root
                // list from the cache.
                searchBox.getText().clear();
                sweepItem.setVisible(false);
                break;
            case R.id.options:
                // The anchor is set here, before showPopupMenu needs it.
                popupAnchor = this.findViewById(R.id.options);
                // show popup menu for selecting filters
                showPopupMenu(R.menu.home_menu);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // A dialog shown on a destroyed screen has no window to attach to.
        rateHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Settings sets this flag after an import. It is cleared before the reload so the nested
        // onResume call does not reload again.
        if(prefs.isImportGson()) {
            prefs.setImportGson(false);
            reloadResults();
        }
    }
}
