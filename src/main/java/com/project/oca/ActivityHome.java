/*
 * Home screen that loads the signed-in user's saved currency and engine from the local
 * oca_settings table, preselects them in two spinners, and on save writes the current choices back
 * by updating or inserting a row. Spinner listeners copy each choice into the shared user object
 * held by App, and the save handler reads the choices from that object rather than from the
 * spinners. The other links either open a screen directly or start a background task that sends a
 * method name, and sometimes the email, as name-value pairs through the user object while a
 * progress dialog is shown. Logout, personal and salary tasks move on only when the result string
 * is "success", the FAQ task always opens its screen, and the push task maps status strings to
 * dialogs.
 */
package com.project.oca;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.project.oca.libs.App;
import com.project.oca.libs.DB;
import com.project.oca.libs.forms.Form;
import com.project.oca.libs.forms.SubmitHandler;
import com.project.oca.managers.AppManager;
import com.project.oca.settings.DataBaseSetings;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ActivityHome extends BaseActivity implements DataBaseSetings{

	Button logOut;
	TextView userDetails;
	TextView salaryDetails;
	TextView contact_us;
	TextView faq;
	TextView publish;
	/**
	 * Shared by every task below: each onPreExecute replaces it with a new dialog, and each
	 * onPostExecute dismisses whatever dialog the field holds at that moment.
	 */
	private ProgressDialog pd;
	/**
	 * Starts as the messages link from the layout, but each task's onPreExecute reassigns it to
	 * the progress dialog's message view; the click listener set in listener() stays on the
	 * original view object.
	 */
	private TextView myMsg;	
	/**
	 * Filled from the user's oca_settings row in onCreate and left null when there is no row, in
	 * which case getPosition finds no matching entry.
	 */
	String curr;
	String eng;
	
	private Spinner currency,engine;
	
	private ArrayAdapter currencyAdap, engineAdap;
	
	private SQLiteDatabase db;	
	/**
	 * Set by the save handler to say whether the last save updated an existing row or inserted a
	 * new one.
	 */
	String Toast_msg=null;	
	
	/**
	 * Kept so the anonymous listeners and tasks can build dialogs on this activity instead of the
	 * application context.
	 */
	final Context context = this;

	@Override
	@SuppressLint("NewApi") 
	protected void onCreate(Bundle savedInstanceState) {
		
		// The title feature must be requested before setContentView, so the title bar is removed
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		
		setContentView(R.layout.activity_home);
		
		// Views are bound before listeners are attached, because listener() dereferences the
		// fields that initialization() fills.
		initialization();
		listener();
		
		AppManager.getSingleton();
		// AppManager is given the application context rather than the activity, so it does not
		// keep a reference to this screen.
		AppManager.setContext(getApplicationContext());
		db = DB.getInstance().getReadableDatabase();
		String uid = String.valueOf(App.getAppInstance().user.getUid());
		Log.d("value of uid", uid);
		// The uid is quoted into the SQL text; for uid 7 the query reads WHERE user_id = '7'.
		Cursor cursorRs = db.rawQuery("SELECT * FROM oca_settings WHERE user_id = '"+uid+"'", null, null);
		// Only the first matching row is read; with no row curr and eng stay null.
		if(cursorRs != null && cursorRs.moveToFirst())
		{	
			
			curr = cursorRs.getString(cursorRs.getColumnIndex("currency"));	
			eng = cursorRs.getString(cursorRs.getColumnIndex("engine"));
			
			
		}
		cursorRs.close();
		db.close();	
		
		currency = (Spinner) findViewById(R.id.currency);
		engine = (Spinner) findViewById(R.id.engine);
		
		
		// Relies on the spinners already having ArrayAdapters from the layout; the stored strings
		// are looked up by equality among their entries.
		currency.setSelection(((ArrayAdapter) currency.getAdapter()).getPosition(curr));
		engine.setSelection(((ArrayAdapter) engine.getAdapter()).getPosition(eng));
		
		
		// Attached after the stored values are preselected; from then on each selection overwrites
		// the value that the save handler will write.
		addListenerOnSpinnerItemSelection();	
		
		// Registers both spinners under the names currency and engine; the submit handler below
		// takes the values from the user object, not from the form.
		Form form = new Form(this);
		form.addFormElement(R.id.currency).setName("currency");
		form.addFormElement(R.id.engine).setName("engine");
		
		
		// The save handler counts all rows, then the user's own rows, and chooses between update
		// and insert from the second count.
		form.addSubmit(R.id.save, this)
	    .setName("submit")
	    .addSubmitHandler(new SubmitHandler() {
	    public void submit(Form form) 
	    {
	    	Log.d("Here You Are", "You are free");
	    	
	    	db = DB.getInstance().getReadableDatabase();
			ContentValues values = new ContentValues();
			Log.d("Table Name", "oca_settings");
			
			// Total row count across all users, used only to derive a new settings_id when
			// inserting.
			String countQuery = "SELECT  * FROM oca_settings";
		    Cursor cursor = db.rawQuery(countQuery, null);
		    int count = cursor.getCount();
		    cursor.close();
		    
			String countQuery1 = "SELECT * FROM oca_settings WHERE user_id = '"+App.getAppInstance().user.uid+"'";
			Log.d("Query", ""+countQuery1);
			Cursor cursor1 = db.rawQuery(countQuery1, null);
			int count1 = cursor1.getCount();
			// The user's own row, if any, gives the stored settings_id; it is read before the close.
			int setting_id = cursor1.moveToFirst() ? cursor1.getInt(cursor1.getColumnIndex("settings_id")) : 0;
		    cursor1.close();
		    
		    Log.d("countno1",""+count1);
		    Log.d("count",""+count);
		    Log.d("currency",App.getAppInstance().user.getCurrency());
		    Log.d("engine",App.getAppInstance().user.getEngine());
		 
			// A user who already has a row gets it updated in place by user_id; otherwise a new
			// row is inserted.
			if(count1>0)
		    {
				   
		    
				// Copies the stored settings_id into the user object so it matches the row being
				// updated.
				App.getAppInstance().user.setSettingsId(setting_id);
		    
				String where = "user_id=?";
				// Here the uid is bound as a query argument instead of being quoted into the SQL
				// text.
				String[] whereArgs = {Integer.toString(App.getAppInstance().user.uid)};


				values.put("currency", App.getAppInstance().user.getCurrency());
				values.put("engine", App.getAppInstance().user.getEngine());
			
			
				Log.d("Update--","Hi I am in update");
				db.update("oca_settings", values,where,whereArgs);
			
				db.close();
			
				Toast_msg = "Data updated successfully";
		   
			} 
		   
			else
			{
			  
				values.put("user_id", App.getAppInstance().user.uid);
				values.put("currency", App.getAppInstance().user.getCurrency());
				values.put("engine", App.getAppInstance().user.getEngine());
				// The new settings_id is the table's total row count plus one; with three rows
				// from any users, the new row gets 4.
				values.put("settings_id", count + 1);
			    
			    Log.d("Insrt--","Hi I am in Insert");
			    db.insert("oca_settings", null, values);            //Inserting a row into the table
			
			    db.close();  
			    
			    Toast_msg = "Data inserted successfully";
			}
	    	
	    	// The dialog text is the same for update and insert, and its OK button only closes it.
	    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
	 
	        // set dialog message
	        alertDialogBuilder
	                .setMessage("Default Settings Saved.")
	                .setCancelable(false)
	                .setPositiveButton("OK",new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog,int id) {
	                               }
	                });
	      
	        // create alert dialog
	        AlertDialog alertDialog = alertDialogBuilder.create();
	 
	        // show it
	        alertDialog.show();
	    	
	    }
	});
		
	}

	/**
	 * Looks the spinners up again and makes each selection overwrite currency or engine on the
	 * shared user object with the item's toString text, which is the exact string the save handler
	 * stores and onCreate later matches.
	 */
	public void addListenerOnSpinnerItemSelection()
	{
		currency = (Spinner) findViewById(R.id.currency);
		engine = (Spinner) findViewById(R.id.engine);
		
		currency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				App.getAppInstance().user.setCurrency(parent.getItemAtPosition(pos).toString());
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		engine.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				App.getAppInstance().user.setEngine(parent.getItemAtPosition(pos).toString());
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		  
	}
	
	/**
	 * Shows msg as a long toast on the application context.
	 */
	public void Show_Toast(String msg)
	{
	    int duration = Toast.LENGTH_LONG;
		Toast toast = Toast.makeText(getApplicationContext(), msg, duration);
		toast.show();

	}
	
	/**
	 * Binds the layout's clickable views to fields; it must run after setContentView, or
	 * findViewById returns null.
	 */
	public void initialization(){
		logOut = (Button) findViewById(R.id.logout);
		userDetails = (TextView) findViewById(R.id.user_details_change);
		salaryDetails = (TextView) findViewById(R.id.salary_details_change);
		contact_us = (TextView) findViewById(R.id.contact_us_change);
		faq = (TextView) findViewById(R.id.faq_change);
		myMsg = (TextView) findViewById(R.id.messages_change);
		publish = (TextView) findViewById(R.id.publish);
	}
	
	/**
	 * Logout, personal details and salary details always go through a background task, contact us
	 * and publish open their screens directly, FAQ picks one of the two paths, and messages first
	 * asks for confirmation.
	 */
	private void listener(){
		logOut.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				new LogOutTask().execute();
			}
		});
		
		userDetails.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				new UserDetailsTask().execute();
			}
		});
		
		salaryDetails.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				new SalaryDetailsTask().execute();
			}
		});
		
		contact_us.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Log.d("Here I am", "Here I am");
				Intent intent = new Intent(getApplicationContext(),ContactUs.class);
				startActivity(intent);
			}
		});
		
		faq.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// The FAQ task runs only while Global.firstTimeFaq is 1; FaqTask sets it to 0, so
				// later taps open the screen at once.
				if(Global.firstTimeFaq==1) {
				new FaqTask().execute();
				}
				else {
					Intent intent = new Intent(getApplicationContext(), FAQActivity.class);
					startActivity(intent);
				}
			}
		});
		
		publish.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(getApplicationContext(), ActivityPublish.class);
				startActivity(intent);
			}
		});
		
		myMsg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Push registration starts only after Yes; No has no listener and simply closes
				// the dialog.
				AlertDialog.Builder alt_bld = new AlertDialog.Builder(ActivityHome.this);
				alt_bld.setMessage("Do you want to get a push message?")
				.setIcon(R.drawable.ic_launcher)
				.setCancelable(false)				
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
											
						dialog.dismiss();
						new MyMsgTask().execute();
					}
				});
				alt_bld.setNegativeButton("No", null);
				AlertDialog alert = alt_bld.create();
				alert.show();
			}	
			
		});
	}
	
	/**
	 * On "success" it finishes this screen before opening MainActivity; any other result,
	 * including null after an exception, leaves the user here with no message.
	 */
	class LogOutTask extends AsyncTask<Void, Void, String>{

		public LogOutTask(){
			
		}
		@Override
		protected void onPreExecute(){
			pd = new ProgressDialog(ActivityHome.this);
			pd.setCancelable(false);
			pd.show();
			// The dialog's message view is looked up only after show(), since the dialog builds
			// its views when first shown.
			myMsg = (TextView) pd.findViewById(android.R.id.message);
			myMsg.setText("Please Wait ...");
			myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
			myMsg.setTextSize(16);
			myMsg.setTextColor(Color.BLACK);
		}
		
		@Override
		protected String doInBackground(Void... params) {
			ArrayList<NameValuePair> inputData = new ArrayList<NameValuePair>();
			String msg = null;
			try{
				inputData.add(new BasicNameValuePair("method", "user.logout"));
				msg = App.getAppInstance().user.logout(inputData);
			}catch(Exception e){
				e.printStackTrace();
			}
			return msg;
		}
		
		@Override
		protected void onPostExecute(String result){
			pd.dismiss();
			// Comparing from the literal side keeps a null result from throwing.
			if("success".equals(result)){
				finish();
				Intent intent = new Intent(getApplicationContext(),MainActivity.class);
				startActivity(intent);
			}
		}
	}
	
	/**
	 * Requests personal details with the user's email and opens UserDetails only when the call
	 * returns "success".
	 */
	class UserDetailsTask extends AsyncTask<Void, Void, String> {
		
		@Override
		protected void onPreExecute(){
			
			pd = new ProgressDialog(ActivityHome.this);
			pd.setCancelable(false);
			pd.show();
			myMsg = (TextView) pd.findViewById(android.R.id.message);
			myMsg.setText("Please Wait ...");
			myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
			myMsg.setTextSize(16);
			myMsg.setTextColor(Color.BLACK);
		}
		@Override
		protected String doInBackground(Void... arg0) {
			 ArrayList<NameValuePair> inputData = new ArrayList<NameValuePair>();
			 String msg = null;
			 // Logs the username, while the request itself sends the value from getUserEmailId.
			 Log.d("emailId", App.getAppInstance().user.getUsername());
			try{
				inputData.add(new BasicNameValuePair("method", "hrm.personal"));
				inputData.add(new BasicNameValuePair("email", App.getAppInstance().user.getUserEmailId()));
				msg = App.getAppInstance().user.userDetails(inputData);
			}catch(Exception e){
				e.printStackTrace();
			}
			return msg;
		}
		
		@Override
		protected void onPostExecute(String result){
			pd.dismiss();
			if("success".equals(result)){
				Intent intent = new Intent(getApplicationContext(), UserDetails.class);
				startActivity(intent);
			}
			
		}
		
	}

	/**
	 * Requests salary details with the email; "success" opens SalaryDetails, "no_records" shows a
	 * dialog, and any other result shows nothing.
	 */
	class SalaryDetailsTask extends AsyncTask<Void, Void, String> {
		
		@Override
		protected void onPreExecute(){
			
			pd = new ProgressDialog(ActivityHome.this);
			pd.setCancelable(false);
			pd.show();
			myMsg = (TextView) pd.findViewById(android.R.id.message);
			myMsg.setText("Please Wait ...");
			myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
			myMsg.setTextSize(16);
			myMsg.setTextColor(Color.BLACK);
		}
		
		@Override
		protected String doInBackground(Void... arg0) {
			 ArrayList<NameValuePair> inputData = new ArrayList<NameValuePair>();
			 String msg = null;
			try{
				inputData.add(new BasicNameValuePair("method", "hrm.salary"));
				inputData.add(new BasicNameValuePair("email", App.getAppInstance().user.getUserEmailId()));
				msg = App.getAppInstance().user.salaryDetails(inputData);
			}catch(Exception e){
				e.printStackTrace();
			}
			return msg;
		}
		
		@Override
		protected void onPostExecute(String result){
			pd.dismiss();
			if("success".equals(result)){
				Intent intent = new Intent(getApplicationContext(), SalaryDetails.class);
				startActivity(intent);
			}
			if("no_records".equals(result)) {
				
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		 
		        // set dialog message
		        alertDialogBuilder
		                .setMessage("No Record Found.")
		                .setCancelable(false)
		                .setPositiveButton("OK",new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog,int id) {
		                               }
		                });
		      
		        // create alert dialog
		        AlertDialog alertDialog = alertDialogBuilder.create();
		 
		        // show it
		        alertDialog.show();

			}
		}
		
	}
	
	/**
	 * Fetches FAQ data once, then opens FAQActivity and clears the first-time flag whatever the
	 * result, null included.
	 */
	class FaqTask extends AsyncTask<Void, Void, String>{

		@Override
		protected void onPreExecute(){
			pd = new ProgressDialog(ActivityHome.this);
			pd.setCancelable(false);
			pd.show();
			myMsg = (TextView) pd.findViewById(android.R.id.message);
			myMsg.setText("Please Wait ...");
			myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
			myMsg.setTextSize(16);
			myMsg.setTextColor(Color.BLACK);
		}
		
		@Override
		protected String doInBackground(Void... arg0) {
			 ArrayList<NameValuePair> inputData = new ArrayList<NameValuePair>();
			 String msg = null;
			try{
				inputData.add(new BasicNameValuePair("method", "hrm.faq"));
				msg = App.getAppInstance().user.userFaq(inputData);
			}catch(Exception e){
				e.printStackTrace();
			}
			return msg;
		}
		
		@Override
		protected void onPostExecute(String result){
			pd.dismiss();
			Intent intent = new Intent(getApplicationContext(), FAQActivity.class);
			startActivity(intent);
			Global.firstTimeFaq = 0;
			
		}
	}
	
	/**
	 * Registers for push messages, sending the username in the email field.
	 */
	class MyMsgTask extends AsyncTask<Void, Void, String>{

		public MyMsgTask(){
			
		}
		@Override
		protected void onPreExecute(){
			pd = new ProgressDialog(ActivityHome.this);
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
			String msg = null;
			try{
				inputData.add(new BasicNameValuePair("method", "hrm.push_register"));
				inputData.add(new BasicNameValuePair("email", App.getAppInstance().user.getUsername()));
				msg = App.getAppInstance().user.PushMessage(inputData);
			}catch(Exception e){
				e.printStackTrace();
			}
			return msg;
		}
		
		@Override
		protected void onPostExecute(String result){
			pd.dismiss();
			Log.d("Result--", String.valueOf(result));
			
			// Maps the returned status string: 200 shows success, 401 already registered, and 400
			// or anything else, null included, an error dialog.
			if("200".equals(result)){
				
				AlertDialog.Builder alt_bld = new AlertDialog.Builder(ActivityHome.this);
				alt_bld.setMessage("Successful")
				.setIcon(R.drawable.ic_launcher)
				.setCancelable(false)				
				.setPositiveButton("Ok", null);
				AlertDialog alert = alt_bld.create();
				alert.show();
			}
			else if("401".equals(result)){
				
				AlertDialog.Builder alt_bld = new AlertDialog.Builder(ActivityHome.this);
				alt_bld.setMessage("Already Registered.")
				.setIcon(R.drawable.ic_launcher)
				.setCancelable(false)				
				.setPositiveButton("Ok", null);
				AlertDialog alert = alt_bld.create();
				alert.show();
			}
			else if("400".equals(result)){
				
				AlertDialog.Builder alt_bld = new AlertDialog.Builder(ActivityHome.this);
				alt_bld.setMessage("Error.")
				.setIcon(R.drawable.ic_launcher)
				.setCancelable(false)				
				.setPositiveButton("Ok", null);
				AlertDialog alert = alt_bld.create();
				alert.show();
			}
			else{
				
				AlertDialog.Builder alt_bld = new AlertDialog.Builder(ActivityHome.this);
				alt_bld.setMessage("Error")
				.setIcon(R.drawable.ic_launcher)
				.setCancelable(false)				
				.setPositiveButton("Ok", null);
				AlertDialog alert = alt_bld.create();
				alert.show();
			}
			
		}
		
	}
}
