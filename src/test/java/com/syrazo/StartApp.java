package com.syrazo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The app's start: launches MainActivity through the manifest's launcher intent in Robolectric,
 * lays it out, saves its window as target/main-screen.png and prints what it shows. Not a test of
 * its own; run it with `mvn -q test -Dtest=StartApp`. The tests start the app through launch too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	/** Starts MainActivity for the intent and waits until every grid cell shows its thumbnail. */
	static MainActivity launch(Intent intent) {
		// setup runs create, start, resume and layout, so the grid has children to check.
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		idleUntil(() -> {
			GridView grid = grid(activity);
			// The grid is null until the pager builds its first page.
			for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
				if (((ImageView) grid.getChildAt(i).findViewById(R.id.emoji_image))
						.getDrawable() instanceof BitmapWorker.AsyncDrawable) {
					return false;
				}
			}
			// An empty grid counts as not ready, so a launch with no thumbnails times out.
			return grid != null && grid.getChildCount() > 0;
		});
		return activity;
	}

	/** The grid of the pager's first page. */
	static GridView grid(MainActivity activity) {
		return (GridView) ((ViewGroup) activity.findViewById(R.id.emojiset_pager)).getChildAt(0);
	}

	/** Runs the main looper, with time passing for background work, until the condition holds. */
	static void idleUntil(BooleanSupplier condition) {
		// At most 200 rounds, each moving looper time 50 ms. The real 10 ms sleep lets AsyncTask
		// threads progress, giving about 10 s of looper time in all.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// The last round is checked once more before failing.
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		MainActivity activity = launch(launcher);
		View root = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// The path is relative to the working directory.
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(launcher.getComponent().getClassName() + " shows (saved as target/main-screen.png):");
		print(root, "  ");
	}

	private static void print(View view, String indent) {
		// Hidden views and everything under them are left out.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String what = view.getClass().getSimpleName();
		if (view instanceof TextView) {
			what += " \"" + ((TextView) view).getText() + "\"";
		} else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
			what += " " + ((ImageView) view).getDrawable().getIntrinsicWidth() + "x"
					+ ((ImageView) view).getDrawable().getIntrinsicHeight() + " image";
		}
		System.out.println(indent + what);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
