/*
 * Shows the FAQ screen by parsing the app-wide FAQ content string from App as a JSON array and
 * adding a red question TextView and a plain answer TextView to linearLayout1 for each group of
 * three entries. The layout is inflated first and the two back controls are wired before parsing
 * starts. Tapping either the arrow image or the page title closes the screen with finish().
 */
package com.project.oca;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.oca.libs.App;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FAQDetails extends BaseActivity{
	TextView backpage;
	ImageView faqback;
	public Context context;
	int entryCount, height = 10;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The title-bar request has to come before setContentView, because Android rejects window
		// features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_faq_details);
		
		initialization();
		// Must run after initialization(), since it attaches listeners to faqback and backpage and
		// would hit null fields otherwise.
		listner();
		Log.d("Content", App.getAppInstance().faq.getContent());
		String content =  App.getAppInstance().faq.getContent();
		try {
			JSONArray data = new JSONArray(content);
			Log.d("this is data",""+ data);
			entryCount = data.length();
			LinearLayout ll = (LinearLayout)findViewById(R.id.linearLayout1);
			// Entries come in groups of three: question first, answer third
			for(int i = 0; i < entryCount; i = i + 3){
				Log.d("Here I am",""+i);
				JSONObject jQuestion = data.getJSONObject(i);
				JSONObject jAnswer = data.getJSONObject(i + 2);
				String q = jQuestion.getString("question");
				String a = jAnswer.getString("answer");
				 
				
				TextView ques = new TextView(this);
				ques.setText(q);
				ques.setTextColor(Color.parseColor("#FF0000"));
				LinearLayout.LayoutParams params = 
				        new LinearLayout.LayoutParams(
				                                    LinearLayout.LayoutParams.WRAP_CONTENT, 
				                                    LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(15, 20, 0, 10);
				ques.setLayoutParams(params);
				ll.addView(ques);
				
				TextView ans = new TextView(this);
				ans.setText(a);

				// The question and the answer share one params object, so both get the same
				// margins: 15 left, 20 top and 10 bottom.
				ans.setLayoutParams(params);
				ll.addView(ans);
				
				Log.d("Question"+i, q);
				Log.d("Answer"+i+2, a);	
			}

		} catch (JSONException e) {
			// A malformed array or a missing key stops the loop at that point, but the views
			// already added stay on screen.
			e.printStackTrace();
		}
	}

	public void initialization() {

		faqback = (ImageView) findViewById(R.id.faq_left_arrow);
		backpage = (TextView) findViewById(R.id.faq_page);
	}

	public void listner() {

		faqback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		backpage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});	
	}	
}
