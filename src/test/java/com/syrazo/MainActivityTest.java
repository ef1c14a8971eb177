/*
 * Drives MainActivity under Robolectric with native graphics, checking what the user sees or
 * receives. It covers the pager and thumbnail grid, the order of thumbnail requests, sharing and
 * picking a rendered PNG, the size and background choices and how they persist, menu and button
 * links, cleanup of temporary files, the rating prompt and failed renders. Most tests begin with
 * launch, which returns only once every grid cell shows its bitmap. They then call idleUntil so
 * background rendering can finish before they assert. The helpers menu, select and tapFirstEmoji
 * stand in for taps on the action bar and grid.
 */
package com.syrazo;

import static com.syrazo.StartApp.idleUntil;
import static com.syrazo.StartApp.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.view.menu.MenuBuilder;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	/**
	 * Colour at the centre of the circle emoji at any size; the circle is the first cell, so it is
	 * also the centre of every PNG made by tapping that cell.
	 */
	private static final int YELLOW = 0xFFFFD600;
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * The two colours the background option swaps between: light is the default PNG background and
	 * dark is used after the black background is picked.
	 */
	private final int dark = context.getResources().getColor(R.color.dark_color);
	private final int light = context.getResources().getColor(R.color.light_color);

	/** The menu as the action bar builds it; a user's pick reaches onOptionsItemSelected. */
	private static Menu menu(MainActivity activity) {
		// MenuBuilder gives a real Menu without an action bar, so the activity's own inflation and
		// the checked states it sets can be read.
		Menu menu = new MenuBuilder(activity);
		activity.onCreateOptionsMenu(menu);
		return menu;
	}

	/**
	 * Each call builds a fresh menu, so any checked state seen afterwards is the one the activity
	 * restores in onCreateOptionsMenu.
	 */
	private static void select(MainActivity activity, int itemId) {
		activity.onOptionsItemSelected(menu(activity).findItem(itemId));
	}

	private static Intent tapFirstEmoji(MainActivity activity) {
		GridView grid = StartApp.grid(activity);
		// performItemClick goes through the grid's item click listener as a tap would; the PNG is
		// rendered in the background, so the started activity appears only after later looper
		// turns.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// peek leaves the intent queued, so the get below still returns it.
		idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	private static Bitmap sharedPng(MainActivity activity) {
		// The chooser wraps the send intent, whose stream extra is a file Uri; decoding its path
		// reads the PNG the tap wrote.
		Intent send = tapFirstEmoji(activity).getParcelableExtra(Intent.EXTRA_INTENT);
		return BitmapFactory.decodeFile(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
	}

	@Test
	public void mainScreenShowsBannerAndAPagePerFolderOfSortedTitledThumbnails() {
		MainActivity activity = launch(null);
		ImageView banner = (ImageView) activity.getSupportActionBar().getCustomView();
		assertEquals(0xFFFF8F00, ((BitmapDrawable) banner.getDrawable()).getBitmap().getPixel(0, 0));
		ViewPager pager = (ViewPager) activity.findViewById(R.id.emojiset_pager);
		// One pager page per configured asset folder.
		assertEquals(Config.EMOJI_ASSET_FOLDERS.length, pager.getAdapter().getCount());

		GridView grid = StartApp.grid(activity);
		// Titles are expected in alphabetical order, each paired with the colour at the centre of
		// its thumbnail.
		String[] titles = { "Circle", "Square", "Triangle" };
		int[] colours = { YELLOW, 0xFF1E88E5, 0xFF43A047 };
		assertEquals(titles.length, grid.getChildCount());
		// Thumbnails are scaled to one cell, the grid width divided by the column count; e.g. a
		// 720-pixel grid with 3 columns gives 240-pixel thumbnails sampled at 120,120.
		int cell = grid.getWidth() / context.getResources().getInteger(R.integer.grid_num_columns);
		for (int i = 0; i < titles.length; i++) {
			View item = grid.getChildAt(i);
			assertEquals(titles[i], ((TextView) item.findViewById(R.id.title)).getText().toString());
			Bitmap thumbnail = ((BitmapDrawable) ((ImageView) item.findViewById(R.id.emoji_image))
					.getDrawable()).getBitmap();
			assertEquals(cell, thumbnail.getWidth());
			assertEquals(colours[i], thumbnail.getPixel(cell / 2, cell / 2));
		}
	}

	@Test
	public void latestThumbnailRequestWinsAndNamesCompareExactly() {
		MainActivity activity = launch(null);
		ImageView view = new ImageView(activity);
		// Asking again for the same view makes the newer request the view's task, so this square
		// result must not reach the view.
		BitmapWorker.loadBitmap(activity, "emojis", "square.png", view, 8, 8);
		// No asset has this name: the view waits on with this request.
		BitmapWorker.loadBitmap(activity, "emojis", "Circle.png", view, 8, 8);
		idleUntil(() -> BitmapWorkerTask.getBitmapWorkerTask(view).getStatus() == AsyncTask.Status.FINISHED);
		// A placeholder still in place means neither the superseded square load nor the unmatched
		// name put a bitmap into the view.
		assertTrue(view.getDrawable() instanceof BitmapWorker.AsyncDrawable);

		// The lower-case name matches an asset, so this request replaces the placeholder with a
		// real bitmap.
		BitmapWorker.loadBitmap(activity, "emojis", "circle.png", view, 8, 8);
		idleUntil(() -> !(view.getDrawable() instanceof BitmapWorker.AsyncDrawable));
		assertEquals(YELLOW, ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(4, 4));
	}

	@Test
	public void tapSharesAPngOfTheEmojiOnTheBackgroundThroughAChooser() {
		MainActivity activity = launch(null);
		Intent chooser = tapFirstEmoji(activity);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		File file = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		// Shared PNGs are written to a per-package folder in the public Pictures directory.
		assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"com.syrazo"), file.getParentFile());
		assertTrue(file.getName().endsWith(".png"));

		Bitmap png = BitmapFactory.decodeFile(file.getPath());
		// With no size chosen the PNG is 256 pixels square, the large size checked by default; its
		// corner shows the light background and its centre the emoji.
		assertEquals(256, png.getWidth());
		assertEquals(256, png.getHeight());
		assertEquals(light, png.getPixel(0, 0));
		assertEquals(YELLOW, png.getPixel(128, 128));
	}

	@Test
	public void pickRequestIsOfferedAndATapReturnsThePngAndFinishes() {
		Intent pick = new Intent(Intent.ACTION_PICK).setType("image/*");
		// resolveActivity reads the manifest Robolectric loads, so this checks that image pick
		// requests are routed to MainActivity.
		assertEquals(MainActivity.class.getName(),
				context.getPackageManager().resolveActivity(pick, 0).activityInfo.name);

		// In get-content mode a tap returns the PNG as the activity result and finishes, instead
		// of opening a chooser.
		MainActivity activity = launch(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"));
		GridView grid = StartApp.grid(activity);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		idleUntil(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals("image/png", result.getType());
		assertEquals(YELLOW, BitmapFactory.decodeFile(result.getData().getPath()).getPixel(128, 128));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void pickedSizeGivesItsPixelSizeAndStaysCheckedAfterARestart() {
		MainActivity activity = launch(null);
		assertTrue(menu(activity).findItem(R.id.itemLarge).isChecked());
		select(activity, R.id.itemSmall);
		// The small size renders at 96 pixels.
		assertEquals(96, sharedPng(activity).getWidth());

		// A new launch reads the stored choice, so Small is checked and Large is not.
		Menu menu = menu(launch(null));
		assertTrue(menu.findItem(R.id.itemSmall).isChecked());
		assertFalse(menu.findItem(R.id.itemLarge).isChecked());
	}

	@Test
	public void blackBackgroundRestylesTheGridLiveTheSharedPngAndTheNextStart() {
		MainActivity activity = launch(null);
		select(activity, R.id.blackBackground);
		GridView grid = StartApp.grid(activity);
		// The grid background changes at once, but the title colour changes only after more looper
		// turns, hence the wait.
		assertEquals(dark, ((ColorDrawable) grid.getBackground()).getColor());
		idleUntil(() -> ((TextView) grid.getChildAt(0).findViewById(R.id.title)).getCurrentTextColor() == light);
		assertTrue(menu(activity).findItem(R.id.blackBackground).isChecked());
		assertEquals(dark, sharedPng(activity).getPixel(0, 0));

		MainActivity next = launch(null);
		TypedValue isLightTheme = new TypedValue();
		// After a restart the activity uses a dark theme, seen as isLightTheme resolving to 0.
		next.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.isLightTheme, isLightTheme, true);
		assertEquals(0, isLightTheme.data);
		View bar = next.findViewById(android.support.v7.appcompat.R.id.action_bar_container);
		Bitmap drawn = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
		// Drawing the action bar container into a bitmap reads the colour actually painted, not
		// just the configured drawable.
		bar.draw(new Canvas(drawn));
		assertEquals(dark, drawn.getPixel(1, 1));

		// Selecting the option again switches back to the light background.
		select(next, R.id.blackBackground);
		assertEquals(light, ((ColorDrawable) StartApp.grid(next).getBackground()).getColor());
	}

	@Test
	public void menuLinksOpenMailAndTwitter() {
		MainActivity activity = launch(null);
		select(activity, R.id.requestEmoji);
		Intent mail = shadowOf(activity).getNextStartedActivity();
		// Both menu links open through ACTION_VIEW; the mail link carries a mailto Uri.
		assertEquals(Intent.ACTION_VIEW, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		select(activity, R.id.twitter);
		assertEquals("https://twitter.com/example_handle", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void mainScreenButtonsOpenStoreSearchesPromotionsShareAndHelp() {
		MainActivity activity = launch(null);
		activity.findViewById(R.id.promo).performClick();
		assertEquals("market://search?q=pub:Sample+Publisher", shadowOf(activity).getNextStartedActivity().getDataString());
		activity.findViewById(R.id.more).performClick();
		assertEquals("market://search?q=pub:Emoji+World", shadowOf(activity).getNextStartedActivity().getDataString());

		// promo2 and promo3 open the two in-app promotion screens; the fade animations are the
		// pending transition recorded for the start.
		activity.findViewById(R.id.promo2).performClick();
		assertEquals(Promotions.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(R.anim.fadeon, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.fadeoff, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
		activity.findViewById(R.id.promo3).performClick();
		assertEquals(PromotionsTwo.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		activity.findViewById(R.id.share).performClick();
		Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", share.getType());
		// The shared text ends with the store details path for this package.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.syrazo"));

		activity.findViewById(R.id.help).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof TitlelessDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void startDeletesOnlyOldEmojiFilesAndNotAgainWithinThePeriod() throws Exception {
		File folder = EmojiTmpFolderHousekeeper.getTmpEmojiFolder(context);
		// One day in milliseconds; the L suffix makes the products below long.
		long day = 24 * 3600 * 1000L;
		File old = new File(folder, "old.png");
		File recent = new File(folder, "recent.png");
		old.createNewFile();
		recent.createNewFile();
		// old is one minute past the maximum age and recent is one day inside it; e.g. with a
		// 7-day limit, old is 7 days and a minute old and recent 6 days, so only old is due.
		old.setLastModified(System.currentTimeMillis() - Config.MAX_EMOJI_TMP_FILE_AGE_DAYS * day - 60000);
		recent.setLastModified(System.currentTimeMillis() - (Config.MAX_EMOJI_TMP_FILE_AGE_DAYS - 1) * day);

		launch(null);
		SharedPreferences prefs = context.getSharedPreferences(Preferences.PREFERENCES_NAME, Context.MODE_PRIVATE);
		// Cleanup runs in the background, so the test waits for the stored delete time before
		// checking the files.
		idleUntil(() -> prefs.contains(Preferences.KEY_OLD_FILES_DELETE_TIME));
		assertFalse(old.exists());
		assertTrue(recent.exists());
		// The stored time is that of this cleanup, within the last minute.
		assertTrue(System.currentTimeMillis() - prefs.getLong(Preferences.KEY_OLD_FILES_DELETE_TIME, 0) < 60000);

		assertTrue(old.createNewFile());
		// A file dated at the epoch survives the next launch only because that launch falls inside
		// the period and skips cleanup.
		old.setLastModified(0);
		launch(null);
		assertFalse(new EmojiTmpFolderHousekeeper(context).isTimetoDeleteOldFiles());
		assertTrue(old.exists());
	}

	/**
	 * Each setup is a full activity start and counts as one launch for the rating prompt; the
	 * latest alert dialog is returned, null if none has shown.
	 */
	private static AlertDialog launchTimes(int launches) {
		for (int i = 0; i < launches; i++) {
			Robolectric.buildActivity(MainActivity.class).setup();
		}
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Dialog button listeners run through the main looper, so it is idled before the
		// preferences they write are read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void ratingPromptComesAfterTheSetLaunchesLaterAsksAgainRateOpensTheStore() {
		// One launch short of the threshold, no dialog has been shown.
		assertNull(launchTimes(AppRater.LAUNCHES_UNTIL_PROMPT - 1));
		AlertDialog first = launchTimes(1);
		assertTrue(first.isShowing());
		click(first, DialogInterface.BUTTON_NEUTRAL);
		// Later reset the count, so one launch short of the threshold again shows nothing new and
		// the latest dialog is still the first.
		assertEquals(first, launchTimes(AppRater.LAUNCHES_UNTIL_PROMPT - 1));

		AlertDialog second = launchTimes(1);
		// A distinct dialog shows the prompt returned after a full count of launches.
		assertFalse(first == second);
		click(second, DialogInterface.BUTTON_POSITIVE);
		// The store intent is read from the application's record of started activities.
		Intent rate = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("market://details?id=com.syrazo", rate.getDataString());
		// After Rate, a full threshold of launches brings no new dialog.
		assertEquals(second, launchTimes(AppRater.LAUNCHES_UNTIL_PROMPT));
	}

	@Test
	public void ratingPromptNoThanksStopsAsking() {
		AlertDialog prompt = launchTimes(AppRater.LAUNCHES_UNTIL_PROMPT);
		click(prompt, DialogInterface.BUTTON_NEGATIVE);
		// No, thanks likewise stops the prompt.
		assertEquals(prompt, launchTimes(AppRater.LAUNCHES_UNTIL_PROMPT));
	}

	@Test
	public void failedRenderShowsTheErrorToastWhenSharingOrPicking() {
		// No asset has this name, so rendering this emoji fails.
		Emoji missing = new Emoji("", "emojis", "missing.png");
		MainActivity activity = launch(null);
		activity.onEmojiSelected(missing);
		idleUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals(context.getString(R.string.error_has_occured), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Clearing the toast keeps the first failure's toast from satisfying the next wait.
		ShadowToast.reset();
		MainActivity picking = launch(new Intent(Intent.ACTION_PICK).setType("image/*"));
		picking.onEmojiSelected(missing);
		idleUntil(() -> ShadowToast.getLatestToast() != null);
		// In pick mode a failure keeps the activity open instead of finishing with a result.
		assertFalse(picking.isFinishing());
	}
}
