/*
 * Shows the contributors layout under its own toolbar, whose Up arrow leaves the screen the same
 * way the back key does.
 */
package com.torlarix.everythinglite;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Contributors screen, opened from the home menu.
 */
public class Contributors extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contributors);

        Toolbar contributorsBar = this.findViewById(R.id.toolbar);
        this.setSupportActionBar(contributorsBar);
        // getSupportActionBar is only non-null once the toolbar has been set on the line above, so
        // these two calls must stay in this order.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button acts the same as back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
