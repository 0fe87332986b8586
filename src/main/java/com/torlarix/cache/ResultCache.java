package com.torlarix.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
 * Cache for search results, keyed by search query.
 * The empty key holds the root results (no search).
 */
public class ResultCache {
    /*
     * Cache HashMap to hold search key as key
     * and results as value
     */
    private Map results = new HashMap();

    /*
     * Remove all cached search results,
     * keeping only the root results.
     */
    public void clearToRoot() {
        // The root list is read before clearing, because clear() drops the empty key too.
        ArrayList rootList = (ArrayList) results.get("");
        results.clear();
        // If no root list was stored, the empty key now maps to null.
        results.put("",rootList);
    }
    /*
     * Constructor creates a new cache and puts
     * all root results (files without any searches)
     */
    public ResultCache(ArrayList rootList) {
        results.put("", rootList);
    }

    public void putResults(String key, ArrayList list) {
        results.put(key, list);
    }

    public void setRootResults(ArrayList rootList) {
        results.put("", rootList);
    }

    public boolean containsKey(String key) {
        return this.results.containsKey(key);
    }

    /**
     * This count includes the root entry, so a value above 1 means at least one search is cached.
     */
    public int getCount() {
        return this.results.size();
    }

    /**
     * Returns null for a key that was never stored.
     */
    public ArrayList getResults(String key) {
        return (ArrayList) this.results.get(key);
    }
}
