/*
 * Shows the signed-in user's expenses by merging rows from the local oca_expense table with the
 * app's in-memory output expense list, and lets the user add one, reload from the server or open
 * one for editing. onCreate calls refresh_data before listner, because refresh_data looks up
 * expense_list and listner then attaches the row click handler to it. The reload button runs
 * ExpenseDetails, which fetches in the background and calls refresh_data again only when the
 * result is "success". A tapped row reaches the edit screen through Global.globalObjExpense.
 */
package com.project.oca;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.project.oca.libs.App;
import com.project.oca.libs.DB;
import com.project.oca.libs.ExpenseAdapter;
import com.project.oca.managers.AppManager;
import com.project.oca.models.Expense;
import com.project.oca.settings.DataBaseSetings;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ActivityExpense extends BaseActivity implements DataBaseSetings, View.OnClickListener{
	
	private ProgressDialog pd;
	private TextView myMsg;
	TextView reload;
	ExpenseAdapter adapter;
	ListView expense_list;
	protected ArrayList<Expense> expenseData = new ArrayList<Expense>();
	protected ArrayList<Expense> ouputExpense;
	/**
	 * Holds local rows first, then output expenses; the adapter is built from this list, so a row
	 * position indexes straight into it.
	 */
	protected ArrayList<Expense> totalOuputExpense = new ArrayList<Expense>();
	private TextView addExpense;
	
	/**
	 * Reused as per-row scratch values inside the cursor loop of refresh_data, so after it they
	 * hold the last row's values.
	 */
	protected  String amount,currency,remarks,description,date,category,image,displayDate;
	protected long time;
	protected int expenseId;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView installs the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expense);
		// Must run before listner, which dereferences expense_list.
		refresh_data();
		initialization();
		listner();
	}
	
	public void initialization() {
		addExpense=(TextView)findViewById(R.id.add_expense);
		reload=(TextView)findViewById(R.id.activity_expense_homepage);
	}
	
	public void listner() {
		addExpense.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i=new Intent(getApplicationContext(),AddExpenses.class);
				startActivity(i);
			}
		});
		
		reload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				new ExpenseDetails().execute();
			}
		});

		expense_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Expense objExpense = totalOuputExpense.get(position);
				Global.globalObjExpense = objExpense;
				Log.d("here I am with ExpenseID ", String.valueOf(objExpense.getExpenseId()));
				// The row's displayed date text replaces the stored date, so the edit screen gets
				// what the list showed.
				TextView et=(TextView)view.findViewById(R.id.expense_date);
				objExpense.setExpenseDate(et.getText().toString());
				Log.d("here I am list ", objExpense.toString());
				// 1 for expenses with a timestamp, 2 otherwise
				int mode;
				// Sent under the "IMAGE" extra: a timestamp of 0 or below gives mode 2, any
				// positive timestamp gives mode 1.
				if (objExpense.getTimestamp() > 0) {
					mode=1;
				} else {
					mode=2;
				}
				Intent intent = new Intent(getApplicationContext(),EditExpenses.class);
				intent.putExtra("IMAGE", mode);
				startActivity(intent);
			}
			
		});
	}
	
	public class ExpenseDetails extends AsyncTask<Void, Void, String> {
		protected void onPreExecute() {
			// Not cancelable, so the dialog stays until onPostExecute dismisses it.
			pd = new ProgressDialog(ActivityExpense.this);
			pd.setCancelable(false);
			pd.show();
			// The message view is looked up after show(), once the dialog's content has been
			// created.
			myMsg = (TextView) pd.findViewById(android.R.id.message);
			myMsg.setText("Please Wait ...");
			myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
			myMsg.setTextSize(16);
			myMsg.setTextColor(Color.BLACK);
		}
		
		protected String doInBackground(Void... args) {
			ArrayList<NameValuePair> inputData = new ArrayList<NameValuePair>();
			String expenseData = null;
			
			Log.d("emailId", App.getAppInstance().user.getUsername());
			try {
				inputData.add(new BasicNameValuePair("method","hrm.userexp"));
				inputData.add(new BasicNameValuePair("username", App.getAppInstance().user.getUsername()));
				// Any exception leaves the result null, which onPostExecute treats as not
				// "success".
				expenseData = App.getAppInstance().user.expenseDetails(inputData);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return expenseData;
		}
		
		protected void onPostExecute(String result) {
			pd.dismiss();
			// With the literal first, a null result just fails the test and the list is left
			// unchanged.
			if ("success".equals(result)) {
				refresh_data();
			}
		}
    }
	
	@SuppressLint("NewApi")
	public void refresh_data() {
		expense_list = (ListView) findViewById(R.id.expense_list);
		// May be null; only added to the combined list when non-null.
		ouputExpense = App.getAppInstance().expense.getOutputExpenseData();
		AppManager.getSingleton();
		AppManager.setContext(getApplicationContext());
		
		SQLiteDatabase db = DB.getInstance().getReadableDatabase();
		String uid = String.valueOf(App.getAppInstance().user.getUid());
		// The user id is bound as a query argument, so only the current user's rows are read.
		Cursor cursorRs = db.rawQuery("SELECT * FROM oca_expense WHERE user_id = ?",new String[]{uid},null);
		
		// Cleared on each call so repeated reloads do not duplicate local rows.
		expenseData.clear();
		
		if (cursorRs != null) {
			if (cursorRs.moveToFirst()) {
				do {
					
					Expense expense = new Expense();
					
					expenseId=cursorRs.getInt(cursorRs.getColumnIndex("expense_id"));
					Log.d("Expense Id in loop", String.valueOf(expenseId));
					expense.setExpenseId(expenseId);
				
					amount = cursorRs.getString(cursorRs.getColumnIndex("expense_amount"));
					expense.setAmount(amount);
					
					currency = cursorRs.getString(cursorRs.getColumnIndex("expense_currency"));
					expense.setCurrency(currency);
					
					remarks = cursorRs.getString(cursorRs.getColumnIndex("expense_remarks"));
					expense.setRemarks(remarks);
					
					description = cursorRs.getString(cursorRs.getColumnIndex("expense_description"));
					expense.setDescription(description);
					
					category = cursorRs.getString(cursorRs.getColumnIndex("expense_category"));
					expense.setCategory(category);
					
					displayDate = cursorRs.getString(cursorRs.getColumnIndex("expense_date"));
					expense.setExpenseDate(displayDate);
					
					image = cursorRs.getString(cursorRs.getColumnIndex("expense_image"));
					// Without an image column value the Expense keeps its own default path.
					if(image!=null)
					{
						expense.setPathImage(image);
				
					}
					
					//Adding expense to list
					expenseData.add(expense);
					
				} while (cursorRs.moveToNext());
			}
		}
		
		cursorRs.close();
		// Rebuilt from scratch each time; with 3 local rows and 2 output expenses, positions 0 to
		// 2 are local and 3 to 4 are output.
		totalOuputExpense.clear();
		if(expenseData!=null)
		{
			totalOuputExpense.addAll(expenseData);
		}
		if(ouputExpense!=null)
		{
			totalOuputExpense.addAll(ouputExpense);
		}
		if (totalOuputExpense != null) {
			// A new adapter is made on every refresh rather than updating the old one.
			adapter = new ExpenseAdapter(this,totalOuputExpense);
			expense_list.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		Log.d("Count", String.valueOf(expense_list.getCount()));
	}

}
