/*
 * Publishes the signed-in user's stored trips, documents and expenses from one screen. A tap on
 * the publish button starts a background task that runs the trip pass, then the document pass,
 * then the expense pass, and afterwards reports counts. Trips and expenses are posted as
 * name/value pairs to a JSON web service, and a row is deleted locally once the response's
 * "#status" is "200". Documents and expense receipt images go to an S3 bucket and path taken from
 * the user when the screen is created. The passes share instance counters that the background work
 * increments and the completion dialogs read and reset, and the static picture name must be set
 * just before each receipt upload reads it.
 */
package com.project.oca;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.project.oca.libs.App;
import com.project.oca.libs.DB;
import com.project.oca.libs.Parser;
import com.project.oca.libs.ServiceLocator;
import com.project.oca.models.Expense;
import com.project.oca.models.ZDOCUMENTSobJ;
import com.project.oca.models.ZSUBSISTENCEobj;
import com.project.oca.models.ZTRAVELobJ;
import com.project.oca.settings.DataBaseSetings;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ActivityPublish extends BaseActivity implements DataBaseSetings{
	protected ArrayList<Expense> expenseData;
	Button publish;
	TextView document;
	TextView myOca;
	public Dialog pd;
	public TextView myMsg;
	/**
	 * Success counters, incremented on the background thread by the publish passes and read and
	 * reset on the UI thread in onPostExecute; they are not cleared before a run, so a run started
	 * before the OK buttons are tapped adds to the previous totals.
	 */
	int publishedTravels=0,publishedDocuments=0,publishedExpenses=0,uploadedReceipts=0;
	private TextView addExpense;
	public static final String  ACCESS_KEY_ID 	    = "YOUR_AWS_ACCESS_KEY_ID";
	 public static final String SECRET_KEY 			= "YOUR_AWS_SECRET_KEY";
	 /**
	  * Bucket and path are read from the signed-in user each time this screen is created
	  * (onCreate). Lowercasing with Locale.US keeps S3's lowercase bucket rule under any default
	  * locale.
	  */
	 public static String   S3_BUCKET;
     /**
      * Object name for the next receipt upload; publishExpense overwrites it for each receipt just
      * before calling uploadImage, which builds the S3 key from it.
      */
     public static String   PICTURE_NAME 	= "RECEIPT-MPE-11-08-2012-100.JPG";
     public static String   S3_PATH;
     protected ArrayList<Expense> ouputExpense;
     /**
      * Requires onCreate to have run first, since S3_BUCKET is null until then and toLowerCase
      * would throw.
      */
     public static String getPictureBucket() {
         return S3_BUCKET.toLowerCase(Locale.US);
     }
     /**
      * Inserted between S3_PATH and the file name, so a document named "a.pdf" under path "x" gets
      * the key "x/OAM/documents/a.pdf".
      */
     public final String S3_DOC_DIR = "/OAM/documents/";
     protected ArrayList<Expense> totalOuputExpense;
     /**
      * Scratch fields filled while reading each expense row in publishExpense; the second loop
      * there declares locals with the same names, so these fields keep only the last row's values.
      */
     protected String amount,currency,category,remarks,description;
     protected String displayDate,image;
     protected long time;
     protected int expenseId;
     
	 @SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		S3_BUCKET = App.getAppInstance().user.getS3Bucket().toLowerCase(Locale.US);
		S3_PATH = App.getAppInstance().user.getS3Path().toLowerCase(Locale.US);
		setContentView(R.layout.activity_publish);
		 ActionBar  bar = getActionBar();
		 bar.hide();
		// Views must be looked up before Listener attaches click handlers to them, or the handlers
		// would be set on null references.
		Initialization();
		Listener();
	}
	
	//************************************************************Initialization	
	
	 
	
	public void Initialization(){
		publish = (Button) findViewById(R.id.activity_publish_btPublish);
		document = (TextView) findViewById(R.id.activity_publish_tvDocument);
		myOca = (TextView) findViewById(R.id.activity_publish_tvMyOca); 
	}
	
//**********************************************************************Listener	
	
	public void Listener(){
		
		
		publish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) { 
				
				// Each tap starts a fresh task; the non-cancelable progress dialog shown in
				// onPreExecute covers the screen while it runs.
				new PublishTravelTask().execute();
				}
		});
		myOca.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

//**************************************************************************Other Functions

		
	public void publishTravel(){
		ArrayList<ZTRAVELobJ> readAllData;
		ArrayList<ZSUBSISTENCEobj> subsistenceData;
		String startTimestampParams,startLocationParams,endTimestampParams,endLocationParams,travelDistanceParams,travelPurposeParams,vehicleTypeParams,rateKmParams,mileageParams,subsistenceParams,overnightParams,totalParams,locationParams,hotelParams,engineCapacityParams;
		int Size,pk;
		// Loads every stored trip; the check below skips those already published.
		readAllData = ZTRAVELobJ.read_ZTRAVEL(getApplicationContext());
		Size = readAllData.size();
		for(int i=0;i<Size;i++){
			Log.d("ZPUBLISHTIMESTAMP",readAllData.get(i).ZPUBLISHTIMESTAMP.getYear()+"");
			// only trips that have not been published yet
			if(readAllData.get(i).ZPUBLISHTIMESTAMP.getYear()<=0){
				// The timestamps are sent as text such as "05/03/2014 09:30", day first and on a
				// 24-hour clock.
				startTimestampParams = DateFormat.format("dd/MM/yyyy HH:mm", readAllData.get(i).ZSTARTTIMESTAMP).toString();
				 startLocationParams = readAllData.get(i).ZSTARTLOCATION;
				 endTimestampParams = DateFormat.format("dd/MM/yyyy HH:mm", readAllData.get(i).ZENDTIMESTAMP).toString();
				 endLocationParams = readAllData.get(i).ZENDLOCATION;
				 travelDistanceParams = readAllData.get(i).ZDISTANCE+"";
				 travelPurposeParams = readAllData.get(i).ZPURPOSE;
				 vehicleTypeParams = readAllData.get(i).ZVEHICLE;
				 rateKmParams = readAllData.get(i).ZRATE+"";
				 mileageParams = readAllData.get(i).ZMILEAGE+"";
				 subsistenceParams = readAllData.get(i).ZSUBSISTENCE+"";
				 overnightParams = readAllData.get(i).ZOVERNIGHT+"";
				 totalParams =readAllData.get(i).ZTOTALUSED+"";
				 locationParams = readAllData.get(i).ZLOCATION;
				 hotelParams = readAllData.get(i).ZHOTEL+"";
				 pk = readAllData.get(i).Z_PK;
				 String locationId;
				 String engine = readAllData.get(i).ZENGINE;
				 engineCapacityParams = "";
				 // Maps the stored engine label to the code the service expects; for example
				 // "B-1201 to 1500 CC" becomes "2", and any other label leaves the parameter
				 // empty.
				 if(engine.equals("A-Upto 1200 CC"))
				 	 engineCapacityParams = "1";
				 else if(engine.equals("B-1201 to 1500 CC"))
					 engineCapacityParams = "2";
				 else if(engine.equals("C-1501 and Over"))
					 engineCapacityParams = "3";
				 
				 // subsistence area id matching "country - city", "0" if none matches
				 locationId= "0";
				 int surSaid;
				 String surCountry,surCity,surTemp;
				 // The subsistence table is re-read for every unpublished trip, and the first
				 // entry whose "country - city" text equals the trip location supplies its ZSAID.
				 subsistenceData = ZSUBSISTENCEobj.read_ZSUBSISTENCEobj(getApplicationContext());
				 for(int j=0;j<subsistenceData.size();j++){
					 surSaid = subsistenceData.get(j).ZSAID;
					 surCountry = subsistenceData.get(j).ZCOUNTRY;
					 surCity = subsistenceData.get(j).ZCITY;
					 surTemp = surCountry + " - "+surCity;
					// For example a trip location "Ireland - Dublin" matches an entry with country
					// "Ireland" and city "Dublin", and that entry's ZSAID is sent as "location".
					if(locationParams.equals(surTemp)){
					 locationId = String.valueOf(surSaid);
					 break;
					}
				 }	
				 
				ArrayList<NameValuePair> inputData = new ArrayList<NameValuePair>();
				try {
					inputData.add(new BasicNameValuePair("method","oam_app.travel_new"));
					inputData.add(new BasicNameValuePair("eid",""));
					inputData.add(new BasicNameValuePair("email", App.getAppInstance().user.getUsername()));
					inputData.add(new BasicNameValuePair("key_hash", "YOUR_KEY_HASH"));
					
					inputData.add(new BasicNameValuePair("startTimestamp", startTimestampParams));
					inputData.add(new BasicNameValuePair("startLocation", startLocationParams));
					inputData.add(new BasicNameValuePair("endTimestamp", endTimestampParams));
					inputData.add(new BasicNameValuePair("endLocation",endLocationParams));
					inputData.add(new BasicNameValuePair("travelDistance", travelDistanceParams));
					inputData.add(new BasicNameValuePair("travelPurpose", travelPurposeParams));
					inputData.add(new BasicNameValuePair("vehicleType",vehicleTypeParams));
					inputData.add(new BasicNameValuePair("engineCapacity",engineCapacityParams));
					inputData.add(new BasicNameValuePair("rateKm", rateKmParams));
					inputData.add(new BasicNameValuePair("mileage", mileageParams));
					inputData.add(new BasicNameValuePair("subsistence", subsistenceParams));
					inputData.add(new BasicNameValuePair("overnight", overnightParams));
					inputData.add(new BasicNameValuePair("total", totalParams));
					inputData.add(new BasicNameValuePair("location", locationId));
					inputData.add(new BasicNameValuePair("hotel", hotelParams));
					
					 System.out.println("Webservice call started!");
			         ServiceLocator serviceLocator = ServiceLocator.getService("services/json");
			         serviceLocator.setInputData(inputData);
			         // A blocking network call, which is why the pass runs inside doInBackground
			         // rather than on the UI thread.
			         String serviceReturn = serviceLocator.execute();
			         Parser parser = Parser.getParser();
			         JSONObject data = (JSONObject) parser.parse(serviceReturn);
			         Log.d("jsondata", data.toString());
			         // The response must contain a "#data" object with a "#status" string; a
			         // missing key, a parse failure or any non-"200" status leaves the trip
			         // stored, so the next publish retries it.
			         if (data.getJSONObject("#data").getString("#status").equals("200")) {
			        	 // The publish timestamp is set and saved, and then the row is removed by
			        	 // its primary key, so a published trip is not sent again.
			        	 readAllData.get(i).ZPUBLISHTIMESTAMP = readAllData.get(i).ZSTARTTIMESTAMP;
			        	 ZTRAVELobJ.update_ZTRAVEL(readAllData.get(i), getApplicationContext());
			        	 
			        	 ZTRAVELobJ.delete_1_ZTRAVEL(pk, getApplicationContext());
			        	 publishedTravels++;
			         }
			         
				} catch (Exception e) {
					Log.d("exception", "" + e.getMessage());
				}
			}
		}
	}
	
	private void publishDocuments() {
    	 ArrayList<ZDOCUMENTSobJ> readAllData;
    	 int Size,pKey;
    	 readAllData = ZDOCUMENTSobJ.read_ZDOCUMENTS(getApplicationContext());
		 Size = readAllData.size();
		 for(int i=0;i<Size;i++){
			 if(readAllData.get(i).ZPUBLISHTIMESTAMP.getYear()<=0){
				 // A new S3 client is built for each unpublished document, with the endpoint taken
				 // from the "oca.s3.endpoint" system property when set.
				 AmazonS3Client s3Client = new AmazonS3Client(
			                 new BasicAWSCredentials(ACCESS_KEY_ID, SECRET_KEY));
				 s3Client.setEndpoint(System.getProperty("oca.s3.endpoint", "s3.amazonaws.com"));
				 S3TaskResult result =  new S3TaskResult();
				 Log.d("PICTURE_NAME",readAllData.get(i).ZDOCUMENTNAME.toString());
				 pKey = readAllData.get(i).Z_PK;
				 try {
					 // ZDOCUMENT holds the local file path and ZDOCUMENTNAME the name used in the
					 // object key; bucket and path come from the lowercased values set in
					 // onCreate.
					 PutObjectRequest por = new PutObjectRequest(
			                 getPictureBucket(),
			                 S3_PATH+S3_DOC_DIR +readAllData.get(i).ZDOCUMENTNAME.toString(),
			                 new java.io.File(readAllData.get(i).ZDOCUMENT.toString()));
			     
					 Log.d("Enter", "" + por.toString());
			         s3Client.putObject(por);
			         // This deprecated constructor counts the year from 1900, so getYear() returns
			         // 2013, which is above zero and no longer passes the unpublished check.
			         Timestamp time = new Timestamp(2013,3,25,0,0,0,0);
			         readAllData.get(i).ZPUBLISHTIMESTAMP = time;
			         ZDOCUMENTSobJ.update_ZDOCUMENTS(readAllData.get(i), getApplicationContext());
			         publishedDocuments++;
			         // Only an uploaded document's row is deleted; a failed one stays for the next publish.
			         ZDOCUMENTSobJ.delete_1_ZDOCUMENTS(pKey, getApplicationContext());
				} catch (Exception exception) {
					 // On an upload failure the update and delete are skipped, so
					 // publishedDocuments counts only uploads that did not throw.
					 result.setErrorMessage(exception.getMessage());
					 Log.d("exception", "" + exception.getMessage());
				}
	    	 		}
	     }
   }
   
   /**
    * Uploads one local file under the key built from the current PICTURE_NAME, so the caller must
    * set that name first; it returns true only when putObject returns without throwing.
    */
   private boolean uploadImage(String imagePathName) {
   	
   	AmazonS3Client s3Client = new AmazonS3Client(
				 new BasicAWSCredentials(ACCESS_KEY_ID, SECRET_KEY));
   	s3Client.setEndpoint(System.getProperty("oca.s3.endpoint", "s3.amazonaws.com"));
   	S3TaskResult result =  new S3TaskResult();
   	Log.d("PICTURE_NAME",PICTURE_NAME);
   	Log.d("filePath",imagePathName);
   	boolean flag;
   	try {
		 PutObjectRequest por = new PutObjectRequest(
                getPictureBucket(),
                S3_PATH+S3_DOC_DIR +PICTURE_NAME,
                new java.io.File(imagePathName));
    
		 Log.d("Enter", "" + por.toString());
        s3Client.putObject(por);
        flag = true;
       
	} 
   	catch (Exception exception) {
		 result.setErrorMessage(exception.getMessage());
		 Log.d("exception", "" + exception.getMessage());
		 flag = false;
	}
	return flag;
   	
   }
   
   /**
    * Holds the message of the last exception caught during an S3 upload; its errorMessage stays
    * null if no exception occurred.
    */
   public class S3TaskResult {
       String errorMessage = null;

       public String getErrorMessage() {
           return errorMessage;
       }

       public void setErrorMessage(String errorMessage) {
           this.errorMessage = errorMessage;
       }
   }
	
	 public void publishExpense(){
	    	SQLiteDatabase db = DB.getInstance().getReadableDatabase();
			String uid = String.valueOf(App.getAppInstance().user.getUid());
			int i;
			// The user id is passed as a bound argument, so only the signed-in user's expense rows
			// are read.
			Cursor cursorRs = db.rawQuery("SELECT * " + "FROM " + "oca_expense"
					+ " WHERE user_id = ?", new String[] { uid }, null);
			int Size;
			
			expenseData = new ArrayList<Expense>();
			// A null or empty cursor leaves expenseData empty, and the posting loop below then
			// makes no calls.
			if (cursorRs != null && cursorRs.moveToFirst()) {
				do {
					Expense expense = new Expense();
					expenseId = cursorRs.getInt(cursorRs
							.getColumnIndex("expense_id"));
					Log.d("Expense Id in loop", String.valueOf(expenseId));
					expense.setExpenseId(expenseId);

					amount = cursorRs.getString(cursorRs
							.getColumnIndex("expense_amount"));
					expense.setAmount(amount);

					currency = cursorRs.getString(cursorRs
							.getColumnIndex("expense_currency"));
					expense.setCurrency(currency);
					
					remarks = cursorRs.getString(cursorRs
							.getColumnIndex("expense_remarks"));
					expense.setRemarks(remarks);
					
					description = cursorRs.getString(cursorRs
							.getColumnIndex("expense_description"));
					expense.setDescription(description);
					
					category = cursorRs.getString(cursorRs
							.getColumnIndex("expense_category"));
					expense.setCategory(category);
					
					displayDate = cursorRs.getString(cursorRs
							.getColumnIndex("expense_date"));
					expense.setExpenseDate(displayDate);

								
					image = cursorRs.getString(cursorRs
							.getColumnIndex("expense_image"));
					// A null image column leaves the Expense path unset, and setPathImage is
					// called only when a value exists.
					if (image != null) {
						expense.setPathImage(image);
					}
					
					expenseData.add(expense);
				} while (cursorRs.moveToNext());
			}
			cursorRs.close();
			
			Size = expenseData.size();
			for(i=0;i<Size;i++){
				int surExpenseId;
				String catagory,currency,timestamp,amount,description,remarks;
				surExpenseId = expenseData.get(i).getExpenseId();				
				catagory = expenseData.get(i).getCategory();
				currency = expenseData.get(i).getCurrency();
				timestamp = expenseData.get(i).getExpenseDate();
				amount = expenseData.get(i).getAmount();
				description = expenseData.get(i).getDescription();
				remarks = expenseData.get(i).getRemarks();
				
				ArrayList<NameValuePair> inputData = new ArrayList<NameValuePair>();
				try {
					inputData.add(new BasicNameValuePair("method","oam_app.expense_new"));
					inputData.add(new BasicNameValuePair("eid",""));
					inputData.add(new BasicNameValuePair("email", App.getAppInstance().user.getUsername()));
					inputData.add(new BasicNameValuePair("key_hash", "YOUR_KEY_HASH"));
					// Only the first three characters of category and currency are sent, so a
					// category "Travel" is sent as "Tra"; a value shorter than three characters
					// throws, which skips this expense through the catch below.
					inputData.add(new BasicNameValuePair("category",catagory.substring(0, 3)));
					inputData.add(new BasicNameValuePair("timestamp",timestamp));
					inputData.add(new BasicNameValuePair("currency",currency.substring(0, 3)));
					inputData.add(new BasicNameValuePair("amount",amount));
					inputData.add(new BasicNameValuePair("description",description));
					inputData.add(new BasicNameValuePair("remarks",remarks));
					
					 System.out.println("Webservice call started!");
			         ServiceLocator serviceLocator = ServiceLocator.getService("services/json");
			         serviceLocator.setInputData(inputData);
			         String serviceReturn = serviceLocator.execute();
			         	       
			         Parser parser = Parser.getParser();
		             JSONObject data = (JSONObject) parser.parse(serviceReturn);
			         Log.d("jsondata", data.toString());
			         // On status "200" the expense row is deleted by expense_id through the same
			         // database handle used for the query.
			         if (data.getJSONObject("#data").getString("#status").equals("200")) {
			        	
			        	 String whereClause = "expense_id=?";
			        	 String[] whereArgs = new String[] { Integer.toString(surExpenseId)};
			        	 db.delete("oca_expense", whereClause,whereArgs);
			        	 publishedExpenses++;
			         }
			         
			          // The receipt branch runs inside the same try but does not depend on the
			          // status check above, so it runs even when the expense post does not return
			          // "200"; an empty image path skips the upload.
			          if(expenseData.get(i).getPathImage().equalsIgnoreCase(""));
		          else {
		        	
		          // For example category "Fuel", date value d and amount "40" give the name
		          // "RECEIPT-Fue-d-40.JPG", which uploadImage then places under S3_PATH +
		          // S3_DOC_DIR.
		          PICTURE_NAME = "RECEIPT-"+expenseData.get(i).getCategory().substring(0, 3)+"-"+expenseData.get(i).getExpenseDate()+"-"+expenseData.get(i).getAmount()+".JPG";
		          boolean flag;
		          flag = uploadImage(expenseData.get(i).getPathImage());
		          if(flag==true)
		        	  uploadedReceipts++;
		          }
			}
				catch(Exception e){ Log.d("exception", "" + e.getMessage()); }
		}
	 	
	 }
	 
	 /**
	  * Runs the three publish passes off the UI thread and reports the counts on it when they
	  * finish.
	  */
	 public class PublishTravelTask extends AsyncTask<Void, Void, Boolean> {
		 
		 @Override
			protected void onPreExecute() {
				
	             super.onPreExecute();
	             pd = new ProgressDialog(ActivityPublish.this);
	             pd.setCancelable(false);
	              pd.show();
	              // The message view is looked up after show(), because the dialog's content view
	              // is only built when it is first shown, so an earlier lookup could return null.
	              myMsg = (TextView) pd.findViewById(android.R.id.message);
			      myMsg.setText("Please Wait ..Publishing data.");
			      myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
			      myMsg.setTextSize(16);
			      myMsg.setTextColor(Color.BLACK);
			}
		 
		@Override
		protected Boolean doInBackground(Void... params) {
			// The passes run one after another in this order, and each catches its own per-item
			// exceptions, so a failing item does not stop the later passes.
			publishTravel();
			publishDocuments();
			publishExpense();
			
			
			// The result is always true; onPostExecute does not read it.
			return true;

		}

		
		/**
		 * Runs on the UI thread, so it can dismiss the progress dialog and show results built from
		 * the counters filled in the background.
		 */
		protected void onPostExecute(final Boolean success) {
			
			pd.dismiss();
				AlertDialog.Builder alt_bld = new AlertDialog.Builder(ActivityPublish.this);
				alt_bld.setTitle("Travel");
				alt_bld.setMessage(" Total "+publishedTravels+"  items uploaded "
						).setIcon(R.drawable.ic_launcher)
						.setCancelable(false)
						.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int id) {
			            	publishedTravels=0; 
			            	dialog.dismiss();
			            }
			            });
			            AlertDialog alert = alt_bld.create();
			            alert.show();
			            
			            // The expense dialog is shown after the trip dialog, so it appears above
			            // it; each dialog's OK button resets only its own counter.
			            AlertDialog.Builder alt_bld1 = new AlertDialog.Builder(ActivityPublish.this);
						alt_bld1.setTitle("Expense");
						alt_bld1.setMessage(" Total "+publishedExpenses+" items uploaded "
								  ).setIcon(R.drawable.ic_launcher)
								  .setCancelable(false)
			          		.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					              public void onClick(DialogInterface dialog, int id) {
					              publishedExpenses=0;
					                dialog.dismiss();
					          }
					          });
					          AlertDialog alert1= alt_bld1.create();
				          alert1.show();
			            
			// The document count is written into the screen's text view instead of a dialog, and
			// an empty string clears the text left by an earlier run.
			if(publishedDocuments>0)                          		            		          
				document.setText(publishedDocuments+" documents published to cloud");
			else 
				document.setText("");
			// The document count resets as soon as it is shown, unlike the trip and expense
			// counts, which wait for their OK buttons.
			publishedDocuments=0;
			
	    }
		/**
		 * Nothing is done on cancellation; the task is never cancelled here, so the progress
		 * dialog is dismissed only through onPostExecute.
		 */
		@Override
		protected void onCancelled() {
			
			
		}
	 }
	 

}
