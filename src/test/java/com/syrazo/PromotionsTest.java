/*
 * Checks both promotion screens with one routine: each sibling of the back button must open its
 * own view Intent, and back must start MainActivity and finish the screen.
 */
package com.syrazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PromotionsTest {

	/** Taps every button of the screen: each promotion opens its own page, back returns home. */
	private static void checkButtons(Class<? extends Activity> screen) {
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		// The buttons are the children of the back button's parent, so a button added to that
		// layout is tested without being listed here.
		ViewGroup buttons = (ViewGroup) activity.findViewById(R.id.back).getParent();
		Set<String> destinations = new HashSet<String>();
		for (int i = 0; i < buttons.getChildCount(); i++) {
			if (buttons.getChildAt(i).getId() != R.id.back) {
				buttons.getChildAt(i).performClick();
				Intent intent = shadowOf(activity).getNextStartedActivity();
				assertEquals(Intent.ACTION_VIEW, intent.getAction());
				destinations.add(intent.getDataString());
			}
		}
		// A repeated destination shrinks the set, so this count fails unless every non-back button
		// leads somewhere different.
		assertEquals(buttons.getChildCount() - 1, destinations.size());

		activity.findViewById(R.id.back).performClick();
		// Back starts MainActivity by its class rather than only closing the screen.
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void promotionsButtonsOpenTheirDestinationsAndBackReturns() {
		checkButtons(Promotions.class);
		checkButtons(PromotionsTwo.class);
	}
}
