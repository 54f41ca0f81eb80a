/*
 * Checks that the application object is OconnorPlus and that MainActivity shows the sign-in form.
 * It then signs in and starts every activity the package manager lists, requiring each to have a
 * decor view.
 */
package com.project.oca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		Ui.setUp();
	}

	@Test
	public void mainActivityStartsUnderOconnorPlusWithTheSignInForm() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof OconnorPlus);
		MainActivity main = Ui.start(MainActivity.class);
		assertNotNull(main.findViewById(R.id.username));
		assertNotNull(main.findViewById(R.id.pass));
		assertNotNull(main.findViewById(R.id.remember_me));
		assertNotNull(main.findViewById(R.id.sign_in));
	}

	/**
	 * Every registered screen is created with its layout once a user is signed in; the three that
	 * open from a list row with that row's data are created in their jobs' tests.
	 */
	@Test
	public void everyScreenInflates() throws Exception {
		Ui.signIn("john", "secret1");
		ActivityInfo[] screens = RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
						android.content.pm.PackageManager.GET_ACTIVITIES).activities;
		// The manifest must list exactly 20 activities, so adding or removing a screen changes
		// this number.
		assertEquals(20, screens.length);
		for (ActivityInfo screen : screens) {
			// These three need a tapped row's data in their intent, so they are started in their
			// own tests instead.
			if (screen.name.matches(".*(FAQDetails|EditExpenses|EditTravel)"))
				continue;
			// The manifest name is loaded as a class, and asSubclass throws if it is not an
			// Activity.
			Activity activity = Ui.start(Class.forName(screen.name).asSubclass(Activity.class));
			assertNotNull(screen.name, activity.getWindow().getDecorView());
		}
	}
}
