/*
 * Runs the sign-in screen. onCreate inflates the layout, finds the views, opens the "loginPrefs"
 * preferences into Global, and pre-fills the saved username when "savelogin" is set. A Form checks
 * that both fields are filled and routes the sign-in button to a submit handler. The handler saves
 * or clears the remembered login and then starts LoginTask. That task shows a blocking progress
 * dialog, calls user.authenticate off the UI thread, and turns the returned status string into
 * opening ActivityHome, an invalid-credentials dialog, or a toast. The other buttons open
 * CustomForm and RegisterList.
 */
package com.project.oca;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.project.oca.libs.App;
import com.project.oca.libs.forms.Form;
import com.project.oca.libs.forms.SubmitHandler;
import com.project.oca.libs.forms.validators.RequiredValidator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;

public class MainActivity extends Activity {
	Button forgetPass, signUp, signIn;
	EditText username, password;
	CheckBox rememberme;
	public String USERNAME, PASSWORD;
	private ProgressDialog pd;
	private TextView myMsg;
	final Context context = this;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title-bar request must come before setContentView, because Android rejects window
		// features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		initialization();
		listener();
		
		
		
		// The editor is stored here before any sign-in can happen, because rememberMe() writes
		// through Global.loginPrefsEditor and would hit a null field if this ran later.
		Global.loginPreferences = getSharedPreferences("loginPrefs",
				MODE_PRIVATE);
		Global.loginPrefsEditor = Global.loginPreferences.edit();

		Global.savelogin = Global.loginPreferences.getBoolean("savelogin", false);
		if (Global.savelogin == true) {
			username.setText(Global.loginPreferences.getString("username", null));
			password.setText(Global.loginPreferences.getString("password", null));
			rememberme.setChecked(true);
		}
		
		
		// FORM VALIDATION
				Form form = new Form(this);
				form.addFormElement(R.id.username).setName("username").addValidator(new RequiredValidator());
				
				form.addFormElement(R.id.pass).setName("password").addValidator(new RequiredValidator());
				
				// The handler reads values back by the names registered above. It calls
				// rememberMe() before starting the task, so the saved login changes whether or not
				// the login then succeeds.
				form.addSubmit(R.id.sign_in, this).setName("submit").addSubmitHandler(new SubmitHandler() {
					@Override
					public void submit(Form form) {
						Log.d("hi", "i am in login");
						// DEVICE ID
						String DEVICEID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
						Log.d("Device ID", DEVICEID);
						rememberMe();
						new LoginTask((String) form.getValue("username"), (String)  form.getValue("password"), DEVICEID).execute();
					}
				});
				// END OF VALIDATION
	}
	
	
	public void initialization(){
		
		forgetPass = (Button) findViewById(R.id.forgot_pass);
		signUp = (Button) findViewById(R.id.sign_up);
		signIn = (Button) findViewById(R.id.sign_in);
		username = (EditText) findViewById(R.id.username);
		password = (EditText) findViewById(R.id.pass);
		rememberme = (CheckBox) findViewById(R.id.remember_me);
	
}
	
	/**
	 * When the box is checked, it stores savelogin=true and the trimmed username and removes any
	 * stored password. When unchecked, it clears every key in loginPrefs, so the next launch
	 * starts with empty fields. commit() writes each change synchronously.
	 */
	public void rememberMe(){
		USERNAME = username.getText().toString().trim();
		PASSWORD = password.getText().toString().trim();
		// REMEMBER ME...
		if (rememberme.isChecked()) {
			Global.loginPrefsEditor.putBoolean("savelogin", true);
			Global.loginPrefsEditor.putString("username", USERNAME);
			Global.loginPrefsEditor.remove("password");
			Global.loginPrefsEditor.commit();
		} else {
			Global.loginPrefsEditor.clear();
			Global.loginPrefsEditor.commit();
		}
	}
	
	private void listener(){
		
		forgetPass.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), CustomForm.class);
    			startActivity(intent);
			}
		});
		
		signUp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), RegisterList.class);
				startActivity(intent);
			}
		});
}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread and share the pd and myMsg fields of the
	 * activity. doInBackground reads the credentials again from the text fields and returns a
	 * status string that decides the outcome.
	 */
	class LoginTask extends AsyncTask<Void, Void, String> {

		String DEVICEID;

		public LoginTask(String username, String password, String deviceId) {
			this.DEVICEID = deviceId;
		}

		@Override
		protected void onPreExecute() {
			// Creating Progress Dialog
			pd = new ProgressDialog(MainActivity.this);
			pd.setCancelable(false);
			pd.show();
			// The message view is looked up only after show(), because the dialog builds its views
			// when it is first shown.
			myMsg = (TextView) pd.findViewById(android.R.id.message);
			myMsg.setText("Please Wait ...");
			myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
			myMsg.setTextSize(16.0f);
			myMsg.setTextColor(Color.BLACK);

		}

		@Override
		protected String doInBackground(Void... params) {
			String resultSet;
			USERNAME = username.getText().toString().trim();
			PASSWORD = password.getText().toString().trim();
			// The trimmed username is stored on the App user before the request, whatever the
			// outcome.
			App.getAppInstance().user.setUsername(USERNAME);
			Log.d("Username", USERNAME + "");
			Log.d("EmailId", App.getAppInstance().user.getUsername());

			try {
				List<NameValuePair> inputData = new ArrayList<NameValuePair>(2);

				inputData.add(new BasicNameValuePair("method", "user.login"));
				inputData.add(new BasicNameValuePair("username", USERNAME));
				inputData.add(new BasicNameValuePair("password", PASSWORD));
				inputData.add(new BasicNameValuePair("device_id", DEVICEID));

				resultSet = App.getAppInstance().user.authenticate(inputData);
			} catch (ClientProtocolException e) {
				resultSet = "error1";
				e.printStackTrace();
			} catch (IOException e) {
				resultSet = "error";
				e.printStackTrace();
			} catch (Exception e) {
				resultSet = "";
				e.printStackTrace();
			}

			return resultSet;
		}

		@Override
		protected void onPostExecute(String result) {
			Log.d("your result", result);
			pd.dismiss();
			try {

				// A success opens ActivityHome and sets all three Global first-time flags to 1.
				if (result.equals("success")) {
					Intent intent = new Intent(getApplicationContext(), ActivityHome.class);
					startActivity(intent);
					Global.firstTimeExpanse = 1;
					Global.firstTimeTravel = 1;
					Global.firstTimeFaq = 1;
				}

				// Only "invalid_credencials" gets the dialog. The else branch skips "success", so
				// each result gets exactly one response.
				if (result.equals("invalid_credencials")) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							context);
					alertDialogBuilder.setMessage("Invalid Credencials")
							.setCancelable(false)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										// The empty handler is enough, because an AlertDialog
										// button dismisses the dialog on its own.
										@Override
										public void onClick(DialogInterface dialog,
												int id) {
										}
									});
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				} else if (!result.equals("success")) {
					// A failed request ("error", "error1", "") or an unexpected status.
					Toast.makeText(context, "Sign in failed. Please try again.", Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


}
