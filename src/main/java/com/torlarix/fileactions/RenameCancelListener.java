/*
 * Handles the cancel button of the rename dialog by closing it without renaming anything.
 */
package com.torlarix.fileactions;

import android.app.AlertDialog;
import android.view.View;

class RenameCancelListener implements View.OnClickListener {
    final AlertDialog dialog;
    final FileActions owner;

    RenameCancelListener(FileActions owner,AlertDialog d){
        this.owner=owner;
        dialog=d;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
