/*
 * Deletes emoji temp files older than seven days from the app's folder under the public Pictures
 * directory, and does so in the background as an AsyncTask. A run that does not fail stores its
 * finish time in shared preferences. isTimetoDeleteOldFiles compares that time with a one-day
 * period to decide whether another run is due. getTmpEmojiFolder is also used by Emoji2Share to
 * place the files it writes.
 */
package com.syrazo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

public class EmojiTmpFolderHousekeeper extends AsyncTask<Void, Void, Integer> {

	File mTmpFolder;
	private SharedPreferences mPreferences;

	public EmojiTmpFolderHousekeeper(Context context) throws IOException {
		mTmpFolder = getTmpEmojiFolder(context);
		mPreferences = context.getSharedPreferences(Preferences.PREFERENCES_NAME,
				Context.MODE_PRIVATE);
	}

	@Override
	protected Integer doInBackground(Void... p) {
		// 7 days is 604,800,000 ms, which still fits in int before being subtracted from the long
		// current time.
		final long ageLimit = System.currentTimeMillis()
				- (Config.MAX_EMOJI_TMP_FILE_AGE_DAYS * 24 * 3600 * 1000);

		int deletedCount = 0;
		FilenameFilter filter = new FilenameFilter() {

			@Override
			public boolean accept(File dir, String filename) {
				File file = new File(dir, filename);
				return file.lastModified() < ageLimit;
			}
		};
		try {
			// listFiles returns null if the folder cannot be read; the resulting exception is
			// caught below and reported as -1.
			File[] filesToDelete = mTmpFolder.listFiles(filter);
			Log.i(Config.DEBUG_TAG, filesToDelete.length
					+ " old emoji files to be deleted");
			for (File file : filesToDelete) {
				boolean success = file.delete();
				Log.v(Config.DEBUG_TAG, "success:" + success
						+ " deleting old emoji file:" + file.getAbsolutePath());
				if (success) {
					deletedCount++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}

		return deletedCount;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		// Only a run that did not fail records its time, so a failed run does not delay the next
		// attempt.
		if (result >= 0) {
			SharedPreferences.Editor edit = mPreferences.edit();
			edit.putLong(Preferences.KEY_OLD_FILES_DELETE_TIME, System.currentTimeMillis());
			edit.commit();
		}
	}

	public static File getTmpEmojiFolder(Context context) throws IOException {

		// Find the dir at SDCard to save images
		File folder = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

		if (!folder.exists()) {
			folder.mkdirs();
		}
		// Returns Pictures/<package name>, creating both levels if missing.
		File myfolder = new File(folder, context.getPackageName());
		if (!myfolder.exists()) {
			myfolder.mkdirs();
		}
		return myfolder;
	}

	/**
	 * 
	 * @return true if the last delete of old files task had happened long time
	 *         ago. False, if recently finished successfully
	 */
	public boolean isTimetoDeleteOldFiles() {
		// With no stored time, last is 0, so the first check always says deletion is due.
		long last = mPreferences.getLong(Preferences.KEY_OLD_FILES_DELETE_TIME, 0);
		long now = System.currentTimeMillis();
		Log.v(Config.DEBUG_TAG,
				"Checking the time elapsed since last deletion of tmp emoji files: "
						+ ((now - last) / 1000) + " seconds");
		// One day is 86,400,000 ms; the 1000L keeps this product in long arithmetic.
		return now > (last + (1000L * 3600 * 24 * Config.EMOJI_TMP_FILE_DELETE_CHECK_PERIOD_DAYS));
	}
}
