/*
 * Seeds local data directly, one trip through ZTRAVELobJ and two expense rows through SQL, then
 * presses publish. It checks the upload dialogs, which local rows are dropped, and how the
 * uploaded records come back in the server's lists. addExpense writes a row shaped as the add
 * screen stores it, for the signed-in user. The expenses and travel screens are then opened so the
 * lists they load into App can be searched.
 */
package com.project.oca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.project.oca.libs.App;
import com.project.oca.libs.DB;
import com.project.oca.models.Expense;
import com.project.oca.models.Travel;
import com.project.oca.models.ZTRAVELobJ;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Publish (ActivityPublish) of the local travel and expense rows, as AddTravel and AddExpenses
 * store them; the server's lists are read back through the list screens.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

	@Before
	public void setUp() throws Exception {
		Ui.setUp();
	}

	private static void addExpense(SQLiteDatabase db, int id, String amount, String description) {
		ContentValues values = new ContentValues();
		values.put("expense_id", id);
		// user.uid is read from App, so this helper only works after sign-in.
		values.put("user_id", App.getAppInstance().user.uid);
		values.put("expense_category", "Meals");
		values.put("expense_date", "10/12/2026 ");
		values.put("expense_currency", "EUR - Euro");
		values.put("expense_amount", amount);
		values.put("expense_description", description);
		values.put("expense_remarks", "");
		values.put("expense_image", "");
		db.insert("oca_expense", null, values);
	}

	@Test
	public void publishSendsLocalTravelsAndExpensesAndDropsTheAcceptedRows() throws Exception {
		ActivityHome home = Ui.signIn("john", "secret1");
		Context context = RuntimeEnvironment.getApplication();
		// The values chosen here are traced by the assertions below: distance 210, total 131.16,
		// and the end and start timestamps, which are compared in seconds.
		ZTRAVELobJ.Add_In_ZTRAVEL(new ZTRAVELobJ(1, 0, 0, 0, 0, 0, Timestamp.valueOf("2026-12-10 17:30:00"),
				new Timestamp(0, 0, 0, 0, 0, 0, 0), Timestamp.valueOf("2026-12-10 09:00:00"), 0f, 210, 97.55, 0,
				0.4645, 33.61, 131.16, 131.16, "Galway", "B-1201 to 1500 CC", "Ireland - Cork", "Audit in Galway",
				null, "Dublin", null), context);
		SQLiteDatabase db = DB.getInstance().getReadableDatabase();
		addExpense(db, 1, "23.80", "Team lunch after audit");
		// "." is an amount that publish leaves behind: this row stays local while row 1 is
		// uploaded.
		addExpense(db, 2, ".", "Unreadable amount");
		db.close();

		Ui.click(home, R.id.publish);
		Activity publish = Ui.next(home);
		Ui.click(publish, R.id.activity_publish_btPublish);
		List<String> messages = new ArrayList<String>();
		// ProgressDialog subclasses AlertDialog, so it is excluded explicitly, leaving only the
		// result messages.
		for (Dialog shown : ShadowDialog.getShownDialogs())
			if (shown instanceof AlertDialog && !(shown instanceof ProgressDialog))
				messages.add(String.valueOf(shadowOf((AlertDialog) shown).getMessage()));
		// The exact strings, including the double space in the first, fix the order in which the
		// two results appear.
		assertEquals(" Total 1  items uploaded ", messages.get(0));
		assertEquals(" Total 1 items uploaded ", messages.get(1));

		// The uploaded trip has been removed locally, so the travel table reads back empty.
		assertEquals(0, ZTRAVELobJ.read_ZTRAVEL(context).size());
		Cursor left = DB.getInstance().getReadableDatabase().rawQuery("SELECT expense_description FROM oca_expense", null);
		// Only the row with the "." amount is left.
		assertEquals(1, left.getCount());
		left.moveToFirst();
		assertEquals("Unreadable amount", left.getString(0));
		left.close();

		Ui.click(home, R.id.expenses_total);
		assertNotNull(Ui.next(home));
		Expense sent = null;
		// Opening the expenses screen fills App's expense holder from the server, which is then
		// searched by description.
		for (Expense e : App.getAppInstance().expense.getOutputExpenseData())
			if ("Team lunch after audit".equals(e.getDescription()))
				sent = e;
		assertEquals("23.80", sent.getAmount());
		// The server copy keeps only the first three letters of the category and the code before "
		// - ". The date comes back without its trailing space.
		assertEquals("Mea", sent.getCategory());
		assertEquals("EUR", sent.getCurrency());
		assertEquals("10/12/2026", sent.getExpenseDate());

		Ui.click(home, R.id.travel_total);
		assertNotNull(Ui.next(home));
		Travel trip = null;
		for (Travel t : App.getAppInstance().travel.getOutputTravelData())
			if ("Audit in Galway".equals(t.getPurpose()))
				trip = t;
		assertEquals("Dublin", trip.getStartLocation());
		assertEquals("Galway", trip.getEndLocation());
		// The "B-" prefix is gone from the engine, and the spaces around the location's hyphen are
		// removed.
		assertEquals("1201 to 1500 CC", trip.getEngine());
		assertEquals("Ireland-Cork", trip.getLocation());
		assertEquals(210.0, trip.getDistance(), 0);
		assertEquals(131.16, trip.getTotal(), 0);
		// Times come back as whole seconds, so the local Timestamps are compared after dividing
		// their milliseconds by 1000.
		assertEquals(Timestamp.valueOf("2026-12-10 09:00:00").getTime() / 1000, trip.getStartTimestamp());
		assertEquals(Timestamp.valueOf("2026-12-10 17:30:00").getTime() / 1000, trip.getEndTimestamp());
	}
}
