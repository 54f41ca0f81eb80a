/*
 * Menu screen with its action bar hidden, whose two rows open the payslip screen and the documents
 * screen.
 */
package com.project.oca;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

public class ActivityMore extends BaseActivity {

	LinearLayout payslip;
	LinearLayout Documents;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		
		ActionBar bar = getActionBar();
		bar.hide();
		
		Initialization();
		Listener();
		
		
	}
	
	/**
	 * Must run after setContentView, since both rows are looked up in activity_more.
	 */
	public void Initialization (){
		
		payslip = (LinearLayout) findViewById(R.id.activity_more_linear_payslip);
		Documents = (LinearLayout) findViewById(R.id.activity_more_linear_documents);
	}
	/**
	 * Each row starts its screen with an intent built on the application context, leaving this
	 * screen on the back stack.
	 */
	public void Listener (){
		
		payslip.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Intent intent = new Intent(getApplicationContext(), ActivityPayslip.class);
				startActivity(intent);
			}
		});
		
		Documents.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), ActivityDocuments.class);
				startActivity(intent);	
			}
		});
	}
	
	
}
