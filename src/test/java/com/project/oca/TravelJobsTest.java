/*
 * Tests adding and editing trips through AddTravel and EditTravel. Shared helpers drive the
 * date-time dialog, the list-choice dialogs and the save confirmation, and read the allowance
 * fields. TravelAllowanceTest imports them too. Saved trips are checked as ZTRAVEL rows via
 * COLUMNS and as rows at the top of the travel list. Failed checks must leave the table empty.
 * Amounts must keep a decimal point under a comma locale. A server trip with no engine must open
 * for Upload.
 */
package com.project.oca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.project.oca.libs.App;
import com.project.oca.models.ZTRAVELobJ;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Add and edit travel: pickers, allowances, checks, and the local ZTRAVEL rows in the travel list. */
@RunWith(RobolectricTestRunner.class)
public class TravelJobsTest {

	/**
	 * The column order here is the order the Arrays.toString expectations below spell out.
	 */
	private static final String COLUMNS = "SELECT Z_PK, ZSTARTTIMESTAMP, ZENDTIMESTAMP, ZSTARTLOCATION, ZENDLOCATION, ZDISTANCE, "
			+ "ZPURPOSE, ZENGINE, ZLOCATION, ZRATE, ZMILEAGE, ZSUBSISTENCE, ZOVERNIGHT, ZHOTEL, ZTOTAL FROM ZTRAVEL";

	@Before
	public void setUp() throws Exception {
		Ui.setUp();
	}

	/** Picks a date (month from 1) and time in the dialog the row opens. */
	static void pick(Activity screen, int row, int year, int month, int day, int hour, int minute) {
		Ui.click(screen, row);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.datePicker1)).updateDate(year, month - 1, day);
		((TimePicker) dialog.findViewById(R.id.timePicker1)).setHour(hour);
		((TimePicker) dialog.findViewById(R.id.timePicker1)).setMinute(minute);
		dialog.findViewById(R.id.button_save).performClick();
		Ui.idle();
	}

	/** Chooses an entry in the list dialog the row opens, then Ok. */
	static void choose(Activity screen, int row, int index) {
		Ui.click(screen, row);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(index);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Ui.idle();
	}

	/** rate, mileage, subsistence, overnight, hotel and total as shown */
	static String allowances(Activity screen) {
		// Values are joined with single spaces and the leading one trimmed, so an empty field
		// appears as a double space.
		String shown = "";
		for (int id : new int[] { R.id.editText_RatePerKillo, R.id.editText_MileageAllowance, R.id.editText_Subsisstance,
				R.id.editText_overnight, R.id.editText_hotel, R.id.editText_Totel })
			shown += " " + Ui.text(screen, id);
		return shown.trim();
	}

	/**
	 * Signing in and tapping the travel total performs the first travel fetch and opens the list.
	 */
	static ActivityTravel travels() throws Exception {
		ActivityHome home = Ui.signIn("john", "secret1");
		Ui.click(home, R.id.travel_total);
		return (ActivityTravel) Ui.next(home);
	}

	/**
	 * 100 km to London with engine B, 10 June 08:00 to 12 June 18:30 (2 whole days): mileage
	 * 0.4645 * 100 = 46.45; subsistence r10 for the first day (16 hours left), r10 for the last
	 * (ends at 18) and r10 for the day between = 144.00; overnight 60 * 2; hotel 150; total 460.45.
	 */
	static AddTravel addLondonTrip(ActivityTravel list) throws Exception {
		// Engine index 1 is class B and location index 2 is London; the trip is filled in but not
		// saved.
		Ui.click(list, R.id.add_travel);
		AddTravel add = (AddTravel) Ui.next(list);
		Ui.type(add, R.id.editText_startLocation, "Dublin");
		Ui.type(add, R.id.editText_endLocation, "London");
		Ui.type(add, R.id.editText_distancetravel, "100");
		Ui.type(add, R.id.editText_purposedistance, "Client meeting");
		pick(add, R.id.linearLayout_StartDate, 2026, 6, 10, 8, 0);
		pick(add, R.id.linearLayout_EndDate, 2026, 6, 12, 18, 30);
		choose(add, R.id.linearLayout_Enine, 1);
		choose(add, R.id.linearLayout_Location, 2);
		return add;
	}

	/** Saves the screen and presses OK on its confirmation, which closes it. */
	static void save(Activity screen, String confirmation) {
		// Ui.ok(-1) yields the confirmation text, and the screen must be finishing once it is
		// accepted.
		Ui.click(screen, R.id.travel_save);
		assertEquals(confirmation, Ui.ok(-1));
		assertTrue(screen.isFinishing());
	}

	/** Taps the first row of the travel list, which opens EditTravel with the given IMAGE mode. */
	static Activity tapFirstRow(ActivityTravel list, int mode) throws Exception {
		ListView shown = list.findViewById(R.id.travel_list);
		// The row is clicked with the adapter's own view of row 0. peekNextStartedActivity leaves
		// the intent in place, so Ui.next can still open it.
		shown.performItemClick(shown.getAdapter().getView(0, null, shown), 0, 0);
		assertEquals(mode, shadowOf(list).peekNextStartedActivity().getIntExtra("IMAGE", 0));
		return Ui.next(list);
	}

	@Test
	public void addTravelComputesTheAllowancesAndIsARowShownInTheList() throws Exception {
		ActivityTravel list = travels();
		// The count is taken first because the list already holds the server's trips.
		int before = ((ListView) list.findViewById(R.id.travel_list)).getAdapter().getCount();
		AddTravel add = addLondonTrip(list);
		assertEquals("2026-06-10 08:00 2026-06-12 18:30 B-1201 to 1500 CC United Kingdom - London", Ui.text(add, R.id.select_satr) + " "
				+ Ui.text(add, R.id.select_endDate) + " " + Ui.text(add, R.id.select_engine) + " " + Ui.text(add, R.id.select_Location));
		// Here the hotel shows as "150.0" while the edit screen shows "150", and subsistence and
		// overnight keep two decimals only on this screen.
		assertEquals("0.4645 46.45 144.00 120.00 150.0 460.45", allowances(add));
		save(add, "Data has been saved successfully.");
		List<String[]> rows = Ui.rows(COLUMNS);
		assertEquals(1, rows.size());
		// The trip is the table's only row with Z_PK 1; the stored amounts drop trailing zeros
		// (144, 46.45).
		assertEquals("[1, 2026-06-10 08:00:00.0, 2026-06-12 18:30:00.0, Dublin, London, 100, Client meeting, B-1201 to 1500 CC, "
				+ "United Kingdom - London, 0.4645, 46.45, 144, 120, 150, 460.45]", Arrays.toString(rows.get(0)));

		// After returning, the list has one row more and the new local trip is at index 0,
		// spanning from the start day to the end day.
		Ui.comeBack(list);
		ListView shown = list.findViewById(R.id.travel_list);
		assertEquals(before + 1, shown.getAdapter().getCount());
		View first = shown.getAdapter().getView(0, null, shown);
		assertEquals("10/06/2026 - 12/06/2026 460.45", ((TextView) first.findViewById(R.id.travel_start_date)).getText() + " "
				+ ((TextView) first.findViewById(R.id.currency)).getText());
	}

	/** The last failing check in the screen's order decides: a picker's shows a toast, a field's only its error. */
	@Test
	public void checksStopTheSave() throws Exception {
		ActivityTravel list = travels();
		Ui.click(list, R.id.add_travel);
		AddTravel add = (AddTravel) Ui.next(list);
		// With every field empty, the start-timestamp toast is what shows.
		Ui.click(add, R.id.travel_save);
		assertEquals("Select Start Timestamp", ShadowToast.getTextOfLatestToast());

		pick(add, R.id.linearLayout_StartDate, 2026, 6, 10, 8, 0);
		pick(add, R.id.linearLayout_EndDate, 2026, 6, 10, 18, 0);
		// Toasts are reset so the count can prove that a field's error shows no toast.
		ShadowToast.reset();
		Ui.click(add, R.id.travel_save);
		assertEquals("Please Enter Start Location", String.valueOf(((TextView) add.findViewById(R.id.editText_startLocation)).getError()));
		assertEquals(0, ShadowToast.shownToastCount());

		Ui.type(add, R.id.editText_startLocation, "Dublin");
		Ui.type(add, R.id.editText_endLocation, "Cork");
		Ui.type(add, R.id.editText_distancetravel, "250");
		Ui.type(add, R.id.editText_purposedistance, "Site visit");
		Ui.click(add, R.id.travel_save);
		assertEquals("Please select engine capacity", ShadowToast.getTextOfLatestToast());
		choose(add, R.id.linearLayout_Enine, 1);
		// A lone "." as the distance counts as missing when saving; no row is written and the
		// screen stays open.
		Ui.type(add, R.id.editText_distancetravel, ".");
		Ui.click(add, R.id.travel_save);
		assertEquals("Please Enter Travel Distance", String.valueOf(((TextView) add.findViewById(R.id.editText_distancetravel)).getError()));
		assertTrue(Ui.rows(COLUMNS).isEmpty());
		assertFalse(add.isFinishing());
	}

	/** A local row opens in Save mode with its values; a new distance recomputes mileage and total; Save updates that row. */
	@Test
	public void editTravelInSaveModeUpdatesTheTappedRow() throws Exception {
		ActivityTravel list = travels();
		save(addLondonTrip(list), "Data has been saved successfully.");
		Ui.comeBack(list);
		// Mode 2 is how a local row opens, with its button labelled Save and its fields filled
		// from the row.
		Activity edit = tapFirstRow(list, 2);
		assertEquals("Save Dublin London 100.0 B-1201 to 1500 CC United Kingdom - London", Ui.text(edit, R.id.travel_save) + " "
				+ Ui.text(edit, R.id.editText_startLocation) + " " + Ui.text(edit, R.id.editText_endLocation) + " "
				+ Ui.text(edit, R.id.editText_distancetravel) + " " + Ui.text(edit, R.id.select_engine) + " " + Ui.text(edit, R.id.select_Location));

		Ui.type(edit, R.id.editText_distancetravel, "200");
		Ui.type(edit, R.id.editText_purposedistance, "Client meeting and site visit");
		// 200 * 0.4645 = 92.90, and 92.90 + 144 + 120 + 150 = 506.90.
		assertEquals("0.4645 92.90 144.0 120.0 150 506.90", allowances(edit));
		save(edit, "Data has been updated successfully.");
		List<String[]> rows = Ui.rows(COLUMNS);
		assertEquals(1, rows.size());
		assertEquals("[1, 2026-06-10 08:00:00.0, 2026-06-12 18:30:00.0, Dublin, London, 200, Client meeting and site visit, "
				+ "B-1201 to 1500 CC, United Kingdom - London, 0.4645, 92.9, 144, 120, 150, 506.9]", Arrays.toString(rows.get(0)));
	}

	/** Under a locale with a decimal comma both screens still write the amounts that they read back with a point. */
	@Test
	public void amountsKeepTheirPointUnderADecimalCommaLocale() throws Exception {
		// The default locale is restored in finally so later tests in the same JVM run under the
		// original locale.
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			ActivityTravel list = travels();
			AddTravel add = addLondonTrip(list);
			assertEquals("0.4645 46.45 144.00 120.00 150.0 460.45", allowances(add));
			save(add, "Data has been saved successfully.");
			Ui.comeBack(list);
			Activity edit = tapFirstRow(list, 2);
			Ui.type(edit, R.id.editText_distancetravel, "200");
			assertEquals("0.4645 92.90 144.0 120.0 150 506.90", allowances(edit));
		} finally {
			Locale.setDefault(locale);
		}
	}

	/** A server trip without an engine class (published from a row with none) opens for Upload and takes a new distance. */
	@Test
	public void aServerTripWithoutAnEngineTakesANewDistance() throws Exception {
		ActivityHome home = Ui.signIn("john", "secret1");
		// nanoTime makes the purpose unique so this trip can be found among whatever trips the
		// server already holds.
		String purpose = "Train to Belfast " + System.nanoTime();
		// A local trip with a null engine, a 0 rate and mileage, subsistence and total of 12.5 is
		// added straight to ZTRAVEL.
		ZTRAVELobJ.Add_In_ZTRAVEL(new ZTRAVELobJ(1, 0, 0, 0, 0, 0, Timestamp.valueOf("2026-12-11 18:00:00"), new Timestamp(0, 0, 0, 0, 0, 0, 0),
				Timestamp.valueOf("2026-12-11 09:00:00"), 0f, 160, 12.5, 0, 0, 0, 12.5, 12.5, "Belfast", "", "Ireland - Dublin", purpose,
				null, "Dublin", null), home);
		// Publishing sends the local trip to the server; the list that opens next shows only the
		// server's trips.
		Ui.click(home, R.id.publish);
		Ui.click(Ui.next(home), R.id.activity_publish_btPublish);
		Ui.click(home, R.id.travel_total);
		ActivityTravel list = (ActivityTravel) Ui.next(home);
		int row = 0; // the published row is gone, so the server's trips are all the list shows
		// The list is searched for the unique purpose, since the trip's position among the
		// server's trips is not fixed.
		while (!purpose.equals(App.getAppInstance().travel.getOutputTravelData().get(row).getPurpose()))
			row++;
		Ui.clickRow((ListView) list.findViewById(R.id.travel_list), row);
		Activity edit = Ui.next(list);
		assertEquals("Upload", Ui.text(edit, R.id.travel_save));
		assertEquals("", Ui.text(edit, R.id.select_engine));
		Ui.type(edit, R.id.editText_distancetravel, "200");
		// With no engine the rate stays 0.0 while the mileage keeps 12.5, so the new distance
		// leaves the total at 12.50.
		assertEquals("0.0 12.5 0.0 0.0 0 12.50", allowances(edit));
	}
}
