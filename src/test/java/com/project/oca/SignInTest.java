/*
 * Drives MainActivity's sign-in form. A correct password opens home and sets both first-time fetch
 * flags. A wrong password or an empty field shows a dialog and opens nothing. Remember-me keeps
 * only the username in loginPrefs until a sign-in without it clears it.
 */
package com.project.oca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Sign in from MainActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	@Before
	public void setUp() throws Exception {
		Ui.setUp();
	}

	@Test
	public void rightPasswordOpensHome() throws Exception {
		assertNotNull(Ui.signIn("john", "secret1"));
		// Both flags are 1 after signing in, so the first tap on either total fetches from the
		// server.
		assertEquals(1, Global.firstTimeExpanse);
		assertEquals(1, Global.firstTimeTravel);
		// No log message may contain the password typed at sign-in.
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			assertFalse(item.msg, String.valueOf(item.msg).contains("secret1"));
	}

	@Test
	public void wrongPasswordShowsInvalidCredencials() throws Exception {
		MainActivity main = Ui.start(MainActivity.class);
		Ui.type(main, R.id.username, "john");
		// This is the other seeded user's password, valid on its own but wrong for this username.
		Ui.type(main, R.id.pass, "secret2");
		Ui.click(main, R.id.sign_in);
		assertEquals("Invalid Credencials", Ui.dialog());
		assertNull(Ui.next(main));
	}

	@Test
	public void anEmptyFieldShowsTheFormMessageAndSendsNothing() throws Exception {
		MainActivity main = Ui.start(MainActivity.class);
		Ui.type(main, R.id.username, "john");
		Ui.click(main, R.id.sign_in);
		assertEquals("password Can not be Empty!", Ui.dialog());
		// No ProgressDialog was ever shown, which is how the test tells the form check stopped
		// before any request.
		for (Dialog shown : ShadowDialog.getShownDialogs())
			assertFalse(shown instanceof ProgressDialog);
		assertNull(Ui.next(main));
	}

	@Test
	public void rememberMeFillsTheUsernameNextTimeUntilSignedInWithoutIt() throws Exception {
		MainActivity main = Ui.start(MainActivity.class);
		Ui.type(main, R.id.username, "mary");
		Ui.type(main, R.id.pass, "secret2");
		Ui.click(main, R.id.remember_me);
		Ui.click(main, R.id.sign_in);
		assertTrue(Ui.next(main) instanceof ActivityHome);

		// A fresh MainActivity restores the name and the checked box, leaves the password empty,
		// and has no password key stored.
		main = Ui.start(MainActivity.class);
		assertEquals("mary", ((EditText) main.findViewById(R.id.username)).getText().toString());
		assertEquals("", ((EditText) main.findViewById(R.id.pass)).getText().toString());
		assertFalse(main.getSharedPreferences("loginPrefs", 0).contains("password"));
		assertTrue(((CheckBox) main.findViewById(R.id.remember_me)).isChecked());
		Ui.type(main, R.id.pass, "secret2");

		// Unchecking the box before signing in means the next start shows an empty name and an
		// unchecked box.
		Ui.click(main, R.id.remember_me);
		Ui.click(main, R.id.sign_in);
		main = Ui.start(MainActivity.class);
		assertEquals("", ((EditText) main.findViewById(R.id.username)).getText().toString());
		assertFalse(((CheckBox) main.findViewById(R.id.remember_me)).isChecked());
	}
}
