/*
 * Checks the live allowance fields of AddTravel and, via the saved London trip, EditTravel.
 * Engines and locations are chosen and dates and distances entered through TravelJobsTest's pick,
 * choose and allowances helpers. The rate, mileage, subsistence, overnight, hotel and total shown
 * are compared after each change. Subsistence and overnight amounts follow the seeded per-location
 * rates against the hours away.
 */
package com.project.oca;

import static com.project.oca.TravelJobsTest.allowances;
import static com.project.oca.TravelJobsTest.choose;
import static com.project.oca.TravelJobsTest.pick;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The allowance rules of AddTravel and EditTravel, with the seeded ZSUBSISTENCE rates: London
 * r0 0, r5 20.50, r10 48.00 a day, 60 a night, hotel 150; Dublin 0, 13.71, 33.61, 108.99, no hotel.
 */
@RunWith(RobolectricTestRunner.class)
public class TravelAllowanceTest {

	@Before
	public void setUp() throws Exception {
		Ui.setUp();
	}

	/** Rate per km by the engine's letter (A 0.3912, C 0.5907) times the distance; the total follows every edit. */
	@Test
	public void mileageFollowsTheEngineAndTheDistance() throws Exception {
		ActivityTravel list = TravelJobsTest.travels();
		Ui.click(list, R.id.add_travel);
		AddTravel add = (AddTravel) Ui.next(list);
		// With no engine chosen the rate and mileage stay 0 whatever the distance.
		Ui.type(add, R.id.editText_distancetravel, "40");
		assertEquals("0 0 0 0 0 0.00", allowances(add));
		choose(add, R.id.linearLayout_Enine, 0);
		// 40 * 0.3912 = 15.648, shown as 15.65.
		assertEquals("0.3912 15.65 0 0 0 15.65", allowances(add));
		choose(add, R.id.linearLayout_Enine, 2);
		assertEquals("0.5907 23.63 0 0 0 23.63", allowances(add));
		// 10 * 0.5907 = 5.907 gives 5.91; a hotel of 25 adds to make 30.91, and the hotel is shown
		// as typed.
		Ui.type(add, R.id.editText_distancetravel, "10");
		assertEquals("0.5907 5.91 0 0 0 5.91", allowances(add));
		Ui.type(add, R.id.editText_hotel, "25");
		assertEquals("0.5907 5.91 0 0 25 30.91", allowances(add));
	}

	/** A lone "." in the distance, a cleared hotel field or a lone "." in it counts as 0 while typing. */
	@Test
	public void partlyTypedAmountsCountAsZero() throws Exception {
		ActivityTravel list = TravelJobsTest.travels();
		Ui.click(list, R.id.add_travel);
		AddTravel add = (AddTravel) Ui.next(list);
		Ui.type(add, R.id.editText_distancetravel, ".");
		choose(add, R.id.linearLayout_Enine, 0);
		assertEquals("0.3912 0.00 0 0 0 0.00", allowances(add));
		// A cleared hotel shows as empty, which is the double space in the joined text, yet adds 0
		// to the total; "." behaves the same.
		Ui.type(add, R.id.editText_hotel, "");
		Ui.type(add, R.id.editText_distancetravel, "40");
		assertEquals("0.3912 15.65 0 0  15.65", allowances(add));
		Ui.type(add, R.id.editText_hotel, ".");
		assertEquals("0.3912 15.65 0 0 . 15.65", allowances(add));
	}

	/**
	 * Same day: one day's rate by the hours away (under 5, 5 to under 10, 10 or more). Over several
	 * days: the first day by the hours left in it, the last by its end hour, each day between at
	 * r10, and a night per midnight. On both screens: the 100 km engine B trip, then the
	 * edit screen opened on it once saved.
	 */
	@Test
	public void subsistenceAndOvernightFollowTheHoursAway() throws Exception {
		ActivityTravel list = TravelJobsTest.travels();
		// The rules are checked first on AddTravel, then on the edit screen opened in mode 2 on
		// the same trip once it is saved.
		AddTravel add = TravelJobsTest.addLondonTrip(list);
		tiers(add);
		TravelJobsTest.save(add, "Data has been saved successfully.");
		Ui.comeBack(list);
		tiers(TravelJobsTest.tapFirstRow(list, 2));
	}

	private static void tiers(Activity screen) {
		// Location index 2 is London.
		choose(screen, R.id.linearLayout_Location, 2);
		// June: start day, hour, end day, hour. 3 h r0; 7 h r5; 11 h r10; 12 h over midnight: 4 left r0 + ends
		// at 8 r5; 25 h: 9 left r5 + ends at 16 r10; 25 h: 3 left r0 + ends at 22 r10; 40 h over 2 nights: 9 left
		// r5 + a day r10 + ends at 7 r5.
		int[][] trips = { { 1, 9, 1, 12 }, { 2, 9, 2, 16 }, { 3, 8, 3, 19 }, { 3, 20, 4, 8 }, { 4, 15, 5, 16 }, { 6, 21, 7, 22 },
				{ 10, 15, 12, 7 } };
		// For example, trip 4 leaves 9 hours on its first day (r5 20.50) and ends at 16 (r10
		// 48.00), giving 68.50 plus one night of 60. Trip 6 gives 20.50 + 48.00 + 20.50 = 89.00
		// and two nights, 120.
		String[] expected = { "0.00 0.00", "20.50 0.00", "48.00 0.00", "20.50 60.00", "68.50 60.00", "48.00 60.00", "89.00 120.00" };
		for (int i = 0; i < trips.length; i++) {
			pick(screen, R.id.linearLayout_EndDate, 2026, 6, trips[i][2], trips[i][3], 0);
			pick(screen, R.id.linearLayout_StartDate, 2026, 6, trips[i][0], trips[i][1], 0);
			assertEquals("trip " + i, expected[i], Ui.text(screen, R.id.editText_Subsisstance) + " " + Ui.text(screen, R.id.editText_overnight));
		}
		// Dublin, 3 spans: 16 left, ends at 12 and 2 days between, all r10: 4 * 33.61; 3 nights; no hotel.
		choose(screen, R.id.linearLayout_Location, 0);
		// Location index 0 is Dublin: 4 * 33.61 = 134.44, 3 * 108.99 = 326.97, and mileage from
		// the trip's 100 km at 0.4645 is 46.45, for a total of 507.86; the hotel field is hidden.
		pick(screen, R.id.linearLayout_EndDate, 2026, 6, 17, 12, 0);
		pick(screen, R.id.linearLayout_StartDate, 2026, 6, 14, 8, 0);
		assertEquals("0.4645 46.45 134.44 326.97 0 507.86", allowances(screen));
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.editText_hotel).getVisibility());
	}
}
