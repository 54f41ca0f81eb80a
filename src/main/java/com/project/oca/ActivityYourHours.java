/*
 * Lets the user pick a month and a year, then fetch the hours recorded for that period.
 * Initialization fills both pickers from shared preferences, falling back to the current month
 * (1-based) and the current year. Search runs HourSearchTask, which sends the method, email, month
 * and year through user.HourDetails. On "success", pressing OK in the dialog calls resume(), which
 * copies the user's hour output list into parallel arrays for HoursAdapter and then clears that
 * list. Any other reply shows "No Data Found."
 */
package com.project.oca;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.project.oca.libs.App;
import com.project.oca.libs.HoursAdapter;
import com.project.oca.models.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ActivityYourHours extends BaseActivity {
	TextView month;
	TextView year;
	Button search;
	String Months[];
	String Years[];
	ListView searchlist;
	/**
	 * Each map in this list is read through its "key" and "value" entries.
	 */
	ArrayList<HashMap<String, String>> outputData;
	ArrayList<User> ouputHour = new ArrayList<User>();
	protected HoursAdapter adapter;
	public Dialog pd;
	public TextView myMsg;
	private String mMonth;
	private String mYear;

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_your_hours);
		// getActionBar exists only from API 11, and the annotations above silence lint for that
		// call.
		ActionBar bar = getActionBar();
		bar.hide();
		Intialization();
		Listener();

	}

	/**
	 * resume is not the lifecycle callback; it is called only from the OK button of the success
	 * dialog, and it must run before outputData is cleared.
	 */
	@SuppressWarnings("unchecked")
	public void resume() {
		outputData = App.getAppInstance().user.getHourOutput();
		Log.d("OutputData---", outputData.toString());
		// Both arrays are sized to the list, so index i in each comes from the same map; for
		// example, [{key=A, value=8}] gives values[0]=A and content[0]=8, and a missing key leaves
		// a null element.
		String[] values = new String[outputData.size()];
		String[] content = new String[outputData.size()];

		int i = 0;
		for (Map<String, String> data : outputData) {

			values[i] = data.get("key");
			content[i] = data.get("value");
			Log.d("Values data--", String.valueOf(values[i]));
			i++;

		}
		Log.d("Values--", values.toString());

		adapter = new HoursAdapter(ActivityYourHours.this, values, content);
		searchlist.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	public void Intialization() {
		month = (TextView) findViewById(R.id.activity_your_hours_date);
		Months = this.getResources().getStringArray(R.array.nonth_array);

		year = (TextView) findViewById(R.id.activity_your_hours_year);
		Years = this.getResources().getStringArray(R.array.year_array);

		search = (Button) findViewById(R.id.activity_your_hours_btSearch);
		searchlist = (ListView) findViewById(R.id.activity_your_hours_search_list);

		Calendar c = Calendar.getInstance();
		int cyear = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so March yields 2 and is shown as "3".
		int cmonth = c.get(Calendar.MONTH);

		SharedPreferences sharedPreferences = getSharedPreferences(
				"OCONNOR_PREF", Context.MODE_PRIVATE);
		// Stored preference strings take precedence over the calendar defaults.
		mMonth = sharedPreferences.getString("mMonth", String.valueOf(cmonth + 1));
		mYear = sharedPreferences.getString("mYear", String.valueOf(cyear));
		month.setText(mMonth);
		year.setText(mYear);
	}

	public void Listener() {

		month.setOnClickListener(new View.OnClickListener() {
			// whichCategory lives in the listener object, so the last chosen index stays
			// preselected on later taps unless an entry matches mMonth.
			int whichCategory = 0;

			public void onClick(View v) {
				AlertDialog.Builder menu = new AlertDialog.Builder(
						ActivityYourHours.this);
				menu.setTitle("Choose Month");
				// Preselects the entry equal to mMonth, ignoring case; if several entries match,
				// the last one wins.
				for (int i = 0; i < Months.length; i++) {
					if (Months[i].equalsIgnoreCase(mMonth)) {
						whichCategory = i;
					}
				}

				menu.setSingleChoiceItems(Months, whichCategory,
						new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int item) {
							// A tap only records the choice, and the text changes on OK; Cancel
							// leaves it as it was.
							whichCategory = item;
						}
					}).setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The month text becomes the 1-based position and not the
									// entry's label; for example, the third entry (index 2) sets
									// "3".
									month.setText(String.valueOf(whichCategory + 1));
								}
							})
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});

				menu.show();
			}
		});

		year.setOnClickListener(new View.OnClickListener() {
			int whichCategory = 0;

			public void onClick(View v) {
				AlertDialog.Builder menu = new AlertDialog.Builder(
						ActivityYourHours.this);
				menu.setTitle("Choose Year");
				for (int i = 0; i < Years.length; i++) {
					if (Years[i].equalsIgnoreCase(mYear)) {
						whichCategory = i;
					}
				}

				menu.setSingleChoiceItems(Years, whichCategory,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int item) {
								whichCategory = item;
							}
						})
					.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
						@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Unlike the month picker, this one writes the chosen entry itself
								// as the text.
								year.setText(Years[whichCategory]);
							}
						})
					.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
						@Override
								public void onClick(DialogInterface dialog,int which) {
								}
							});

				menu.show();
			}
		});

		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d("Month---", month.getText().toString());
				Log.d("Year---", year.getText().toString());

				String MONTH = month.getText().toString();
				String YEAR = year.getText().toString();

				// The placeholder texts block the search, and the only sign of that is a log line.
				if (MONTH.equals("Select Month") || YEAR.equals("Select Year")) {
					Log.d("Hi--", "InCorrect");
				} else {
					Log.d("Hi--", "Correct");
					new HourSearchTask(MONTH, YEAR).execute();
				}

			}
		});
	}

	public class HourSearchTask extends AsyncTask<Void, Void, String> {
		String month, year;
		String method = "hrm.your_hours";
		/**
		 * The email is read when the task object is built, which happens on the UI thread at click
		 * time.
		 */
		String email = App.getAppInstance().user.getUserEmailId();
		String url = "https://www.company.example/services/json";

		public HourSearchTask(String month, String year) {
			this.month = month;
			this.year = year;
		}

		@Override
		protected void onPreExecute() {
			// pd is kept in a field so that onPostExecute can dismiss it.
			pd = new ProgressDialog(ActivityYourHours.this);
			pd.setCancelable(false);
			pd.show();

			myMsg = (TextView) pd.findViewById(android.R.id.message);
			myMsg.setText("Please Wait ...");
			myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
			myMsg.setTextSize(16);
			myMsg.setTextColor(Color.BLACK);
		}

		@Override
		protected String doInBackground(Void... params) {

			ArrayList<NameValuePair> inputData = new ArrayList<NameValuePair>();

			String result = null;
			try {
				inputData.add(new BasicNameValuePair("method", method));
				inputData.add(new BasicNameValuePair("email", email));
				inputData.add(new BasicNameValuePair("month", month));
				inputData.add(new BasicNameValuePair("year", year));

				// If an exception is thrown, result stays null, which leads to the "No Data
				// Found." branch.
				result = App.getAppInstance().user.HourDetails(inputData);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			Log.d("Result----", String.valueOf(result));
			pd.dismiss();
			// Only the exact string "success" counts as data found.
			if ("success".equals(result)) {
				AlertDialog.Builder adb = new AlertDialog.Builder(
						ActivityYourHours.this);
				adb.setMessage("Data found.");
				adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						resume();
						// The clear comes after resume() has copied the entries into arrays, so
						// the adapter keeps its rows; clearing first would show an empty list.
						outputData.clear();

					}
				});
				adb.show();

			} else {
				AlertDialog.Builder alt_bld = new AlertDialog.Builder(
						ActivityYourHours.this);
				// Because the dialog is not cancelable, only OK can close it.
				alt_bld.setMessage("No Data Found.").setIcon(R.drawable.ic_launcher).setCancelable(false)
					.setPositiveButton("OK",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
				AlertDialog alert = alt_bld.create();
				alert.show();
			}
		}

	}

	/**
	 * Takes seconds and formats with hh, a 12-hour clock with no AM/PM marker; for example, 0
	 * gives "01/01/1970 12:00" in UTC.
	 */
	private String getDate1(long l) {
		Date d = new Date(l * 1000);
		return new SimpleDateFormat("dd/MM/yyyy hh:mm").format(d);
	}

	/**
	 * Same input as getDate1, but formatted year first with dashes; for example, 0 gives
	 * "1970-01-01 12:00" in UTC.
	 */
	private String getDate2(long l) {
		Date d = new Date(l * 1000);
		return new SimpleDateFormat("yyyy-MM-dd hh:mm").format(d);
	}
}
