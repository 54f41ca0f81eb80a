/*
 * Signs in as the first seeded user and walks from home to the expense list, the travel list and
 * the hours screen, checking that their rows match the server's data. A tapped server row opens
 * its edit screen in Upload mode. The test uploads a change, reloads the list, and checks the
 * change both on screen and in the lists cached on the App instance. It also checks that a failed
 * first travel fetch leaves Global.firstTimeTravel at 1, so the next tap on the travel total
 * fetches again.
 */
package com.project.oca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TimePicker;

import com.project.oca.libs.App;
import com.project.oca.models.Expense;
import com.project.oca.models.Travel;

import java.sql.Timestamp;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The server's expenses, travels and hours as the list screens show them, and the Upload mode of
 * the edit screens. Seeded rows: expenses 1001-1003 and travels 2001-2003 of john, in that order.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerListsTest {

	@Before
	public void setUp() throws Exception {
		Ui.setUp();
	}

	@Test
	public void expensesListTheServersEntriesAndAnUploadedEditShowsAfterReload() throws Exception {
		ActivityHome home = Ui.signIn("john", "secret1");
		Ui.click(home, R.id.expenses_total);
		Activity list = Ui.next(home);
		ListView rows = (ListView) list.findViewById(R.id.expense_list);
		View first = Ui.row(rows, 0);
		// Row 0 is expense 1001, the first seeded row; the amount is shown with two decimals.
		assertEquals("02/11/2026", Ui.text(first, R.id.expense_date));
		assertEquals("EUR", Ui.text(first, R.id.currency));
		assertEquals("45.50", Ui.text(first, R.id.expense_one_row));

		// Row index 2 is expense 1003, the third seeded row, and a server row opens with its save
		// button labelled Upload.
		Ui.clickRow(rows, 2);
		Activity edit = Ui.next(list);
		assertEquals("Upload", Ui.text(edit, R.id.expense_save));
		assertEquals("24/11/2026", Ui.text(edit, R.id.expenses_date));
		// A lone "." as the amount is refused on upload with an error dialog; typing again
		// replaces the field's text rather than appending.
		Ui.type(edit, R.id.expenses_amount, ".");
		Ui.click(edit, R.id.expense_save);
		assertEquals("Error Found", Ui.dialog());
		Ui.type(edit, R.id.expenses_amount, "135.40");
		Ui.click(edit, R.id.expense_save);
		assertEquals("Data has been Uploaded successfully.", Ui.dialog());

		// Tapping the list's homepage view reloads it, and the same ListView is read again, so row
		// 2 must now show the uploaded amount while the currency stays as seeded.
		Ui.click(list, R.id.activity_expense_homepage);
		View third = Ui.row(rows, 2);
		assertEquals("24/11/2026", Ui.text(third, R.id.expense_date));
		assertEquals("GBP", Ui.text(third, R.id.currency));
		assertEquals("135.40", Ui.text(third, R.id.expense_one_row));
		// The cached list keeps the row's id, and the category and description the edit never
		// touched stay as they were.
		Expense stored = App.getAppInstance().expense.getOutputExpenseData().get(2);
		assertEquals(1003, stored.getExpenseId());
		assertEquals("Acc", stored.getCategory());
		assertEquals("Hotel London", stored.getDescription());
	}

	@Test
	public void travelsListTheServersEntriesAndAnUploadedEditShowsAfterReload() throws Exception {
		ActivityHome home = Ui.signIn("john", "secret1");
		Ui.click(home, R.id.travel_total);
		Activity list = Ui.next(home);
		ListView rows = (ListView) list.findViewById(R.id.travel_list);
		View second = Ui.row(rows, 1);
		assertEquals("24/11/2026 - 25/11/2026", Ui.text(second, R.id.travel_start_date));
		assertEquals("124.44", Ui.text(second, R.id.currency));

		// Row 0 is travel 2001; its engine and location are shown with a class letter and spaced
		// dash that the stored form drops (see below).
		Ui.clickRow(rows, 0);
		Activity edit = Ui.next(list);
		assertEquals("Upload", Ui.text(edit, R.id.travel_save));
		assertEquals("B-1201 to 1500 CC", Ui.text(edit, R.id.select_engine));
		assertEquals("Ireland - Cork", Ui.text(edit, R.id.select_Location));
		Ui.click(edit, R.id.linearLayout_EndDate);
		// The end row opens a dialog holding both pickers; DatePicker months count from 0, so 10
		// gives the "-11-" month seen in the shown text.
		Dialog picker = ShadowDialog.getLatestDialog();
		((TimePicker) picker.findViewById(R.id.timePicker1)).setHour(17);
		((TimePicker) picker.findViewById(R.id.timePicker1)).setMinute(30);
		((DatePicker) picker.findViewById(R.id.datePicker1)).updateDate(2026, 10, 2);
		picker.findViewById(R.id.button_save).performClick();
		assertEquals("2026-11-02 17:30", Ui.text(edit, R.id.select_endDate));
		// A distance of 300 recomputes the allowances, and the total becomes 153.06.
		Ui.type(edit, R.id.editText_distancetravel, "300");
		assertEquals("153.06", Ui.text(edit, R.id.editText_Totel));
		Ui.click(edit, R.id.travel_save);
		// The travel upload confirms with the "saved" message, and the list is then reached again
		// from the edit screen.
		assertEquals("Data has been saved successfully.", Ui.ok(-1));

		list = Ui.next(edit);
		// After the reload, row 0 starts and ends on the same day because the end was moved onto
		// the start day.
		Ui.click(list, R.id.activity_travel_homepage);
		View first = Ui.row((ListView) list.findViewById(R.id.travel_list), 0);
		assertEquals("02/11/2026 - 02/11/2026", Ui.text(first, R.id.travel_start_date));
		assertEquals("153.06", Ui.text(first, R.id.currency));
		// Stored forms differ from shown ones: the engine lacks its "B-" prefix, the location has
		// no spaces around the dash, and the end time is in seconds (milliseconds / 1000).
		Travel stored = App.getAppInstance().travel.getOutputTravelData().get(0);
		assertEquals("2001", stored.getEid());
		assertEquals(300.0, stored.getDistance(), 0);
		assertEquals("1201 to 1500 CC", stored.getEngine());
		assertEquals("Ireland-Cork", stored.getLocation());
		assertEquals(Timestamp.valueOf("2026-11-02 17:30:00").getTime() / 1000, stored.getEndTimestamp());
	}

	@Test
	public void aFailedFirstFetchOpensNothingAndTheNextTapFetchesAgain() throws Exception {
		ActivityHome home = Ui.signIn("john", "secret1");
		// The real session is saved and replaced by an expired cookie so the travel fetch fails;
		// no screen opens and the flag stays 1. Restoring the session makes the next tap open
		// ActivityTravel and clear the flag to 0.
		String session = App.getAppInstance().session_id;
		App.getAppInstance().session_id = "SESSexpired=0";
		Ui.click(home, R.id.travel_total);
		assertNull(Ui.next(home));
		assertEquals(1, Global.firstTimeTravel);
		App.getAppInstance().session_id = session;
		Ui.click(home, R.id.travel_total);
		assertTrue(Ui.next(home) instanceof ActivityTravel);
		assertEquals(0, Global.firstTimeTravel);
	}

	@Test
	public void hoursOfAMonthListTheServersRowsAndAMonthWithoutRecordSaysNoData() throws Exception {
		ActivityHome home = Ui.signIn("john", "secret1");
		Ui.click(home, R.id.hour_normal_total);
		Activity hours = Ui.next(home);
		// The month dialog's index 10 gives "11". The year is chosen by its position in
		// year_array, so the test does not depend on that array's order.
		Ui.click(hours, R.id.activity_your_hours_date);
		Ui.ok(10);
		Ui.click(hours, R.id.activity_your_hours_year);
		Ui.ok(Arrays.asList(hours.getResources().getStringArray(R.array.year_array)).indexOf("2026"));
		assertEquals("11", Ui.text(hours, R.id.activity_your_hours_date));
		assertEquals("2026", Ui.text(hours, R.id.activity_your_hours_year));
		Ui.click(hours, R.id.activity_your_hours_btSearch);
		// A month with a record yields three rows in the order normal, overtime, holiday, each
		// with its name and hours.
		assertEquals("Data found.", Ui.ok(-1));
		ListView rows = (ListView) hours.findViewById(R.id.activity_your_hours_search_list);
		assertEquals(3, rows.getCount());
		String[][] expected = { { "Normal hours", "160" }, { "Overtime hours", "12" }, { "Holiday hours", "8" } };
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i][0], Ui.text(Ui.row(rows, i), R.id.activity_your_hour_one_row_data));
			assertEquals(expected[i][1], Ui.text(Ui.row(rows, i), R.id.activity_your_hour_one_row_value));
		}

		Ui.click(hours, R.id.activity_your_hours_date);
		// Index 0 picks the first month, which has no record on the server, so the search ends in
		// the "No Data Found." dialog.
		Ui.ok(0);
		Ui.click(hours, R.id.activity_your_hours_btSearch);
		assertEquals("No Data Found.", Ui.dialog());
	}
}
