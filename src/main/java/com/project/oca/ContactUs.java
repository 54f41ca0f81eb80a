/*
 * Collects a full name, email and comment in a validated form and, on submit, records them both in
 * the local oca_contacts table and on the server. The submit handler first copies the typed values
 * into the shared App contact object, then inserts the local row, and only then starts
 * SubmitContactDetails, whose background step reads that same contact object. The task shows a
 * progress dialog before the request and swaps it for a success or failure alert once the response
 * string is back. The back link only closes the screen.
 */
package com.project.oca;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.project.oca.libs.App;
import com.project.oca.libs.DB;
import com.project.oca.libs.forms.Form;
import com.project.oca.libs.forms.SubmitHandler;
import com.project.oca.libs.forms.validators.EmailValidator;
import com.project.oca.libs.forms.validators.RequiredValidator;
import com.project.oca.settings.DataBaseSetings;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ContactUs extends BaseController implements DataBaseSetings {

	/**
	 * Only backButton is assigned in this class; the form fields are read straight from the layout
	 * by id inside the submit handler.
	 */
	EditText full_name, email, comments;
	Button save_contact;
	TextView homepage, backButton;
	String Toast_msg = null;
	/**
	 * Created in onPreExecute and dismissed in onPostExecute, so both steps of one task share this
	 * dialog.
	 */
	private ProgressDialog pd;
	private TextView myMsg;
	/**
	 * Keeps a reference to the activity itself, because inside the nested task and listeners
	 * `this` would mean the inner object rather than a Context.
	 */
	final Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content, so this call has
		// to stay ahead of it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_us);
		// initialization must run before listner, since listner sets a click listener on the
		// backButton that initialization assigns.
		initialization();
		listner();

		Form form = new Form(this);
		form.addFormElement(R.id.full_name).setName("fullname")
				.addValidator(new RequiredValidator());
		// Email is both required and format-checked, while the comments field below carries no
		// validator and may be submitted empty.
		form.addFormElement(R.id.personal_email).setName("email")
				.addValidator(new RequiredValidator())
				.addValidator(new EmailValidator());
		form.addFormElement(R.id.enter_comments).setName("Enter Comments");
		form.addSubmit(R.id.contact_submit, this).setName("submit")
				.addSubmitHandler(new SubmitHandler() {

					@Override
					public void submit(Form form) {

						String fullname = ((EditText) findViewById(R.id.full_name))
								.getText().toString();
						String personal_email = ((EditText) findViewById(R.id.personal_email))
								.getText().toString();
						String enter_comments = ((EditText) findViewById(R.id.enter_comments))
								.getText().toString();

						// The values go into the app-wide contact object because the background
						// task reads them from there rather than from the views.
						App.getAppInstance().contact.setName(fullname);
						App.getAppInstance().contact.set_comments(enter_comments);
						App.getAppInstance().contact.setEmail(personal_email);

						SQLiteDatabase db = DB.getInstance()
								.getReadableDatabase();

						ContentValues values = new ContentValues();

						// Building query
						String countQuery = "SELECT  * FROM oca_contacts";
						// Every row is fetched just to count them; the cursor is closed right
						// after the count is taken.
						Cursor cursor = db.rawQuery(countQuery, null);

						int count = cursor.getCount();
						cursor.close();

						Log.d("count", count + "");

						// uid.toString() throws if the logged-in user has no uid, so a user id is
						// needed before submitting.
						Log.d("user id", App.getAppInstance().user.uid
								.toString());
						Log.d("Name",App.getAppInstance().contact.getName());
						Log.d("Email", App.getAppInstance().contact.getEmail());
						Log.d("Comments", App.getAppInstance().contact.get_comments());
						
						// The new id is one past the current row count, e.g. 3 existing rows give
						// contact_id 4.
						values.put("contact_id", count+1);
						values.put("name", App.getAppInstance().contact.getName());
						values.put("email", App.getAppInstance().contact.getEmail());
						values.put("comments", App.getAppInstance().contact.get_comments());
						values.put("user_id", App.getAppInstance().user.uid);

						// Inserting Row
						db.insert("oca_contacts", null, values);
						
						db.close();
						
						// Started after the local insert, so the row is kept whatever the server
						// later answers.
						new SubmitContactDetails().execute();

					}
				});

	}

	public void Show_Toast(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
	}

	public void initialization() {

		backButton = (TextView) findViewById(R.id.faq_back);

	}

	public void listner() {
		
		
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				finish();
			}
		});
	}
	
	/**
	 * An inner class, so it uses the activity's pd, myMsg and context fields directly.
	 */
	class SubmitContactDetails extends AsyncTask<Void, Void, String>{
		 
		@Override
		 protected void onPreExecute() {

		        pd = new ProgressDialog(ContactUs.this);
		        pd.setCancelable(false);
		        pd.show(); 
		      
		        // The dialog builds its views when shown, so the message view is looked up only
		        // after show().
		        myMsg = (TextView)pd.findViewById(android.R.id.message);
		        myMsg.setText("Please Wait ...");
		 
		        myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
				myMsg.setTextSize(16);
				myMsg.setTextColor(Color.BLACK);

		    }
		 
		 @Override
		    protected String doInBackground(Void... params) {
		 
			 // Stays null when the request throws, which onPostExecute reports as a failure.
			 String response=null;
		       	
		       	 
		       	      try {
		       	    		ArrayList<NameValuePair> inputData = new ArrayList<NameValuePair>();
		       	    		inputData.add(new BasicNameValuePair("method", "hrm.contact"));
		       		    	inputData.add(new BasicNameValuePair("name", App.getAppInstance().contact.getName()));
		       		    	inputData.add(new BasicNameValuePair("email", App.getAppInstance().contact.getEmail()));
		       		    	inputData.add(new BasicNameValuePair("message", App.getAppInstance().contact.get_comments()));
		       		    	
		       		    	// Runs off the main thread, reading the contact values the submit
		       		    	// handler stored.
		       		    	response = App.getAppInstance().user.SubmitContactDetails(inputData);
		       				
		       	        		        
		       	    } catch (Exception e) {
	       	            e.printStackTrace();
	       	        }
		       	      
		       	      return response;
		       	
		    }
		 
		 protected void onPostExecute(String result){
		 		 		        
		        // A screen closed while the request ran has no window left for the alert.
		        if (isFinishing()) return;
		        // The progress dialog is closed before the result alert is built, so the two never
		        // overlap.
		        pd.dismiss();  
		        
		        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		        // A failed or refused submission (null or any result but "success") is told as such.
		        boolean sent = "success".equals(result);
		 
				// set title
				alertDialogBuilder.setTitle(sent ? "Successful" : "Failed");
		 
				// set dialog message
				alertDialogBuilder
					.setMessage(sent ? "Contact added. we will contact you as soon as possible." : "Sorry! Your message could not be sent.")
					.setCancelable(false)
					.setPositiveButton("OK",new DialogInterface.OnClickListener() {
						// Left empty because the button's own click already closes the alert.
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
