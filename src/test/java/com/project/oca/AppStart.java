/*
 * Launches the app's launcher activity in Robolectric as the manifest declares it, then renders
 * its first screen to a PNG and prints what it shows. start() asks the package manager for the
 * launch intent, loads the named class by reflection and drives it through setup(). The decor view
 * is then given a fixed size and drawn into a bitmap. print() walks the visible view tree depth
 * first.
 */
package com.project.oca;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command (mvn test -Dtest=AppStart): starts the stand-ins, launches the
 * manifest's launcher activity under the manifest's Application class, writes a screenshot of the
 * first screen to target/start-screen.png and prints the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// Runs before the launch, so the activity is built against whatever Stubs.start() has set
		// up.
		Stubs.start();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity screen = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		View root = screen.getWindow().getDecorView();
		// The decor view has no real window to size it, so it is measured and laid out by hand;
		// EXACTLY forces 480 by 800 to match the bitmap.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
			// The quality argument has no effect for PNG, which is lossless.
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
		System.out.println("Screen: " + screen.getClass().getName() + " (target/start-screen.png)");
		print(root);
	}

	private static void print(View view) {
		// Returning here skips the whole subtree, so children of a hidden group are never printed.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// Non-empty text takes priority; an empty field prints its hint instead, so blank
			// inputs still show what they ask for.
			if (text.getText().length() > 0)
				System.out.println("  text: " + text.getText());
			else if (text.getHint() != null)
				System.out.println("  hint: " + text.getHint());
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
