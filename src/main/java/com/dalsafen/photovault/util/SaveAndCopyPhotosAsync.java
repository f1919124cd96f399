/*
 * Copies the media items marked as selected into a folder under the configured vault path on a
 * background thread, with a progress dialog shown while it runs. onPreExecute builds the dialog,
 * and doInBackground runs copySelectedPhotos. That method copies each selected file under a
 * timestamp-prefixed name, points the item's path at the copy, and records the item and its index
 * in GalleryImagesShow's static lists. onPostExecute then dismisses the dialog and passes any
 * non-null result to the listener. The list, context, folder and listener are static, so building
 * a second task replaces them for any task still running.
 */
package com.dalsafen.photovault.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dalsafen.photovault.R;
import com.dalsafen.photovault.database.DBAdapter;
import com.dalsafen.photovault.gallery.GalleryImagesShow;
import com.dalsafen.photovault.gallery.MediaObject;
import com.dalsafen.photovault.interfaces.OnTaskCompleted;
import com.dalsafen.photovault.preferences.PhotoVaultPref;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;

public class SaveAndCopyPhotosAsync extends AsyncTask<String, Integer, Const> {

	public static DBAdapter dbAdapter;
	public ProgressDialog progressDialog;

	public static ArrayList<MediaObject> mediaObjects;
	public static Context context;
	public static OnTaskCompleted taskListener;


	public static String folderName;

	public SaveAndCopyPhotosAsync(OnTaskCompleted listener, Context context,
								  ArrayList<MediaObject> mediaObjects, String folderName) {

		this.taskListener = listener;
		this.context = context;
		this.folderName = folderName;
		this.mediaObjects = mediaObjects;
		dbAdapter = new DBAdapter(this.context);
	}

	/**
	 * Returns the index of the first selected item, or -1 when none is selected, which
	 * copySelectedPhotos turns into NOCHECK.
	 */
	public int findFirstSelectedIndex() {
		int firstSelectedIndex = -1;
		for (int i = 0; i < mediaObjects.size(); i++) {
			MediaObject mediaObj = mediaObjects.get(i);
			if (mediaObj.isSelected()) {
				firstSelectedIndex = i;
				break;
			}
		}
		return firstSelectedIndex;
	}

	/**
	 * Delegates to FileUtil.copyFile, and a false return makes copySelectedPhotos stop at once
	 * with ANOTHER.
	 */
	public final boolean copyFile(File source, File newFile){

		return FileUtil.copyFile(source,newFile,context);

	}


	@Override
	public Const doInBackground(String... args) {
		return copySelectedPhotos();
	}

	@Override
	public void onPostExecute(Const result) {
		// The dialog is created in onPreExecute, so this relies on that having run first.
		progressDialog.dismiss();
		if(result != null){
			taskListener.onTaskCompleted(result);
		}
	}

	@Override
	public void onProgressUpdate(Integer... progress) {
		super.onProgressUpdate(progress);
		// The value shown is the zero-based index published by the replay loop in
		// copySelectedPhotos.
		progressDialog.setProgress(progress[0]);
		progressDialog.setMessage(progress[0]+" "+context.getString(R.string.file_cop));
	}

	public Const copySelectedPhotos() {
		// Both lists are reset here so they hold only this run's copies; if a copy fails, they
		// keep the items copied before it.
		GalleryImagesShow.selectedMedia = new ArrayList<MediaObject>();
		GalleryImagesShow.selectedPositions = new ArrayList<Integer>();

		if (mediaObjects != null) {
			int firstSelectedIndex = findFirstSelectedIndex();
			if(firstSelectedIndex == -1) {
				return Const.NOCHECK;
			}
			for (int i = firstSelectedIndex; i < mediaObjects.size(); i++) {
				MediaObject mediaObj = mediaObjects.get(i);
				if (mediaObj.isSelected()) {

					// Keeps the text after the last slash, so "/sdcard/DCIM/a.jpg" gives "a.jpg",
					// and a name with no slash gives lastIndexOf -1 + 1 = 0, the whole string.
					int nameLength = mediaObjects.get(i).getName().length();
					String name = mediaObjects
							.get(i)
							.getName()
							.substring(
									mediaObjects.get(i).getName()
											.lastIndexOf("/") + 1, nameLength);

					java.util.Date date = new java.util.Date();
					Timestamp currentTimestamp = new Timestamp(date.getTime());

					File source = new File(mediaObjects.get(i).getName());
					File newFile;


					try {

						File directory = new File(PhotoVaultPref.getInstance().getStringOrFilesDir(context,PhotoVaultPref.defaultPath)
								+ "/" + folderName + "/");


						if (!directory.exists()){
							// Creates any missing parent folders; its result is ignored, so a
							// failure only shows when the copy itself fails.
							directory.mkdirs();
						}

						// The millisecond prefix, as in "<millis>_a.jpg", keeps two files with the
						// same name from overwriting each other unless they are copied in the same
						// millisecond.
						newFile = new File(directory, currentTimestamp.getTime() + "_"+ name);
						if (!copyFile(source, newFile)) {
							return Const.ANOTHER;
						}


						// The path is moved to the copy only after a successful copy, so an item
						// whose copy failed keeps its source path.
						mediaObjects.get(i).setPath(
								newFile.getAbsolutePath().toString());

					} catch (Exception e) {
						// The first matching error code in the message decides the result; EACCES
						// is reported as ANOTHER, as is an exception without a message.
						if (e.getMessage() == null) {
							return Const.ANOTHER;
						} else if (e.getMessage().contains("ENOSPC")) {
							return Const.ENOSPC;
						} else if (e.getMessage().contains("ENOENT")) {
							return Const.ENONT;

						} else if (e.getMessage().contains("EACCES")) {
							return Const.ANOTHER;
						} else if (e.getMessage().contains("ENOMEM")) {
							return Const.ENOMEM;
						}
						System.out.println("MMMMMMMM" + e.getMessage());
						return Const.ANOTHER;

					}
					GalleryImagesShow.selectedMedia.add(mediaObjects.get(i));
					GalleryImagesShow.selectedPositions.add(i);
				}
			}
			// Progress is reported only after every copy has finished; this loop replays the
			// indices, pausing 50 ms each when there are fewer than 20 items so the dialog visibly
			// advances.
			for(int i=0;i< GalleryImagesShow.selectedMedia.size();i++){
				try {
					if(GalleryImagesShow.selectedMedia.size() < 20){
						Thread.sleep(50);
					}
					publishProgress(i);
				} catch (Exception e) {
					Log.i("makemachine", e.getMessage());
				}
			}
		}
		return Const.SUCCESS;
	}


	@Override
	public void onPreExecute()
	{
		super.onPreExecute();
		progressDialog = new ProgressDialog(this.context);
		int count=0;
		// Counting stops at two because the quantity string only needs to tell one item from
		// several.
		for (int i = 0; i < mediaObjects.size(); i++)
		{
			MediaObject mediaObj = mediaObjects.get(i);
			if (mediaObj.isSelected()){
				count++;
				if (count > 1)
					break;

			}
		}
		String title=context.getResources().getQuantityString(R.plurals.progg_title_copy_file, count);
		progressDialog.setMessage(title);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

}
