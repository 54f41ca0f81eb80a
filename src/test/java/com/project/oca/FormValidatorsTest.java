/*
 * Tests libs/forms Form through the register screen. A submit collects every element's validator
 * messages into one dialog, which Ui.dialog() returns, and runs the handlers only when there are
 * no messages. The first test uses RegisterList's own form. The second builds a Form over the same
 * screen's phone and email fields, with a handler that counts submits.
 */
package com.project.oca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.Spinner;

import com.project.oca.libs.forms.Form;
import com.project.oca.libs.forms.SubmitHandler;
import com.project.oca.libs.forms.validators.EmailValidator;
import com.project.oca.libs.forms.validators.PhoneValidator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** libs/forms: a submit runs every element's validators, shows their messages together and runs its handlers only when none fails. */
@RunWith(RobolectricTestRunner.class)
public class FormValidatorsTest {

	@Before
	public void setUp() throws Exception {
		Ui.setUp();
	}

	/** The register screen's form: Required on the texts, Email on the mail, Spinner(0) on the marital status. */
	@Test
	public void registerFormShowsEveryFailingMessageAndStops() throws Exception {
		MainActivity main = Ui.start(MainActivity.class);
		Ui.click(main, R.id.sign_up);
		RegisterList register = (RegisterList) Ui.next(main);
		Ui.click(register, R.id.save_reg);
		// Messages are joined with "\n " in element order, but the spinner's message follows the
		// last text message with no separator.
		assertEquals("fullname Can not be Empty!\n email Can not be Empty!\n telphone Can not be Empty!\n address Can not be Empty!"
				+ "\n dob Can not be Empty!Select Marital Status", Ui.dialog());

		Ui.type(register, R.id.fullname, "Ann Kelly");
		Ui.type(register, R.id.email, "ann@");
		Ui.type(register, R.id.tel, "0861234567");
		Ui.type(register, R.id.address, "1 Main St");
		((Spinner) register.findViewById(R.id.marital)).setSelection(2);
		Ui.idle();
		Ui.click(register, R.id.save_reg);
		// Once the other fields are filled, only the malformed email and the still-empty dob fail.
		assertEquals("Please enter a valid email!\n dob Can not be Empty!", Ui.dialog());
		// No activity was started, so the failed submit went no further.
		assertNull(Ui.next(register));
	}

	/** Phone: empty, or 10 to 13 digits only. Email: empty or well formed. */
	@Test
	public void phoneAndEmailRules() throws Exception {
		RegisterList screen = Ui.start(RegisterList.class);
		// A one-element array lets the anonymous handler change a count that the test then reads.
		final int[] submitted = { 0 };
		Form form = new Form(screen);
		form.addFormElement(R.id.tel).setName("phone").addValidator(new PhoneValidator());
		form.addFormElement(R.id.email).setName("mail").addValidator(new EmailValidator());
		// The cancel button is used as this ad hoc form's submit trigger.
		form.addSubmit(R.id.cancel_reg, screen).setName("go").addSubmitHandler(new SubmitHandler() {
			public void submit(Form f) {
				submitted[0]++;
			}
		});
		// Each case is phone, email and the expected message; an empty message means the submit
		// passes. Phones of 10 and 13 digits pass, while 9 or 14 digits or a hyphen fail. Empty
		// fields pass because neither validator requires a value. Each message uses the element's
		// name set above.
		String[][] cases = { { "", "", "" }, { "0861234567", "ann@example.ie", "" }, { "3538612345678", "", "" },
				{ "086123456", "", "Please enter a valid phone!" }, { "35386123456789", "", "Please enter a valid phone!" },
				{ "086-123456", "", "Please enter a valid phone!" }, { "", "ann@example", "Please enter a valid mail!" },
				{ "12", "ann", "Please enter a valid phone!\n Please enter a valid mail!" } };
		int passed = 0;
		for (String[] c : cases) {
			Ui.type(screen, R.id.tel, c[0]);
			Ui.type(screen, R.id.email, c[1]);
			Ui.click(screen, R.id.cancel_reg);
			String shown = Ui.dialog();
			// When no dialog is shown the result is null, mapped to "" to match a passing case.
			// The typed phone and email label any failure.
			assertEquals(c[0] + " " + c[1], c[2], shown == null ? "" : shown);
			passed += c[2].isEmpty() ? 1 : 0;
			// The count must equal the number of passing cases so far, so a failing case never
			// runs the handler.
			assertEquals(passed, submitted[0]);
		}
	}
}
