/*
 * Wraps one private SharedPreferences file with typed getters and setters for the list's sort
 * column, sort direction and type filter, plus several boolean flags and a rating counter. Setters
 * write through one Editor created in the constructor and call apply, which updates memory at once
 * and writes to disk in the background. Getters read straight from prefs with fixed defaults, so a
 * key that was never set still yields a usable value.
 */
package com.torlarix.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class SettingsStore{

    final private String prefsName = "everythinglite";
    /**
     * The defaults "none" and "everything" are the special values
     * FileIndexDatabase.buildFilteredQuery treats as id order and no type test.
     */
    final private String defaultSortBy = "none";
    final private String defaultFilter = "everything";
    final private String defaultOrder = "ASC";

    final private String sortByKey = "sort_by";
    final private String filterByKey = "filter_by";
    final private String orderByKey = "order_by";
    final private String initKey = "init";
    final private String refreshingKey = "refreshing";
    final private String keyboardKey = "keyboardon";
    final private String importGsonKey = "importgson";
    final private String askForRateKey = "askforrate";
    final private String askNeverKey = "asknever";

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    /**
     * The editor is kept for the object's lifetime rather than committed here; each setter applies
     * its own change.
     */
    @SuppressLint("CommitPrefEdits")
    public SettingsStore(Context context){
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * The counter starts at 0 when never stored.
     */
    public void setAskForRate(int askForRate){ editor.putInt(askForRateKey, askForRate).apply(); }

    public void setSortBy(String sortBy){
        editor.putString(sortByKey, sortBy).apply();
    }

    public void setInit(boolean init){
        editor.putBoolean(initKey, init).apply();
    }

    public boolean isInit(){
        return prefs.getBoolean(initKey, false);
    }

    public String getSortBy(){ return prefs.getString(sortByKey, defaultSortBy); }

    public void setOrderBy(String orderBy){ editor.putString(orderByKey, orderBy).apply(); }

    public void setRefreshing(boolean refreshing){ editor.putBoolean(refreshingKey, refreshing).apply(); }

    public String getOrderBy(){ return prefs.getString(orderByKey, defaultOrder); }

    public void setFilterBy(String filterBy){ editor.putString(filterByKey, filterBy).apply(); }

    public void setKeyboardOn(boolean keyboardOn){ editor.putBoolean(keyboardKey, keyboardOn).apply(); }

    public String getFilterBy(){ return prefs.getString(filterByKey, defaultFilter); }

    public void setImportGson(boolean importGson){ editor.putBoolean(importGsonKey, importGson).apply(); }

    public void setAskNever(boolean askNever){
        editor.putBoolean(askNeverKey, askNever).apply();
    }

    public boolean isRefreshing(){ return prefs.getBoolean(refreshingKey, false); }

    /**
     * Unlike the other flags, the keyboard flag defaults to true.
     */
    public boolean isKeyboardOn(){ return prefs.getBoolean(keyboardKey, true); }

    public boolean isImportGson(){ return prefs.getBoolean(importGsonKey, false); }

    public int getAskForRate(){ return prefs.getInt(askForRateKey, 0); }

    public boolean isAskNever(){ return prefs.getBoolean(askNeverKey, false); }

}
