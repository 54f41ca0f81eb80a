/*
 * Shows the current user's name, work email, company and VAT number, read from the shared App user
 * object when the screen is created, and adds a back button that closes the screen.
 */
package com.project.oca;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.project.oca.libs.App;

public class UserDetails extends BaseActivity {

	TextView backbutton;
	TextView name;
	TextView email;
	TextView company_name;
	TextView vat;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_details);
		
		/**
		 * For displaying the user details
		 */
		
		name = (TextView) findViewById(R.id.nameofuser);
		// The values are read only in onCreate, so later changes to the user do not appear until
		// the screen is created again.
		name.setText(App.getAppInstance().user.getName());
		
		email = (TextView) findViewById(R.id.emailvalue);
		email.setText(App.getAppInstance().user.getEmp_work_email());
		
		company_name = (TextView) findViewById(R.id.companyname);
		company_name.setText(App.getAppInstance().user.getCompany());
		
		vat = (TextView) findViewById(R.id.vat_value);
		vat.setText(App.getAppInstance().user.getVat_no());
		
		// initialization() must come before listner(), which attaches the click listener to the
		// button initialization() finds.
		initialization();
		listner();
		
	}
	
	/**
	 * For Initialization-
	 */
	
	public void initialization() {
		backbutton = (TextView) findViewById(R.id.oca_homepage);
	}
	
	/**
	 * Home button listener-
	 */
	public void listner(){
		backbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Returns to the previous screen by finishing this one.
				finish();
				
				
			}
		});
	}
	
}
