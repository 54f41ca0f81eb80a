/*
 * Lets the user edit one stored expense: on open, the fields are filled from
 * Global.globalObjExpense, and edits made through the spinners, the date picker and the image
 * results go into App.getAppInstance().expense. The save button's label comes from the launching
 * intent and picks one of two paths. "Save" writes the edited values into the oca_expense row with
 * the same expense_id. "Upload" sends them through UploadTask and the user object's EditExpense
 * call. Both paths show a dialog whose OK button closes the screen.
 */
package com.project.oca;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.project.oca.libs.App;
import com.project.oca.libs.DB;
import com.project.oca.libs.forms.Form;
import com.project.oca.libs.forms.SubmitHandler;
import com.project.oca.settings.DataBaseSetings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class EditExpenses extends BaseActivity implements DataBaseSetings {
	protected EditText amountExpense;
	Button expenseSave;
	protected Spinner category;
	protected TextView titleHeading;
	protected TextView dateExpense;
	protected Spinner categoryExpense;
	/**
	 * category_array_spinner, sString and categoryString (and the matching currency fields) are
	 * scratch state for the lookup in initialization(), which turns a stored code into a full
	 * spinner entry.
	 */
	protected String[] category_array_spinner;
	protected String sString;
	protected String categoryString;
	protected String[] currency_array_spinner;
	protected String currencyString;
	protected Spinner currencyExpense;
	protected Spinner currency;
	protected EditText descriptionExpense;
	protected EditText remarksExpenses;
	protected TextView attach;
	protected ImageView attachImage;
	private Button expense_cancel;
	/**
	 * Keeps a reference to the activity so the anonymous submit handler can build its AlertDialog
	 * with an activity context.
	 */
	final Context context = this;
	
	// integer for result from dailog type
	static final int DATE_DIALOG_ID = 999;
	
	private TextView expenses_date;
	/**
	 * from_year, from_month and from_day hold the date-picker state, with from_month zero-based as
	 * Calendar and DatePicker use it.
	 */
	private int from_year;
	private int from_month;
	private int from_day;
	protected String imagePath;
	/**
	 * CAMERA_REQUEST and the literal 2 in onActivityResult tell a camera result from a gallery
	 * result.
	 */
	private static final int CAMERA_REQUEST = 1888;
	protected String imageView;

	/**
	 * pd and myMsg are shared by UploadTask, which creates them in onPreExecute and dismisses pd
	 * in onPostExecute.
	 */
	public Dialog pd;
	public TextView myMsg;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_expense_add);	
		
		// initialization() must run before listner(), because it assigns expense_cancel, which
		// listner() dereferences.
		initialization();
		listner();
		
		
		// This assigns the category and currency fields the submit handler reads, and it attaches
		// the listeners that copy selections into the shared expense.
		addListenerOnSpinnerItemSelection();
		// This only sets the picker's starting values to today; the shown date text still comes
		// from the stored expense.
		setCurrentDateOnView();
		addListenerOnButton();
		
		
		
			
		// Each input is registered with a name, and clicks on the save button are routed to the
		// handler below.
		Form form = new Form(this);
		
		form.addFormElement(R.id.expenses_category).setName("category");
		form.addFormElement(R.id.expenses_date).setName("Date");
		form.addFormElement(R.id.expenses_currency).setName("currency");
		form.addFormElement(R.id.expenses_amount).setName("Expense Amount");
		form.addFormElement(R.id.expenses_description).setName("Expense Description");
		form.addFormElement(R.id.expenses_remarks).setName("Expense remarks");

		form.addSubmit(R.id.expense_save,this).setName("submit").addSubmitHandler (new SubmitHandler() {

			@SuppressLint("SimpleDateFormat")
			@Override
			public void submit(Form form) {

				// The button label set in initialization() selects the path; any other label makes
				// a click do nothing.
				if(expenseSave.getText().toString().equals("Save")){
					// In flag, 0 means valid, 1 means a spinner still shows its hint item, and 2
					// means the amount is empty.
					int flag=0;
					String Error="";
					View focusView=null;
					String amountText=((EditText) findViewById(R.id.expenses_amount)).getText().toString();
					if(category.getSelectedItem().toString().equals("Category")){
						Error="Please Select Category";
						flag=1;
					}
					if(currency.getSelectedItem().toString().equals("Currency")){
						Error="Please Select Currency";
						flag=1;
					}

					// This check runs last, so an empty amount replaces flag 1. With no category
					// and no amount, the user sees only the field error and focus, not the toast.
					if (TextUtils.isEmpty(amountText)) {
						((EditText) findViewById(R.id.expenses_amount)).setError("Please Enter Expanse Amount");
						focusView = findViewById(R.id.expenses_amount);
						flag=2;
					}
					if(flag==1){
						Toast.makeText(getApplicationContext(), Error , Toast.LENGTH_SHORT).show();
					}
					else if(flag==2){
						focusView.requestFocus();
					}
					else {

						try {
							String dispayDate = ((TextView) findViewById(R.id.expenses_date)).getText().toString();
							String expenseAmount = ((EditText) findViewById(R.id.expenses_amount)).getText().toString();
							String expenseDescription = ((EditText) findViewById(R.id.expenses_description)).getText().toString();
							String expenseRemarks = ((EditText) findViewById(R.id.expenses_remarks)).getText().toString();
							// The typed values go into the shared expense first, then the
							// ContentValues below are read back from it.
							App.getAppInstance().expense.setExpenseDate(dispayDate);
							App.getAppInstance().expense.setAmount(expenseAmount);
							App.getAppInstance().expense.setDescription(expenseDescription);
							App.getAppInstance().expense.setRemarks(expenseRemarks);
							Log.d("Expense Id : ", String.valueOf(Global.globalObjExpense.getExpenseId()));
							// The row is found by Global.globalObjExpense's id. The category and
							// currency come from the shared expense as the spinner listeners set
							// them, and the image path comes from initialization() or a later
							// camera or gallery result.
							SQLiteDatabase db = DB.getInstance().getReadableDatabase();
							ContentValues values = new ContentValues();
							String where = "expense_id=?";
							String[] whereArgs = new String[] { Integer.toString( Global.globalObjExpense.getExpenseId() )};
							Log.d("Expense ID--", String.valueOf(Global.globalObjExpense.getExpenseId()));
							values.put("expense_category", App.getAppInstance().expense.getCategory());
							values.put("expense_date", App.getAppInstance().expense.getExpenseDate());
							values.put("expense_currency", App.getAppInstance().expense.getCurrency());
							values.put("expense_amount", App.getAppInstance().expense.getAmount());
							values.put("expense_description", App.getAppInstance().expense.getDescription());
							values.put("expense_remarks", App.getAppInstance().expense.getRemarks());
							values.put("expense_image", App.getAppInstance().expense.getPathImage());
							// The return value, the number of rows updated, is ignored, so the
							// success dialog appears even when no row matched.
							db.update(   "oca_expense" , values, where, whereArgs);
							db.close();
							
							// The dialog cannot be cancelled, so OK is the only way on, and it
							// closes the screen.
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
									context);

							// set dialog message
							alertDialogBuilder
									.setMessage("Expense Item Saved Successfully.")
									.setCancelable(false)
									.setPositiveButton("OK",new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,int id) {
											// if this button is clicked, close
											// current activity
											finish();
										}
									});

							// create alert dialog
							AlertDialog alertDialog = alertDialogBuilder.create();

							// show it
							alertDialog.show();

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				else if(expenseSave.getText().toString().equals("Upload")){
					int flag=0;
					String Error="";
					View focusView=null;
					String amountText=((EditText) findViewById(R.id.expenses_amount)).getText().toString();
					if(category.getSelectedItem().toString().equals("Category")){
						Error="Please Select Category";
						flag=1;
					}
					if(currency.getSelectedItem().toString().equals("Currency")){
						Error="Please Select Currency";
						flag=1;
					}

					if (TextUtils.isEmpty(amountText)) {
						((EditText) findViewById(R.id.expenses_amount)).setError("Please Enter Expanse Amount");
						focusView = findViewById(R.id.expenses_amount);
						flag=2;
					}
					if(flag==1){
						Toast.makeText(getApplicationContext(), Error , Toast.LENGTH_SHORT).show();
					}
					else if(flag==2){
						focusView.requestFocus();
					}
					else {
						
					// This path does not touch the local database; the values go only to the
					// upload.
					String dispayDate = ((TextView) findViewById(R.id.expenses_date)).getText().toString();
					String expenseAmount = ((EditText) findViewById(R.id.expenses_amount)).getText().toString();
					String expenseDescription = ((EditText) findViewById(R.id.expenses_description)).getText().toString();
					String expenseRemarks = ((EditText) findViewById(R.id.expenses_remarks)).getText().toString();
					
					// The full spinner texts are passed here, and UploadTask cuts them to their
					// first three characters.
					new UploadTask(App.getAppInstance().expense.getCategory(),dispayDate,App.getAppInstance().expense.getCurrency(),expenseAmount,expenseDescription,expenseRemarks).execute();
					}	
					}

			}

		});

		
		
	}
	
	
	public void addListenerOnSpinnerItemSelection() {
		// The same spinners are also looked up by initialization() under other field names.
		category = (Spinner) findViewById(R.id.expenses_category);
		currency = (Spinner) findViewById(R.id.expenses_currency);

		category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				
				// This stores the whole item text, for example the hint item as well; it is the
				// Save path that writes it to the database unchanged.
				App.getAppInstance().expense.setCategory(parent.getItemAtPosition(pos).toString());
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});

		currency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {

				App.getAppInstance().expense.setCurrency(parent.getItemAtPosition(pos).toString());
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});

	}
	/**
	 * Fills every field from Global.globalObjExpense, picks the button label from the intent, and
	 * seeds the shared expense's image path.
	 */
	public void initialization(){
		
		
		
		category_array_spinner = getResources().getStringArray(R.array.category_array);
		// A stored value of three characters or fewer is taken as a code and matched against the
		// first three characters of each array entry. For example, a code "abc" selects the first
		// entry starting with "abc". If nothing matches, categoryString is left as the last
		// entry's prefix, and the spinner's getPosition then finds no item. A longer value is used
		// as the entry text directly.
		if (Global.globalObjExpense.getCategory().length() <=3) {
		for( String s : category_array_spinner )
	    {
	        sString = s;
	       
	        // Every array entry needs at least three characters, or substring throws.
	        categoryString=sString.substring(0, 3);
	      
	        if(categoryString.equals(Global.globalObjExpense.getCategory())) {
	        	categoryString=sString;
	        	break;
	        }
	         
	    }
		} else {
			// The currency block below follows the same rule, using currency_array_spinner.
			categoryString=Global.globalObjExpense.getCategory();
		}
		Log.d("category value", categoryString);
		
		
		 currency_array_spinner = getResources().getStringArray(R.array.currency_array);
		if (Global.globalObjExpense.getCurrency().length() <=3 ) {
		for(String s : currency_array_spinner)
	    {
	        sString = s;
	        
	        	
	        currencyString=sString.substring(0, 3);
	        if(currencyString.equals(Global.globalObjExpense.getCurrency())) {
	        	currencyString=sString;
	        	break;
	        }
	          
	    }
		} else {
			currencyString=Global.globalObjExpense.getCurrency();
		}

		expenseSave = (Button) findViewById(R.id.expense_save);
		// getExtras() must be non-null and carry "IMAGE": 1 gives Upload and 2 gives Save. Any
		// other value leaves the label from the layout.
		int mode=getIntent().getExtras().getInt("IMAGE");
		
		if(mode==1){
			expenseSave.setText("Upload");
		}
		else if(mode==2){
			expenseSave.setText("Save");
		}
		titleHeading = (TextView) findViewById(R.id.titleHeading);
		titleHeading.setText("Edit Expenses");
		categoryExpense = (Spinner) findViewById(R.id.expenses_category);
		// getPosition compares the full entry text, which is why the lookup above rebuilds the
		// complete string from a code.
		categoryExpense.setSelection(((ArrayAdapter<String>)categoryExpense.getAdapter()).getPosition(categoryString));
		 
		currencyExpense = (Spinner) findViewById(R.id.expenses_currency);
		currencyExpense.setSelection( ((ArrayAdapter<String>)currencyExpense.getAdapter()).getPosition(currencyString));
		
		dateExpense = (TextView) findViewById(R.id.expenses_date);
		Log.d("Expanse Date--", Global.globalObjExpense.getExpenseDate());
		// The date is shown exactly as stored, and the picker later overwrites it in the
		// dd/MM/year form.
		dateExpense.setText(Global.globalObjExpense.getExpenseDate());
		
		amountExpense = (EditText) findViewById(R.id.expenses_amount);
		amountExpense.setText(Global.globalObjExpense.getAmount());
		descriptionExpense = (EditText) findViewById(R.id.expenses_description);
		descriptionExpense.setText(Global.globalObjExpense.getDescription());
		remarksExpenses = (EditText) findViewById(R.id.expenses_remarks);
		remarksExpenses.setText(Global.globalObjExpense.getRemarks());
		expense_cancel = (Button) findViewById(R.id.expense_cancel);
		// A Save writes back this row's own receipt, not the one last used on the shared expense.
		App.getAppInstance().expense.setPathImage(Global.globalObjExpense.getPathImage());
		// With a null stored path, no image is loaded, and the null copied just above clears any
		// earlier path on the shared expense.
		if(Global.globalObjExpense.getPathImage() != null)
		{
		loadImageFromStorage(Global.globalObjExpense.getPathImage());
		}
		
	}
	public void addListenerOnButton() {

		// This is the same view setCurrentDateOnView assigns; both write the field, so either
		// order works.
		expenses_date = (TextView) findViewById(R.id.expenses_date);
		
		expenses_date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Managed dialogs are built once by onCreateDialog and then reused, so the
				// starting date only applies to the first opening.
				showDialog(DATE_DIALOG_ID);

			}

		});

	}
	
	/**
	 * Depends on initialization() having run, since expense_cancel is null before that.
	 */
	public void listner(){
		expense_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	

	@SuppressLint({ "NewApi", "SimpleDateFormat" }) @Override
	protected Dialog onCreateDialog(int id) {
		// OPEN CURRENT DATE IN DATEPICKER
		switch (id) {
		// The picker opens at from_year, from_month and from_day, which is today unless a date has
		// already been picked.
		case DATE_DIALOG_ID:
			// set date picker as current date
			return new DatePickerDialog(this, fromdatePickerListener,
					from_year, from_month, from_day);
		
		
		}
		return null;
	}

	/**
	 * The listener keeps the picked values in the fields, then writes the date to the shown text.
	 */
	private DatePickerDialog.OnDateSetListener fromdatePickerListener = new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {

			from_year = selectedYear;
			from_month = selectedMonth;
			from_day = selectedDay;
			
			String from_month_val;
			
			// DatePicker months run from 0 to 11, so one is added for display. Index 2 becomes 3
			// and is shown as "03".
			int datepickerMonth = from_month + 1;
					
			// This tests the zero-based index: 0–8 show as 01–09, and index 9 shows as "10" with
			// no padding.
			if (from_month<9){
			from_month_val = "0"+datepickerMonth;
			} else {
				from_month_val = String.valueOf(datepickerMonth);
			}
			
			String from_day_val;
			// Days 1–9 get a leading zero. Day 5 and month index 2 give "05/03/" followed by the
			// year and one trailing space.
			if(from_day<=9){
				from_day_val = "0"+from_day;
			} else {
				from_day_val = String.valueOf(from_day);
			}
			
			// set selected date into textview
			
			expenses_date.setText(from_day_val
					+ "/" 
					+ from_month_val
										
					+ "/" 
					+ from_year 
					+ " "
					
					);
			
			
		}
	};
	
	// initialise the date picker fields with today's date
	public void setCurrentDateOnView() {

		
		expenses_date = (TextView) findViewById(R.id.expenses_date);

		// The Calendar uses the device's default time zone and locale.
		final Calendar c = Calendar.getInstance();
		from_year = c.get(Calendar.YEAR);
		from_month = c.get(Calendar.MONTH);
		from_day = c.get(Calendar.DAY_OF_MONTH);

	}
	
	 @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) 
		 {
		    super.onActivityResult(requestCode, resultCode, data);
		    
		    // Cancelled results are ignored, and the stored image path stays as it was.
		    if (resultCode == RESULT_OK) {
		    	if (requestCode == CAMERA_REQUEST) { 
		    	    // The camera returns a small bitmap in the "data" extra, which is saved as a
		    	    // file so only its path is kept.
		    	    Bitmap photo = (Bitmap) data.getExtras().get("data"); 
		    	    attachImage.setImageBitmap(photo);
		    	    imagePath = saveToInternalSorage(photo);
		    	    Log.d("wHAT IS iMAGE pATH", imagePath);
		    	    App.getAppInstance().expense.setPathImage(imagePath);
		    	} else if(requestCode == 2){
		    		// gallery image select
		            Uri selectedImage = data.getData();
		            // The gallery URI is turned into a file path by reading the MediaStore DATA
		            // column of the first cursor row.
		            String[] filePath = { MediaStore.Images.Media.DATA };
		            Cursor c = getContentResolver().query(selectedImage,filePath, null, null, null);
		            c.moveToFirst();
		            int columnIndex = c.getColumnIndex(filePath[0]);
		            String picturePath = c.getString(columnIndex);
		            c.close();
		            // decodeFile returns null when the file can't be decoded; the save below then
		            // returns "" as its existing comment says.
		            Bitmap thumbnail = BitmapFactory.decodeFile(picturePath);
		            Log.w("path of image from gallery......******************.........",picturePath+"");
		            attachImage.setImageBitmap(thumbnail);
		            imagePath = saveToInternalSorage(thumbnail);
		    	    Log.d("wHAT IS iMAGE pATH", imagePath);
		    	    App.getAppInstance().expense.setPathImage(imagePath);
		          }
		    }
		
	}
	 
	 /**
	  * Writes the bitmap into the app-private "imageDir" directory and returns the absolute path
	  * that ends up in expense_image.
	  */
	 private String saveToInternalSorage(Bitmap bitmapImage){
			ContextWrapper cw = new ContextWrapper(getApplicationContext());
			File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
			// Names the file "profile" + the day, month, year, hours, minutes and seconds +
			// ".jpg", which is 14 digits. Two saves in the same second get the same name and the
			// second overwrites the first.
			SimpleDateFormat sdfDate = new SimpleDateFormat("ddMMyyyyHHmmss");
			String curdatetm = sdfDate.format(new Date());
			Log.d("Current timestamp", curdatetm);
			File mypath=new File(directory,"profile" + curdatetm +".jpg");
			
			Log.d("Current path with name",mypath.getAbsolutePath());

			// The stream is closed by try-with-resources on every path. The data is PNG despite
			// the .jpg name, and PNG ignores the quality value 100.
			try (FileOutputStream fos = new FileOutputStream(mypath)) {
			    // Use the compress method on the BitMap object to write image to the OutputStream
			    if (bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos))
			        return mypath.getAbsolutePath();
			} catch (Exception e) {
			    e.printStackTrace();
			}
			// A bitmap that could not be decoded (null) or written gives "", so no receipt is stored.
			return "";
	 }
	 
	 /**
	  * Splits the path at the last "/" and rebuilds the File from the two parts. For example,
	  * "/d/imageDir/p.jpg" gives the directory "/d/imageDir" and the name "p.jpg".
	  */
	 private void loadImageFromStorage(String path)
	  {
		 Log.d("path Image nasme", path);
		 
		 String imageName = path.substring(path.lastIndexOf( "/" ) + 1);
		 Log.d("Image nasme", imageName);
		 
		 // replace removes every occurrence of "/" + name, not just the last one.
		 String afterPath = path.replace( "/" + imageName, "" );
		 Log.d("afternImage nasme", afterPath);
		 
	        try {
	            File f=new File(afterPath, imageName);
	            // A missing file raises FileNotFoundException, an IOException, so it is only
	            // printed and the receipt view stays empty.
	            FileInputStream in = new FileInputStream(f);
	            Bitmap b = BitmapFactory.decodeStream(in);
	            in.close();
	            ImageView img=(ImageView)findViewById(R.id.receipt_image);
	            img.setImageBitmap(b);
	            	         
	        }
	        catch (IOException e) 
	        {
	            e.printStackTrace();
	        }
	        
	    }
	 
	 /**
	  * Sends the edited expense off the UI thread and shows a progress dialog while it runs; the
	  * button label shows before the screen closes.
	  */
	 public class UploadTask extends AsyncTask<Void, Void, String> {
			String url = "https://www.expenses.example/services/json";
			String method = "oam_app.expense_new";
			/**
			 * eid and email are read when the task is built, so they reflect the expense and user
			 * at that moment.
			 */
			int eid = Global.globalObjExpense.getExpenseId();
			String email = App.getAppInstance().user.getUsername();
			String key_hash = "KEY_HASH_PLACEHOLDER";
			String category;
			String timestamp;
			String currency;
			String amount;
			String description;
			String remarks;
			
			/**
			 * category and currency must be non-null with at least three characters, or
			 * doInBackground ends on an exception.
			 */
			public UploadTask(String category,String timestamp, String currency,String amount,String description,String remarks){
				this.category = category;
				this.timestamp = timestamp;
				this.currency = currency;
				this.amount = amount;
				this.description = description;
				this.remarks = remarks;
		
		}
			
			@Override
			protected void onPreExecute() {
			// The dialog is assigned to the outer pd so that onPostExecute can dismiss it.
			pd = new ProgressDialog(EditExpenses.this);
			
			pd.setCancelable(false);
			pd.show();
			// The message view exists only after show(), so the text is styled after showing.
			myMsg = (TextView) pd.findViewById(android.R.id.message);
			myMsg.setText("Please Wait ...");
			myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
			myMsg.setTextSize(16);
			myMsg.setTextColor(Color.BLACK);
			
			
		}
			@Override
			protected String doInBackground(Void... params) {
				// out stays null if anything throws, and that null leads to the error dialog.
				String out = null;	
				ArrayList<NameValuePair> inputData = new ArrayList<NameValuePair>();						
				try {
					inputData.add(new BasicNameValuePair("method", method));
					
					Log.d("eid---", String.valueOf(eid));
					
					inputData.add(new BasicNameValuePair("eid", String.valueOf(eid)));
					inputData.add(new BasicNameValuePair("email", email));
					inputData.add(new BasicNameValuePair("key_hash", key_hash));
					// Only the three-character code is sent, the reverse of the expansion in
					// initialization().
					inputData.add(new BasicNameValuePair("category", category.substring(0, 3)));
					inputData.add(new BasicNameValuePair("timestamp", timestamp));
					inputData.add(new BasicNameValuePair("currency", currency.substring(0, 3)));
					inputData.add(new BasicNameValuePair("amount", amount));
					inputData.add(new BasicNameValuePair("description", description));
					inputData.add(new BasicNameValuePair("remarks", remarks));
										
					// The request fields go to EditExpense in this order, and its returned string
					// becomes the result.
					out = App.getAppInstance().user.EditExpense(inputData);	
				} catch (Exception e) {
					e.printStackTrace();
				}
				return out;
			}
			@Override
			protected void onPostExecute(String result) {
				pd.dismiss();
				
				// The literal goes first so a null result compares as false instead of throwing.
				if("success".equals(result)){
					
					
					AlertDialog.Builder adb=new AlertDialog.Builder(EditExpenses.this);
					adb.setMessage("Data has been Uploaded successfully.");
				 	adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				 	 @Override
				 	 public void onClick(DialogInterface dialog, int which) {
				 	   dialog.dismiss();
				 	   finish();
				 	  }
				 	 }); 
				adb.show();
				
				} else  {
					// The error dialog keeps the screen open, so the user can edit and press
					// Upload again.
					AlertDialog.Builder alt_bld = new AlertDialog.Builder(EditExpenses.this);
					alt_bld.setMessage("Error Found")
					  .setIcon(R.drawable.ic_launcher)
					  .setCancelable(false)
					  .setPositiveButton("Ok",null);
					AlertDialog alert = alt_bld.create();
					alert.show();			
				}
					
				
				}
		}


	



}
