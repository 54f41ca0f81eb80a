/*
 * Lists the signed-in user's payslips stored in an S3 bucket and opens a chosen one in a viewer.
 * Tapping reload runs a background task that lists the objects under the user's path plus the
 * payslip folder, joins their file names with "##" into resultData, and then refills the list;
 * onResume refills it the same way from whatever resultData already holds. Tapping a row builds
 * the full object key into the static PICTURE_NAME, and a second task turns that key into a
 * presigned URL, which an ACTION_VIEW intent opens. Both tasks report back through S3TaskResult,
 * where an error message is checked before a URI.
 */
package com.project.oca;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.GeneratePresignedUrlRequest;
import com.amazonaws.services.s3.model.ObjectListing;
import com.amazonaws.services.s3.model.ResponseHeaderOverrides;
import com.amazonaws.services.s3.model.S3Object;
import com.amazonaws.services.s3.model.S3ObjectSummary;
import com.project.oca.libs.App;

import java.net.URL;
import java.util.List;
import java.util.Locale;

@SuppressLint("NewApi")
public class ActivityPayslip extends BaseActivity {

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Bucket and path are those of the user signed in when this screen is created.
		S3_BUCKET = App.getAppInstance().user.getS3Bucket().toLowerCase(Locale.US);
		S3_PATH = App.getAppInstance().user.getS3Path().toLowerCase(Locale.US);
		setContentView(R.layout.activity_payslip);
		ActionBar actionBar = getActionBar();
		actionBar.hide();

		// Initialization must run first, because Listener attaches its click handler to the reload
		// view that Initialization looks up.
		Initialization();
		Listener();
	}

	TextView reload;
	ListView paysliplist;
	public TextView myMsg;
	public Dialog pd;

	public void Initialization() {

		reload = (TextView) findViewById(R.id.activity_payslip_reload);
		paysliplist = (ListView) findViewById(R.id.activity_payslip_payslip_list);
	}

	public void Listener() {

		reload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				new S3GeneratePresignedUrlTask().execute();
			}
		});
	}

	String resultData = "";
	String arrayData[];

	@Override
	protected void onResume() {
		super.onResume();
		// On the first resume resultData is still empty, so the list stays blank until reload is
		// tapped; returning from the viewer redraws the list from the names already stored.
		reloadPayslipData();
	}

	void reloadPayslipData()
	{
		// A listing with no objects leaves resultData without "##", so the list is not rebuilt and
		// any earlier adapter stays in place.
		if (resultData.contains("##"))
		{
			Log.d("reloadPayslipData", "true");
			// Java's split drops trailing empty strings, so "b.pdf##a.pdf##" becomes the two
			// entries b.pdf and a.pdf with no empty last row.
			arrayData = resultData.split("##");
			ArrayAdapter<String> adp = new CustomListAdapter(ActivityPayslip.this, R.layout.list_item_travel, arrayData);
			paysliplist.setAdapter(adp);

			paysliplist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					// For an ArrayAdapter the row id equals its position, so with S3_PATH "u1" and
					// entry a.pdf the key becomes "u1/OAM/payslips/a.pdf".
					PICTURE_NAME = S3_PATH + S3_PAYSLIP_DIR + arrayData[(int) id];
					new showImageUrlTask().execute();

				}
			});

		}
	}

	class CustomListAdapter extends ArrayAdapter<String> {

		ImageView imV;
		View.OnClickListener mObjKItemClickListner = null;
		int pos = 0;

		CustomListAdapter(Context ctx, int res, String[] arr) {
			super(ctx, res, arr);
		}

		@Override
		public int getCount() {
			return super.getCount();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			pos = position;
			View RowItem;

			// The value and arrow views in this row layout are hidden below, so each row shows
			// only the payslip file name.
			RowItem = getLayoutInflater().inflate(R.layout.list_item_travel, parent, false);

			RowItem.setId(position + 1000);

			// Reads the same array that was passed to the constructor, so a position here matches
			// the adapter's item and the id used on click.
			String data = arrayData[position];

			TextView txV = (TextView) RowItem.findViewById(R.id.textDate);
			txV.setText(data);

			TextView curancy = (TextView) RowItem.findViewById(R.id.textValue);
			curancy.setVisibility(View.GONE);

			TextView arrow = (TextView) RowItem.findViewById(R.id.arrow);
			arrow.setVisibility(View.GONE);

			return RowItem;
		}
	}

	public static final String ACCESS_KEY_ID = "YOUR_AWS_ACCESS_KEY_ID";
	public static final String SECRET_KEY = "YOUR_AWS_SECRET_KEY";
	public static String S3_BUCKET;
	public static String PICTURE_NAME = "RECEIPT-MPE-11-08-2012-100.JPG";
	public final String S3_PAYSLIP_DIR = "/OAM/payslips/";
	public static String S3_PATH;

	/**
	 * Always returns the bucket name in lowercase, whatever case the user record supplied.
	 */
	public static String getPictureBucket() {
		return S3_BUCKET.toLowerCase(Locale.US);
	}

	@SuppressLint("DefaultLocale")
	private class S3GeneratePresignedUrlTask extends AsyncTask<Void, Void, S3TaskResult> {

		ProgressDialog dialog;

		protected void onPreExecute() {

			pd = new ProgressDialog(ActivityPayslip.this);

			pd.setCancelable(false);

			pd.show();

			// The message view is looked up after show(), once the dialog has built its layout.
			myMsg = (TextView) pd.findViewById(android.R.id.message);

			myMsg.setText("Please Wait ...");
			myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
			myMsg.setTextSize(16);
			myMsg.setTextColor(Color.BLACK);

		}

		@SuppressLint("DefaultLocale")
		@Override
		protected S3TaskResult doInBackground(Void... arg0) {
			S3TaskResult result = new S3TaskResult();

			String data = "";
			try {

				AmazonS3Client s3Client = new AmazonS3Client(new BasicAWSCredentials(ACCESS_KEY_ID, SECRET_KEY));
				s3Client.setEndpoint(System.getProperty("oca.s3.endpoint", "s3.amazonaws.com"));

				// Lists only the keys that start with the user's path followed by the payslip
				// folder.
				ObjectListing payslips = s3Client.listObjects(getPictureBucket(), S3_PATH + S3_PAYSLIP_DIR);

				Log.d("IMAGE--", payslips.toString());

				List<S3ObjectSummary> keyList = payslips.getObjectSummaries();

				// Prepend each payslip file name to the "##"-separated list
				for (S3ObjectSummary objectSummary : keyList) {
					try (S3Object payslip = s3Client.getObject(getPictureBucket(), objectSummary.getKey())) {
						// Keys are prepended, so listing order a.pdf then b.pdf gives "a.pdf##"
						// and then "b.pdf##a.pdf##", and the list shows the last listed key first.
						data = payslip.getKey().replace(S3_PATH + S3_PAYSLIP_DIR, "") + "##" + data;
						Log.d("writeToFile", "" + payslip.toString());
					}
				}
				Log.d("keyList", "" + keyList.size());
				// Handed to onResume whole, so it never lists a half-built result.
				resultData = data;
			} catch (Exception exception) {
				Log.e("exception", "" + exception.toString());
				// On failure resultData keeps its previous value, and any names gathered before
				// the exception are discarded.
				result.setErrorMessage(exception.toString());
			}
			Log.d("RESULT--", result.toString());
			return result;
		}

		@Override
		protected void onPostExecute(S3TaskResult result) {

			pd.dismiss();

			// This task never sets a URI, so a run without an error always ends in
			// reloadPayslipData, which refills the list from the new resultData.
			if (result.getErrorMessage() != null) {
				Toast.makeText(getApplicationContext(), "Loading Error", Toast.LENGTH_SHORT).show();

			} else if (result.getUri() != null) {
				// Display in browser
				startActivity(new Intent(Intent.ACTION_VIEW, result.getUri()));
			} else {

				reloadPayslipData();
			}
		}
	}

	/**
	 * Carries the outcome of one background run from doInBackground to onPostExecute; a set error
	 * message overrides any URI.
	 */
	private class S3TaskResult {
		String errorMessage = null;
		Uri uri = null;

		public String getErrorMessage() {
			return errorMessage;
		}

		public void setErrorMessage(String errorMessage) {
			this.errorMessage = errorMessage;
		}

		public Uri getUri() {
			return uri;
		}

		public void setUri(Uri uri) {
			this.uri = uri;
		}
	}

	private class showImageUrlTask extends AsyncTask<Void, Void, S3TaskResult> {

		@Override
		protected S3TaskResult doInBackground(Void... arg0) {

			S3TaskResult result = new S3TaskResult();

			try {

				// Set the presigned URL to expire after one hour.
				java.util.Date expiration = new java.util.Date();
				long msec = expiration.getTime();
				// 1000 * 60 * 60 is 3,600,000 milliseconds, which fits in an int before it is
				// added to the long timestamp.
				msec += 1000 * 60 * 60; // 1 hour.
				expiration.setTime(msec);

				// Initiate the request to get the presigned URL.
				GeneratePresignedUrlRequest generatePresignedUrlRequest = new GeneratePresignedUrlRequest(getPictureBucket(), PICTURE_NAME);
				generatePresignedUrlRequest.setExpiration(expiration);

				// Add header overrides
				ResponseHeaderOverrides override = new ResponseHeaderOverrides();
				// Asks S3 to answer the presigned request with an image/jpeg content type,
				// whatever type the object was stored with.
				override.setContentType("image/jpeg");
				generatePresignedUrlRequest.setResponseHeaders(override);

				// Generate the presigned URL.
				AmazonS3Client s3Client = new AmazonS3Client(new BasicAWSCredentials(ACCESS_KEY_ID, SECRET_KEY));
				s3Client.setEndpoint(System.getProperty("oca.s3.endpoint", "s3.amazonaws.com"));

				URL url = s3Client.generatePresignedUrl(generatePresignedUrlRequest);

				// The SDK returns a java.net.URL, while the intent needs an Android Uri, so the
				// URL is converted through its URI string.
				result.setUri(Uri.parse(url.toURI().toString()));

			} catch (Exception exception) {
				result.setErrorMessage(exception.toString());
			}

			return result;
		}

		@Override
		protected void onPostExecute(S3TaskResult result) {

			// No progress dialog is shown for this task, so there is nothing to dismiss before
			// reporting the outcome.
			if (result.getErrorMessage() != null) {
				Toast.makeText(getApplicationContext(), "Loading Error", Toast.LENGTH_SHORT).show();

			} else if (result.getUri() != null) {
				// Display in browser
				startActivity(new Intent(Intent.ACTION_VIEW, result.getUri()));
			}
		}
	}

}
