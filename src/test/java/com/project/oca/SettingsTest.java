/*
 * Sets the currency and engine spinners on home, saves, and reads oca_settings by SQL. The checks
 * show that each user has exactly one row, inserted on the first save and updated on later ones.
 * Home, AddExpenses and AddTravel then preselect the stored values. After an update, the private
 * settingsId on the signed-in User must still equal that row's settings_id.
 */
package com.project.oca;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home's default currency and engine: kept in the user's oca_settings row and preselected. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Before
	public void setUp() throws Exception {
		Ui.setUp();
	}

	/**
	 * Ui.idle runs between setting the spinners and pressing save so the selections are handled
	 * before the save reads them; every save must end in the confirmation dialog.
	 */
	private static void save(ActivityHome home, int currency, int engine) {
		((Spinner) home.findViewById(R.id.currency)).setSelection(currency);
		((Spinner) home.findViewById(R.id.engine)).setSelection(engine);
		Ui.idle();
		Ui.click(home, R.id.save);
		assertEquals("Default Settings Saved.", Ui.dialog());
	}

	/**
	 * Exactly one row per user_id is required, so a save that inserted a second row instead of
	 * updating would fail here.
	 */
	private static String[] row(String uid) {
		java.util.List<String[]> rows = Ui.rows("SELECT currency, engine FROM oca_settings WHERE user_id = ?", uid);
		assertEquals(1, rows.size());
		return rows.get(0);
	}

	@Test
	public void savingInsertsThenUpdatesTheRowAndTheScreensPreselectIt() throws Exception {
		save(Ui.signIn("john", "secret1"), 2, 1);
		// User id "2" is the first seeded user; spinner indexes 2 and 1 give GBP and the B engine
		// class.
		assertArrayEquals(new String[] { "GBP - Pound Sterling", "B-1201 to 1500 CC" }, row("2"));
		// A fresh home on the same user saves again, and the single row now holds the new values.
		save(Ui.start(ActivityHome.class), 3, 2);
		assertArrayEquals(new String[] { "USD - US Dollar", "C-1501 and Over" }, row("2"));

		ActivityHome home = Ui.start(ActivityHome.class);
		assertEquals("USD - US Dollar", ((Spinner) home.findViewById(R.id.currency)).getSelectedItem());
		assertEquals("C-1501 and Over", ((Spinner) home.findViewById(R.id.engine)).getSelectedItem());
		AddExpenses expense = Ui.start(AddExpenses.class);
		assertEquals("USD - US Dollar", ((Spinner) expense.findViewById(R.id.expenses_currency)).getSelectedItem());
		AddTravel travel = Ui.start(AddTravel.class);
		// AddTravel shows the engine in a TextView rather than a spinner, so its text is compared.
		assertEquals("C-1501 and Over", ((TextView) travel.findViewById(R.id.select_engine)).getText().toString());
	}

	/** A save that updates the user's row keeps that row's settings_id on the user. */
	@Test
	public void anUpdateKeepsTheStoredSettingsId() throws Exception {
		save(Ui.signIn("mary", "secret2"), 1, 0);
		save(Ui.start(ActivityHome.class), 2, 1);
		// settingsId is private, so reflection reads it, and it is compared as a string with the
		// SQL column.
		java.lang.reflect.Field id = com.project.oca.models.User.class.getDeclaredField("settingsId");
		id.setAccessible(true);
		// User id '3' is the second seeded user.
		assertEquals(Ui.rows("SELECT settings_id FROM oca_settings WHERE user_id = '3'").get(0)[0],
				String.valueOf(id.get(com.project.oca.libs.App.getAppInstance().user)));
	}

	/** The row is the signed-in user's: another user's save adds a row of its own and leaves the first alone. */
	@Test
	public void eachUserKeepsTheirOwnRow() throws Exception {
		save(Ui.signIn("john", "secret1"), 1, 0);
		save(Ui.signIn("mary", "secret2"), 2, 2);
		assertArrayEquals(new String[] { "EUR - Euro", "A-Upto 1200 CC" }, row("2"));
		assertArrayEquals(new String[] { "GBP - Pound Sterling", "C-1501 and Over" }, row("3"));
		// Signing the first user in again preselects their own row, not the second user's later
		// save.
		ActivityHome home = Ui.signIn("john", "secret1");
		assertEquals("EUR - Euro", ((Spinner) home.findViewById(R.id.currency)).getSelectedItem());
	}
}
