/*
 * Shows a list of travel records that merges rows read from the local store through
 * ZTRAVELobJ.read_ZTRAVEL with the travel list held by the App's travel object. set_refresh_data
 * rebuilds total_data and binds a new TravelAdapter to it; it runs on create, on restart, and
 * after a reload returns "success". The reload tap runs TravelDetails, which sends the username
 * through user.travelDetails off the UI thread. Tapping a row puts that Travel in
 * Global.globalObjTravel and opens EditTravel with a mode extra, while the add control opens
 * AddTravel.
 */
package com.project.oca;

import android.app.ProgressDialog;
import android.content.Intent;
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
import com.project.oca.libs.TravelAdapter;
import com.project.oca.managers.AppManager;
import com.project.oca.models.Travel;
import com.project.oca.models.ZTRAVELobJ;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ActivityTravel extends BaseActivity
{
	protected TextView addTravel;
	protected ListView travel_list;
	protected TravelAdapter adapter;
	ArrayList<ZTRAVELobJ> readAllData;
	/**
	 * item_data holds the stored rows converted on each refresh, and total_data is the adapter's
	 * list, with stored rows first and received rows after, so list positions index into
	 * total_data.
	 */
	ArrayList<Travel> item_data=new ArrayList<Travel>();
	ArrayList<Travel> total_data=new ArrayList<Travel>();
	ArrayList<Travel> ouputTravel;
	TextView reload;
	private TextView myMsg;
	private ProgressDialog pd;
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	// Window features must be requested before setContentView adds content, so this call has
    	// to stay first.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel);
        travel_list=(ListView)findViewById(R.id.travel_list);
        initialization();
        listner();
        Log.d("MESSAGE---", "hi i am in oncreate");
        set_refresh_data();
    }
    

    @Override
    protected void onResume() 
    {
    	super.onResume();       
        Log.d("MESSAGE---", "hi i am in onresume");
    }
    
    @Override
    protected void onRestart() {
    	super.onRestart();
    	Log.d("MESSAGE---", "hi i am in onRestart");
    	// The activity may have been stopped while AddTravel or EditTravel was showing, so the
    	// list is rebuilt to pick up whatever changed in the meantime.
    	travel_list.setTextFilterEnabled(true);
        set_refresh_data();

    }
    public void initialization() 
    {

    	addTravel=(TextView) findViewById(R.id.add_travel);
    	reload=(TextView) findViewById(R.id.activity_travel_homepage);
    	
			
	}

	public void listner() 
	{
		addTravel.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent intent =new Intent(getApplicationContext(), AddTravel.class);
				startActivity(intent);
			}
		});
		reload.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0) 
			{
				new TravelDetails().execute();
				
			}
		});
		travel_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			  public void onItemClick(AdapterView<?> parent, View view,
			    int pos, long id) 
			  {
				  // pos matches total_data because the adapter was built from that same list.
				  Travel objTravel=total_data.get(pos);
				  Global.globalObjTravel=objTravel;
				  int mode=2;
				// A positive start timestamp selects mode 1 and anything else selects mode 2; for
				// example, 0 gives 2.
				if(objTravel.getStartTimestamp()>0){
					mode=1;
				}else{
					mode=2;
				}
					Log.d("Engine Name---",Global.globalObjTravel.getEngine());
					Log.d("Z_PK----",String.valueOf(Global.globalObjTravel.getZ_pk()));
					Log.d("Location name---",Global.globalObjTravel.getLocation());
					
				  
				  Intent intent =new Intent(getApplicationContext(), EditTravel.class);
				  // EditTravel receives the mode under the "IMAGE" key.
				  intent.putExtra("IMAGE", mode);
				  startActivity(intent);
			
			 
				 
		}
			
			
		});
	}
	public void set_refresh_data()// CALLED FROM ON_CREATE, ON_RESTART AND AFTER A RELOAD
	{
		// This may be null when nothing has been received, and the merge below handles that case.
		ouputTravel=App.getAppInstance().travel.getOutputTravelData();// TRAVEL DATA FROM TRAVEL CLASS
			
			// AppManager gets the application context before the local store is read.
			AppManager.getSingleton();
			AppManager.setContext(getApplicationContext());
			
			// The list is cleared so that repeated refreshes do not duplicate rows.
			item_data.clear();
			
			readAllData =ZTRAVELobJ.read_ZTRAVEL(getApplicationContext());
			
			for(int i=0;i<readAllData.size();i++)
			{
				
			int zpk = readAllData.get(i).Z_PK;
			
			// These are milliseconds, and getDate expects seconds, so the sub-second part is
			// dropped; for example, 1500 ms becomes 1 s and formats as 1000 ms.
			Long endTime=readAllData.get(i).ZENDTIMESTAMP.getTime();
			String endDate= getDate(endTime/1000);
			
			
			// Timestamp.valueOf accepts only the yyyy-mm-dd hh:mm:ss[.f] form, so if the start
			// value's string form differs, an IllegalArgumentException ends the refresh.
			Timestamp startTimestamp = Timestamp.valueOf(String.valueOf(readAllData.get(i).ZSTARTTIMESTAMP));
			
			Long startTime= startTimestamp.getTime();
			String startDate= getDate(startTime/1000);
			Log.d("TIME------",String.valueOf(startTime));
			Log.d("TIME------",startDate);
		
			float zhotel=readAllData.get(i).ZHOTEL;
			Double zdistance=readAllData.get(i).ZDISTANCE;
			Double zmileage=readAllData.get(i).ZMILEAGE;
			Double zovernight=readAllData.get(i).ZOVERNIGHT;
			Double zrate=readAllData.get(i).ZRATE;
		    Double zsubsistance=readAllData.get(i).ZSUBSISTENCE;
			Double ztotal=readAllData.get(i).ZTOTAL;
			
			String  zendlocation=readAllData.get(i).ZENDLOCATION;
			String zengine=readAllData.get(i).ZENGINE;
			String 	zlocation=readAllData.get(i).ZLOCATION;
			String zpurpose=readAllData.get(i).ZPURPOSE;
			String zstartlocation=readAllData.get(i).ZSTARTLOCATION;
		    String zvehicle=readAllData.get(i).ZVEHICLE;
			
				Travel data=new Travel();
				
				data.setZ_pk(zpk);
				data.setTotal(ztotal);
				data.setOvernight(zovernight);
				data.setMileage(zmileage);
				data.setEndLocation(zendlocation);
				data.setEngine(zengine);
				Log.d("ENGINE NAME----",data.getEngine());
				data.setEndTimestamp1(endDate);
				data.setStartLocation(zstartlocation);
				data.setSubsistence(zsubsistance);
				data.setStartTimestamp1(startDate);
				data.setDistance(zdistance);
				data.setPurpose(zpurpose);
				data.setLocation(zlocation);
				data.setRate_km(zrate);
				// Math.round on a float returns an int and rounds half up; for example, 2.5
				// becomes 3.
				data.setHotel(Math.round(zhotel));
				data.setEndTime(endTime);
				data.setStartTime(startTime);
				item_data.add(data);
				
			}
		
			
			// total_data is rebuilt from scratch, so a previous refresh never leaves stale rows
			// behind.
			total_data.clear();
		if(item_data!=null)//DATA FROM DATABASE(ADD TRAVEL)
		{
			total_data.addAll(item_data);
		}
		// Received rows are appended after the stored rows.
		if(ouputTravel!=null)//DATA FROM OUT PUT(RECEIVING)
		{
			total_data.addAll(ouputTravel);
		}
		
		if(total_data!=null)
		{
			// A fresh adapter is made on each refresh instead of the old one being updated.
			adapter=new TravelAdapter(this, total_data);
			travel_list.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		
	}
	
	/**
	 * Takes seconds since the epoch and formats day/month/year in the default time zone; for
	 * example, 86400 gives 02/01/1970 in UTC.
	 */
	private String getDate(long l) {
		Date d = new Date(l * 1000);
		return new SimpleDateFormat("dd/MM/yyyy").format(d);
	}
	public class TravelDetails extends AsyncTask<Void, Void, String> 
	{
		
		@Override
		protected void onPreExecute() {
			// pd is kept in a field so that onPostExecute can dismiss it.
			pd = new ProgressDialog(ActivityTravel.this);
			pd.setCancelable(false);
			pd.show();
			
			// The message view is looked up only after show(), once the dialog has built its
			// layout.
			myMsg = (TextView)pd.findViewById(android.R.id.message);
			myMsg.setText("Please Wait ...");

			myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
			myMsg.setTextSize(16);
			myMsg.setTextColor(Color.BLACK);
		}

		@Override
		protected String doInBackground(Void... params) 
		{
			String method= "hrm.usertravel";
			
			ArrayList<NameValuePair> inputData = new ArrayList<NameValuePair>();

			String result = null;
			try 
			{
				inputData.add(new BasicNameValuePair("method", method));
				inputData.add(new BasicNameValuePair("username", App.getAppInstance().user.getUsername()));
				

				// If an exception is thrown, result stays null, so onPostExecute skips the
				// refresh.
				result = App.getAppInstance().user.travelDetails(inputData);
			} catch (Exception e1) 
			{
				e1.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) 
		{
			
			pd.dismiss();
			// Only the exact string "success" refreshes the list; null or any other reply leaves
			// it unchanged.
			if("success".equals(result))
			{
				set_refresh_data();
			}
		}

	}
	
	
	
	
}
