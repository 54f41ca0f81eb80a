/*
 * Collects one travel-expense entry (start and end places, distance, purpose, start and end
 * date-times, engine class and a subsistence location), keeps the derived allowances up to date as
 * the inputs change, and saves the entry as a ZTRAVELobJ row. onCreate binds the views, loads the
 * picker choices and reads the user's default engine from oca_settings. The picker and text-change
 * listeners call the controller methods, which write rates and allowances into EditTexts. Each
 * total is then recomputed by parsing those fields back, so the fields themselves are the shared
 * state between the methods. attemptSaveData validates the form, then updates row PK when
 * Upadteflag is set, or else adds a new row.
 */
package com.project.oca;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.project.oca.libs.App;
import com.project.oca.libs.DB;
import com.project.oca.managers.AppManager;
import com.project.oca.models.ZSUBSISTENCEobj;
import com.project.oca.models.ZTRAVELobJ;
import com.project.oca.settings.DataBaseSetings;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressLint("NewApi")
public class AddTravel extends Activity implements DataBaseSetings{
	/**
	 * Last computed figures. attemptSaveData stores them directly, except mileage and hotel, which
	 * it parses again from their text fields at save time.
	 */
	double mileageAllowance = 0.0;
	double totalAllowance = 0.0;
	double rateKm = 0.0;
	double overnightAllowance = 0.0;
	double subsitanceAllowance= 0.0;
	double hotel= 0.0;
	/**
	 * When true, saving updates the row keyed by PK and keeps pubTimestamp; when false, a new key
	 * is derived from the stored rows.
	 */
	boolean Upadteflag = false;
	int PK = 0;

	/**
	 * Three subsistence rates, for under 5 hours, 5 to under 10 hours, and 10 or more hours. They
	 * come from a location row's ZRATE split on ":".
	 */
	String[] rateData = {"0","0","0"};
	/**
	 * Engine read from the user's oca_settings row; null when there is no row.
	 */
	String eng;
	private SQLiteDatabase db;

	private EditText mStartLocationView;
	private EditText mEndLocationView;
	private EditText mDistanceTravelView;
	private EditText mPurposeOfTravelView;
	private RelativeLayout mStartDateTimeView;
	private RelativeLayout mEndDateTimeView;
	private RelativeLayout mEngineView;
	private RelativeLayout mLocationView;
	private TextView mStartDateTimeTextView;
	private TextView mEndDateTimeTextView;
	private TextView mEngineTextView;
	private TextView mLocationTextView;
	/**
	 * Both dates stay null until picked. Saving tests the date labels for "Select", not these
	 * fields, and then builds timestamps from them.
	 */
	private Date mEndDateTime;
	private Date mStartDateTime;

	EditText hotelTextField;
	EditText rateKmTextField;
	EditText overnightAllowanceTextField;
	EditText subsitanceAllowanceTextField;
	EditText mileageAllowanceTextField;
	EditText totalAllowanceTextField;
	private String mStartLocation;
	private String mEndLocation;
	private String mDistanceTravel;
	private String mPurposeOfTravel;
	String[] EngineType;
	String[] locations;
	private String mEngine;
	private String mLocation;
	/**
	 * Publish timestamp passed only on the update path; new rows get a fixed timestamp instead.
	 */
	private Timestamp pubTimestamp;

	/**
	 * Opens a date-and-time dialog for the start. Save formats the label and hands the chosen Date
	 * to startDateTimePickerViewController; Cancel only closes.
	 */
	private View.OnClickListener mStartDateTimeClickListener = new View.OnClickListener() {

		@Override
		@SuppressLint("NewApi")
		public void onClick(View v) {
			// get date and time
			final Dialog dialog = new Dialog(AddTravel.this);
			dialog.setContentView(R.layout.date_time_picker);
			dialog.setTitle("Choose Date & Time");
			dialog.show();

			final DatePicker dp = (DatePicker) dialog.findViewById(R.id.datePicker1);
			dp.setCalendarViewShown(false);
			//hide the calendar on the date picker widget

			final TimePicker tp = (TimePicker) dialog.findViewById(R.id.timePicker1);
			dialog.findViewById(R.id.button_save).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The deprecated Date constructor takes a year offset from 1900 and a zero-based
					// month, which DatePicker already supplies. Year, month and day are set in one
					// call, so a day the current month lacks cannot roll over; seconds are 0.
					Date theDateTime = new Date(dp.getYear() - 1900, dp.getMonth(), dp.getDayOfMonth());
					theDateTime.setHours(tp.getCurrentHour());
					theDateTime.setMinutes(tp.getCurrentMinute());
					// Rebuilt as a Timestamp with zero seconds and nanos, so its text always ends
					// in a time such as "09:05:00.0".
					Timestamp timestamp = new Timestamp(theDateTime.getYear(),theDateTime.getMonth(),theDateTime.getDate(),theDateTime.getHours(),theDateTime.getMinutes(),0,0);
					// Splitting that text on ":" and rejoining the first two parts drops the
					// seconds, so "09:05:00.0" shows as "09:05" after the date.
					mStartDateTimeTextView.setText(("" + timestamp).split(":")[0] +":"+ ("" + timestamp).split(":")[1]);
					// Both errors are cleared because a new pick may resolve an earlier ordering
					// error; startDateTimePickerViewController sets it again if it still holds.
					mStartDateTimeTextView.setError(null);
					mEndDateTimeTextView.setError(null);
					startDateTimePickerViewController(theDateTime);
					dialog.dismiss();
				}
			});
			dialog.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
	};

	/**
	 * Mirrors the start listener, but stores the end date and calls
	 * endDateTimePickerViewController.
	 */
	private View.OnClickListener mEndDateTimeClickListener = new View.OnClickListener() {

		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			// get date and time
			final Dialog dialog = new Dialog(AddTravel.this);
			dialog.setContentView(R.layout.date_time_picker);
			dialog.setTitle("Choose Date & Time");
			dialog.show();

			final DatePicker dp = (DatePicker) dialog.findViewById(R.id.datePicker1);
			dp.setCalendarViewShown(false);//hide the calendar on the date picker widget
			final TimePicker tp = (TimePicker) dialog.findViewById(R.id.timePicker1);
			dialog.findViewById(R.id.button_save).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Date theDateTime = new Date(dp.getYear() - 1900, dp.getMonth(), dp.getDayOfMonth());
					theDateTime.setHours(tp.getCurrentHour());
					theDateTime.setMinutes(tp.getCurrentMinute());
					Timestamp timestamp = new Timestamp(theDateTime.getYear(),theDateTime.getMonth(),theDateTime.getDate(),theDateTime.getHours(),theDateTime.getMinutes(),0,0);
					// Same trimming as the start label: the seconds part of the Timestamp text is
					// dropped.
					mEndDateTimeTextView.setText(("" + timestamp).split(":")[0] +":"+ ("" + timestamp).split(":")[1]);
					mEndDateTimeTextView.setError(null);
					mStartDateTimeTextView.setError(null);
					endDateTimePickerViewController(theDateTime);
					dialog.dismiss();
				}
			});
			dialog.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
	};

	/**
	 * whichCategory lives in the listener, so it persists between openings. Tapping an item
	 * changes it even if the dialog is then cancelled.
	 */
	private View.OnClickListener mEngineViewClickListener = new View.OnClickListener() {
		int whichCategory = 0;
		@Override
		public void onClick(View v) {
			AlertDialog.Builder menu = new AlertDialog.Builder(AddTravel.this);
			menu.setTitle("Choose Engine");

			// Preselects the current engine. If nothing matches, such as with the "Select Engine"
			// placeholder, the previous index is kept, which starts at 0.
			for (int i = 0; i < EngineType.length; i++){
				if (EngineType[i].equalsIgnoreCase(mEngine)){
					whichCategory = i;
				}
			}

			menu.setSingleChoiceItems(EngineType, whichCategory,
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,
						int item) {
					whichCategory = item;
				}
			});
			menu.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only Ok applies the choice; Cancel leaves mEngine and the rates unchanged.
					enginePickerViewController(EngineType[whichCategory]);
				}
			});

			menu.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			menu.show();
		}
	};

	/**
	 * Same pattern as the engine menu. mLocation is null until a location is applied, and
	 * equalsIgnoreCase(null) is false, so the first opening preselects index 0.
	 */
	private View.OnClickListener mLocationViewClickListener = new View.OnClickListener() {
		int whichCategory = 0;

		@Override
		public void onClick(View v) {
			AlertDialog.Builder menu = new AlertDialog.Builder(AddTravel.this);
			menu.setTitle("Choose Location");

			for (int i = 0; i < locations.length; i++){
				if (locations[i].equalsIgnoreCase(mLocation)){
					whichCategory = i;
				}
			}

			menu.setSingleChoiceItems(locations, whichCategory,
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,
						int item) {
					whichCategory = item;
				}
			});
			menu.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Applying a location recomputes overnight, hotel, subsistence and the total.
					locationPickerViewController(locations[whichCategory]);
				}
			});
			menu.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			menu.show();
		}
	};

	SimpleDateFormat fmtDateAndTime = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	Calendar myCalendar = Calendar.getInstance();
	DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			myCalendar.set(Calendar.YEAR, year);
			myCalendar.set(Calendar.MONTH, monthOfYear);
			myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		}
	};


	/**
	 * Maps an engine class letter, matched case-insensitively, to a rate per km. Callers pass the
	 * first character of the engine label. Any other letter gives 0.0, which makes mileage 0; for
	 * example, "B" with 100 km gives 0.4645 × 100 = 46.45.
	 */
	double oamEngine(String engine){
		if(engine.equalsIgnoreCase("A"))
			return 0.3912;
		else if (engine.equalsIgnoreCase("B"))
			return 0.4645;
		else if (engine.equalsIgnoreCase("C"))
			return 0.5907;
		else return 0.0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_travel_add);
		mStartLocationView = (EditText) findViewById(R.id.editText_startLocation);
		mEndLocationView = (EditText) findViewById(R.id.editText_endLocation);
		mDistanceTravelView = (EditText) findViewById(R.id.editText_distancetravel);
		mPurposeOfTravelView = (EditText) findViewById(R.id.editText_purposedistance);
		mStartDateTimeView = (RelativeLayout) findViewById(R.id.linearLayout_StartDate);
		mStartDateTimeView.setOnClickListener(mStartDateTimeClickListener);
		mStartDateTimeTextView = (TextView) findViewById(R.id.select_satr);
		mEndDateTimeView = (RelativeLayout) findViewById(R.id.linearLayout_EndDate);
		mEndDateTimeView.setOnClickListener(mEndDateTimeClickListener);
		mEndDateTimeTextView = (TextView) findViewById(R.id.select_endDate);
		mEngineView = (RelativeLayout) findViewById(R.id.linearLayout_Enine);
		// The engine choices must be loaded before the engine listener can run, since it indexes
		// EngineType.
		EngineType = getResources().getStringArray(R.array.engine_array);
		mEngineView.setOnClickListener(mEngineViewClickListener);
		mEngineTextView = (TextView) findViewById(R.id.select_engine);
		mLocationView = (RelativeLayout) findViewById(R.id.linearLayout_Location);
		locations = getResources().getStringArray(R.array.Location);
		mLocationView.setOnClickListener(mLocationViewClickListener);
		mLocationTextView =(TextView) findViewById(R.id.select_Location);
		hotelTextField =(EditText) findViewById(R.id.editText_hotel);

		//rate fields
		mileageAllowanceTextField = (EditText) findViewById(R.id.editText_MileageAllowance);
		totalAllowanceTextField =(EditText) findViewById(R.id.editText_Totel);
		rateKmTextField=(EditText) findViewById(R.id.editText_RatePerKillo);
		overnightAllowanceTextField=(EditText) findViewById(R.id.editText_overnight);
		subsitanceAllowanceTextField=(EditText) findViewById(R.id.editText_Subsisstance);

		// Recomputes mileage and the total on every keystroke in the distance field.
		mDistanceTravelView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				onChangeTravelDistance();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {


			}
			@Override
			public void afterTextChanged(Editable s) {


			}
		});

		// Each hotel edit, including the setText calls in locationPickerViewController, recomputes
		// the total through onChangeHotel.
		hotelTextField.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				onChangeHotel();

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		findViewById(R.id.travel_save).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						attemptSaveData();
					}
				});

		findViewById(R.id.travel_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		AppManager theAppManager = AppManager.getSingleton();
		theAppManager.setContext(getApplicationContext());

		// Reads only the first oca_settings row for the current user. The database is closed right
		// after, because the engine value is all that is needed here.
		db = DB.getInstance().getReadableDatabase();
		String uid = String.valueOf(App.getAppInstance().user.getUid()) ;
		Log.d("value of uid",uid);

		Cursor cursorRs = db.rawQuery("SELECT * FROM oca_settings WHERE user_id = ?", new String[] { uid }, null);
		if (cursorRs != null && cursorRs.moveToFirst()) {
			eng=cursorRs.getString(cursorRs.getColumnIndex("engine"));
		}
		cursorRs.close();
		db.close();

		// With no saved engine, the label shows the placeholder "Select Engine".
		// onChangeTravelDistance and attemptSaveData test for that placeholder text.
		if(eng == null || eng.equals("")){
			mEngine = "Select Engine";
			mEngineTextView.setText(mEngine);
		}else{
			mEngine = eng;
			mEngineTextView.setText(mEngine);
		}
		// Initial snapshot only; attemptSaveData reads these values again from the views.
		mStartLocation = mStartLocationView.getText().toString();
		mEndLocation = mEndLocationView.getText().toString();
		mDistanceTravel = mDistanceTravelView.getText().toString();
		mPurposeOfTravel = mPurposeOfTravelView.getText().toString();

	}


	/**
	 * Recomputes mileage only when a real engine is set. An empty distance or a lone "." counts as
	 * 0 so that parseDouble does not fail mid-typing. For example, engine "C…" and 10 km give
	 * 0.5907 × 10 = 5.907, shown as "5.91".
	 */
	void onChangeTravelDistance(){
		if(!mEngine.equalsIgnoreCase("Select Engine")){
			rateKm = oamEngine(""+mEngine.charAt(0));
			rateKmTextField.setText(""+rateKm);
			Double distance = 0.0;
			if(!mDistanceTravelView.getText().toString().equalsIgnoreCase("") && !mDistanceTravelView.getText().toString().equalsIgnoreCase("."))
				distance = Double.parseDouble(mDistanceTravelView.getText().toString());
			mileageAllowance = rateKm * distance;
			mileageAllowanceTextField.setText(String.format(Locale.US, "%.2f", mileageAllowance));
		}
		// The first three fields must hold numeric text here, because each one is parsed on every
		// distance edit. The leading "0" reads an empty hotel field, or a lone "." typed so far, as 0.
		totalAllowance = Double.parseDouble(mileageAllowanceTextField.getText().toString()) + Double.parseDouble(overnightAllowanceTextField.getText().toString()) + Double.parseDouble(subsitanceAllowanceTextField.getText().toString()) + Double.parseDouble("0" + hotelTextField.getText().toString());
		totalAllowanceTextField.setText(String.format(Locale.US, "%.2f", totalAllowance)); 
	}
	/**
	 * Recomputes only the total; the other three parts are read from their fields as they stand.
	 */
	void onChangeHotel(){
		Double value = 0.0;
		// An empty hotel field, or a lone "." typed so far, counts as 0, so the total still updates.
		if (hotelTextField.getText().toString().equalsIgnoreCase(""))
			value = 0.0;
		else value = Double.parseDouble("0" + hotelTextField.getText().toString());
		totalAllowance = Double.parseDouble(mileageAllowanceTextField.getText().toString()) + Double.parseDouble(overnightAllowanceTextField.getText().toString()) + Double.parseDouble(subsitanceAllowanceTextField.getText().toString()) + value;
		totalAllowanceTextField.setText(String.format(Locale.US, "%.2f", totalAllowance)); 
	}

	/**
	 * Same rate and mileage steps as onChangeTravelDistance, but with no placeholder check,
	 * because a real engine has just been chosen. It also clears the engine error left by a failed
	 * save.
	 */
	void enginePickerViewController(String theEngine) {

		mEngine = theEngine;
		mEngineTextView.setText(mEngine);
		mEngineTextView.setError(null);
		rateKm = oamEngine(""+mEngine.charAt(0));
		rateKmTextField.setText(""+rateKm);
		Double distance = 0.0;
		if(!mDistanceTravelView.getText().toString().equalsIgnoreCase("") && !mDistanceTravelView.getText().toString().equalsIgnoreCase(".")) 
			distance = Double.parseDouble(mDistanceTravelView.getText().toString());
		mileageAllowance = rateKm * distance;
		mileageAllowanceTextField.setText(String.format(Locale.US, "%.2f", mileageAllowance));
		totalAllowance = Double.parseDouble(mileageAllowanceTextField.getText().toString()) + Double.parseDouble(overnightAllowanceTextField.getText().toString()) + Double.parseDouble(subsitanceAllowanceTextField.getText().toString()) + Double.parseDouble("0" + hotelTextField.getText().toString());
		totalAllowanceTextField.setText(String.format(Locale.US, "%.2f", totalAllowance)); 
	}

	/**
	 * An out-of-order start only warns and marks the label; it does not block saving. Equal times
	 * pass, since only compareTo > 0 warns.
	 */
	void startDateTimePickerViewController(Date theDateTime) {
		mStartDateTime = theDateTime;
		if(mEndDateTime!=null){
			if(mStartDateTime.compareTo(mEndDateTime)>0){
				alert("Start Date cannot be great that End Date");
				mStartDateTimeTextView.setError("Start Date cannot be great that End Date");
			}
			// Reruns the location calculation with the label's current text, so subsistence and
			// overnight follow the new dates.
			locationPickerViewController(mLocationTextView.getText().toString());
		}
	}

	/**
	 * Mirrors startDateTimePickerViewController for the end date; an end equal to the start is
	 * accepted.
	 */
	void endDateTimePickerViewController(Date theDateTime) {
		mEndDateTime = theDateTime;
		if(mStartDateTime != null){
			if(mEndDateTime.compareTo(mStartDateTime)<0){
				alert("End Date cannot be less that Start Date");
				mEndDateTimeTextView.setError("End Date cannot be less that Start Date");
			}
			locationPickerViewController(mLocationTextView.getText().toString());
		}

	}

	/**
	 * Finds the subsistence row whose country and city match the label text, compared
	 * case-insensitively. It then fills overnight, hotel and subsistence and recomputes the total.
	 */
	void locationPickerViewController(String location) {
		ZSUBSISTENCEobj theLocation = null;
		ArrayList<ZSUBSISTENCEobj> subsistenOnj = null;
		try {
			// A read failure shows an alert but carries on with a null list, so only the label is
			// updated.
			subsistenOnj  = ZSUBSISTENCEobj.read_ZSUBSISTENCEobj(getApplicationContext());
		} catch (Exception e) {
			alert("Error! Data not fetch");
		}
		if(subsistenOnj!=null){
			// An empty table returns before the label is changed, so the old location stays shown.
			if(subsistenOnj.size()==0){
				alert("Error! Data not fetch");
				return;
			}
			// location entries are "COUNTRY - CITY"
			for (int i = 0; i < subsistenOnj.size(); i++) {
				if(location.split(" - ")[0].equalsIgnoreCase(subsistenOnj.get(i).ZCOUNTRY) && location.split(" - ")[1].equalsIgnoreCase(subsistenOnj.get(i).ZCITY)){
					theLocation = subsistenOnj.get(i);
					Log.d("locationPickerViewController", "true");
					break;
				}
			}
		}

		mLocation = location;
		mLocationTextView.setText(mLocation);
		mEngineTextView.setError(null);
		Log.d("ZOBZXSERGTGCF", String.valueOf(theLocation));
		// With no matching row, or a failed read, only the label changes.
		if(theLocation == null)
			return;
		// Expects three colon-separated rates, in the order of rateData.
		rateData =theLocation.ZRATE.split(":");

		// Resets the overnight field to the per-night rate on every call. The multiply further
		// down reads this value back, so without the reset, repeated date changes would compound
		// the figure.
		overnightAllowanceTextField.setText(""+theLocation.ZOVERNIGHT);

		int user = theLocation.ZUSER;
		float hotel = theLocation.ZHOTEL;
		// The hotel amount is truncated before the test, so 0.5 counts as zero: the field is
		// hidden and holds "0", which the total below can parse.
		if((int)hotel!=0){
			hotelTextField.setVisibility(View.VISIBLE);
			hotelTextField.setText(""+hotel);
		}
		else
		{
			hotelTextField.setVisibility(View.INVISIBLE);
			hotelTextField.setText("0");
		}
		// A non-zero ZUSER shows the hotel field and focuses it for the user to enter an amount,
		// even when the stored hotel is zero.
		if(user!=0){
			hotelTextField.setVisibility(View.VISIBLE);
			hotelTextField.requestFocus();
		}

		Double subsistenceRate_0 = Double.parseDouble(rateData[0]);
		Double subsistenceRate_5 = Double.parseDouble(rateData[1]);
		Double subsistenceRate_10 = Double.parseDouble(rateData[2]);

		if (mStartDateTime != null && mEndDateTime != null) {
			// 1000 × 60 × 60 × 24 = 86,400,000 ms, which fits in an int before widening to long.
			long ONE_DAY = 1000*60*60*24;

			// Counts calendar days, from the start day's midnight to the end day's (rounded, so a
			// daylight-saving hour does not count). For example, 20:00 to 08:00 the next day is one
			// day: the start day by the hours left in it, the end day by its end hour, and a night.
			int dayDiff = (int)Math.round((new Date(mEndDateTime.getYear(), mEndDateTime.getMonth(), mEndDateTime.getDate()).getTime() - new Date(mStartDateTime.getYear(), mStartDateTime.getMonth(), mStartDateTime.getDate()).getTime()) / (double)ONE_DAY);
			// This compares only the hour fields, so it ignores minutes. It is used for a trip
			// within one day, where the end hour is not before the start hour.
			int hourDiff =mEndDateTime.getHours() -mStartDateTime.getHours();

			Log.d("dayDiff", dayDiff+"");
			Log.d("hourDiff", hourDiff+"");
			int startHour = mStartDateTime.getHours();
			int endHour = mEndDateTime.getHours();

			// Hours left in the start day. For a start at 20:00 this gives 4, so the start day
			// gets the under-5 rate.
			int remStartHour = 24-startHour;
			Double subStart = 0.0, subMid = 0.0, subEnd = 0.0;

			// rate tier by hours away: under 5, 5 to under 10, 10 or more
			if(dayDiff == 0)
			{
				// A negative hourDiff, possible only when the end hour comes before the start hour
				// on the same day, matches no branch and leaves subStart at 0.
				if(hourDiff<5 && hourDiff>=0){
					subStart = subsistenceRate_0;
				}
				else if(hourDiff>=5 && hourDiff<10){
					subStart = subsistenceRate_5;
				}
				else if(hourDiff>=10){
					subStart = subsistenceRate_10;
				}
			}
			else if(dayDiff == 1)
			{
				// For the 20:00-to-08:00 example: remStartHour 4 gives rate 0, endHour 8 gives
				// rate 5, and subMid stays 0.
				if(remStartHour<5){
					subStart = subsistenceRate_0;
				}
				else if(remStartHour>=5 && remStartHour<10){
					subStart = subsistenceRate_5;
				}
				else if(remStartHour>=10){
					subStart = subsistenceRate_10;
				}

				if(endHour<5){
					subEnd = subsistenceRate_0;
				}
				else if(endHour>=5 && endHour<10){
					subEnd = subsistenceRate_5;
				}
				else if(endHour>=10){
					subEnd = subsistenceRate_10;
				}

			}
			else if(dayDiff > 1)
			{
				// Same start and end tiers as the one-day case; more than one day adds whole
				// middle days below. A negative dayDiff matches no branch, so subsistence stays 0.
				if(remStartHour<5){
					subStart = subsistenceRate_0;
				}
				else if(remStartHour>=5 && remStartHour<10){
					subStart = subsistenceRate_5;
				}
				else if(remStartHour>=10){
					subStart = subsistenceRate_10;
				}

				if(endHour<5){
					subEnd = subsistenceRate_0;
				}
				else if(endHour>=5 && endHour<10){
					subEnd = subsistenceRate_5;
				}
				else if(endHour>=10){
					subEnd = subsistenceRate_10;
				}

				// Each full day between the start and end days gets the 10-hour rate. For example,
				// dayDiff 3 gives 2 × rate 10.
				subMid = (dayDiff-1)*subsistenceRate_10;
			}

			subsitanceAllowance = subStart+subMid+subEnd;
			subsitanceAllowanceTextField.setText(String.format(Locale.US, "%.2f", subsitanceAllowance));

			// The per-night rate from the reset above times the number of nights, taken as
			// dayDiff. Without both dates, the field keeps the per-night rate.
			overnightAllowance = Double.parseDouble(overnightAllowanceTextField.getText().toString())*(dayDiff);
			overnightAllowanceTextField.setText(String.format(Locale.US, "%.2f", overnightAllowance));
		}
		// Recomputed here because the hotel setText above already triggered a total built from the
		// earlier overnight and subsistence values.
		totalAllowance = Double.parseDouble(mileageAllowanceTextField.getText().toString()) + Double.parseDouble(overnightAllowanceTextField.getText().toString()) + Double.parseDouble(subsitanceAllowanceTextField.getText().toString()) + Double.parseDouble(hotelTextField.getText().toString());
		totalAllowanceTextField.setText(String.format(Locale.US, "%.2f", totalAllowance));

	}
	/**
	 * Modal message whose OK button only dismisses it.
	 */
	void alert(String message){
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);

		bld.create().show();
	}

	/**
	 * Runs the checks in a fixed order, and each failing check overwrites focusView and
	 * inputError, so the last one to fail wins. For example, a missing engine (2) together with an
	 * empty purpose (1) ends as 1: purpose is focused and no Toast appears.
	 */
	void attemptSaveData() {
		// Reset errors.
		mStartLocationView.setError(null);
		mEndLocationView.setError(null);
		mDistanceTravelView.setError(null);
		mPurposeOfTravelView.setError(null);
		mStartDateTimeTextView.setError(null);
		mEndDateTimeTextView.setError(null);
		mEngineTextView.setError(null);
		String mStartDateTimeStr = mStartDateTimeTextView.getText().toString();
		String mEndDateTimeStr = mEndDateTimeTextView.getText().toString();

		mStartLocation = mStartLocationView.getText().toString();
		mEndLocation = mEndLocationView.getText().toString();
		mDistanceTravel = mDistanceTravelView.getText().toString();
		mPurposeOfTravel = mPurposeOfTravelView.getText().toString();
		// The engine saved is the label text, not the value held before.
		mEngine = mEngineTextView.getText().toString();
		int inputError = 0;
		String Error ="";
		View focusView = null;
		// Picker fields set inputError 2, so their message, kept in Error, is also shown as a
		// Toast.
		if (mEngine.equalsIgnoreCase("Select Engine")) {
			mEngineTextView.setError("Please select engine capacity");
			Error = mEngineTextView.getError().toString();
			focusView = mEngineTextView;
			inputError = 2;
		}

		if (TextUtils.isEmpty(mPurposeOfTravel)) {
			mPurposeOfTravelView.setError("Please enter travel purpose");
			focusView = mPurposeOfTravelView;
			inputError = 1;
		}
		if (TextUtils.isEmpty(mDistanceTravel) || mDistanceTravel.equals(".")) {
			mDistanceTravelView.setError("Please Enter Travel Distance");
			focusView = mDistanceTravelView;
			inputError = 1;
		}
		if (TextUtils.isEmpty(mEndLocation)) {
			mEndLocationView.setError("Please Enter End Location");
			focusView = mEndLocationView;
			inputError = 1;
		}
		// Date labels still reading "Select" mean no date was picked; passing this check is what
		// makes mStartDateTime and mEndDateTime non-null below.
		if (mEndDateTimeStr.equalsIgnoreCase("Select")) {
			mEndDateTimeTextView.setError("Select End Timestamp");
			Error = mEndDateTimeTextView.getError().toString();
			focusView = mEndDateTimeTextView;
			inputError = 2;
		}
		if (TextUtils.isEmpty(mStartLocation)) {
			mStartLocationView.setError("Please Enter Start Location");
			focusView = mStartLocationView;
			inputError = 1;
		}
		if (mStartDateTimeStr.equalsIgnoreCase("Select")) {
			mStartDateTimeTextView.setError("Select Start Timestamp");
			Error = mStartDateTimeTextView.getError().toString();
			focusView = mStartDateTimeTextView;
			inputError = 2;
		}

		if (inputError == 1) {
			// There was an error; focus the form field with an error.
			focusView.requestFocus();
		} 
		else if (inputError == 2) {
			// There was an error; show it and focus the form field with an error.
			Toast.makeText(getApplicationContext(), Error, Toast.LENGTH_SHORT).show();
			focusView.requestFocus();
		} 
		else {

			// save this travel entry to the local database
			Timestamp unpublished = new Timestamp(0, 0, 0, 0, 0, 0, 0);
			// Mileage is parsed from its rounded field; hotel gets a "0" prefix so an empty field
			// reads as 0.
			mileageAllowance = Double.parseDouble(mileageAllowanceTextField.getText().toString());
			hotel = Double.parseDouble("0" + hotelTextField.getText().toString());
			mLocation =mLocationTextView.getText().toString();
			if(Upadteflag)
			{
				// Seconds and nanos are zeroed, matching the precision shown in the date labels.
				Timestamp endTimestamp = new Timestamp(mEndDateTime.getYear(),mEndDateTime.getMonth(),mEndDateTime.getDate(),mEndDateTime.getHours(),mEndDateTime.getMinutes(),0,0);
				Timestamp startTimestamp = new Timestamp(mStartDateTime.getYear(),mStartDateTime.getMonth(),mStartDateTime.getDate(),mStartDateTime.getHours(),mStartDateTime.getMinutes(),0,0);

				ZTRAVELobJ travelRow = new ZTRAVELobJ (PK,0,0,0,0,0,endTimestamp,pubTimestamp,startTimestamp,(float)hotel,Float.parseFloat(mDistanceTravel),mileageAllowance,overnightAllowance,rateKm,subsitanceAllowance,totalAllowance,totalAllowance,mEndLocation,mEngine,mLocation,mPurposeOfTravel, null ,mStartLocation, null); 
				try {
					Log.d("Engine---",mEngine);
					// On success the screen closes after a Toast; on failure the exception text is
					// shown and the form stays open.
					ZTRAVELobJ.update_ZTRAVEL(travelRow, getApplicationContext());
					Toast.makeText(getApplicationContext(), "Travel Data Updated", Toast.LENGTH_SHORT).show();
					finish();

				} catch (Exception e) {
					alert(""+e);
				}
			}
			else
			{
				Timestamp endTimestamp = new Timestamp(mEndDateTime.getYear(),mEndDateTime.getMonth(),mEndDateTime.getDate(),mEndDateTime.getHours(),mEndDateTime.getMinutes(),0,0);
				Timestamp startTimestamp = new Timestamp(mStartDateTime.getYear(),mStartDateTime.getMonth(),mStartDateTime.getDate(),mStartDateTime.getHours(),mStartDateTime.getMinutes(),0,0);
				// The new key is one past the Z_PK of the last row read, or 1 when there are none.
				// This relies on the last row having the largest key.
				ArrayList<ZTRAVELobJ> old = ZTRAVELobJ.read_ZTRAVEL(getApplicationContext());
				int nextvalue = 1;
				if(!old.isEmpty())
					nextvalue = old.get(old.size()-1).Z_PK+1;
				// Distance parses because validation rejected an empty value and a lone ".".
				ZTRAVELobJ travelRow = new ZTRAVELobJ (nextvalue,0,0,0,0,0,endTimestamp,unpublished,startTimestamp,(float)hotel,Float.parseFloat(mDistanceTravel),mileageAllowance,overnightAllowance,rateKm,subsitanceAllowance,totalAllowance,totalAllowance,mEndLocation,mEngine,mLocation,mPurposeOfTravel, null ,mStartLocation, null); 
				try {
					ZTRAVELobJ.Add_In_ZTRAVEL(travelRow, getApplicationContext());
					// The screen closes only when the user taps OK on the confirmation, not as
					// soon as the row is added.
					AlertDialog.Builder adb = new AlertDialog.Builder(this);
					adb.setMessage("Data has been saved successfully.");
					adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					});
					adb.show();
				} catch (Exception e) {
					alert(""+e);
				}
			}
		}
	}
}
