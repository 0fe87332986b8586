/*
 * Runs a confirmed delete: it signals the start, deletes the path recursively through the owner,
 * stores the result in the owner's deleted flag and then reports it.
 */
package com.torlarix.fileactions;

import android.content.DialogInterface;

import java.io.File;

class DeleteConfirmListener implements DialogInterface.OnClickListener{
    final String path;
    final FileActions owner;

    DeleteConfirmListener(FileActions owner,String path){
        this.owner=owner;
        this.path=path;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.listener.onDeleteStart();
        owner.deleted = owner.deleteRecursive(new File(path));
        owner.listener.onDeleteFinished(owner.deleted);
    }
}
