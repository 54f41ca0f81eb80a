/*
 * Asks the server to mail a forgotten password to an address typed into a validated form. On
 * submit the address is stored on the shared App user object, then ForgetPasswordTask reads it
 * back in its background step and sends it with the method name user.forget_pass. A progress
 * dialog covers the request, and the alert that replaces it says whether the mail was sent, judged
 * only by a "success" response. The cancel button just closes the screen.
 */
package com.project.oca;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.project.oca.libs.App;
import com.project.oca.libs.forms.Form;
import com.project.oca.libs.forms.SubmitHandler;
import com.project.oca.libs.forms.validators.EmailValidator;
import com.project.oca.libs.forms.validators.RequiredValidator;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CustomForm extends Activity {

	Button cancel;
	/**
	 * Holds the activity for the alert builder, where `this` would be the task.
	 */
	final Context context = this;
	private ProgressDialog pd;
	private TextView myMsg;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must precede setContentView, since window features cannot be requested after content is
		// set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lost_your_details);
		// Runs before listener, which attaches a click listener to the cancel button found here.
		initialization();
		listener();

		Form form = new Form(this);

		// The address must be present and well formed per the attached validators.
		form.addFormElement(R.id.email_id).setName("emailtext")
				.addValidator(new RequiredValidator())
				.addValidator(new EmailValidator());

		form.addSubmit(R.id.forget_pass_button, this).setName("submit")
				.addSubmitHandler(new SubmitHandler() {

					@Override
					public void submit(Form form) {
						
						String email_id = ((EditText) findViewById(R.id.email_id))
								.getText().toString();						
						// Stored on the shared user object because the background task reads the
						// address from there, not from the field.
						App.getAppInstance().user.setEmail_id(email_id);
						
						Log.d("email_id",App.getAppInstance().user.getEmail_id());
						new ForgetPasswordTask().execute();
					}
				});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}

	public void initialization() {

		cancel = (Button) findViewById(R.id.cancel);

	}

	private void listener() {

		
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		
	}
	
/**
 * Non-static, so it uses the activity's pd, myMsg and context fields.
 */
class ForgetPasswordTask extends AsyncTask<Void, Void, String>{
		 
		 public ForgetPasswordTask() {
			 
		 }
		 
		 @Override
		 protected void onPreExecute() {

		        pd = new ProgressDialog(CustomForm.this);
		        pd.setCancelable(false);
		        pd.show(); 
		      
		        // Looked up after show(), since the dialog's views exist only once it is shown.
		        myMsg = (TextView)pd.findViewById(android.R.id.message);
		        myMsg.setText("Please Wait ...");
		 
		        myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
				myMsg.setTextSize(16);
				myMsg.setTextColor(Color.BLACK);

		    }
		 
		 @Override
		    protected String doInBackground(Void... params) {
		 
			 // Remains null if building or sending the request throws, which the alert reports as
			 // a failure.
			 String response=null;
		       	
		       	 
		       	      try {
		       	    		ArrayList<NameValuePair> inputData = new ArrayList<NameValuePair>();
		       	    		inputData.add(new BasicNameValuePair("method", "user.forget_pass"));
		       		    	
		       		    	inputData.add(new BasicNameValuePair("email", App.getAppInstance().user.getEmail_id()));
		       		    	
		       		    	// Runs on a background thread; its string result is handed to
		       		    	// onPostExecute.
		       		    	response = App.getAppInstance().user.forgetPassAccount(inputData);
		       				
		       	        		        
		       	    } catch (Exception e) {
	       	            e.printStackTrace();
	       	        }
		       	      
		       	      return response;
		       	
		    }
		 
		 
		 protected void onPostExecute(String result){
		 		 		        
		        // A form closed while the request ran has no window left for the alert.
		        if (isFinishing()) return;
		        // Dismissed before the alert appears so only one dialog is on screen.
		        pd.dismiss();  
		        
		        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		 		 
				// set dialog message: a failed request (null) or a refusal is not told as a sent mail
				alertDialogBuilder
					.setMessage("success".equals(result) ? "Check Your Mail for password." : "Sorry! The password mail could not be sent.")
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
