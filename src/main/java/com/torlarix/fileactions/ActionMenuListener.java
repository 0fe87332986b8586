/*
 * Turns a tap in the item menu from FileActions.showItemMenu into the matching FileActions call.
 * It uses the path, entry and list position captured when the menu was built. Indices 0 to 6
 * follow that menu's label order, so reordering either side shifts every action.
 */
package com.torlarix.fileactions;

import android.content.DialogInterface;

import com.torlarix.model.FileEntry;

class ActionMenuListener implements DialogInterface.OnClickListener {
    final String path;
    final FileEntry item;
    final int position;
    final FileActions owner;

    ActionMenuListener(FileActions owner,String path, FileEntry item, int p){
        this.owner=owner;
        this.path=path;
        this.item=item;
        this.position=p;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch(which)
        {
            case 0:
                dialog.dismiss();
                owner.openParentFolder(path);
                break;
            case 1:
                dialog.dismiss();
                owner.openFile(item);
                break;
            case 2:
                dialog.dismiss();
                owner.toggleBookmark(item.getPath());
                break;
            case 3:
                dialog.dismiss();
                owner.shareFile(item.getPath(),item.getType());
                break;
            case 4:
                dialog.dismiss();
                owner.confirmDelete(item.getPath());
                break;
            case 5:
                // The rename choice opens the rename dialog without dismissing this menu first,
                // and passes the list position through unchanged.
                owner.showRenameDialog(item.getName(),item.getPath(),position);
                break;
            case 6:
                dialog.dismiss();
                owner.showProperties(item);
            default:
                dialog.dismiss();
                break;
        }
    }
}
