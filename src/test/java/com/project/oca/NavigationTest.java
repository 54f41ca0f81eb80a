/*
 * Checks that every main screen's bottom bar starts the right activity for all five buttons, and
 * that More's rows open payslips and documents. BAR and OPENS are parallel arrays: button i opens
 * class i, and index 0 is home's own My OCA button.
 */
package com.project.oca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bottom bar of the main screens, and More's entries. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	private static final int[] BAR = { R.id.settings_my_oca, R.id.expenses_total, R.id.travel_total, R.id.hour_normal_total,
			R.id.more_normal_total };
	private static final Class<?>[] OPENS = { ActivityHome.class, ActivityExpense.class, ActivityTravel.class,
			ActivityYourHours.class, ActivityMore.class };

	@Before
	public void setUp() throws Exception {
		Ui.setUp();
	}

	private static String opened(Activity from, int button) {
		Ui.click(from, button);
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	/** Each main screen, reached from home's bar, opens all five from its own; My OCA (tapped last) also closes it. */
	@Test
	public void everyMainScreensBarOpensTheFiveScreensAndMoreOpensPayslipsAndDocuments() throws Exception {
		ActivityHome home = Ui.signIn("john", "secret1");
		ActivityMore more = null;
		// s runs from 1 to 5 and s % 5 wraps 5 to 0. The four other screens are visited first, and
		// home itself comes last without a click.
		for (int s = 1; s <= BAR.length; s++) {
			Activity screen = home;
			if (s < BAR.length) {
				Ui.click(home, BAR[s]);
				screen = Ui.next(home);
			}
			assertEquals(OPENS[s % BAR.length], screen.getClass());
			for (int b = 1; b <= BAR.length; b++)
				assertEquals(screen.getClass().getSimpleName(), OPENS[b % BAR.length].getName(), opened(screen, BAR[b % BAR.length]));
			// The check comes after the final My OCA tap, and it applies to home as well.
			assertTrue(screen.isFinishing());
			if (screen instanceof ActivityMore)
				more = (ActivityMore) screen;
		}
		// more was set on the pass where s is 4 and is reused after the loop to tap its rows.
		assertEquals(ActivityPayslip.class.getName(), opened(more, R.id.activity_more_linear_payslip));
		assertEquals(ActivityDocuments.class.getName(), opened(more, R.id.activity_more_linear_documents));
	}
}
