/*
 * Drives Robolectric activities through user-like steps and reads back what they show or store.
 * Every action that can post work (start, click, row tap, dialog button, lifecycle replay) ends by
 * idling the main looper, and setUp makes AsyncTasks run on the calling thread, so a test sees the
 * finished result right after each call. Controllers built in start are kept per activity, which
 * comeBack and answer need, so those two only work on activities opened through start, next or
 * signIn.
 */
package com.project.oca;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.project.oca.settings.DataBaseSetings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Drives the app's screens as a user would: the stand-ins run, AsyncTasks run in line and the
 * main looper is idled after each step.
 */
final class Ui {

	/**
	 * Weak keys let finished activities and their controllers be collected; an activity not opened
	 * through start has no entry, and comeBack or answer then throw NullPointerException.
	 */
	private static final Map<Activity, ActivityController<? extends Activity>> controllers = new WeakHashMap<>();

	static void setUp() throws Exception {
		Stubs.start();
		// Runnable::run executes each AsyncTask inline, so its background work and onPostExecute
		// finish within the step that started it.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static <T extends Activity> T start(Class<T> screen) {
		return start(screen, new Intent());
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// setup() takes the activity through create, start, postCreate and resume before it is
		// returned.
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		T activity = controller.get();
		controllers.put(activity, controller);
		idle();
		return activity;
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/**
	 * Does not idle the looper; tests usually follow with click, which does.
	 */
	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Starts the activity that the given one asked for last, or returns null when none. */
	static Activity next(Activity from) throws Exception {
		// getNextStartedActivity removes the intent it returns, so each started screen is opened
		// at most once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null)
			return null;
		// The class is loaded from the intent's component, so an intent without an explicit
		// component throws NullPointerException here.
		return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	/** The text a TextView under the given view shows. */
	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/** The message of the dialog shown last, then that dialog is dismissed. */
	static String dialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog == null)
			return null;
		// String.valueOf turns a dialog without a message into the text "null", not a null
		// reference.
		String message = String.valueOf(shadowOf(dialog).getMessage());
		dialog.dismiss();
		// Clearing the record keeps a later call from seeing this same dismissed dialog.
		ShadowAlertDialog.reset();
		return message;
	}

	/**
	 * Presses the positive button of the dialog shown last, after choosing its item when item >= 0;
	 * returns the dialog's message.
	 */
	static String ok(int item) {
		// There is no null check here, so calling this with no dialog shown throws
		// NullPointerException.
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
		// A null convertView makes the adapter build a fresh row that is not attached to the list.
		return list.getAdapter().getView(position, null, list);
	}

	/** Taps a list row as a user would. */
	static void clickRow(ListView list, int position) {
		// The id comes from the adapter, so item listeners get the same position and id a real tap
		// passes.
		list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
		idle();
	}

	/** The body of the backend's last reply, as the app logs it (ServiceLocator). */
	static String lastReply() {
		String reply = null;
		// Only the last entry under this tag, trailing space included, is kept; null when it was
		// never logged.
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

	/** The user comes back to a started screen after another was on top of it (onPause, onStop, onRestart, onStart, onResume). */
	static void comeBack(Activity activity) {
		controllers.get(activity).pause().stop().restart().resume();
		idle();
	}

	/**
	 * Answers the activity's last startActivityForResult with RESULT_OK and data as the framework
	 * delivers it: stopped while the other app is on top, restarted, handed the result, resumed.
	 */
	static void answer(Activity activity, Intent data) {
		// The request is only peeked, so receiveResult can match it to its request code.
		Intent request = shadowOf(activity).peekNextStartedActivityForResult().intent;
		ActivityController<? extends Activity> controller = controllers.get(activity);
		// The result arrives after restart and before resume, so onActivityResult runs before
		// onResume, as on a device.
		controller.pause().stop().restart();
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
		controller.resume();
		idle();
	}

	/** A gallery pick: a content Uri whose MediaStore DATA column names the given file. */
	static Intent picked(final String path) {
		// The path's hashCode gives each picked path its own Uri and cursor within one test.
		Uri uri = Uri.parse("content://gallery.example/images/" + path.hashCode());
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(uri, new BaseCursor() {
			// Only a DATA lookup is answered: moveToFirst succeeds, DATA is column 0 and getString
			// returns the path for any column.
			public boolean moveToFirst() { return true; }
			public int getColumnIndex(String column) { return MediaStore.Images.Media.DATA.equals(column) ? 0 : -1; }
			public String getString(int column) { return path; }
			public void close() { }
		});
		return new Intent().setData(uri);
	}

	/** The rows a query gives on the app's database, each as its columns' texts. */
	static List<String[]> rows(String sql, String... args) {
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase(DataBaseSetings.DATABASE_NAME, 0, null);
		List<String[]> rows = new ArrayList<>();
		try (Cursor c = db.rawQuery(sql, args)) {
			while (c.moveToNext()) {
				String[] row = new String[c.getColumnCount()];
				for (int i = 0; i < row.length; i++)
					row[i] = c.getString(i);
				rows.add(row);
			}
		}
		db.close();
		return rows;
	}
}
