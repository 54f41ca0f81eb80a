/*
 * Robolectric tests that drive the sign-in and home screens through the Ui helper. Each test
 * starts a screen, types and clicks, then checks the dialog shown, the next activity, the last
 * reply text or the oca_contacts table. Two accounts are used: one with a stored salary record and
 * one without it. setUp calls Ui.setUp before every test.
 */
package com.project.oca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.project.oca.libs.DB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/** The account jobs of the sign-in and home screens, each from its screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	@Before
	public void setUp() throws Exception {
		Ui.setUp();
	}

	@Test
	public void forgotPasswordSendsTheMailAddress() throws Exception {
		MainActivity main = Ui.start(MainActivity.class);
		Ui.click(main, R.id.forgot_pass);
		Activity form = Ui.next(main);
		// The first value has no dot after the @, so Patterns.EMAIL_ADDRESS rejects it and the
		// submit stops at validation.
		Ui.type(form, R.id.email_id, "john@example");
		Ui.click(form, R.id.forget_pass_button);
		// This is EmailValidator's message with its leading newline trimmed by Form, which shows
		// the field is registered under the name emailtext.
		assertEquals("Please enter a valid emailtext!", Ui.dialog());
		// A null last reply shows that validation stopped the submit before any request was sent.
		assertNull(Ui.lastReply());

		Ui.type(form, R.id.email_id, "john@example.com");
		Ui.click(form, R.id.forget_pass_button);
		assertEquals("Check Your Mail for password.", Ui.dialog());
		assertTrue(Ui.lastReply().contains("\"#status\":\"200\""));

		// An address the backend does not know must get the failure text, not the success text.
		Ui.type(form, R.id.email_id, "nobody@example.com");
		Ui.click(form, R.id.forget_pass_button);
		assertEquals("Sorry! The password mail could not be sent.", Ui.dialog());
	}

	/** Cancel pressed while the request runs: the closed form shows no alert when the reply comes. */
	@Test
	public void forgotPasswordCancelledWhileSendingShowsNoAlert() throws Exception {
		List<Runnable> running = new ArrayList<>();
		// Queues each AsyncTask instead of running it, so Cancel can be clicked while the request
		// is still pending.
		ShadowPausedAsyncTask.overrideExecutor(running::add);
		MainActivity main = Ui.start(MainActivity.class);
		Ui.click(main, R.id.forgot_pass);
		Activity form = Ui.next(main);
		Ui.type(form, R.id.email_id, "john@example.com");
		Ui.click(form, R.id.forget_pass_button);
		Ui.click(form, R.id.cancel);
		// The queued work runs only after the form was closed; Ui.idle then drains the main looper
		// so any result handling runs.
		running.forEach(Runnable::run);
		Ui.idle();
		assertTrue(form.isFinishing());
		// The latest dialog is still the progress dialog, which shows no alert was built after the
		// reply arrived.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
	}

	@Test
	public void registerStoresTheRequestAndRefusesATakenEmail() throws Exception {
		assertEquals("Registration Successful!", register("Ann Doyle", "ann.doyle@example.com"));
		// Registering the same address a second time gets "Sorry!", and so does an address that
		// already belongs to an account.
		assertEquals("Sorry!", register("Ann Doyle", "ann.doyle@example.com"));
		assertEquals("Sorry!", register("John Walsh", "john@example.com"));
	}

	private static String register(String name, String email) throws Exception {
		MainActivity main = Ui.start(MainActivity.class);
		Ui.click(main, R.id.sign_up);
		RegisterList form = (RegisterList) Ui.next(main);
		Ui.type(form, R.id.fullname, name);
		Ui.type(form, R.id.email, email);
		Ui.type(form, R.id.tel, "+353 1 555 0100");
		Ui.type(form, R.id.address, "1 Main Street, Dublin");
		Ui.click(form, R.id.dob);
		((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(1980, 2, 5);
		// -1 is DialogInterface.BUTTON_POSITIVE, so this confirms the date dialog.
		Ui.ok(-1);
		// updateDate takes a zero-based month, so month 2 shows as 3. The expected text keeps the
		// screen's trailing space.
		assertEquals("1980-3-5 ", Ui.text(form, R.id.dob));
		((Spinner) form.findViewById(R.id.marital)).setSelection(1);
		// Runs pending main-looper work so the spinner selection is settled before the save click.
		Ui.idle();
		Ui.click(form, R.id.save_reg);
		return Ui.dialog();
	}

	/** The register form's date pickers open, from 1 January 1950, whatever the device's language. */
	@Test
	public void registerDatePickersOpenInAFrenchLocale() throws Exception {
		Locale before = Locale.getDefault();
		// Switches the default locale so the test checks that the minimum date stays the same
		// under another locale.
		Locale.setDefault(Locale.FRANCE);
		try {
			RegisterList form = Ui.start(RegisterList.class);
			for (int field : new int[] { R.id.dob, R.id.spouse_dob }) {
				Ui.click(form, field);
				// GregorianCalendar month 0 is January, so this is local midnight on 1 January
				// 1950, in milliseconds.
				assertEquals(new GregorianCalendar(1950, 0, 1).getTimeInMillis(),
						((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getMinDate());
			}
		} finally {
			// Restored in finally so a failing assertion does not leave the French locale as the
			// default for later tests.
			Locale.setDefault(before);
		}
	}

	@Test
	public void logOutReturnsToSignIn() throws Exception {
		ActivityHome home = Ui.signIn("john", "secret1");
		Ui.click(home, R.id.logout);
		assertTrue(home.isFinishing());
		// Ui.next gives the activity started from home: logging out must finish home and open
		// MainActivity.
		assertTrue(Ui.next(home) instanceof MainActivity);
	}

	@Test
	public void userDetailsShowTheServersValues() throws Exception {
		ActivityHome home = Ui.signIn("john", "secret1");
		Ui.click(home, R.id.user_details_change);
		Activity details = Ui.next(home);
		assertEquals("John Walsh", Ui.text(details, R.id.nameofuser));
		assertEquals("john.walsh@work.example.com", Ui.text(details, R.id.emailvalue));
		assertEquals("Walsh Engineering Ltd", Ui.text(details, R.id.companyname));
		assertEquals("IE6388047V", Ui.text(details, R.id.vat_value));
	}

	@Test
	public void salaryShowsTheStoredOptionAndSavesAPickedOne() throws Exception {
		ActivityHome home = Ui.signIn("john", "secret1");
		Ui.click(home, R.id.salary_details_change);
		Activity salary = Ui.next(home);
		Spinner options = (Spinner) salary.findViewById(R.id.salary_options);
		// The spinner items are strings, so the stored option is compared as "1".
		assertEquals("1", options.getSelectedItem());
		assertEquals("Pension contribution from January", Ui.text(salary, R.id.editcomments));

		options.setSelection(2);
		// Settles the new selection before typing the comment and submitting, as in register.
		Ui.idle();
		Ui.type(salary, R.id.editcomments, "Switch to option 2");
		Ui.click(salary, R.id.comments_submit);
		assertEquals("Salary Option Updated..", Ui.dialog());

		// Reopening the screen must show the option and comment that were just saved.
		Ui.click(home, R.id.salary_details_change);
		salary = Ui.next(home);
		assertEquals("2", ((Spinner) salary.findViewById(R.id.salary_options)).getSelectedItem());
		assertEquals("Switch to option 2", Ui.text(salary, R.id.editcomments));
	}

	@Test
	public void salaryWithoutARecordSaysNoRecordFound() throws Exception {
		// This account has no salary record, so the screen must show the no-record dialog and open
		// no activity.
		ActivityHome home = Ui.signIn("mary", "secret2");
		Ui.click(home, R.id.salary_details_change);
		assertEquals("No Record Found.", Ui.dialog());
		assertNull(Ui.next(home));
	}

	@Test
	public void contactUsKeepsARowAndSendsTheMessage() throws Exception {
		ActivityHome home = Ui.signIn("john", "secret1");
		Ui.click(home, R.id.contact_us_change);
		Activity contact = Ui.next(home);
		Ui.type(contact, R.id.full_name, "John Walsh");
		Ui.type(contact, R.id.personal_email, "john@example.com");
		Ui.type(contact, R.id.enter_comments, "Please call me about my payslip.");
		Ui.click(contact, R.id.contact_submit);
		assertEquals("Contact added. we will contact you as soon as possible.", Ui.dialog());
		assertTrue(Ui.lastReply().contains("\"#status\":\"200\""));
		// The contact is also written to the local table, so the row can be read back through DB's
		// helper.
		Cursor row = DB.getInstance().getReadableDatabase()
				.rawQuery("SELECT user_id, name, email, comments FROM oca_contacts", null);
		assertTrue(row.moveToFirst());
		assertEquals(2, row.getInt(0));
		assertEquals("John Walsh", row.getString(1));
		assertEquals("john@example.com", row.getString(2));
		assertEquals("Please call me about my payslip.", row.getString(3));
		row.close();

		String backend = System.getProperty("oca.backend.url");
		// Points the backend URL at a loopback address on port 1, so the second submit gets no
		// reply and must show the failure text.
		System.setProperty("oca.backend.url", "http://127.0.0.1:1/");
		try {
			Ui.click(contact, R.id.contact_submit);
			assertEquals("Sorry! Your message could not be sent.", Ui.dialog());
		} finally {
			// Restored in finally so later tests use the usual backend URL.
			System.setProperty("oca.backend.url", backend);
		}
	}

	@Test
	public void faqListsTheTitlesAndEachTopicsQuestionsAndAnswers() throws Exception {
		ActivityHome home = Ui.signIn("john", "secret1");
		Ui.click(home, R.id.faq_change);
		Activity faq = Ui.next(home);
		ListView titles = (ListView) faq.findViewById(R.id.faq_list);
		assertEquals(3, titles.getCount());
		assertEquals("Expenses", titles.getItemAtPosition(0));
		assertEquals("Travel", titles.getItemAtPosition(1));
		assertEquals("Account", titles.getItemAtPosition(2));

		// Row 1 is the second title. Its entries come back as alternating question and answer
		// views, in the order of the expected array.
		Ui.clickRow(titles, 1);
		LinearLayout details = (LinearLayout) Ui.next(faq).findViewById(R.id.linearLayout1);
		String[] expected = { "How is mileage worked out?", "Distance times the rate for your engine size.",
				"What is subsistence?", "A daily allowance for the area you travel to." };
		assertEquals(expected.length, details.getChildCount());
		for (int i = 0; i < expected.length; i++)
			assertEquals(expected[i], ((TextView) details.getChildAt(i)).getText().toString());
	}

	@Test
	public void pushRegistrationSucceedsOnceThenSaysAlreadyRegistered() throws Exception {
		ActivityHome home = Ui.signIn("mary", "secret2");
		Ui.click(home, R.id.messages_change);
		// Ui.ok(-1) confirms the question dialog and returns that dialog's text.
		assertEquals("Do you want to get a push message?", Ui.ok(-1));
		assertEquals("Successful", Ui.dialog());
		Ui.click(home, R.id.messages_change);
		Ui.ok(-1);
		// A second registration for the same account must be refused with this text.
		assertEquals("Already Registered.", Ui.dialog());
	}
}
