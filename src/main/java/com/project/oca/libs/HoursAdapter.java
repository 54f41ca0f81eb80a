/*
 * Pairs two parallel string arrays into list rows: values gives each row's label and contents its
 * value at the same index. The row count comes from values alone, so contents must be at least as
 * long. getItem and getItemId return null and 0 for every position.
 */
package com.project.oca.libs;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.project.oca.R;
import com.project.oca.models.User;

import java.util.ArrayList;

public class HoursAdapter extends BaseAdapter {
    
    private Activity activity;
    String[] values;  
    String[] contents; 
    private static LayoutInflater inflater = null;
    private ArrayList<User> expenseList;
    private User expenseType;
    protected String endDate;
    protected String startDate;
    
    int i=0;
    
    
    public HoursAdapter(Activity a,  String[] values, String[] contents) {
        activity = a;
        this.values = values;
        this.contents = contents;
        inflater = (LayoutInflater)activity.getSystemService 
            (Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        // With values of length 3 and contents of length 2, three rows are reported and drawing
        // position 2 reads contents[2], throwing ArrayIndexOutOfBoundsException.
        return values.length;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
    	
      Log.d("Hiii----","Hi i am in convertview");  
       
        View vi=convertView;
        // A recycled row is reused when the list supplies one; otherwise a new row is inflated.
        if(convertView==null){
            vi = inflater.inflate(R.layout.activity_your_hour_one_row, null);
        }
        Log.d("Hiii---","Hi i am in convertview"); 
    TextView hoursdata=(TextView)vi.findViewById(R.id.activity_your_hour_one_row_data);
    TextView hoursvalue=(TextView)vi.findViewById(R.id.activity_your_hour_one_row_value);
   

    hoursdata.setText(values[position]);
    hoursvalue.setText(contents[position]);
  	
 	   return vi;
    }
    
    
    
}
