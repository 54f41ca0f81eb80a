/*
 * Shows a list of FAQ strings in an Android list view, one row per string with the text set into
 * its label. getItem and getItemId both return the position itself, and each getView call logs the
 * position and the item text.
 */
package com.project.oca.libs;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.oca.R;

import java.util.ArrayList;

public class FaqAdapter extends BaseAdapter {
    
    private Activity activity;
    private ArrayList<String> faqListItem;
    private static LayoutInflater inflater = null;
    private String faqType;
    
    
    public FaqAdapter(Activity a,  ArrayList<String> faqListItem) {
        activity = a;
        this.faqListItem = faqListItem;
        inflater = (LayoutInflater)activity.getSystemService 
            (Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return faqListItem.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
        
    	// faqType holds only the row drawn most recently and feeds the log line below, so a null
    	// entry throws NullPointerException at its toString call.
    	faqType = faqListItem.get(position);
        View vi=convertView;
       Log.d("getView", "Postition:"+position);
        // A recycled row is reused when the list supplies one; otherwise a new row is inflated.
        if(convertView==null){
            vi = inflater.inflate(R.layout.activity_faq_one_row, null);
        }
        TextView faqOneRowView=(TextView)vi.findViewById(R.id.faq_one_row);
        ImageView image_arrow_tick =(ImageView) vi.findViewById(R.id.faq_arrow_right);
        Log.d("menuItem",faqType.toString());
        faqOneRowView.setText(faqListItem.get(position));
        return vi;
        
    }
}
