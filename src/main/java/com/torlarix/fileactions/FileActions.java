/*
 * Carries out per-file actions for a file list: an item menu, opening files and folders through
 * the system chooser, sharing, bookmarking, renaming, deleting and showing properties. Bookmark,
 * rename and delete changes are kept in step with the file index database. Results go back to the
 * host through the FileActionCallback given to setListener, which must be set before any action
 * that reports. The dialog listeners in this package call back into its package-private methods,
 * and the delete flow shares the deleted field with DeleteConfirmListener.
 */
package com.torlarix.fileactions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torlarix.database.FileIndexDatabase;
import com.torlarix.everythinglite.R;
import com.torlarix.model.FileEntry;
import com.torlarix.settings.SettingsStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileActions
{

	private static final String TAG=FileActions.class.getSimpleName();

	private Context context;
	private FileIndexDatabase fileIndex;

	/**
	 * Package-private so the dialog listeners can report through it; it stays null until
	 * setListener is called.
	 */
	FileActionCallback listener;



	public FileActions(Context context)
	{
		this.context=context;
		this.fileIndex =new FileIndexDatabase(context);
		// Labels are loaded after context is assigned, because getResourceString reads through it.
		initLabels();
	}

	/**
	 * Checks a fixed list of package names in order and returns the first one installed, or null
	 * when none is. It serves only as a fallback when no app handles the folder MIME type.
	 */
	private String findInstalledFileManager(){
		String[] mgrs=new String[]{
				"com.speedsoftware.rootexplorer",
				"com.estrongs.android.pop",
				"com.afollestad.cabinet",
				"com.amaze.filemanager",
				"com.asus.filemanager",
				"com.ballerapps.slidingexplorer",
				"pl.solidexplorer2",
				"jp.main.brits.android.filer.free",
				"com.ghisler.android.TotalCommander"
		};
		for(String mgr:mgrs)
		{
			if(isPackageInstalled(mgr))
					return mgr;
		}
		return null;
	}
	private String getResourceString(int r)
	{
		return context.getResources().getString(r);
	}
	//renames file specified by oldpath, to newname
	String renameFile(String newName,String oldPath)
	{
		// Keeps the original extension: renaming /sd/docs/report.pdf to summary gives
		// /sd/docs/summary.pdf, and for archive.tar.gz only .gz is kept. Returns null when the
		// file is missing or renameTo fails.
		String newPath=null;
		File f = new File(oldPath);
		if(f.exists())
		{
			String ext=FileUtils.getExtensionWithDot(f.getName());
			File f2 = new File(f.getParent(),newName+ext);
			if(f.renameTo(f2))
				newPath = f2.getPath();
		}
		return newPath;
	}


	//shows dialog to rename a file
	final void showRenameDialog(String originalName,final String originalPath,final int position)
	{

		// The layout brings its own ok and cancel buttons, so no builder buttons are set; their
		// clicks go to RenameConfirmListener and RenameCancelListener.
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
		LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout =inflater.inflate(R.layout.rename_file, null);
		alertBuilder.setView(layout);

		TextView originalNameView = layout.findViewById(R.id.originalName);
		originalNameView.setText(originalName);

		EditText name = layout.findViewById(R.id.name);
		// The field is prefilled without the extension because renameFile appends the original
		// one, and the cursor is placed at the end of the text.
		String originalNameWithoutExt = FileUtils.stripExtension(originalName);
		name.setText(originalNameWithoutExt);
		if(originalNameWithoutExt.length()>0)
			name.setSelection(originalNameWithoutExt.length());

		Button ok = layout.findViewById(R.id.ok);
		Button cancel = layout.findViewById(R.id.cancel);

		final AlertDialog alertDialog = alertBuilder.create();
		// Must run before show, since window features can only be requested before the dialog's
		// content is set; the transparent background lets the layout draw its own.
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


		ok.setOnClickListener(new RenameConfirmListener(this,name,alertDialog,originalPath));
		cancel.setOnClickListener(new RenameCancelListener(this,alertDialog));
		alertDialog.show();

	}


	/**
	 * Result of the last delete; confirmDelete resets it to false and DeleteConfirmListener sets
	 * it.
	 */
	boolean deleted;
	
	/**
	 * Deletes depth first so a directory is already empty when delete is called on it, and removes
	 * a path from the index only after it is really gone. Returns false for a missing path, and
	 * for a directory whose child could not be deleted, since its own delete then fails. A null
	 * from listFiles skips the children.
	 */
	boolean deleteRecursive(File fileOrDirectory) {
		boolean deleted=false;
		if(fileOrDirectory.exists())
		{
			if(fileOrDirectory.isDirectory()){
				File[] list = fileOrDirectory.listFiles();
				if(list!=null){
					for (File child : list)
					{
						if(deleteRecursive(child))
							fileIndex.deleteFile(child.getPath());
					}
				}
			}
			deleted=fileOrDirectory.delete();
			if(deleted)
				fileIndex.deleteFile(fileOrDirectory.getPath());
		}
		return deleted;
	}

    private String renameLabel,bookmarkLabel,removeBookmarkLabel,
            deleteLabel, propertiesLabel, shareLabel, containingLabel, openWithLabel;

	private void initLabels()
	{
		renameLabel=getResourceString(R.string.rename);
		bookmarkLabel=getResourceString(R.string.final_dobookmark);
		removeBookmarkLabel=getResourceString(R.string.final_doremovebookmark);
		deleteLabel=getResourceString(R.string.final_delete);
		propertiesLabel=getResourceString(R.string.final_properties);
		shareLabel=getResourceString(R.string.final_doshare);
		containingLabel=getResourceString(R.string.containing);
		openWithLabel = getResourceString(R.string.opnever);
	}
	
	//a confirmed request to show file properties
    void showProperties(FileEntry s){
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
		// Size and date go through FileUtils, which parses them as numbers, so a non-numeric value
		// throws NumberFormatException here.
		alertBuilder.setTitle(getResourceString(R.string.final_properties));
		alertBuilder.setMessage(
				TextUtils.concat(
						boldText("Name: "),plainText(s.getName()+"\n"),
						boldText("Type: "),plainText(s.getType()+"\n"),
						boldText("Size: "),plainText(FileUtils.formatSize(s.getSize()) + "\n"),
						boldText("Last Modified: "),plainText(FileUtils.formatDate(s.getLastModified())+"\n"),
						boldText("Filepath: "),plainText(s.getPath()+"\n")
				));
		AlertDialog alert = alertBuilder.create();
		alert.setCanceledOnTouchOutside(true);
		alert.show();
	}
	
	//a cofirmed request to toggle bookmark for file
	void toggleBookmark(String filepath)
	{
		String type;
		// A bookmark is stored as the file's type in the index: a bookmarked entry has type
		// bookmarks, and removing the bookmark restores the type FileTypes derives from the path.
		if(fileIndex.isBookmarked(filepath))
			type = FileTypes.getFileType(filepath);
		else
			type = "bookmarks";
						
		fileIndex.updateFileType(filepath, type);
		if(!type.equals("bookmarks"))
		{
			listener.showMessage("Bookmarked removed!!");
			SettingsStore settings = new SettingsStore(context);
			// The list is refreshed only when it is filtered to bookmarks, since only then must
			// the removed entry leave the view.
			if(settings.getFilterBy().equals("bookmarks"))
			{
				listener.refreshBookmarks();
			}
		}
		else
			listener.showMessage("Bookmarked");
	}
	
	final void shareFile(String sourcePath,String type)
	{
		Intent intent=new Intent(android.content.Intent.ACTION_SEND);
		Uri uri=Uri.parse("file://"+sourcePath);
		intent.setType(mimeTypeForCategory(type));
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		// Lets the chooser start even when context is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(Intent.createChooser(intent, "Open via.."));
	}
	
	private String mimeTypeForCategory(String type)
	{
		String mime;
		switch(type)
		{
		case "audio":
			mime="audio/*";
			break;
		case "video":
			mime="video/*";
			break;
		case "picture":
			mime="image/*";
			break;
		case "compressed":
			mime="application/*";
			break;
		case "apk":
			mime="application/vnd.android.package-archive";
			break;
		default:
			mime="*/*";
		}
		return mime;
	}
	
	//shows dialog to confirm delete operation
	final void confirmDelete(final String fileToDelete)
	{
		deleted=false;
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
		alertBuilder.setTitle(getResourceString(R.string.final_delete));
		alertBuilder.setMessage(getResourceString(R.string.suretodelete));
		// The OK listener performs the delete, while No only closes the dialog.
		alertBuilder.setPositiveButton("OK", new DeleteConfirmListener(this,fileToDelete));
		alertBuilder.setNegativeButton("No", new DeleteCancelListener(this));
		AlertDialog alert=alertBuilder.create();
		alert.show();
	}
	private SpannableString boldText(String s){
		SpannableString text=new SpannableString(s);
		text.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return text;
	}
	private SpannableString plainText(String s){
		SpannableString text = new SpannableString(s);
		text.setSpan(new StyleSpan(android.graphics.Typeface.NORMAL), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return text;
	}
	// Return the mime type according to the file name's extension.
    private String getMimeTypeFromName(String name){
		
		// Takes the text after the last dot, lowercases it and asks MimeTypeMap, so photo.JPG
		// becomes jpg. Returns null when the map has no entry. For a name made only of dots, split
		// yields no parts and the index -1 throws into the empty catch, so the result is also
		// null.
		String type=null;
		try
		{
			String[] parts = name.split("\\.");
			int l = parts.length;
			String extension=parts[l-1];
			if (extension != null) {
		    	 type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
		        }
		}
		catch(Exception e)
		{
			
		}
		return type;
	}
	private boolean isPackageInstalled(String packagename) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void openFile(FileEntry s)
	{
		Intent intent = 
				new Intent(android.content.Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(s.getPath())), "*/*");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if(intent.resolveActivityInfo(context.getPackageManager(), 0) != null)
				{
					context.startActivity(Intent.createChooser(intent, "Open via.."));
				}
				else
				{
					listener.showMessage(context.getString(R.string.noappfound));
				}
	}

    public void showItemMenu(FileEntry s, int position)
	{
		final String path=s.getPath();
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
		
		// This order must match the indices in ActionMenuListener: 0 parent folder, 1 open, 2
		// bookmark, 3 share, 4 delete, 5 rename, 6 properties.
		CharSequence[] actions=new CharSequence[]
						{
				containingLabel, openWithLabel, bookmarkLabel,shareLabel,deleteLabel, renameLabel, propertiesLabel
						};
		// Only the label at index 2 changes; that index still goes to toggleBookmark, so one
		// handler serves both states.
		if(fileIndex.isBookmarked(path))
		{
			actions[2]=removeBookmarkLabel;
		}
		alertBuilder.setItems(actions, new ActionMenuListener(this,path,s,position));
		final AlertDialog alert=alertBuilder.create();
		alert.setCanceledOnTouchOutside(true);
		alert.show();
	}

    public void openFileWithMessage(FileEntry s, View v)
	{
		Intent intent = 
				new Intent(android.content.Intent.ACTION_VIEW);
				// Unlike openFile, the type comes from the path's extension, and the no-app
				// message is anchored to the given view.
				intent.setDataAndType(Uri.fromFile(new File(s.getPath())), getMimeTypeFromName(s.getPath()));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if(intent.resolveActivityInfo(context.getPackageManager(), 0) != null)
				{
					context.startActivity(Intent.createChooser(intent, "Open via.."));
				}
				else
				{
					listener.showAnchoredMessage(v, context.getString(R.string.noappfound));
				}
	
	}
	
	public void setListener(FileActionCallback l)
	{
		listener=l;
	}

    // Open parent folder in file manager
	public void openParentFolder(String path)
	{
        // Delegates to openFolder with no anchor view, so a failure shows a plain message.
        File file = new File(path);
        File parent=file.getParentFile();
        openFolder(parent.getPath(), null);
    }

    // Show content of a folder in a file manager.
	public void openFolder(String path, View m)
	{
        Intent i = new Intent(android.content.Intent.ACTION_VIEW);
        i.setDataAndType(Uri.fromFile(new File(path)), "resource/folder");
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if(i.resolveActivityInfo(context.getPackageManager(), 0) != null)
        {
            Intent intent = Intent.createChooser(i,"Open folder");
            context.startActivity(intent);

        }
        else{
            String fileMgr = findInstalledFileManager();
            if(fileMgr != null){
                List<Intent> targetedShareIntents=new ArrayList<Intent>();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(new File(path)), "*/*");
                intent.setPackage(fileMgr);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                targetedShareIntents.add(intent);
                // The single targeted intent becomes the chooser target, which leaves the
                // initial-intents extra as an empty array.
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Open folder");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        targetedShareIntents.toArray(new Parcelable[] {}));
                context.startActivity(chooserIntent);
            }
            else if(m!=null){
                listener.showAnchoredMessage(m, getResourceString(R.string.foldernot));
            }
            else{
                listener.showMessage(getResourceString(R.string.foldernot));
            }
        }

    }

}
