/*
 * Base screen for the app's bottom navigation, whose handlers each open one section. Expense and
 * travel take a detour the first time: while the matching Global flag is 1, a background task
 * fetches the user's data from the server behind a progress dialog. Only a "success" result opens
 * the screen and clears the flag. Subclasses wire the five buttons through mappingWidgets and
 * handle the clicks in their own onClick.
 */
package com.project.oca;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.project.oca.libs.App;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BaseActivity extends Activity implements View.OnClickListener {
	/**
	 * Set only by mappingWidgets and null until it runs.
	 */
	Button myOcaHome, expense, travel, your_hours, more;

	private Activity mActivity;
	/**
	 * Shared by both background tasks, and each onPreExecute replaces them.
	 */
	private ProgressDialog pd;
	private TextView myMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
	}

	/**
	 * Finishes the current screen before opening the home screen.
	 */
	public void onClickMyOCA(View view) {
		finish();
		Intent intent = new Intent(getApplicationContext(), ActivityHome.class);
		startActivity(intent);
	}

	/**
	 * While Global.firstTimeExpanse is 1 the data is fetched first, and later taps open the screen
	 * directly.
	 */
	public void onClickExpense(View view) {
		if (Global.firstTimeExpanse == 1) {
			new ExpenseDetails().execute();
		} else {
			Intent intent = new Intent(getApplicationContext(),
					ActivityExpense.class);
			startActivity(intent);
		}
	}

	public void onClickTravel(View view) {
		if (Global.firstTimeTravel == 1) {
			new TravelDetails().execute();
		} else {
			Intent intent = new Intent(getApplicationContext(),
					ActivityTravel.class);
			startActivity(intent);
		}

	}

	public void onClickHour(View view) {
		Intent intent = new Intent(getApplicationContext(),
				ActivityYourHours.class);
		startActivity(intent);
	}

	public void onClickMore(View view) {
		 Intent intent = new Intent(getApplicationContext(),ActivityMore.class);
		 startActivity(intent);
	}

	/**
	 * Subclasses call this after setting their layout, since the lookups need these buttons to be
	 * in it. Clicks then go to onClick.
	 */
	protected void mappingWidgets() {
		myOcaHome = (Button) findViewById(R.id.settings_my_oca);
		expense = (Button) findViewById(R.id.expenses_total);
		travel = (Button) findViewById(R.id.travel_total);
		your_hours = (Button) findViewById(R.id.hour_normal_total);
		more = (Button) findViewById(R.id.more_normal_total);

		myOcaHome.setOnClickListener(this);
		expense.setOnClickListener(this);
		travel.setOnClickListener(this);
		your_hours.setOnClickListener(this);
		more.setOnClickListener(this);
	}

	/**
	 * The base version only rejects a null view, and subclasses override it to route the clicks.
	 */
	public void onClick(View v) {
		if (null == v) {
			throw new NullPointerException(
					"You are refering null object. Please check weather you had called super class method mappingWidgets() or not");
		}
	}

	/**
	 * Compares each running task's top activity, case ignored, with
	 * "ComponentInfo{com.project.oca/" + activity + "}". Any single match gives true, because the
	 * loop never stops early.
	 */
	public boolean isActivityRunning(String activity) {
		String screen = activity;
		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> activitys = manager
				.getRunningTasks(Integer.MAX_VALUE);
		Boolean isActivityFound = false;

		for (int i = 0; i < activitys.size(); i++) {
			if (activitys
					.get(i)
					.topActivity
					.toString()
					.equalsIgnoreCase(
							"ComponentInfo{com.project.oca/" + screen + "}")) {
				isActivityFound = true;
			}
		}

		return isActivityFound;
	}

	public class ExpenseDetails extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(BaseActivity.this);
			pd.setCancelable(false);
			pd.show();
			// The message view is looked up after show(), once the dialog's layout exists.
			myMsg = (TextView) pd.findViewById(android.R.id.message);
			myMsg.setText("Please Wait ...");
			myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
			myMsg.setTextSize(16);
			myMsg.setTextColor(Color.BLACK);

		}

		/**
		 * Sends the method "hrm.userexp" and the username. Any exception leaves the result null.
		 */
		protected String doInBackground(Void... params) {
			String result = null;
			ArrayList<NameValuePair> inputData = new ArrayList<NameValuePair>();
			Log.d("emailId", App.getAppInstance().user.getUsername());
			try {
				inputData.add(new BasicNameValuePair("method", "hrm.userexp"));
				inputData.add(new BasicNameValuePair("username",
						App.getAppInstance().user.getUsername()));
				result = App.getAppInstance().user.expenseDetails(inputData);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}

		/**
		 * A result other than "success", null included, only dismisses the dialog and keeps the
		 * flag at 1, so the next tap fetches again.
		 */
		protected void onPostExecute(String result) {
			pd.dismiss();
			if ("success".equals(result)) {
				Intent intHome = new Intent(getApplicationContext(),
						ActivityExpense.class);
				startActivity(intHome);
				Global.firstTimeExpanse = 0;
			}

		}
	}

	/**
	 * Works like ExpenseDetails but sends "hrm.usertravel", opens ActivityTravel and clears
	 * Global.firstTimeTravel.
	 */
	public class TravelDetails extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(BaseActivity.this);
			pd.setCancelable(false);
			pd.show();
			myMsg = (TextView) pd.findViewById(android.R.id.message);
			myMsg.setText("Please Wait ...");
			myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
			myMsg.setTextSize(16);
			myMsg.setTextColor(Color.BLACK);

		}

		protected String doInBackground(Void... params) {
			String result = null;
			ArrayList<NameValuePair> inputData = new ArrayList<NameValuePair>();
			try {
				inputData.add(new BasicNameValuePair("method",
						"hrm.usertravel"));
				inputData.add(new BasicNameValuePair("username",
						App.getAppInstance().user.getUsername()));
				result = App.getAppInstance().user.travelDetails(inputData);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}

		protected void onPostExecute(String result) {
			pd.dismiss();
			if ("success".equals(result)) {
				Intent intHome = new Intent(getApplicationContext(),
						ActivityTravel.class);
				startActivity(intHome);
				Global.firstTimeTravel = 0;
			}

		}
	}
}
