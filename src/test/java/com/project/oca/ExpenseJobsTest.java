/*
 * Drives the add and edit expense screens and checks what they store in oca_expense and show in
 * the expenses list. expenses() signs in and opens the list. fill() opens AddExpenses from it,
 * sets the spinners by position and types the fields. attach() answers the receipt chooser, and
 * saveAndConfirm() presses save and accepts the confirmation. Row assertions index into COLUMNS'
 * order, so element 8 is always expense_image.
 */
package com.project.oca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** Add and edit expense: the local oca_expense rows, their checks and receipts, and the expenses list. */
@RunWith(RobolectricTestRunner.class)
public class ExpenseJobsTest {

	private static final String COLUMNS = "SELECT expense_id, user_id, expense_category, expense_currency, expense_amount, "
			+ "expense_description, expense_remarks, expense_date, expense_image FROM oca_expense";
	/** The date field starts on today, as "dd/MM/yyyy " with the screen's trailing space. */
	private static final String TODAY = new SimpleDateFormat("dd/MM/yyyy").format(new Date()) + " ";

	@Before
	public void setUp() throws Exception {
		Ui.setUp();
	}

	/** Signs in and opens the expenses list from the home screen's bottom bar. */
	private static ActivityExpense expenses() throws Exception {
		ActivityHome home = Ui.signIn("john", "secret1");
		Ui.click(home, R.id.expenses_total);
		ActivityExpense list = (ActivityExpense) Ui.next(home);
		// Clearing the recorded alert dialogs means later lookups of the latest alert dialog only
		// see dialogs opened after the list appeared.
		ShadowAlertDialog.reset();
		return list;
	}

	private static AddExpenses fill(ActivityExpense list, int category, int currency, String amount, String description) throws Exception {
		Ui.click(list, R.id.add_expense);
		AddExpenses add = (AddExpenses) Ui.next(list);
		((Spinner) add.findViewById(R.id.expenses_category)).setSelection(category);
		((Spinner) add.findViewById(R.id.expenses_currency)).setSelection(currency);
		// Spinners report a selection through a posted callback, so the looper is run before
		// typing to let the screen see both choices.
		Ui.idle();
		Ui.type(add, R.id.expenses_amount, amount);
		Ui.type(add, R.id.expenses_description, description);
		// The remark is derived from the description, so each row's remark can be predicted
		// without another parameter.
		Ui.type(add, R.id.expenses_remarks, "remark " + description);
		return add;
	}

	/** Picks "Gallery" (0) or "Camera" (1) in the receipt dialog and answers it with data. */
	private static void attach(AddExpenses add, int source, Intent data) {
		Ui.click(add, R.id.expenses_receipt_attach);
		// In the receipt chooser's item list, position 0 is Gallery and position 1 is Camera.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(source);
		Ui.idle();
		Ui.answer(add, data);
	}

	private static void saveAndConfirm(Activity screen) {
		Ui.click(screen, R.id.expense_save);
		// -1 is DialogInterface.BUTTON_POSITIVE. Accepting the confirmation must leave the screen
		// finishing, so a successful save closes it.
		assertEquals("Expense Item Saved Successfully.", Ui.ok(-1));
		assertTrue(screen.isFinishing());
	}

	private static Intent camera() {
		return new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
	}

	@Test
	public void addExpenseWithACameraReceiptIsARowShownInTheList() throws Exception {
		ActivityExpense list = expenses();
		// The count is taken first because the list is not assumed empty; the later check expects
		// exactly before + 1.
		int before = ((ListView) list.findViewById(R.id.expense_list)).getAdapter().getCount();
		// Category position 3 and currency position 1 are stored as "Meals" and "EUR - Euro", as
		// the row assertion below shows.
		AddExpenses add = fill(list, 3, 1, "12.50", "Lunch");
		attach(add, 1, camera());
		saveAndConfirm(add);

		List<String[]> rows = Ui.rows(COLUMNS);
		assertEquals(1, rows.size());
		String[] row = rows.get(0);
		// For the first expense, id is 1 and user_id is 2. The amount stays the typed text "12.50"
		// and the date is today with its trailing space. The image path is left out here and
		// checked on the next line.
		assertEquals("[1, 2, Meals, EUR - Euro, 12.50, Lunch, remark Lunch, " + TODAY + "]", Arrays.toString(Arrays.copyOf(row, 8)));
		// The receipt must be a non-empty file under the app's imageDir.
		assertTrue(new File(row[8]).length() > 0 && row[8].startsWith(add.getDir("imageDir", 0).getPath()));

		// The bar's expenses button on the list screen opens a new list instance, whose adapter is
		// read to find the new row.
		Ui.click(list, R.id.expenses_total);
		ListView shown = ((ActivityExpense) Ui.next(list)).findViewById(R.id.expense_list);
		assertEquals(before + 1, shown.getAdapter().getCount());
		View first = shown.getAdapter().getView(0, null, shown);
		// Position 0 is the new expense. The expected text has a double space: TODAY's trailing
		// space plus the separator.
		assertEquals(TODAY + " EUR 12.50", ((TextView) first.findViewById(R.id.expense_date)).getText() + " "
				+ ((TextView) first.findViewById(R.id.currency)).getText() + " " + ((TextView) first.findViewById(R.id.expense_one_row)).getText());
	}

	/** No category, no currency, or no amount: the save stops with its message and writes nothing. */
	@Test
	public void checksStopTheSave() throws Exception {
		ActivityExpense list = expenses();
		// Category position 0 is the unselected entry, so the first check fires even though
		// currency 1 is valid.
		AddExpenses add = fill(list, 0, 1, "5", "x");
		Ui.click(add, R.id.expense_save);
		assertEquals("Please Select Category", ShadowToast.getTextOfLatestToast());

		((Spinner) add.findViewById(R.id.expenses_category)).setSelection(2);
		((Spinner) add.findViewById(R.id.expenses_currency)).setSelection(0);
		// Category 2 is now valid but currency position 0 is not, so the currency check fires
		// next.
		Ui.idle();
		Ui.click(add, R.id.expense_save);
		assertEquals("Please Select Currency", ShadowToast.getTextOfLatestToast());

		// An empty amount wins over a missing selection: only the field says so.
		ShadowToast.reset();
		Ui.type(add, R.id.expenses_amount, "");
		Ui.click(add, R.id.expense_save);
		assertEquals("Please Enter Expanse Amount", String.valueOf(((EditText) add.findViewById(R.id.expenses_amount)).getError()));
		// Because the toasts were reset just before, this null check covers only the empty-amount
		// save.
		assertNull(ShadowToast.getLatestToast());
		// None of the three stopped saves wrote a row.
		assertTrue(Ui.rows(COLUMNS).isEmpty());
	}

	/**
	 * A receipt belongs to its own row: a gallery pick is copied under the app's files, the next
	 * expense saved without one has none, and tapping the first row opens it in Save mode, whose
	 * edit updates that row only and keeps its receipt.
	 */
	@Test
	public void galleryReceiptAndEditInSaveModeStayWithTheirRow() throws Exception {
		// The picture is written to the application's cache dir before any screen opens, so the
		// gallery answer can point at it.
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM_0001.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ActivityExpense list = expenses();
		AddExpenses first = fill(list, 3, 1, "12.50", "Lunch");
		attach(first, 0, Ui.picked(picture.getPath()));
		saveAndConfirm(first);
		// The second expense is saved without attaching anything.
		saveAndConfirm(fill(list, 4, 2, "6", "Parking"));
		String receipt = Ui.rows(COLUMNS).get(0)[8];
		assertTrue(new File(receipt).isFile() && receipt.startsWith(first.getDir("imageDir", 0).getPath()));
		// The empty string shows the first expense's receipt did not carry over into the next
		// AddExpenses.
		assertEquals("", Ui.rows(COLUMNS).get(1)[8]);

		Ui.click(list, R.id.expenses_total);
		list = (ActivityExpense) Ui.next(list);
		ListView shown = list.findViewById(R.id.expense_list);
		// Position 0 opens the Lunch expense, as the amount and category read back below confirm.
		shown.performItemClick(shown.getAdapter().getView(0, null, shown), 0, 0);
		// peekNextStartedActivity leaves the intent in place, so Ui.next can still start
		// EditExpenses from it.
		assertEquals(2, shadowOf(list).peekNextStartedActivity().getIntExtra("IMAGE", 0));
		EditExpenses edit = (EditExpenses) Ui.next(list);
		// In edit mode the button reads "Save" and the fields are filled from the tapped row.
		assertEquals("Save 12.50 Meals", ((TextView) edit.findViewById(R.id.expense_save)).getText() + " "
				+ ((EditText) edit.findViewById(R.id.expenses_amount)).getText() + " "
				+ ((Spinner) edit.findViewById(R.id.expenses_category)).getSelectedItem());

		Ui.type(edit, R.id.expenses_amount, "");
		Ui.click(edit, R.id.expense_save);
		// Edit applies the same empty-amount check as add.
		assertEquals("Please Enter Expanse Amount", String.valueOf(((EditText) edit.findViewById(R.id.expenses_amount)).getError()));

		Ui.type(edit, R.id.expenses_amount, "14.75");
		((Spinner) edit.findViewById(R.id.expenses_currency)).setSelection(3);
		// Currency position 3 is stored as "USD - US Dollar".
		Ui.idle();
		saveAndConfirm(edit);
		List<String[]> rows = Ui.rows(COLUMNS);
		assertEquals(2, rows.size());
		// The edited row keeps its id, user, description, remarks, date and receipt path; only
		// amount and currency change. Row 2's amount "6" is untouched.
		assertEquals("[1, 2, Meals, USD - US Dollar, 14.75, Lunch, remark Lunch, " + TODAY + ", " + receipt + "]", Arrays.toString(rows.get(0)));
		assertEquals("6", rows.get(1)[4]);
	}

	/** john's publish drops his row below mary's; his next expense is saved beside hers with an id of its own. */
	@Test
	public void anExpenseAddedAfterAPublishGetsAnUnusedId() throws Exception {
		// The first user's Lunch is saved with id 1.
		saveAndConfirm(fill(expenses(), 3, 1, "12.50", "Lunch"));
		ActivityHome home = Ui.signIn("mary", "secret2");
		Ui.click(home, R.id.expenses_total);
		// The second user's Parking is saved with id 2.
		saveAndConfirm(fill((ActivityExpense) Ui.next(home), 4, 2, "6", "Parking"));
		home = Ui.signIn("john", "secret1");
		// Publishing as the first user uploads and drops his local row, leaving only id 2 in the
		// table.
		Ui.click(home, R.id.publish);
		Ui.click(Ui.next(home), R.id.activity_publish_btPublish);
		// Ui.dialog() takes the publish result dialog out of the way before the next screen opens.
		Ui.dialog();
		Ui.click(home, R.id.expenses_total);
		saveAndConfirm(fill((ActivityExpense) Ui.next(home), 5, 3, "9", "Taxi"));
		List<String[]> rows = Ui.rows("SELECT expense_id, user_id, expense_amount FROM oca_expense ORDER BY expense_id");
		assertEquals(2, rows.size());
		// Rows are ordered by expense_id, so row 1 is the new Taxi. It must take id 3: not 1,
		// although that id is free again, and not 2, which is still used.
		assertEquals("[3, 2, 9]", Arrays.toString(rows.get(1)));
	}
}
