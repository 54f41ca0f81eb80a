/*
 * Lets a user pick a salary option from a fixed list and add a comment, then saves both to the
 * server in a background task. The spinner listener writes each chosen option to the shared App
 * user. The submit handler stores the comment there before starting SaveSalaryOptions, whose
 * doInBackground reads both back along with the username. Values already on the user are loaded
 * into the views when the screen opens, so it reopens showing the last choice. Success shows an
 * alert that leaves the screen open; any other result shows a toast.
 */
package com.project.oca;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.project.oca.libs.App;
import com.project.oca.libs.forms.Form;
import com.project.oca.libs.forms.SubmitHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SalaryDetails extends BaseActivity {
	Spinner sal_options;
	EditText comments;
	TextView backbutton; 
	private ProgressDialog pd;
	final Context context = this;
	private TextView myMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_salary_details);
		// initialization() must run first: it finds the back button that listner() uses, and it
		// fills the spinner before the selection listener is added.
		initialization();
		addListenerOnSpinnerItemSelection();
		listner();
		
		//Form Validation code
		Form form = new Form(this);
     	// No validators are added, so neither field is required; the form supplies the submit
     	// button and its handler.
     	form.addFormElement(R.id.salary_options).setName("Salary Options");
     	form.addFormElement(R.id.editcomments).setName("Comments");
     	
     	 form.addSubmit(R.id.comments_submit, this).setName("submit").addSubmitHandler(new SubmitHandler() {
		        
		        @Override
		        public void submit(Form form) {
		        
		        
		    		String add_comments = ((EditText)findViewById(R.id.editcomments)).getText().toString();
		    		
		    		// Only the comment is stored here; the salary option was already stored by the
		    		// spinner listener.
		    		App.getAppInstance().user.setComments(add_comments);
		    		
		    		new SaveSalaryOptions().execute();
		    					
		    	}});
	}

	public void initialization() {
		
		backbutton = (TextView) findViewById(R.id.oca_page);
		comments = (EditText) findViewById(R.id.editcomments);
		comments.setText(App.getAppInstance().user.getComments());
		
		sal_options = (Spinner) findViewById(R.id.salary_options);

		// The list order fixes the positions: "N/A" is 0, "1" is 1 and "2" is 2.
		List<String> options = new ArrayList<String>();
		options.add("N/A");
		options.add("1");
		options.add("2");

		ArrayAdapter<String> adp1 = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, options);
		adp1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sal_options.setAdapter(adp1);
		
		// Restores the saved option by its text, e.g. a stored "2" selects position 2; a value not
		// in the list gives index -1.
		sal_options.setSelection(options.indexOf(App.getAppInstance().user.getSalary_options()));
		
	}

	/**
	 * Home button listener-
	 */
	public void listner() {
		backbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
				
				
			}
		});
	}
	
	public void addListenerOnSpinnerItemSelection() {
		sal_options = (Spinner) findViewById(R.id.salary_options);

		sal_options.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            	
                    // On each selection this shows a toast and stores the item's text, so the
                    // saved value is the text, not the position.
                    Toast.makeText(parent.getContext(), "OnItemSelectedListener : " + parent.getItemAtPosition(pos).toString(), Toast.LENGTH_SHORT).show();
                    App.getAppInstance().user.setSalary_options(parent.getItemAtPosition(pos).toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

            });
		
	}
	
	
	/**
	 * Service call-
	 */
	
	class SaveSalaryOptions extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			
			// Not cancelable, and its message view is restyled only after show(), once the
			// dialog's layout exists.
			pd = new ProgressDialog(SalaryDetails.this);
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
			String response;
			try {
				
                Log.d("Value of sal options", App.getAppInstance().user.getSalary_options());
				inputData.add(new BasicNameValuePair("method", "hrm.salary_edit"));
				// The "email" pair carries the stored username.
				inputData.add(new BasicNameValuePair("email", App.getAppInstance().user.getUsername()));
				inputData.add(new BasicNameValuePair("option", App.getAppInstance().user.getSalary_options()));
				inputData.add(new BasicNameValuePair("comment", App.getAppInstance().user.getComments()));
				
				// Any exception while building or sending the request makes the response null.
				response = App.getAppInstance().user.saveSalryOptions(inputData);
		
			} catch (Exception e) {
				e.printStackTrace();
				response = null;
			}

			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			// A screen closed while the request ran has no window left for the alert.
			if (isFinishing()) return;
			pd.dismiss();
			
			// With the constant first, a null result is treated as not equal rather than throwing.
			// Any other result, a failed request included, is told in a toast.
			if("success".equals(result)){
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
				// set dialog message
				alertDialogBuilder
						.setMessage("Salary Option Updated..")
						.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									// OK only closes the alert; this screen stays open.
									public void onClick(DialogInterface dialog,
											int id) {
									}
								});

				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();

				// show it
				alertDialog.show();
			} else
				Toast.makeText(context, "Sorry! Salary Option not updated.", Toast.LENGTH_LONG).show();
		}

	}


}
