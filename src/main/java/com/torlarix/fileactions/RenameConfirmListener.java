/*
 * Handles the ok button of the rename dialog: it renames through the owner and reports the new and
 * old paths to the host.
 */
package com.torlarix.fileactions;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import java.io.File;

class RenameConfirmListener implements View.OnClickListener {
    final EditText name;
    final AlertDialog dialog;
    final String originalPath;
    final FileActions owner;

    RenameConfirmListener(FileActions owner,EditText n, AlertDialog d, String o){
        this.owner=owner;
        name=n;
        dialog=d;
        originalPath=o;
    }
    @Override
    public void onClick(View v) {
        String newName = name.getText().toString();
        // A blank name is ignored and the dialog stays open for another try.
        if(newName.trim().length()>0){
            dialog.dismiss();
            try
            {
                // Checked before renaming, because afterwards the original path no longer exists
                // and isDirectory would return false.
                boolean isDir=new File(originalPath).isDirectory();
                String newPath=owner.renameFile(newName,originalPath);
                dialog.dismiss();
                owner.listener.onRenamed(newPath,originalPath,isDir);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
