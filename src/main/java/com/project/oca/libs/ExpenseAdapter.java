/*
 * Feeds a list of Expense objects to an Android list view, one row per expense showing its amount,
 * a three-letter currency code and a date. getView picks the date source and icon by timestamp: a
 * positive timestamp is formatted from epoch seconds and shows a check mark; otherwise the stored
 * expense date string is shown with a right arrow. getItem and getItemId return null and 0 for
 * every position.
 */
package com.project.oca.libs;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.oca.R;
import com.project.oca.models.Expense;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ExpenseAdapter extends BaseAdapter {
    
    private Activity activity;
    private ArrayList<Expense> expenseList;
    private static LayoutInflater inflater = null;
    private Expense expense;
    protected String date2;
    
    
    public ExpenseAdapter(Activity a,  ArrayList<Expense> expenseList) {
        activity = a;
        this.expenseList = expenseList;
        inflater = (LayoutInflater)activity.getSystemService 
            (Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return expenseList.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
        
        // expense and date2 are fields overwritten on every call, so they only hold the row
        // drawn most recently.
        expense = expenseList.get(position);
        View vi=convertView;
        // A recycled row passed in by the list is reused; only when none is given is a new row
        // inflated.
        if(convertView==null){
            vi = inflater.inflate(R.layout.activity_expense_one_row, null);
        }
    TextView expenseOneRowView=(TextView)vi.findViewById(R.id.expense_one_row);
    TextView date=(TextView)vi.findViewById(R.id.expense_date);
    TextView currency=(TextView)vi.findViewById(R.id.currency);
    ImageView image_arrow_tick =(ImageView) vi.findViewById(R.id.image_arrow);
    
         
     if(expense.getTimestamp()>0)
     {
    	 date2=getDate(expense.getTimestamp());
    	 image_arrow_tick.setImageResource(R.drawable.check_mark);
     }else{
    	
    	 date2 =expense.getExpenseDate();
    	 image_arrow_tick.setImageResource(R.drawable.arrow_right);
      }
     // Keeps only the first three characters, so a value such as "USD Dollar" shows "USD"; a
     // string shorter than three characters throws StringIndexOutOfBoundsException.
     String currencyCode =String.valueOf(expense.getCurrency()).substring(0, 3);
     
  	date.setText(String.valueOf(date2));
  	expenseOneRowView.setText(String.valueOf(expense.getAmount()));
  	currency.setText(currencyCode);
 	   return vi;
    }
    
    private String getDate(long time){
        // Seconds are multiplied by 1000 as a long, so 86400 becomes 86,400,000 ms, one day after
        // the epoch; SimpleDateFormat uses the device's default time zone, so the day shown
        // depends on it.
        Date date=new Date(time*1000L); // *1000 is to convert seconds to milliseconds
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy"); // the format of your date
        return sdf.format(date);
    }
    
    
}
