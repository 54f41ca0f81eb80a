/*
 * Edits one travel expense entry held in Global.globalObjTravel, then either saves it to the local
 * travel table or uploads it to the server. The "IMAGE" extra picks the path, with 1 meaning
 * upload. Initialization fills the form and wires the listeners. The distance and hotel watchers
 * and the engine, location and date pickers then recompute the rate, mileage, subsistence,
 * overnight and total amounts, and the location step reads its rates from the subsistence table.
 * These handlers share the allowance text fields and the working doubles, and each total is
 * rebuilt by parsing those fields. Save runs attemptUpdateData, which writes a ZTRAVELobJ row, or
 * attemptUploadData, which passes text values to UploadTask for a background request.
 */
package com.project.oca;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.project.oca.libs.App;
import com.project.oca.models.ZSUBSISTENCEobj;
import com.project.oca.models.ZTRAVELobJ;
import com.project.oca.settings.DataBaseSetings;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("NewApi") public class EditTravel extends BaseActivity implements DataBaseSetings
{

	
	/**
	 * Choices for the location and engine picker dialogs, loaded from string array resources in
	 * Initialization.
	 */
	String[] locations;
	String[] EngineType;
	
	/**
	 * The allowance fields hold the working amounts. Every total is rebuilt by parsing the
	 * mileage, overnight and subsistence fields plus the hotel field, so each of them must hold
	 * numeric text whenever a recomputation runs.
	 */
	EditText hotelTextField;
	EditText totalAllowanceTextField;
	EditText mileageAllowanceTextField;
	EditText rateKmTextField;
	EditText overnightAllowanceTextField;
	EditText subsitanceAllowanceTextField;
	
	private RelativeLayout mStartDateTimeView;
	private RelativeLayout mEndDateTimeView;
	private RelativeLayout mEngineView;
	private RelativeLayout mLocationView;
	
	
	private TextView mEngineTextView;
	private TextView mLocationTextView;
	private TextView mStartDateTimeTextView;
	private TextView mEndDateTimeTextView;
	
	private EditText mStartLocationView;
	private EditText mEndLocationView;
	private EditText mDistanceTravelView;
	private EditText mPurposeOfTravelView;
	
	/**
	 * Text snapshots of the inputs, read again from their views at the start of each save so that
	 * edits made after Initialization are picked up.
	 */
	private String mStartLocation;
	private String mEndLocation;
	private String mDistanceTravel;
	private String mPurposeOfTravel;
	/**
	 * The engine label, or "Select" for none. Its first character picks the per-km rate through
	 * oamEngine. Both save methods overwrite it with the engine view's text.
	 */
	private String mEngine;
	/**
	 * The "country - city" label last applied by locationPickerViewController. It stays null after
	 * Initialization until a location is picked or a save reads it from the location view.
	 */
	private String mLocation;
	/**
	 * In mode 2, Initialization loads both dates from the entry; in mode 1 they stay null until
	 * the pickers set them. Subsistence and overnight are recomputed only while both are set, and
	 * attemptUpdateData builds its timestamps from them.
	 */
	private Date mStartDateTime;
	private Date mEndDateTime;
	Button Save;
	

	/**
	 * Working amounts. mileageAllowance and hotel are read again from their fields at save time.
	 * rateKm, overnightAllowance, subsitanceAllowance and totalAllowance are saved as last
	 * computed or loaded.
	 */
	double mileageAllowance = 0.0;
	double totalAllowance = 0.0;
	double rateKm = 0.0;
	double overnightAllowance = 0.0;
	double subsitanceAllowance = 0.0;
	double hotel = 0.0;
	boolean Upadteflag = false;
	int PK = 0;
	/**
	 * Progress dialog and its message view. UploadTask.onPreExecute creates them and onPostExecute
	 * dismisses the dialog.
	 */
	public Dialog pd;
	public TextView myMsg;
	private Timestamp pubTimestamp;
	/**
	 * The three subsistence band amounts, replaced by the split ZRATE of the matched location.
	 */
	String[] rateData = new String[]{"0", "0", "0"};
	
	private TextView Titleheading;
	
	// ---------------- Rate per Km for travelling (in car), by engine class.
	double oamEngine(String engine)
	{

		// The class letter is compared case-insensitively, and any other letter gives 0.0, which
		// zeroes the mileage. For class B over 100 km the mileage is 0.4645 * 100 = 46.45.
		if (engine.equalsIgnoreCase("A")) { return 0.3912; }
		else if (engine.equalsIgnoreCase("B")) { return 0.4645; }
		else if (engine.equalsIgnoreCase("C")) { return 0.5907; }
		else { return 0.0; }
	}

	@Override @SuppressLint("NewApi") protected void onCreate(Bundle savedInstanceState)
	{
		// setContentView must run before Initialization, which looks up each view by id. The
		// action bar is hidden, and the layout's own heading shows the title.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_travel_add);

		ActionBar bar = getActionBar();
		bar.hide();
		
		Initialization();
	
	}
	
	/**
	 * Fills each field from Global.globalObjTravel, which must be set before the activity starts,
	 * and then wires the listeners. Mode 1 reads the timestamps in seconds and maps the stored
	 * engine and location wording to the picker labels. Mode 2 reads the times in milliseconds and
	 * uses the labels as stored.
	 */
	public void Initialization()
	{
		// Any mode other than 1 or 2 leaves the button text from the layout. The Save click
		// treats any text except "Upload" as a local update.
		int mode = getIntent().getExtras().getInt("IMAGE");
		Log.d("Imagevalue-------", String.valueOf(mode));
		
		Titleheading = (TextView)findViewById(R.id.titleHeading);
		Titleheading.setText("Edit Travel");
		
		
		Save = (Button) findViewById(R.id.travel_save);
		
		if(mode == 1)
		{
			Save.setText("Upload");
		}
		else if(mode == 2)
		{
			Save.setText("Save");
		}
		
		mStartLocationView = (EditText) findViewById(R.id.editText_startLocation);
		mStartLocationView.setText(Global.globalObjTravel.getStartLocation());
		mEndLocationView = (EditText) findViewById(R.id.editText_endLocation);
		mEndLocationView.setText(Global.globalObjTravel.getEndLocation());
		mDistanceTravelView = (EditText) findViewById(R.id.editText_distancetravel);
		mDistanceTravelView.setText(String.valueOf(Global.globalObjTravel.getDistance()));
		
		mPurposeOfTravelView = (EditText) findViewById(R.id.editText_purposedistance);
		mPurposeOfTravelView.setText(Global.globalObjTravel.getPurpose());

		mStartDateTimeView = (RelativeLayout) findViewById(R.id.linearLayout_StartDate);
		mStartDateTimeView.setOnClickListener(mStartDateTimeClickListener);
		mStartDateTimeTextView = (TextView) findViewById(R.id.select_satr);
		
		if(mode == 1)
		{
			// Mode 1 entries store seconds, which getDate2 takes directly. Only the shown text is
			// set, so mStartDateTime stays null.
			mStartDateTimeTextView.setText(getDate2(Global.globalObjTravel.getStartTimestamp()));
		}
		else
		{
			
			// Mode 2 stores milliseconds. The value is divided by 1000 for getDate2 and used
			// unchanged for the Date.
			mStartDateTimeTextView.setText(getDate2(Global.globalObjTravel.getStartTime() / 1000L));
			Date date = new Date(Global.globalObjTravel.getStartTime());
			mStartDateTime = date;
		}

		mEndDateTimeView = (RelativeLayout) findViewById(R.id.linearLayout_EndDate);
		mEndDateTimeView.setOnClickListener(mEndDateTimeClickListener);
		mEndDateTimeTextView = (TextView) findViewById(R.id.select_endDate);
		
		if(mode == 1)
		{
			// As for the start, only the shown text is set, so mEndDateTime stays null in mode 1.
			mEndDateTimeTextView.setText(getDate2(Global.globalObjTravel.getEndTimestamp()));
		}
		else
		{
			mEndDateTimeTextView.setText(getDate2(Global.globalObjTravel.getEndTime() / 1000L));
			Date date = new Date(Global.globalObjTravel.getEndTime());
			mEndDateTime = date;
		}

		mEngineView = (RelativeLayout) findViewById(R.id.linearLayout_Enine);
		EngineType = getResources().getStringArray(R.array.engine_array);
		mEngineView.setOnClickListener(mEngineViewClickListener);
		mEngineTextView = (TextView) findViewById(R.id.select_engine);
		
		if(mode == 1)
		{
			// Mode 1 wording is mapped to the picker labels that begin with the class letter. Both
			// oamEngine and the upload's engine code depend on that letter.
			if(Global.globalObjTravel.getEngine().toString().trim().equals("Up to 1200 CC"))
			{
				mEngineTextView.setText("A-Upto 1200 CC");
				mEngine = "A-Upto 1200 CC";
			}
			else if(Global.globalObjTravel.getEngine().toString().trim().equals("1201 to 1500 CC"))
			{
				mEngineTextView.setText("B-1201 to 1500 CC");
				mEngine = "B-1201 to 1500 CC";
			}
			else if(Global.globalObjTravel.getEngine().toString().trim().equals("1501 and Over"))
			{
				mEngineTextView.setText("C-1501 and Over");
				mEngine = "C-1501 and Over";
			}
			else
			{
				mEngineTextView.setText(Global.globalObjTravel.getEngine().toString());
				// Any other label, an empty one included, is no known engine: the distance
				// handler then leaves the mileage as it is.
				mEngine = "Select";
			}
		}
		else
		{
			// Mode 2 stores the picker label itself. Any label that is not the A or B label is
			// taken as class C.
			mEngineTextView.setText(Global.globalObjTravel.getEngine());
			
			if(mEngineTextView.getText().toString().trim().equals("A-Upto 1200 CC"))
			{
				mEngine = "A-Upto 1200 CC";
			}
			else if(mEngineTextView.getText().toString().trim().equals("B-1201 to 1500 CC"))
			{
				mEngine = "B-1201 to 1500 CC";
			}
			else
			{
				mEngine = "C-1501 and Over";
			}
		}
		

		mLocationView = (RelativeLayout) findViewById(R.id.linearLayout_Location);
		locations = getResources().getStringArray(R.array.Location);
		mLocationView.setOnClickListener(mLocationViewClickListener);
		mLocationTextView = (TextView) findViewById(R.id.select_Location);
		
		
		Log.d("Temp--",Global.globalObjTravel.getLocation().toString());

		if(mode == 1)
		{
			// "-" marks no location. The view keeps the layout's text and mLocation stays null.
			if(Global.globalObjTravel.getLocation().toString().trim().equals("-"))
			{
				Log.d("Temp--",Global.globalObjTravel.getLocation());
			}
			else
			{
				// A stored "Country-City" is shown as "Country - City", the form that
				// locationPickerViewController splits on " - ". The value must contain a hyphen so
				// that temp[1] exists.
				String str = Global.globalObjTravel.getLocation().toString().trim();
				String delimiter = "\\-";
				String[] temp;
				temp = str.split(delimiter);
				Log.d("Temp--",temp.toString());
				mLocationTextView.setText(temp[0] +" - "+temp[1]);
			}
		}
		else
		{
			mLocationTextView.setText(Global.globalObjTravel.getLocation());
		}

		hotelTextField = (EditText) findViewById(R.id.editText_hotel);
		// The entry's own hotel amount, which the totals and a save read back from this field.
		hotelTextField.setText(String.valueOf(Global.globalObjTravel.getHotel()));

		mileageAllowanceTextField = (EditText) findViewById(R.id.editText_MileageAllowance);
		// The amounts are shown as stored. All but mileage are also parsed into the working
		// doubles, so a save with no changes writes the loaded amounts back; mileage is read from
		// its field at save time.
		mileageAllowanceTextField.setText(Global.globalObjTravel.getMileage().toString());
		
		totalAllowanceTextField = (EditText) findViewById(R.id.editText_Totel);
		totalAllowanceTextField.setText(Global.globalObjTravel.getTotal().toString());
		// The stored total must be numeric text, or parseDouble throws during Initialization.
		totalAllowance = Double.parseDouble(Global.globalObjTravel.getTotal().toString());

		rateKmTextField = (EditText) findViewById(R.id.editText_RatePerKillo);
		rateKmTextField.setText(Global.globalObjTravel.getRate_km().toString());
		rateKm = Double.parseDouble(Global.globalObjTravel.getRate_km().toString());

		overnightAllowanceTextField = (EditText) findViewById(R.id.editText_overnight);
		overnightAllowanceTextField.setText(Global.globalObjTravel.getOvernight().toString());
		overnightAllowance = Double.parseDouble(Global.globalObjTravel.getOvernight().toString());

		subsitanceAllowanceTextField = (EditText) findViewById(R.id.editText_Subsisstance);
		subsitanceAllowanceTextField.setText(Global.globalObjTravel.getSubsistence().toString());
		subsitanceAllowance = Double.parseDouble(Global.globalObjTravel.getSubsistence().toString());

		/* Text Listeners */
		mDistanceTravelView.addTextChangedListener(new TextWatcher()
		{

			@Override public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				onChangeTravelDistance();
			}
			
			@Override public void beforeTextChanged(CharSequence s, int start, int count,
				int after)
			{
			}

			@Override public void afterTextChanged(Editable s)
			{
			}

		});

		hotelTextField.addTextChangedListener(new TextWatcher()
		{

			@Override public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				onChangeHotel();
			}

			@Override public void beforeTextChanged(CharSequence s, int start, int count,
				int after)
			{
			}

			@Override public void afterTextChanged(Editable s)
			{
			}

		});

		// The button's text, set from the mode in Initialization, decides which path a click
		// takes.
		Save.setOnClickListener(new View.OnClickListener()
		{
			@SuppressLint("SimpleDateFormat") @Override public void onClick(View v)
			{
				if(Save.getText().toString().trim().equals("Upload"))
				{
					attemptUploadData();
				}
				else
				{
					attemptUpdateData();
				}
			}
		});

		// Cancel closes the screen without saving; edits live only in the views.
		findViewById(R.id.travel_cancel).setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				finish();
			}
		});
			
		// Snapshots of the loaded text. Each save method reads the views again before using them.
		mStartLocation = mStartLocationView.getText().toString();
		mEndLocation = mEndLocationView.getText().toString();
		mDistanceTravel = mDistanceTravelView.getText().toString();
		mPurposeOfTravel = mPurposeOfTravelView.getText().toString();

	}

	// ---------------------- listeners
	// ------------------------------------------------//
	void onChangeTravelDistance()
	{
		// "Select" means no engine. The rate and mileage fields keep their values and only the
		// total is recomputed.
		if (!mEngine.equalsIgnoreCase("Select"))
		{
			rateKm = oamEngine("" + mEngine.charAt(0));
			rateKmTextField.setText("" + rateKm);

			Double distance = 0.0;
			// An empty field or a lone "." counts as distance 0 instead of failing the parse.
			// Other partial input such as "12." parses normally, as 12.0.
			if (!mDistanceTravelView.getText().toString().equalsIgnoreCase("")
				&& !mDistanceTravelView.getText().toString().equalsIgnoreCase("."))
			{
				distance = Double.parseDouble(mDistanceTravelView.getText().toString());
			}

			mileageAllowance = rateKm * distance;
			mileageAllowanceTextField.setText(String.format(Locale.US, "%.2f", mileageAllowance));
		}
		
		// The first three fields must hold numeric text here, because each is parsed directly. The
		// leading "0" reads an empty hotel field, or a lone "." typed so far, as 0.
		totalAllowance = Double.parseDouble(mileageAllowanceTextField.getText().toString()) + Double.parseDouble(overnightAllowanceTextField.getText().toString()) + Double.parseDouble(subsitanceAllowanceTextField.getText().toString()) + Double.parseDouble("0" + hotelTextField.getText().toString());
		totalAllowanceTextField.setText(String.format(Locale.US, "%.2f", totalAllowance));

	}

	/**
	 * An empty hotel field, or a lone "." typed so far, counts as 0. The mileage is not recomputed
	 * here, only the total.
	 */
	void onChangeHotel()
	{
		// The hotel value is the only term taken from this watcher's own field. The other three
		// are parsed from their fields as they stand.
		Double value = 0.0;
		if (hotelTextField.getText().toString().equalsIgnoreCase(""))
		{
			value = 0.0;
		}
		else
		{
			value = Double.parseDouble("0" + hotelTextField.getText().toString());
		}

		totalAllowance = Double.parseDouble(mileageAllowanceTextField.getText().toString()) + Double.parseDouble(overnightAllowanceTextField.getText().toString()) + Double.parseDouble(subsitanceAllowanceTextField.getText().toString()) + value;
		totalAllowanceTextField.setText(String.format(Locale.US, "%.2f", totalAllowance));

	}

	void enginePickerViewController(String theEngine)
	{
		// Applies a chosen engine label: it sets the rate, recomputes mileage from the current
		// distance, then recomputes the total. It does not check for "Select", so a label with
		// another first letter gets rate 0.0 and mileage 0.00.
		mEngine = theEngine;
		mEngineTextView.setText(mEngine);
		mEngineTextView.setError(null);

		rateKm = oamEngine("" + mEngine.charAt(0));
		rateKmTextField.setText("" + rateKm);

		Double distance = 0.0;
		if (!mDistanceTravelView.getText().toString().equalsIgnoreCase("")
			&& !mDistanceTravelView.getText().toString().equalsIgnoreCase("."))
		{
			distance = Double.parseDouble(mDistanceTravelView.getText().toString());
		}

		mileageAllowance = rateKm * distance;
		mileageAllowanceTextField.setText(String.format(Locale.US, "%.2f", mileageAllowance));

		totalAllowance = Double.parseDouble(mileageAllowanceTextField.getText().toString()) + Double.parseDouble(overnightAllowanceTextField.getText().toString()) + Double.parseDouble(subsitanceAllowanceTextField.getText().toString()) + Double.parseDouble("0" + hotelTextField.getText().toString());
		totalAllowanceTextField.setText(String.format(Locale.US, "%.2f", totalAllowance));
	}

	void startDateTimePickerViewController(Date theDateTime)
	{
		// The new start is kept even when it is after the end; the alert and the error only warn.
		// With both dates set, the location's allowances are recomputed for the new span from the
		// location view's current text.
		mStartDateTime = theDateTime;
		if (mEndDateTime != null)
		{
			if (mStartDateTime.compareTo(mEndDateTime) > 0)
			{
				alert("Start Date cannot be great that End Date");
				mStartDateTimeTextView.setError("Start Date cannot be great that End Date");
			}
			locationPickerViewController(mLocationTextView.getText().toString());
		}
	}

	void endDateTimePickerViewController(Date theDateTime)
	{
		// Mirrors startDateTimePickerViewController. The end is stored whatever the order, and the
		// allowances are recomputed once a start exists.
		mEndDateTime = theDateTime;

		if (mStartDateTime != null)
		{
			if (mEndDateTime.compareTo(mStartDateTime) < 0)
			{
				alert("End Date cannot be less that Start Date");
				mEndDateTimeTextView.setError("End Date cannot be less that Start Date");
			}
			locationPickerViewController(mLocationTextView.getText().toString());
		}
	}

	// ---------------------------------------------------------------------------------//
	void locationPickerViewController(String location)
	{
		// Looks up the subsistence row for a "country - city" label, applies its overnight, hotel
		// and band rates, and recomputes subsistence, overnight and total. The label must contain
		// " - " before a match is tried. Rows match on country and city, ignoring case.
		Log.d("Location Name--", location);

		ZSUBSISTENCEobj theLocation = null;
		ArrayList<ZSUBSISTENCEobj> subsistenOnj = null;
		
		try
		{
			// A read failure shows an alert and leaves the list null, so matching is skipped and
			// only the label is applied. An empty list shows an alert and returns before the label
			// changes.
			subsistenOnj = ZSUBSISTENCEobj.read_ZSUBSISTENCEobj(getApplicationContext());
			Log.d("subsistenOnj123----", subsistenOnj.toString());
			Log.d("subsistenOnj123----", location.split(" - ") +"");
		}
		catch(Exception e)
		{
			alert("Error! Data not fetch");
		}
		 

		
		if (subsistenOnj != null)
		{
			if(subsistenOnj.size() == 0)
			{
				alert("Error! Data not fetch");
				return;
			}
			else
			{
				for (int i = 0; i < subsistenOnj.size(); i++)
				{
					if (location.split(" - ")[0].equalsIgnoreCase(subsistenOnj.get(i).ZCOUNTRY) && location.split(" - ")[1].equalsIgnoreCase(subsistenOnj.get(i).ZCITY))
					{
						Log.d("subsistenOnj---", subsistenOnj.get(i).toString());
						theLocation = subsistenOnj.get(i);
						Log.d("locationPickerViewController", "true");
						break;
					}
				}
			}
		}

		// The label is applied even when no row matched. In that case the early return below
		// leaves every amount as it was.
		mLocation = location;
		mLocationTextView.setText(mLocation);
		mEngineTextView.setError(null);

		Log.d("ZOBZXSERGTGCF", theLocation + "");
		if (theLocation == null)
		{
			return;
		}
		Log.d("ZRATE---", theLocation.ZRATE);
		// ZRATE holds three colon-separated amounts, the bands for under 5 hours, 5 to under 10
		// hours, and 10 hours or more (subsistenceRate_0, _5 and _10 below). The parsing below
		// needs all three parts.
		rateData = theLocation.ZRATE.split(":");

		// The field gets the per-night rate. When both dates are set, it is multiplied by dayDiff
		// further down, so each call starts again from ZOVERNIGHT rather than from an already
		// multiplied amount.
		overnightAllowanceTextField.setText(theLocation.ZOVERNIGHT + "");

		int user = theLocation.ZUSER;
		float hotel = theLocation.ZHOTEL;

		// The cast truncates, so a ZHOTEL below 1 hides the field and sets it to "0". This setText
		// fires onChangeHotel, which builds an interim total from the per-night overnight; the
		// final total at the end replaces it.
		if (((int) hotel) != 0)
		{
			hotelTextField.setVisibility(View.VISIBLE);
			hotelTextField.setText(hotel + "");
		}
		else
		{
			hotelTextField.setVisibility(View.INVISIBLE);
			hotelTextField.setText("0");
		}

		// A nonzero ZUSER shows the hotel field and gives it focus even when ZHOTEL is 0.
		if (user != 0)
		{
			hotelTextField.setVisibility(View.VISIBLE);
			hotelTextField.requestFocus();
		}
		
		// Each of the three parts must parse as a number.
		Double subsistenceRate_0 = Double.parseDouble(rateData[0]);
		Double subsistenceRate_5 = Double.parseDouble(rateData[1]);
		Double subsistenceRate_10 = Double.parseDouble(rateData[2]);

		// Subsistence: rate for the first and last partial days by hours spent, full rate for days in between
		if (mStartDateTime != null && mEndDateTime != null)
		{
			long ONE_DAY = 1000 * 60 * 60 * 24;

			// dayDiff counts calendar days, from the start day's midnight to the end day's (rounded,
			// so a daylight-saving hour does not count). Start 20:00 and end 08:00 the next day
			// gives 1, as does start 08:00 and end 20:00 the next day.
			int dayDiff = (int) Math.round((new Date(mEndDateTime.getYear(), mEndDateTime.getMonth(), mEndDateTime.getDate()).getTime()
				- new Date(mStartDateTime.getYear(), mStartDateTime.getMonth(), mStartDateTime.getDate()).getTime()) / (double) ONE_DAY);
			// Only clock hours are compared and minutes are dropped. Start 09:50 and end 14:10
			// gives 5, which is band subsistenceRate_5. hourDiff is used only for same-day trips.
			int hourDiff = mEndDateTime.getHours() - mStartDateTime.getHours();

			Log.d("dayDiff", dayDiff + "");
			Log.d("hourDiff", hourDiff + "");

			int startHour = mStartDateTime.getHours();
			int endHour = mEndDateTime.getHours();
			// Hours left in the start day. A 20:00 start leaves 4 hours, which falls in the
			// subsistenceRate_0 band.
			int remStartHour = 24 - startHour;

			Double subStart = 0.0;
			Double subMid = 0.0;
			Double subEnd = 0.0;
			// A trip inside one day gets a single band by hours spent. Start 09:00 and
			// end 16:00 gives hourDiff 7, so subStart = subsistenceRate_5.
			if (dayDiff == 0)
			{
				// A same-day end hour before the start hour gives a negative hourDiff, which
				// matches no band, so subStart stays 0.0.
				if ((hourDiff >= 0) && (hourDiff < 5))
				{
					subStart = subsistenceRate_0;
				}
				else if ((hourDiff >= 5) && (hourDiff < 10))
				{
					subStart = subsistenceRate_5;
				}
				else if (hourDiff >= 10)
				{
					subStart = subsistenceRate_10;
				}
			}
			else if (dayDiff == 1)
			{
				// With two calendar days and no day between them, the first day is banded by the
				// hours left and the last by the end hour. Start 20:00 (4 hours left) and end
				// 11:00 give subsistenceRate_0 + subsistenceRate_10.
				if ((remStartHour >= 0) && (remStartHour < 5))
				{
					subStart = subsistenceRate_0;
				}
				else if ((remStartHour >= 5) && (remStartHour < 10))
				{
					subStart = subsistenceRate_5;
				}
				else if (remStartHour >= 10)
				{
					subStart = subsistenceRate_10;
				}

				// The last day is banded by hours since midnight, so an 11:00 end gives
				// subEnd = subsistenceRate_10.
				if ((endHour >= 0) && (endHour < 5))
				{
					subEnd = subsistenceRate_0;
				}
				else if ((endHour >= 5) && (endHour < 10))
				{
					subEnd = subsistenceRate_5;
				}
				else if (endHour >= 10)
				{
					subEnd = subsistenceRate_10;
				}

				subMid = 0.0;
			}
			else if (dayDiff > 1)
			{
				// The first and last days follow the same rules as for dayDiff 1, and the days
				// between are added below.
				if ((remStartHour >= 0) && (remStartHour < 5))
				{
					subStart = subsistenceRate_0;
				}
				else if ((remStartHour >= 5) && (remStartHour < 10))
				{
					subStart = subsistenceRate_5;
				}
				else if (remStartHour >= 10)
				{
					subStart = subsistenceRate_10;
				}

				if ((endHour >= 0) && (endHour < 5))
				{
					subEnd = subsistenceRate_0;
				}
				else if ((endHour >= 5) && (endHour < 10))
				{
					subEnd = subsistenceRate_5;
				}
				else if (endHour >= 10)
				{
					subEnd = subsistenceRate_10;
				}

				// Every whole span between the first and last day is paid at the full
				// subsistenceRate_10 rate. With dayDiff 3, subMid = 2 * subsistenceRate_10.
				subMid = (dayDiff - 1) * subsistenceRate_10;
			}

			// A negative dayDiff matches no branch, so subsistence is 0. Overnight counts one
			// night per calendar-day change, so 50 per night with dayDiff 2 gives 100.00.
			subsitanceAllowance = subStart + subMid + subEnd;
			subsitanceAllowanceTextField.setText(String.format(Locale.US, "%.2f", subsitanceAllowance));
			overnightAllowance = Double.parseDouble(overnightAllowanceTextField.getText().toString()) * dayDiff;
			overnightAllowanceTextField.setText(String.format(Locale.US, "%.2f", overnightAllowance));
		}

		// This line is reached only after a match, when the hotel field was just set to a number,
		// so no "0" prefix is needed.
		totalAllowance = Double.parseDouble(mileageAllowanceTextField.getText().toString()) + Double.parseDouble(overnightAllowanceTextField.getText().toString()) + Double.parseDouble(subsitanceAllowanceTextField.getText().toString()) + Double.parseDouble(hotelTextField.getText().toString());
		totalAllowanceTextField.setText(String.format(Locale.US, "%.2f", totalAllowance));
	}
	
	//----------------Alert---------------//
	void alert(String message)
	{

		// A modal message with one OK that only closes it. show returns at once, so callers
		// continue without waiting for the user.
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		bld.create().show();
	}

	private String getDate(long time)
	{
		// Takes seconds, like getDate1 and getDate2, and formats the day without the time.
		Date date = new Date(time * 1000);
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		return sdf.format(date);
	}

	// -----------Edit Travel Entry/Update Data Method --------------//

	void attemptUpdateData()
	{
		// Validates the form, then writes the edited entry over its local row. Errors left from an
		// earlier attempt are cleared first, so only the current failures show.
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
		// The engine is checked by the view's text, so an engine view still showing "Select"
		// blocks the save.
		mEngine = mEngineTextView.getText().toString();

		// inputError records the kind of the last failing check: 1 for text fields, 2 for pickers,
		// which also show a toast. Later checks overwrite both inputError and focusView, so the start
		// date has the highest priority and the engine the lowest.
		int inputError = 0;
		String Error = "";
		View focusView = null;

		// --------- Engine Error checking ----------//
		if (mEngine.equalsIgnoreCase("Select"))
		{
			mEngineTextView.setError("Please select engine capacity");
			Error = mEngineTextView.getError().toString();
			focusView = mEngineTextView;
			inputError = 2;
		}

		if (TextUtils.isEmpty(mPurposeOfTravel))
		{
			mPurposeOfTravelView.setError("Please enter travel purpose");
			focusView = mPurposeOfTravelView;
			inputError = 1;
		}

		// A lone "." is rejected here because Float.parseFloat on it below would throw.
		// attemptUploadData does not reject it.
		if (TextUtils.isEmpty(mDistanceTravel) || mDistanceTravel.equals("."))
		{
			mDistanceTravelView.setError("Please Enter Travel Distance");
			focusView = mDistanceTravelView;
			inputError = 1;
		}

		if (TextUtils.isEmpty(mEndLocation))
		{
			mEndLocationView.setError("Please Enter End Location");
			focusView = mEndLocationView;
			inputError = 1;
		}

		// --------- End Date Error Checking ---------------//
		if (mEndDateTimeStr.equalsIgnoreCase("Select"))
		{
			mEndDateTimeTextView.setError("Select End Timestamp");
			Error = mEndDateTimeTextView.getError().toString();
			focusView = mEndDateTimeTextView;
			inputError = 2;
		}

		// ---------- Start Location Error Checking ---------------//
		if (TextUtils.isEmpty(mStartLocation))
		{
			mStartLocationView.setError("Please Enter Start Location");
			focusView = mStartLocationView;
			inputError = 1;
		}

		// ---------- Start Date Error Checking --------------//

		if (mStartDateTimeStr.equalsIgnoreCase("Select"))
		{
			mStartDateTimeTextView.setError("Select Start Timestamp");
			Error = mStartDateTimeTextView.getError().toString();
			focusView = mStartDateTimeTextView;
			inputError = 2;
		}
		// ------------ Final flag checking ----------------//

		if (inputError == 1)
		{
			focusView.requestFocus();
		}
		else if (inputError == 2)
		{
			Toast.makeText(getApplicationContext(), Error, Toast.LENGTH_SHORT).show();
			focusView.requestFocus();
		}
		else
		{
			// Passed as the published time, built with every field 0.
			Timestamp unpublished = new Timestamp(0, 0, 0, 0, 0, 0, 0);
			mileageAllowance = Double.parseDouble(mileageAllowanceTextField.getText().toString());
			// The "0" prefix lets an empty hotel field save as 0.
			hotel = Double.parseDouble("0" + hotelTextField.getText().toString());
			mLocation = mLocationTextView.getText().toString();

			// Seconds and milliseconds are zeroed to match the minute precision of the pickers.
			// Both Date fields must be set, which mode 2's Initialization ensures.
			Timestamp endTimestamp = new Timestamp(mEndDateTime.getYear(), mEndDateTime.getMonth(), mEndDateTime.getDate(), mEndDateTime.getHours(), mEndDateTime.getMinutes(), 0, 0);
			Timestamp startTimestamp = new Timestamp(mStartDateTime.getYear(), mStartDateTime.getMonth(), mStartDateTime.getDate(), mStartDateTime.getHours(), mStartDateTime.getMinutes(), 0, 0);
			
			Log.d("endTimestamp",endTimestamp.toString());
			Log.d("startTimestamp",startTimestamp.toString());

			Log.d("mDistanceTravel",mDistanceTravel);
			Log.d("mileageAllowance",String.valueOf(mileageAllowance));
			Log.d("overnightAllowance",String.valueOf(overnightAllowance));
			Log.d("rateKm",String.valueOf(rateKm));
			Log.d("subsitanceAllowance",String.valueOf(subsitanceAllowance));
			Log.d("totalAllowance",String.valueOf(totalAllowance));
			Log.d("mEndLocation",mEndLocation);
			Log.d("mEngine",mEngine);
			Log.d("mLocation",mLocation);
			Log.d("mPurposeOfTravel",mPurposeOfTravel);
			Log.d("mStartLocation",mStartLocation);
			
			
			
			// The row keeps the loaded entry's Z_pk so that update_ZTRAVEL targets it. Every
			// amount except mileage and hotel comes from the working doubles as last computed.
			ZTRAVELobJ travelRow = new ZTRAVELobJ(Global.globalObjTravel.getZ_pk(), 0, 0, 0, 0, 0, endTimestamp, unpublished, startTimestamp, (float) hotel, Float.parseFloat(mDistanceTravel), mileageAllowance, overnightAllowance, rateKm, subsitanceAllowance, totalAllowance, totalAllowance, mEndLocation, mEngine, mLocation, mPurposeOfTravel, null, mStartLocation, null);

			try
			{
				// On success, the confirmation's OK closes the activity. Any exception from the
				// update or the dialog shows its text in an alert and keeps the form open.
				ZTRAVELobJ.update_ZTRAVEL(travelRow, getApplicationContext());

				AlertDialog.Builder adb = new AlertDialog.Builder(this);

					adb.setMessage("Data has been updated successfully.");
					adb.setPositiveButton("OK", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int arg1)
						{

						
							dialog.dismiss();
						
							finish();
						}

					});
				adb.show();
			}
			catch (Exception e)
			{
				alert(e + "");
			}
		}
	}

	/**
	 * Runs the same checks and focus rules as attemptUpdateData, then converts the engine and
	 * location to codes and sends the entry in an UploadTask. Nothing is written to the local
	 * table here.
	 */
	void attemptUploadData()
	{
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
		mEngine = mEngineTextView.getText().toString();

		int inputError = 0;
		String Error = "";
		View focusView = null;

		// --------- Engine Error checking ----------//
		if (mEngine.equalsIgnoreCase("Select"))
		{
			mEngineTextView.setError("Please select engine capacity");
			Error = mEngineTextView.getError().toString();
			focusView = mEngineTextView;
			inputError = 2;
		}

		if (TextUtils.isEmpty(mPurposeOfTravel))
		{
			mPurposeOfTravelView.setError("Please enter travel purpose");
			focusView = mPurposeOfTravelView;
			inputError = 1;
		}

		if (TextUtils.isEmpty(mDistanceTravel))
		{
			mDistanceTravelView.setError("Please Enter Travel Distance");
			focusView = mDistanceTravelView;
			inputError = 1;
		}

		if (TextUtils.isEmpty(mEndLocation))
		{
			mEndLocationView.setError("Please Enter End Location");
			focusView = mEndLocationView;
			inputError = 1;
		}

		// --------- End Date Error Checking ---------------//
		if (mEndDateTimeStr.equalsIgnoreCase("Select"))
		{
			mEndDateTimeTextView.setError("Select End Timestamp");
			Error = mEndDateTimeTextView.getError().toString();
			focusView = mEndDateTimeTextView;
			inputError = 2;
		}

		// ---------- Start Location Error Checking ---------------//
		if (TextUtils.isEmpty(mStartLocation))
		{
			mStartLocationView.setError("Please Enter Start Location");
			focusView = mStartLocationView;
			inputError = 1;
		}

		// ---------- Start Date Error Checking --------------//

		if (mStartDateTimeStr.equalsIgnoreCase("Select"))
		{
			mStartDateTimeTextView.setError("Select Start Timestamp");
			Error = mStartDateTimeTextView.getError().toString();
			focusView = mStartDateTimeTextView;
			inputError = 2;
		}
		// ------------ Final flag checking ----------------//

		if (inputError == 1)
		{
			focusView.requestFocus();
		}
		else if (inputError == 2)
		{
			Toast.makeText(getApplicationContext(), Error, Toast.LENGTH_SHORT).show();
			focusView.requestFocus();
		}
		else
		{

			mileageAllowance = Double.parseDouble(mileageAllowanceTextField.getText().toString());
			hotel = Double.parseDouble("0" + hotelTextField.getText().toString());
			mLocation = mLocationTextView.getText().toString();

			Log.d("Email ID---", App.getAppInstance().user.getUsername());
			Log.d("Engine---", mEngine);
			String engineCapacity = "";

			// Engine labels map to the codes "1" to "3" by class. Any other label, such as stored
			// wording that was not mapped, sends "0".
			if(mEngine.equals("A-Upto 1200 CC"))
			{
				engineCapacity = "1";
			}
			else if(mEngine.equals("B-1201 to 1500 CC"))
			{
				engineCapacity = "2";
			}
			else if(mEngine.equals("C-1501 and Over"))
			{
				engineCapacity = "3";
			}
			else
			{
				engineCapacity = "0";
			}

			String location = "0";
			/* For Location */
			ArrayList<ZSUBSISTENCEobj> readAllData = ZSUBSISTENCEobj.read_ZSUBSISTENCEobj(getApplicationContext());
			for(int i = 0;i<readAllData.size();i++)
			{
				int zsaid = readAllData.get(i).ZSAID;
				String zcountry = readAllData.get(i).ZCOUNTRY;
				String zcity = readAllData.get(i).ZCITY;

				String loc = zcountry + " - " + zcity;
				if(mLocation.equals(loc))
				{
					location = String.valueOf(zsaid);
					break;
				}
			}
  
			// getDate3 needs the shown text in "yyyy-MM-dd HH:mm" form, which both getDate2 and
			// the pickers write.
			Log.d("starttime--", getDate3(mStartDateTimeStr.trim()));
			Log.d("endtime--", getDate3(mEndDateTimeStr.trim()));
			 
			// The shown "yyyy-MM-dd HH:mm" text is reordered to "dd-MM-yyyy HH:mm" for the server.
			String startTime = getDate3(mStartDateTimeStr.trim());
			String endTime = getDate3(mEndDateTimeStr.trim());

			Log.d("engine--", engineCapacity);
			Log.d("Location value--",location);
 
			
			 // The task runs the request off the main thread. Every value is passed as text, and
			 // the distance is sent exactly as typed.
			 UploadTask myTask = new UploadTask(startTime,mStartLocation,endTime,mEndLocation,String.valueOf(mDistanceTravel),mPurposeOfTravel,Global.globalObjTravel.getVehicle(),engineCapacity,
			 		   String.valueOf(rateKm),String.valueOf(mileageAllowance),String.valueOf(subsitanceAllowance),String.valueOf(overnightAllowance),String.valueOf(totalAllowance),location,String.valueOf(hotel));
			 		    myTask.execute();
		}
	}

	/**
	 * A day-level format in the device locale.
	 */
	SimpleDateFormat fmtDateAndTime =
	 new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	 Calendar myCalendar = Calendar.getInstance();
	  
	 /**
	  * Copies a picked year, month and day into myCalendar and leaves its time of day as it was.
	  */
	 DatePickerDialog.OnDateSetListener dateSetListener = new
	 DatePickerDialog.OnDateSetListener() {
	 
	 @Override public void onDateSet(DatePicker view, int year, int
	 monthOfYear, int dayOfMonth) { myCalendar.set(Calendar.YEAR, year);
	 myCalendar.set(Calendar.MONTH, monthOfYear);
	 myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
	 }
	 };
	 
	 //---------------- For Upload Travel Details OnClicks ---------------//
	
		private View.OnClickListener mStartDateTimeClickListener = new View.OnClickListener()
		{
			@Override @SuppressLint("NewApi") public void onClick(View v)
			{
				// Each click builds a new dialog holding a date picker and a time picker. Only its
				// save button applies a value, and cancel just closes it.
				final Dialog dialog = new Dialog(EditTravel.this);
				dialog.setContentView(R.layout.date_time_picker);
				dialog.setTitle("Choose Date & Time");
				dialog.show();

				final DatePicker dp = (DatePicker) dialog.findViewById(R.id.datePicker1);
				dp.setCalendarViewShown(false);

				final TimePicker tp = (TimePicker) dialog.findViewById(R.id.timePicker1);

				dialog.findViewById(R.id.button_save).setOnClickListener(new View.OnClickListener()
				{
					@Override public void onClick(View v)
					{
						// Year, month and day are set in one call, so a day the current month lacks
						// cannot roll over; seconds and milliseconds are 0.
						Date theDateTime = new Date(dp.getYear() - 1900, dp.getMonth(), dp.getDayOfMonth());
						theDateTime.setHours(tp.getCurrentHour());
						theDateTime.setMinutes(tp.getCurrentMinute());

						Timestamp timestamp = new Timestamp(theDateTime.getYear(), theDateTime.getMonth(), theDateTime.getDate(), theDateTime.getHours(), theDateTime.getMinutes(), 0, 0);
						// Timestamp text of the form "yyyy-mm-dd hh:mm:ss.f" is split on ":", and
						// its first two parts are joined again as "yyyy-mm-dd hh:mm", the form
						// getDate3 parses at upload.
						mStartDateTimeTextView.setText("" + ("" + timestamp).split(":")[0] + ":" + ("" + timestamp).split(":")[1]);

						// Both date errors are cleared before the controller runs, so any range
						// error it sets is the one left showing.
						mStartDateTimeTextView.setError(null);
						mEndDateTimeTextView.setError(null);

						startDateTimePickerViewController(theDateTime);
						dialog.dismiss();
					}
				});
				dialog.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener()
				{

					@Override public void onClick(View v)
					{
						dialog.dismiss();
					}
				});

			}
		};

		private View.OnClickListener mEndDateTimeClickListener = new View.OnClickListener()
		{
			@Override @SuppressLint("NewApi") public void onClick(View v)
			{
				// Mirrors the start picker, but the result goes to the end view and
				// endDateTimePickerViewController.
				final Dialog dialog = new Dialog(EditTravel.this);
				dialog.setContentView(R.layout.date_time_picker);
				dialog.setTitle("Choose Date & Time");
				dialog.show();

				final DatePicker dp = (DatePicker) dialog.findViewById(R.id.datePicker1);
				dp.setCalendarViewShown(false);

				final TimePicker tp = (TimePicker) dialog.findViewById(R.id.timePicker1);

				dialog.findViewById(R.id.button_save).setOnClickListener(new View.OnClickListener()
				{

					@Override public void onClick(View v)
					{
						Date theDateTime = new Date(dp.getYear() - 1900, dp.getMonth(), dp.getDayOfMonth());
						theDateTime.setHours(tp.getCurrentHour());
						theDateTime.setMinutes(tp.getCurrentMinute());

						Timestamp timestamp = new Timestamp(theDateTime.getYear(), theDateTime.getMonth(), theDateTime.getDate(), theDateTime.getHours(), theDateTime.getMinutes(), 0, 0);
						mEndDateTimeTextView.setText("" + ("" + timestamp).split(":")[0] + ":" + ("" + timestamp).split(":")[1]);

						mEndDateTimeTextView.setError(null);
						mStartDateTimeTextView.setError(null);

						endDateTimePickerViewController(theDateTime);
						dialog.dismiss();
					}
				});
				dialog.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener()
				{

					@Override public void onClick(View v)
					{
						dialog.dismiss();
					}
				});

			}
		};

		private View.OnClickListener mEngineViewClickListener = new View.OnClickListener()
		{
			// whichCategory belongs to this listener and outlives each dialog. When mEngine
			// matches no entry, such as "Select", the dialog opens on the item last chosen, or on
			// the first.
			int whichCategory = 0;

			@Override public void onClick(View v)
			{
				AlertDialog.Builder menu = new AlertDialog.Builder(EditTravel.this);
				menu.setTitle("Choose Engine");
				for (int i = 0; i < EngineType.length; i++)
				{
					if (EngineType[i].equalsIgnoreCase(mEngine))
					{
						whichCategory = i;
					}
				}
				menu.setSingleChoiceItems(EngineType, whichCategory, new DialogInterface.OnClickListener()
				{

					@Override public void onClick(DialogInterface dialog, int item)
					{
						// A tap only records the index. Ok applies it, and Cancel leaves
						// everything as it was.
						whichCategory = item;
					}
				}).setPositiveButton("Ok", new DialogInterface.OnClickListener()
				{

					@Override public void onClick(DialogInterface dialog, int which)
					{

						enginePickerViewController(EngineType[whichCategory]);

					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener()
				{

					@Override public void onClick(DialogInterface dialog, int which)
					{

					}
				});

				menu.show();

			}

		};

		private View.OnClickListener mLocationViewClickListener = new View.OnClickListener()
		{
			// Same scheme as the engine picker. mLocation is null until a location is first
			// applied, so no entry matches it and the dialog opens on the first item or the last
			// one chosen.
			int whichCategory = 0;

			@Override public void onClick(View v)
			{
				AlertDialog.Builder menu = new AlertDialog.Builder(EditTravel.this);
				menu.setTitle("Choose Location");
				for (int i = 0; i < locations.length; i++)
				{
					if (locations[i].equalsIgnoreCase(mLocation))
					{
						whichCategory = i;
					}
				}
				menu.setSingleChoiceItems(locations, whichCategory, new DialogInterface.OnClickListener()
				{

					@Override public void onClick(DialogInterface dialog, int item)
					{
						whichCategory = item;
					}
				}).setPositiveButton("Ok", new DialogInterface.OnClickListener()
				{

					@Override public void onClick(DialogInterface dialog, int which)
					{

						// Ok runs the full location recomputation even when the same location is
						// chosen again.
						locationPickerViewController(locations[whichCategory]);

					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener()
				{

					@Override public void onClick(DialogInterface dialog, int which)
					{

					}
				});

				menu.show();

			}

		};

	//------------ End For Upload Data OnClicks Listener  ----------//

		@SuppressLint("SimpleDateFormat") private String getDate1(long time)
		{
			// Input is in seconds, shown on the 24-hour clock.
			Date date = new Date(time * 1000);
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
			return sdf.format(date);
		}
		
		@SuppressLint("SimpleDateFormat") private String getDate2(long time)
		{
			// Input is in seconds, shown on the 24-hour clock as the date pickers show it.
			Date date = new Date(time * 1000);
			// The output is the form that getDate3 parses back at upload.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			return sdf.format(date);
		}
		
		/**
		 * Reorders "yyyy-MM-dd HH:mm" text into "dd-MM-yyyy HH:mm" for the server. A parse failure
		 * is only printed as a stack trace.
		 */
		@SuppressLint("SimpleDateFormat") private String getDate3(String date1) {
	    
	    String originalString = date1;
		Date date = null;
		try {
			date = new SimpleDateFormat("yyyy-MM-dd HH:mm")
					.parse(originalString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String newString = new SimpleDateFormat("dd-MM-yyyy HH:mm").format(date);
	    
	    return newString;
	}
		
	/**
	 * Sends one edited travel entry to the server and reports the reply. Its field initializers
	 * read the entry's eid and the signed-in username when the task is constructed, on the main
	 * thread; the remaining values come in through the constructor as text.
	 */
	public class UploadTask extends AsyncTask<Void, Void, String>
	{
		String url = "https://www.travel-claims.example/services/json";
		/**
		 * The service operation, sent as the "method" parameter ahead of eid, email, key_hash and
		 * the entry values.
		 */
		String method = "oam_app.travel_new";
	    String eid = Global.globalObjTravel.getEid();
	    String email = App.getAppInstance().user.getUsername();
	    String key_hash = "YOUR_KEY_HASH";
	 
		//@formatter:off
		 String startTimestamp,
		        startLocation,
				endTimestamp,
				endLocation,
				travelDistance,
				travelPurpose,
				vehicleType,
				engineCapacity,
				rateKm,
				mileage,
				subsistence,
				overnight,
				total,
				location,
				hotel;
		//@formatter:on

		public UploadTask(String startTimestamp, String startLocation,
				          String endTimestamp,String endLocation, String travelDistance,
				          String travelPurpose, String vehicleType,
				          String engineCapacity, String rateKm,
				          String mileage, String subsistence,String overnight,
				          String total, String location, String hotel) {
			this.startTimestamp = startTimestamp;
			this.startLocation = startLocation;
			this.endTimestamp = endTimestamp;
			this.endLocation = endLocation;
			this.travelDistance = travelDistance;
			this.travelPurpose = travelPurpose;
			this.vehicleType = vehicleType;
			this.engineCapacity = engineCapacity;
			this.rateKm = rateKm;
			this.mileage = mileage;
			this.subsistence = subsistence;
			this.overnight = overnight;
			this.total = total;
			this.location = location;
			this.hotel = hotel;
		}

		/**
		 * Runs on the main thread before the request. The dialog cannot be cancelled, so the
		 * screen stays blocked until onPostExecute dismisses it. The message view is looked up
		 * only after show, once the dialog's layout exists.
		 */
		@Override protected void onPreExecute() {
			pd = new ProgressDialog(EditTravel.this);
			pd.setCancelable(false);
			pd.show();
			myMsg = (TextView) pd.findViewById(android.R.id.message);
			myMsg.setText("Please Wait ...");
			myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
			myMsg.setTextSize(16);
			myMsg.setTextColor(Color.BLACK);
		}

		/**
		 * Builds the parameter list in a fixed order and passes it to the user object's
		 * EditTravel. Any exception is printed and becomes a null result, which onPostExecute
		 * reports as a failure.
		 */
		@Override protected String doInBackground(Void... params) {
			ArrayList<NameValuePair> inputData = new ArrayList<NameValuePair>();
			String result = null;
			try {
	   		    inputData.add(new BasicNameValuePair("method", method));
	   		    Log.d("eid--------", eid);
	   		    inputData.add(new BasicNameValuePair("eid", eid));
	   		    inputData.add(new BasicNameValuePair("email", email));
	   		    inputData.add(new BasicNameValuePair("key_hash", key_hash));

				inputData.add(new BasicNameValuePair("startTimestamp", startTimestamp));
				inputData.add(new BasicNameValuePair("startLocation", startLocation));
				inputData.add(new BasicNameValuePair("endTimestamp", endTimestamp));
				inputData.add(new BasicNameValuePair("endLocation", endLocation));
				
				inputData.add(new BasicNameValuePair("travelDistance", travelDistance));
				inputData.add(new BasicNameValuePair("travelPurpose", travelPurpose));
				
				inputData.add(new BasicNameValuePair("vehicleType", vehicleType));
				inputData.add(new BasicNameValuePair("engineCapacity", engineCapacity));
				inputData.add(new BasicNameValuePair("rateKm", rateKm));
				
				inputData.add(new BasicNameValuePair("mileage", mileage));
				inputData.add(new BasicNameValuePair("subsistence", subsistence));
				inputData.add(new BasicNameValuePair("overnight", overnight));
				inputData.add(new BasicNameValuePair("total", total));
				
				inputData.add(new BasicNameValuePair("location", location));
				inputData.add(new BasicNameValuePair("hotel", hotel));
				
				 result = App.getAppInstance().user.EditTravel(inputData);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
			return result;
		}

		/**
		 * Only the exact reply "success" counts. null or any other reply shows the failure alert
		 * and keeps the form open for another try.
		 */
		@Override protected void onPostExecute(String result) {
			pd.dismiss();
			
			if ("success".equals(result)) {

					AlertDialog.Builder adb = new AlertDialog.Builder(EditTravel.this);

						adb.setMessage("Data has been saved successfully.");
						adb.setPositiveButton("OK", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int arg1)
						{
							dialog.dismiss();
							// On success the travel list activity is started and this one
							// finished, so Back does not return to the edit form.
							Intent intent = new Intent(EditTravel.this,ActivityTravel.class);
                            startActivity(intent);
							finish();
							
						}
						});
					adb.show();
			} 
			
			else
			{
			AlertDialog.Builder alt_bld = new AlertDialog.Builder(EditTravel.this);
			alt_bld.setMessage("status Could not be updated.")
					.setIcon(R.drawable.ic_launcher)
					.setCancelable(false)
					.setPositiveButton("Ok", null);
			// The failure alert can be closed only through its Ok button, which just dismisses it.
			AlertDialog alert = alt_bld.create();
			alert.show();
			}
		}
	}

}
