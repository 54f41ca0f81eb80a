/*
 * Shows FAQ titles from the user object's output list. Tapping a title stores its position and
 * matching content on the shared faq object, then opens FAQDetails. A second list built from the
 * same data holds the content in the same order, so a row index works as a lookup into it.
 */
package com.project.oca;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.project.oca.libs.App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FAQActivity extends BaseActivity{

	ListView faqlistView;
	ListView contentview;
	TextView homepage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_faq);
		initialization();
		listner();
		// initiate listView
		faqlistView = (ListView) findViewById(R.id.faq_list);
		contentview = (ListView) findViewById(R.id.content_hidden);
		
		// Each map needs the "key" and "content" entries; a missing one leaves a null row.
		ArrayList<HashMap<String,String>> outputData = App.getAppInstance().user.getOutput();
		
		// Arrays holding the FAQ titles and their content
		String[] values = new String[outputData.size()];
		String[] content = new String[outputData.size()];
		 
		// Fill the row arrays from the FAQ data
		int i=0;

		// i is only advanced here, so values[i] and content[i] always come from the same map.
		for (Map<String, String> elements : outputData) {
		values[i]=elements.get("key");
		content[i]=elements.get("content");
		i++;
		}

		// Create ArrayAdapter using the FAQ list.
		faqlistView.setAdapter(new ArrayAdapter(this, R.layout.activity_faq_one_row, R.id.faq_one_row, values));
		// The content list uses the same row layout but a different text view id, and it serves
		// mainly as an index-aligned store for the click handler.
		contentview.setAdapter(new ArrayAdapter(this, R.layout.activity_faq_one_row, R.id.faq_hidden_one_row, content));
		
		// Click event for single list row
		faqlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
		long id) {
			
			// Both values are set on the shared faq object before FAQDetails starts, since that
			// screen is given nothing in the intent.
			App.getAppInstance().faq.setPosition(position);
			
			String contentValue = (String) contentview.getItemAtPosition(position);
			App.getAppInstance().faq.setContent(contentValue);
			
			Intent intent = new Intent(getApplicationContext(),
			FAQDetails.class);
			
			startActivity(intent);
		}

		});
	}
	public void initialization(){
		homepage = (TextView) findViewById(R.id.homepage);
	}
	
	/**
	 * Depends on initialization() having assigned homepage first; tapping it closes the screen.
	 */
	public void listner(){
		homepage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

}
