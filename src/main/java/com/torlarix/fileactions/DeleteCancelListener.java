/*
 * Handles the negative button of the delete confirmation by only closing the dialog, so the file
 * is left untouched.
 */
package com.torlarix.fileactions;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener{

    final FileActions owner;

    DeleteCancelListener(FileActions owner){
        this.owner=owner;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
