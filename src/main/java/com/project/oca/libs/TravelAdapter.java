/*
 * Feeds a list of Travel objects to an Android list view, each row showing a start and end date
 * joined by " - " and the trip total. A positive start timestamp formats both dates from epoch
 * seconds and shows a check mark; otherwise the two stored date strings are shown beside a right
 * arrow. getItem and getItemId return null and 0 for every position.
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
import com.project.oca.models.Travel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TravelAdapter extends BaseAdapter {
    
    private Activity activity;
    private ArrayList<Travel> travelList;
    private static LayoutInflater inflater = null;
    private Travel travel;
    protected String endDate;
    protected String startDate;
    
    
    public TravelAdapter(Activity a,  ArrayList<Travel> travelList) {
        activity = a;
        this.travelList = travelList;
        inflater = (LayoutInflater)activity.getSystemService 
            (Context.LAYOUT_INFLATER_SERVICE);
        
    }

    public int getCount() {
        return travelList.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
    	
       travel = travelList.get(position);
       
        View vi=convertView;
        if(convertView==null){
            vi = inflater.inflate(R.layout.activity_travel_one_row, null);
        }
    TextView travelStartDate=(TextView)vi.findViewById(R.id.travel_start_date);
    TextView currency=(TextView)vi.findViewById(R.id.currency);
    ImageView image_arrow_tick =(ImageView) vi.findViewById(R.id.image_arrow);
    
    // Only the start timestamp chooses the branch, so the end date always takes the same path as
    // the start date.
    if(travel.getStartTimestamp()>0)
    {
   	 startDate=getDate(travel.getStartTimestamp());
   	 endDate=getDate(travel.getEndTimestamp());
   	 image_arrow_tick.setImageResource(R.drawable.check_mark);
    }else{
   	
   	startDate=travel.getStartTimestamp1();
   	endDate=travel.getEndTimestamp1();
   	 image_arrow_tick.setImageResource(R.drawable.arrow_right);
     }
    
    // Either branch joins the two strings with " - "; a null string from the fallback getters
    // shows as the text "null".
    travelStartDate.setText(String.valueOf(startDate + " - "+endDate));
    currency.setText(String.valueOf(travel.getTotal()));
    
    return vi;
    }
   
	/**
	 * Multiplies seconds by 1000 as a long before building the Date, and formats it as dd/MM/yyyy
	 * in the device's default time zone.
	 */
	private String getDate(long time){
        Date date=new Date(time*1000L); // *1000 is to convert seconds to milliseconds
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy"); // the format of your date
        return sdf.format(date);
    }
    
    
}
