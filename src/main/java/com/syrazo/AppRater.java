/*
 * Counts app launches in a private preferences file and, once the count reaches
 * LAUNCHES_UNTIL_PROMPT, shows a three-button rating dialog. The button listeners capture the same
 * preferences object and write to it. Rate and "No, thanks" set the stop flag, and Later resets
 * the count. A launch past the threshold that ends without a button press leaves the count high,
 * so the dialog shows again on the next launch.
 */
package com.syrazo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Counts launches and, after LAUNCHES_UNTIL_PROMPT of them, asks the user to rate the app. Rate
 * and "No, thanks" stop the asking; Later asks again after as many launches more.
 */
public class AppRater {

	static final String PREFERENCES_NAME = "apprater";
	static final String KEY_LAUNCH_COUNT = "launch_count";
	static final String KEY_DONT_SHOW_AGAIN = "dont_show_again";
	static final int LAUNCHES_UNTIL_PROMPT = 5;

	public static void app_launched(final Context context) {
		final SharedPreferences prefs = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_PRIVATE);
		// Once the flag is set, launches are no longer counted, so the stored count stays where it
		// was.
		if (prefs.getBoolean(KEY_DONT_SHOW_AGAIN, false)) {
			return;
		}
		// The count is stored with commit before the threshold check, so the launch that reaches
		// it counts too: with a threshold of 5, launches 1 to 4 return early and the fifth shows
		// the dialog.
		int launchCount = prefs.getInt(KEY_LAUNCH_COUNT, 0) + 1;
		prefs.edit().putInt(KEY_LAUNCH_COUNT, launchCount).commit();
		if (launchCount < LAUNCHES_UNTIL_PROMPT) {
			return;
		}

		final String appName = context.getString(R.string.app_name);
		new AlertDialog.Builder(context)
				.setTitle("Rate " + appName)
				.setMessage("If you enjoy " + appName
						+ ", please take a moment to rate it. Thanks for your support!")
				.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The flag is committed before the store is opened, so the prompt does not
						// come back on the next launch.
						prefs.edit().putBoolean(KEY_DONT_SHOW_AGAIN, true).commit();
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse("market://details?id=" + context.getPackageName())));
					}
				})
				.setNeutralButton("Later", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Resetting to zero means a full LAUNCHES_UNTIL_PROMPT launches must pass
						// before the next prompt.
						prefs.edit().putInt(KEY_LAUNCH_COUNT, 0).commit();
					}
				})
				.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean(KEY_DONT_SHOW_AGAIN, true).commit();
					}
				}).show();
	}
}
