/*
 * Debounces the search box: each edit cancels any search still pending and posts a new
 * SearchRunnable for the full text after 5 ms. When edits come closer together than that, only the
 * last one is searched.
 */
package com.torlarix.everythinglite;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

class SearchWatcher implements TextWatcher {
    final MainActivity activity;
    final int delayMillis;
    /**
     * Bound to the looper of the thread that builds it, which is the UI thread in
     * MainActivity.onCreate, so searches run there.
     */
    final Handler handler;

    SearchWatcher(MainActivity activity) {
        this.activity = activity;
        this.delayMillis = 5;
        this.handler = new Handler();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable edited) {
        String searchKey = edited.toString();
        try {
            // remove all delaymillis runnables
            // which are pending & run a new one
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler.postDelayed(new SearchRunnable(SearchWatcher.this,searchKey),delayMillis);
    }
}
