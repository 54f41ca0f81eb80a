package com.project.oca;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Drives the app's screens as a user would: the stand-ins run, AsyncTasks run in line and the
 * main looper is idled after each step.
 */
final class Ui {

	static void setUp() throws Exception {
		Stubs.start();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static <T extends Activity> T start(Class<T> screen) {
		return start(screen, new Intent());
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Starts the activity that the given one asked for last, or returns null when none. */
	static Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null)
			return null;
		return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	/** The message of the dialog shown last, then that dialog is dismissed. */
	static String dialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog == null)
			return null;
		String message = String.valueOf(shadowOf(dialog).getMessage());
		dialog.dismiss();
		ShadowAlertDialog.reset();
		return message;
	}

	/**
	 * Presses the positive button of the dialog shown last, after choosing its item when item >= 0;
	 * returns the dialog's message.
	 */
	static String ok(int item) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String message = String.valueOf(shadowOf(dialog).getMessage());
		if (item >= 0)
			shadowOf(dialog).clickOnItem(item);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		return message;
	}

	/** The row view a list shows at a position. */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** Taps a list row as a user would. */
	static void clickRow(ListView list, int position) {
		list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
		idle();
	}

	/** The body of the backend's last reply, as the app logs it (ServiceLocator). */
	static String lastReply() {
		String reply = null;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Returned "))
			reply = item.msg;
		return reply;
	}

	/** Signs in from MainActivity and returns the home screen it opens. */
	static ActivityHome signIn(String username, String password) throws Exception {
		MainActivity main = start(MainActivity.class);
		type(main, R.id.username, username);
		type(main, R.id.pass, password);
		click(main, R.id.sign_in);
		return (ActivityHome) next(main);
	}
}
