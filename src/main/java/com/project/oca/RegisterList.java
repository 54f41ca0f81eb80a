/*
 * Collects a new user's registration details on one screen, checks them through a Form, and sends
 * them to the server in a background task. On submit, the handler copies each field's text into
 * the shared App user object. The marital spinner listener writes the marital status there
 * whenever it changes, and NewAccountSignUpTask later reads all of these values back as name/value
 * pairs. Two date fields open date picker dialogs that write the chosen date back into their text
 * views. An alert is shown for every server answer, and its OK button closes the screen.
 */
package com.project.oca;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.project.oca.libs.App;
import com.project.oca.libs.forms.Form;
import com.project.oca.libs.forms.SubmitHandler;
import com.project.oca.libs.forms.validators.EmailValidator;
import com.project.oca.libs.forms.validators.RequiredValidator;
import com.project.oca.libs.forms.validators.SpinnerValidator;
import com.project.oca.models.User;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RegisterList extends Activity {

	EditText fullName, email, telNo, address, dateOfBirth, spouseName,
			dependents, taxIdentification, mothersMaidenName;
	TextView spouseDateOfBirth;
	Button save, cancelReg;
	private Spinner marital;
	private TextView tvDisplayDate, tvDisplaySpouseDate;
	private ProgressDialog pd;
	final Context context = this;
	User user = new User();
	private TextView myMsg;

	/**
	 * Ids passed to showDialog; onCreateDialog switches on them to choose which picker and
	 * listener to build, so the two values only need to differ.
	 */
	static final int DATE_DIALOG_ID = 999;
	static final int DATE_DIALOG_ID2 = 1;

	/**
	 * Values of the two date pickers: date of birth (from) & spouse date of
	 * birth (to)
	 */
	private int from_year;
	private int from_month;
	private int from_day;

	/**
	 * All six fields are zero until a date is chosen; the picker dialogs are opened with them, and
	 * each onDateSet overwrites its own three.
	 */
	private int to_year;
	private int to_month;
	private int to_day;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before content is added, so this comes before
		// setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// initialization() has to run before listener(), which attaches the click handler to the
		// cancel button that initialization() looks up.
		initialization();
		listener();
		addListenerOnButton();
		addListenerOnSpinnerItemSelection();

		// Form Validation code
		Form form = new Form(this);
		// Each element binds a view id to a name; the first six carry validators and the five
		// after them carry none.
		form.addFormElement(R.id.fullname).setName("fullname")
				.addValidator(new RequiredValidator());
		form.addFormElement(R.id.email).setName("email")
				.addValidator(new RequiredValidator())
				.addValidator(new EmailValidator());

		form.addFormElement(R.id.tel).setName("telphone")
				.addValidator(new RequiredValidator());
		form.addFormElement(R.id.address).setName("address")
				.addValidator(new RequiredValidator());
		form.addFormElement(R.id.dob).setName("dob")
				.addValidator(new RequiredValidator());
		form.addFormElement(R.id.marital).setName("marital_status")
				.addValidator(new SpinnerValidator(0, "Select Marital Status"));
		form.addFormElement(R.id.spouse_name).setName("spouse_nametext");
		form.addFormElement(R.id.spouse_dob).setName("spouse_dobtext");
		form.addFormElement(R.id.dependency).setName("dependencytext");
		form.addFormElement(R.id.tax_no).setName("tax_notext");
		form.addFormElement(R.id.maiden_name).setName("maiden_nametext");

		// The handler looks the views up again by id and stores each value on the shared App user,
		// which doInBackground reads back. Marital status is not read here because the spinner
		// listener has already stored it.
		form.addSubmit(R.id.save_reg, this).setName("submit")
				.addSubmitHandler(new SubmitHandler() {

					@Override
					public void submit(Form form) {

						Log.d("hi", "i am in register");

						String fullname = ((EditText) findViewById(R.id.fullname))
								.getText().toString();

						String email = ((EditText) findViewById(R.id.email))
								.getText().toString();

						String telephone = ((EditText) findViewById(R.id.tel))
								.getText().toString();

						String address = ((EditText) findViewById(R.id.address))
								.getText().toString();

						// This is the text the date listener wrote, e.g. "1980-3-5 " with its
						// trailing space.
						String dateOfBirth = ((TextView) findViewById(R.id.dob))
								.getText().toString();

						String spouseName = ((EditText) findViewById(R.id.spouse_name))
								.getText().toString();

						String spouseDateOfBirth = ((TextView) findViewById(R.id.spouse_dob))
								.getText().toString();

						String dependents = ((EditText) findViewById(R.id.dependency))
								.getText().toString();

						String taxIdentificationNo = ((EditText) findViewById(R.id.tax_no))
								.getText().toString();

						String motherMaidenName = ((EditText) findViewById(R.id.maiden_name))
								.getText().toString();

						// Setting the values to app instance
						App.getAppInstance().user.setFullname(fullname);
						App.getAppInstance().user.setEmail(email);
						App.getAppInstance().user.setTelephone(telephone);
						App.getAppInstance().user.setAddress(address);
						App.getAppInstance().user.setDateOfBirth(dateOfBirth);
						App.getAppInstance().user.setSpouseName(spouseName);
						App.getAppInstance().user
								.setSpouseDateOfBirth(spouseDateOfBirth);
						App.getAppInstance().user.setDependents(dependents);
						App.getAppInstance().user.setTaxIdentificationNo(taxIdentificationNo);
						App.getAppInstance().user.setMotherMaidenName(motherMaidenName);

						// Invoking the service call
						new NewAccountSignUpTask().execute();

					}
				});
	}

	/**
	 * For spinner-
	 */

	public void addListenerOnSpinnerItemSelection() {
		marital = (Spinner) findViewById(R.id.marital);
		marital.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				// Each selection overwrites the stored marital status with the item's text, not
				// its position.
				App.getAppInstance().user.setMaritalStatus(parent
						.getItemAtPosition(pos).toString());
				Log.d("Position", "" + pos);
				// Positions 1 and 3 hide both spouse views with GONE, which also removes their
				// layout space; any other position shows them again. Text already typed stays in
				// the hidden views and is still read and sent on submit.
				if (pos == 1 || pos == 3) { // Hiding the spouse details
											// for these marital statuses

					Log.d("Here I am", "" + pos);

					spouseName = (EditText) findViewById(R.id.spouse_name);
					spouseName.setVisibility(View.GONE);
					spouseDateOfBirth = (TextView) findViewById(R.id.spouse_dob);
					spouseDateOfBirth.setVisibility(View.GONE);
				} else {// Else Showing the spouse details

					spouseName = (EditText) findViewById(R.id.spouse_name);
					spouseName.setVisibility(View.VISIBLE);
					spouseDateOfBirth = (TextView) findViewById(R.id.spouse_dob);
					spouseDateOfBirth.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

	}

	/**
	 * For dates & dates submission-
	 */
	public void addListenerOnButton() {
		// Both date fields are text views that open a picker when tapped instead of taking typed
		// input.
		tvDisplayDate = (TextView) findViewById(R.id.dob);
		tvDisplaySpouseDate = (TextView) findViewById(R.id.spouse_dob);

		tvDisplayDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// showDialog calls onCreateDialog only the first time for a given id and reuses
				// that dialog afterwards, so the date limits are set once.
				showDialog(DATE_DIALOG_ID);

			}

		});
		tvDisplaySpouseDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showDialog(DATE_DIALOG_ID2);

			}

		});

	}

	/**
	 * The Function to diplay date Pickers-
	 */

	@SuppressLint({ "NewApi", "SimpleDateFormat" })
	@Override
	protected Dialog onCreateDialog(int id) {
		// from date:
		DatePickerDialog dialog1 = null;

		// Each case builds a picker opened on the last chosen date and bounded by two fixed
		// dd-MMM-yy strings parsed to dates; both cases use the same bounds.
		switch (id) {
		case DATE_DIALOG_ID:
			dialog1 = new DatePickerDialog(this, fromdatePickerListener,
					from_year, from_month, from_day);

			// With a two-digit "yy" pattern, the century is resolved within 80 years before and 20
			// years after the formatter is created. Read now, "50" gives 1950 and "00" gives 2000.
			// Month abbreviations are matched in English, the language of these texts, whatever the
			// device locale, and matching ignores case.
			String str_date = "01-jan-50";
			String max_str_date = "31-dec-00";

			Date date = null, date1 = null;

			java.text.DateFormat formatter, formatter1;
			formatter = new SimpleDateFormat("dd-MMM-yy", Locale.ENGLISH);
			formatter1 = new SimpleDateFormat("dd-MMM-yy", Locale.ENGLISH);

			try {
				date = formatter.parse(str_date);
				date1 = formatter1.parse(max_str_date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// setMinDate and setMaxDate take milliseconds since the epoch, which is what
			// Date.getTime returns.
			dialog1.getDatePicker().setMinDate(date.getTime());
			dialog1.getDatePicker().setMaxDate(date1.getTime());
			break;

		// to date:
		case DATE_DIALOG_ID2:
			dialog1 = new DatePickerDialog(this, todatePickerListener,
					to_year, to_month, to_day);
			String str_date1 = "01-jan-50";
			String max_str_date1 = "31-dec-00";

			Date to_date = null, to_date1 = null;

			java.text.DateFormat to_formatter, to_formatter1;
			to_formatter = new SimpleDateFormat("dd-MMM-yy", Locale.ENGLISH);
			to_formatter1 = new SimpleDateFormat("dd-MMM-yy", Locale.ENGLISH);

			try {
				to_date = to_formatter.parse(str_date1);
				to_date1 = to_formatter1.parse(max_str_date1);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			dialog1.getDatePicker().setMinDate(to_date.getTime());
			dialog1.getDatePicker().setMaxDate(to_date1.getTime());
			break;

		}
		// Any id other than the two above returns null.
		return dialog1;

	}

	/**
	 * Stores the picked date so the dialog reopens on it, then writes it into the date-of-birth
	 * view.
	 */
	private DatePickerDialog.OnDateSetListener fromdatePickerListener = new DatePickerDialog.OnDateSetListener() {

		/**
		 * This function calls when the user hits 'Done' after selecting the
		 * necessary from date.
		 * 
		 * @param view
		 *            , year, monthofyear, dayofmonth
		 */

		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			from_year = selectedYear;
			from_month = selectedMonth;
			from_day = selectedDay;

			// DatePicker months run from 0 to 11, hence the +1. There is no zero padding, so 5
			// March 1980 is shown as "1980-3-5 " with a trailing space.
			tvDisplayDate.setText(new StringBuilder().append(from_year)
					.append("-").append(from_month + 1).append("-")
					.append(from_day).append(" "));

		}
	};

	/**
	 * Works like the listener above, but fills the to_ fields and the spouse date view.
	 */
	private DatePickerDialog.OnDateSetListener todatePickerListener = new DatePickerDialog.OnDateSetListener() {

		/**
		 * This function calls when the user hits 'Done' after selecting the
		 * necessary to date.
		 * 
		 * @param view
		 *            , year, monthofyear, dayofmonth
		 */

		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			to_year = selectedYear;
			to_month = selectedMonth;
			to_day = selectedDay;

			tvDisplaySpouseDate.setText(new StringBuilder().append(to_year)
					.append("-").append(to_month + 1).append("-")
					.append(to_day).append(" "));

		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	public void initialization() {

		// Only the cancel button is looked up here; the other views are found where they are used.
		cancelReg = (Button) findViewById(R.id.cancel_reg);
	}

	private void listener() {
		cancelReg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Closes the form without sending anything.
				finish();

			}
		});
	}

	/**
	 * Registration service call:
	 */

	class NewAccountSignUpTask extends AsyncTask<Void, Void, String> {

		public NewAccountSignUpTask() {
		}

		@Override
		protected void onPreExecute() {

			// Created on the UI thread and kept in a field so onPostExecute can dismiss it.
			pd = new ProgressDialog(RegisterList.this);
			// Not cancelable, so the form can't be touched until the request finishes.
			pd.setCancelable(false);
			pd.show();

			// The message view is looked up only after show(), once the dialog has built its
			// layout, and is then restyled in place.
			myMsg = (TextView) pd.findViewById(android.R.id.message);
			myMsg.setText("Please Wait ...");
			myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
			myMsg.setTextSize(16);
			myMsg.setTextColor(Color.BLACK);
		}

		@Override
		protected String doInBackground(Void... params) {

			// Runs off the UI thread. The pairs are built from the shared user, and any exception
			// while building or sending them ends with a null response.
			ArrayList<NameValuePair> inputData = new ArrayList<NameValuePair>();
			String response;
			try {

				inputData.add(new BasicNameValuePair("method", "user.reister"));
				inputData.add(new BasicNameValuePair("full_name",
						App.getAppInstance().user.getFullname()));
				inputData.add(new BasicNameValuePair("email", App.getAppInstance().user.getEmail()));
				inputData.add(new BasicNameValuePair("telephone",
						App.getAppInstance().user.getTelephone()));
				inputData.add(new BasicNameValuePair("address",
						App.getAppInstance().user.getAddress()));
				inputData.add(new BasicNameValuePair("dob",
						App.getAppInstance().user.getDateOfBirth()));
				inputData.add(new BasicNameValuePair("marital_status",
						App.getAppInstance().user.getMaritalStatus()));
				inputData.add(new BasicNameValuePair("spouse_name",
						App.getAppInstance().user.getSpouseName()));
				inputData.add(new BasicNameValuePair("spouse_dob",
						App.getAppInstance().user.getSpouseDateOfBirth()));
				inputData.add(new BasicNameValuePair("no_of_dependents",
						App.getAppInstance().user.getDependents()));
				inputData.add(new BasicNameValuePair("tax_id_no",
						App.getAppInstance().user.getTaxIdentificationNo()));
				inputData.add(new BasicNameValuePair("mothers_maiden_name",
						App.getAppInstance().user.getMotherMaidenName()));

				// The String returned here is what onPostExecute compares to "success".
				response = App.getAppInstance().user
						.registerNewAccount(inputData);

			} catch (Exception e) {
				e.printStackTrace();
				response = null;
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			// A form closed while the request ran has no window left for the alert.
			if (isFinishing()) return;
			pd.dismiss();
			Log.d("Result----", String.valueOf(result));

			// String.valueOf turns a null result into the text "null", so a failed request goes to
			// the else branch instead of throwing.
			if (String.valueOf(result).equals("success")) {
				// The alert is not cancelable, so only OK dismisses it, and OK finishes the
				// activity, closing the form after a successful registration.
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						context);
				// set dialog message
				alertDialogBuilder
						.setMessage("Registration Successful!")
						.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {

										finish();
									}
								});

				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();

				// show it
				alertDialog.show();

			} else {
				// Any other reply shows a short apology; OK closes the form here too, so the
				// entered data is not kept on screen.
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						context);
				// set dialog message
				alertDialogBuilder.setMessage("Sorry!").setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {

										finish();
									}
								});

				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();

				// show it
				alertDialog.show();
			}
		}

	}

}
