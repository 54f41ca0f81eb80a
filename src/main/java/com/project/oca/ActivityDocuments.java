/*
 * Shows a list of document images that merges local records from the ZDOCUMENTS table with names
 * listed from an S3 folder, lets the user add a photo from the camera or gallery, and opens S3
 * images through a time-limited presigned URL. onCreate reads the user's bucket and path into
 * static fields, then Initialization finds the views and Listener attaches the click handlers. The
 * reload button runs S3GeneratePresignedUrlTask, which fills resultData and then calls onResume,
 * and onResume rebuilds arrayData, ids and publishflag from both sources. The add dialog stores
 * the typed name in Global.documentFileName before a picker starts, and onActivityResult saves the
 * returned bitmap into private storage and adds a ZDOCUMENTS row with the PK that onResume last
 * computed. Tapping a row with no local match sets the static PICTURE_NAME and runs
 * showImageUrlTask, which opens that key in a viewer.
 */
package com.project.oca;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import com.project.oca.libs.DB;
import com.project.oca.models.ZDOCUMENTSobJ;
import com.project.oca.settings.DataBaseSetings;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressLint("NewApi")
public class ActivityDocuments extends BaseActivity implements DataBaseSetings {
	TextView reload, adddocument;
	ListView documentlist;
	/**
	 * Row labels read by the adapter, rebuilt on each onResume with local names first and S3 names
	 * after them.
	 */
	String[] arrayData;
	String imagepath;
	/**
	 * Parallel to arrayData: holds the local Z_PK for each row and stays 0 for rows that come from
	 * S3.
	 */
	int ids[];
	/**
	 * Parallel to arrayData: true for a local row whose publish timestamp has a getYear() of 0 or
	 * less, which is what the unpublished Timestamp built in onActivityResult gives.
	 */
	boolean publishflag[];
	/**
	 * Created in the listing task's onPreExecute and dismissed in its onPostExecute.
	 */
	public ProgressDialog pd;
	public TextView myMsg;
	public static final String ACCESS_KEY_ID = "YOUR_AWS_ACCESS_KEY_ID";
	public static final String SECRET_KEY = "YOUR_AWS_SECRET_KEY";
	/**
	 * Bucket and path are read from the signed-in user each time this screen is created (onCreate),
	 * and lowercased in US locale.
	 */
	public static String S3_BUCKET;
	/**
	 * Object key opened by showImageUrlTask; the item click handler sets it just before the task
	 * starts.
	 */
	public static String PICTURE_NAME = "RECEIPT-MPE-11-08-2012-100.JPG";
	public final String S3_DOC_DIR = "/OAM/documents/";
	public static String S3_PATH;
	/**
	 * Request code for the camera branch of onActivityResult; the gallery uses 2.
	 */
	private static final int CAMERA_REQUEST = 1888;
	/**
	 * Z_PK for the next added document, set in onResume to one more than ids[0]; it stays 0 until
	 * a list with at least one row is built.
	 */
	int PK = 0;

	// Document names loaded from S3, joined by "##"
	String resultData = "";

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read again on every create, so both S3 tasks use the current user's bucket and path.
		S3_BUCKET = App.getAppInstance().user.getS3Bucket()
				.toLowerCase(Locale.US);
		S3_PATH = App.getAppInstance().user.getS3Path()
				.toLowerCase(Locale.US);
		setContentView(R.layout.activity_document);
		ActionBar bar = getActionBar();
		bar.hide();
		// Views must be found before Listener attaches handlers to them.
		Initialization();
		Listener();
	}

	public void Initialization() {

		reload = (TextView) findViewById(R.id.activity_document_tvReload);
		documentlist = (ListView) findViewById(R.id.activity_document_document_list);
		adddocument = (TextView) findViewById(R.id.activity_document_add_document);
	}

	public void Listener() {

		adddocument.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Reset to a single space, so a name typed in an earlier dialog is not reused.
				Global.documentFileName = " ";
				final Dialog dialog = new Dialog(ActivityDocuments.this);
				dialog.setContentView(R.layout.activity_camera_document_name);
				dialog.setTitle("Upload Photo!");

				final EditText filename = (EditText) dialog
						.findViewById(R.id.activity_camera_document_name_edittext);
				Button gallery = (Button) dialog
						.findViewById(R.id.activity_camera_document_name_bt_gallery);
				Button camera = (Button) dialog
						.findViewById(R.id.activity_camera_document_name_bt_camera);
				Button cancel = (Button) dialog
						.findViewById(R.id.activity_camera_document_name_bt_cancel);

				dialog.show();

				gallery.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						// The name is captured before the picker starts because onActivityResult
						// reads it from Global after this dialog is gone.
						Global.documentFileName = filename.getText().toString();
						Log.d("name---", Global.documentFileName);
						Intent intent = new Intent(Intent.ACTION_PICK,
								android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						dialog.dismiss();
						// Request code 2 routes the picked image to the gallery branch of
						// onActivityResult.
						startActivityForResult(intent, 2);

					}
				});

				camera.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Global.documentFileName = filename.getText().toString();
						dialog.dismiss();
						Intent cameraIntent = new Intent(
								android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
						startActivityForResult(cameraIntent, CAMERA_REQUEST);

					}
				});

				cancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Global.documentFileName = " ";
						dialog.dismiss();
					}
				});

			}
		});

		reload.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {

				// Lists the S3 folder off the UI thread; its onPostExecute calls onResume to
				// rebuild the list.
				new S3GeneratePresignedUrlTask().execute();

			}
		});

	}

	@SuppressLint("DefaultLocale")
	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, including after a picker returns and after the S3 task finishes,
		// so new local rows and newly listed S3 names appear.
		ArrayList<ZDOCUMENTSobJ> readAllData = ZDOCUMENTSobJ
				.read_ZDOCUMENTS(getApplicationContext());

		int Size = readAllData.size();
		String tempArray[]= null;
		// split drops the trailing empty piece, so "k3##k2##k1##" gives three names; an empty
		// resultData adds no S3 rows.
		if (resultData.contains("##")) {
			 Log.d("reloadPayslipData", "true");
			tempArray = resultData.split("##");
			Size = Size + tempArray.length ;
		}
		Log.d("onResume:SIZE", "" + Size);
		
		arrayData = new String[Size];
		ids = new int[Size];
		publishflag = new boolean[Size];
		
		int j = 0;
		// The arrays fill from the end: S3 names take the last slots and local rows the first,
		// both in reverse order. With local A (PK 5), B (PK 6) and S3 names k3,k2,k1, the rows
		// read B, A, k1, k2, k3 and ids is 6,5,0,0,0.
		for (int i = 0; i < Size; i++) {
			if(i < (tempArray!=null?tempArray.length:0)){
				arrayData[Size - i - 1] = tempArray[i];
			} else {
				arrayData[Size - i - 1] = ""
						+ readAllData.get(j).ZDOCUMENTNAME.toString();
				ids[Size - i - 1] = readAllData.get(j).Z_PK;
				publishflag[Size - i - 1] = (readAllData.get(j).ZPUBLISHTIMESTAMP
						.getYear() <= 0);
				j++;
			}
		}
		// Get the last PK index
		if (ids.length > 0) {
			// ids[0] is the Z_PK of the last local record read, so in the example above PK becomes
			// 7; when only S3 rows exist, ids[0] is 0 and PK becomes 1.
			PK = ids[0] + 1;
		}

		ArrayAdapter<String> adp = new CustomListAdapter(this,
				R.layout.list_item_travel, arrayData);
		documentlist.setAdapter(adp);

		documentlist.setOnItemClickListener(new OnItemClickListener() {

			@SuppressLint("DefaultLocale")
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				ArrayList<ZDOCUMENTSobJ> readAllData = ZDOCUMENTSobJ
						.read_ZDOCUMENTS(getApplicationContext());
				// ArrayAdapter ids equal positions, so id indexes arrayData. Only names that
				// match no local document (case-insensitive, US locale) are opened from S3;
				// tapping a local name does nothing.
				int localMatch = 0;
				int size = readAllData.size();
				if (size > 0) {
					for (int i = 0; i < readAllData.size(); i++) {
						String docname = readAllData.get(i).ZDOCUMENTNAME;
						Log.d("DOC-NAME--", docname);
						Log.d("ARRAY DATA--", arrayData[(int) id]);
						if ((docname.toLowerCase(Locale.US)).equals(arrayData[(int) id].toLowerCase(Locale.US))) {
							localMatch = 1;
							Log.d("xxxxxx---", String.valueOf(localMatch));
						}
					}
					Log.d("JJJJJJ----", String.valueOf(localMatch));
					if (localMatch == 0) {
						// The key is path, fixed folder and row label: path "p" and label "r1.jpg"
						// give "p/OAM/documents/r1.jpg". Only S3_PATH was lowercased, and the
						// folder keeps its case.
						PICTURE_NAME = S3_PATH + S3_DOC_DIR
								+ arrayData[(int) id];
						new showImageUrlTask().execute();
					}
				} else {

					PICTURE_NAME = S3_PATH + S3_DOC_DIR
							+ arrayData[(int) id];
					new showImageUrlTask().execute();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Built with year 0, which this constructor takes as 1900, so getYear() returns 0 and
		// onResume flags the row as unpublished.
		Timestamp unpublished = new Timestamp(0, 0, 0, 0, 0, 0, 0);
		// A cancelled picker returns another result code and adds nothing.
		if (resultCode == RESULT_OK) {
			if (requestCode == CAMERA_REQUEST) {
				// Without an output Uri the camera hands back only a small thumbnail bitmap in the
				// "data" extra.
				Bitmap photo = (Bitmap) data.getExtras().get("data");
				imagepath = saveToInternalSorage(photo);
				Log.d("wHAT IS iMAGE pATH", imagepath);
				// A photo that could not be saved adds no document.
				if (imagepath.equals(""))
					return;

				// Uses the PK from the last onResume; onResume runs again after this method
				// returns, so the new row shows in the list.
				ZDOCUMENTSobJ docObj = new ZDOCUMENTSobJ(PK, 0, 0, imagepath,
						Global.documentFileName, unpublished);

				ZDOCUMENTSobJ.Add_In_ZDOCUMENTS(docObj,
						getApplicationContext());

			} else if (requestCode == 2) {
				Uri selectedImage = data.getData();
				// Queries the MediaStore DATA column to turn the content Uri into a file path that
				// decodeFile can read.
				String[] filePath = { MediaStore.Images.Media.DATA };
				Cursor c = getContentResolver().query(selectedImage, filePath,
						null, null, null);
				c.moveToFirst();
				int columnIndex = c.getColumnIndex(filePath[0]);
				String picturePath = c.getString(columnIndex);
				c.close();
				Bitmap thumbnail = BitmapFactory.decodeFile(picturePath);
				Log.w("path of image from gallery......******************.........",
						picturePath + "");
				imagepath = saveToInternalSorage(thumbnail);
				Log.d("wHAT IS iMAGE pATH", imagepath);
				if (imagepath.equals(""))
					return;
				ZDOCUMENTSobJ docObj = new ZDOCUMENTSobJ(PK, 0, 0, imagepath,
						Global.documentFileName, unpublished);

				ZDOCUMENTSobJ.Add_In_ZDOCUMENTS(docObj,
						getApplicationContext());

			}

		}
	}

	private String saveToInternalSorage(Bitmap bitmapImage) {
		ContextWrapper cw = new ContextWrapper(getApplicationContext());
		// private app directory "app_imageDir"
		File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
		// The file name embeds the current time to the second, in ddMMyyyyHHmmss form.
		SimpleDateFormat s = new SimpleDateFormat("ddMMyyyyHHmmss");
		String format = s.format(new Date());
		Log.d("Current timestamp", format);
		File mypath = new File(directory, "profile" + format + ".jpg");
		Log.d("Current path with name", mypath.getAbsolutePath());

		// try-with-resources closes the stream whether compress succeeds, fails or throws.
		try (FileOutputStream fos = new FileOutputStream(mypath)) {
			// Use the compress method on the BitMap object to write image to
			// the OutputStream
			if (bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos))
				return mypath.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A bitmap that could not be decoded (null) or written gives "" instead of a path.
		return "";
	}

	/**
	 * Stores the name and path on App's documents object, then inserts an oca_documents row whose
	 * documents_id is the current row count plus one (4 existing rows give 5). Any exception is
	 * only printed.
	 */
	public void SaveDocument(String imagepath, String name) {

		try {
			App.getAppInstance().documents.setDocumentsName(name);
			App.getAppInstance().documents.setDocumentsImage(imagepath);

			SQLiteDatabase db = DB.getInstance().getReadableDatabase();
			ContentValues values;

			values = new ContentValues();
			String countQuery = "SELECT  * FROM oca_documents";
			Cursor cursor = db.rawQuery(countQuery, null);
			int count = cursor.getCount();
			cursor.close();

			Log.d("count", count + "");
			Log.d("user id", App.getAppInstance().user.uid.toString());
			Log.d("document name",
					App.getAppInstance().documents.getDocumentsName());
			Log.d("image path",
					App.getAppInstance().documents.getDocumentsImage());

			values.put("documents_id", (count + 1));
			values.put("user_id", App.getAppInstance().user.uid);
			values.put("name", App.getAppInstance().documents.getDocumentsName());
			values.put("image",
					App.getAppInstance().documents.getDocumentsImage());

			db.insert("oca_documents", null, values);
			db.close(); // Closing database connection

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Inflates a new list_item_travel row for every position without reusing convertView, reads
	 * the activity's arrayData directly, and hides the value and arrow views so that only the name
	 * shows.
	 */
	class CustomListAdapter extends ArrayAdapter<String> {
		ImageView imV;
		View.OnClickListener mObjKItemClickListner = null;
		int pos = 0;

		CustomListAdapter(Context context, int textViewResourceId,
				String[] objects) {
			super(context, textViewResourceId, objects);

		}

		public int getCount() {
			return super.getCount();
		}

		// ////////////////////////////////////////////////////////////////////////////////////////
		// getView
		// ///////////////////////////////////////////////////////////////////////////////////////
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			pos = position;
			View RowItem = getLayoutInflater().inflate(
					R.layout.list_item_travel, parent, false);
			// Each row id is its position offset by 1000.
			RowItem.setId(position + 1000);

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

	private class S3GeneratePresignedUrlTask extends
			AsyncTask<Void, Void, S3TaskResult> {

		@Override
		protected void onPreExecute() {
			// setCancelable(false) keeps the dialog up until onPostExecute dismisses it.
			pd = new ProgressDialog(ActivityDocuments.this);
			pd.setCancelable(false);
			pd.show();

			// The message view is looked up only after show(), once the dialog's layout exists.
			myMsg = (TextView) pd.findViewById(android.R.id.message);
			myMsg.setText("Please Wait ...");
			myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
			myMsg.setTextSize(16);
			myMsg.setTextColor(Color.BLACK);
		}

		@Override
		protected S3TaskResult doInBackground(Void... voids) {
			S3TaskResult result = new S3TaskResult();
			String data = "";
			try {
				AmazonS3Client s3Client = new AmazonS3Client(
						new BasicAWSCredentials(ACCESS_KEY_ID, SECRET_KEY));
				// The endpoint comes from the oca.s3.endpoint system property and falls back to
				// the public S3 host.
				s3Client.setEndpoint(System.getProperty("oca.s3.endpoint", "s3.amazonaws.com"));
				// Lists only keys that start with the user's path plus the documents folder.
				ObjectListing images = s3Client.listObjects(
						getPictureBucket(), (S3_PATH + S3_DOC_DIR));
				List<S3ObjectSummary> list = images.getObjectSummaries();
				for (S3ObjectSummary image : list) {
					// Each listed object is fetched and closed again just to read its key.
					try (S3Object o = s3Client.getObject(getPictureBucket(),
							image.getKey())) {
						// Each key is stripped of the folder prefix and put in front, so keys
						// listed k1,k2,k3 become "k3##k2##k1##".
						data = o.getKey().replace(S3_PATH + S3_DOC_DIR,"") + "##"
								+ data;
						Log.d("resultData", o.toString() + "");
					}
				}
				Log.d("keyList", list.size() + "");
				// Handed to onResume whole, so it never lists a half-built result.
				resultData = data;

			} catch (Exception exception) {

				Log.e("exception", exception.toString() + "");
				// After a failure resultData keeps its earlier value, so the list still shows the
				// last successful listing.
				result.setErrorMessage(exception.toString());
			}
			return result;
		}

		@Override
		protected void onPostExecute(S3TaskResult result) {

			Log.d("RESULT--", result.toString());

			pd.dismiss();
			// This task never sets a Uri, so a run without errors always ends in the onResume
			// branch, which rebuilds the list from the new resultData.
			if (result.getErrorMessage() != null) {
				Toast.makeText(getApplicationContext(), "Loading Error",
						Toast.LENGTH_SHORT).show();
			} else if (result.getUri() != null) {

			    startActivity(new Intent(Intent.ACTION_VIEW, result
						.getUri()));
			} else {
				onResume();
			}
		}

	}

	/**
	 * Carries either an error text or a Uri back to onPostExecute; both tasks check the error
	 * first.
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

	/**
	 * Reads the static field set in onCreate, so it can only run after that; lowercasing an
	 * already lowercased name leaves it unchanged.
	 */
	public static String getPictureBucket() {
		return S3_BUCKET.toLowerCase(Locale.US);
	}

	/**
	 * Signs a GET URL for PICTURE_NAME with the same credentials and endpoint as the listing task,
	 * then opens it with ACTION_VIEW; unlike that task, it shows no progress dialog.
	 */
	private class showImageUrlTask extends
			AsyncTask<Void, Void, S3TaskResult> {

		@Override
		protected S3TaskResult doInBackground(Void... voids) {
			S3TaskResult result = new S3TaskResult();

			try {
				// Ensure that the image will be treated as such.
				ResponseHeaderOverrides override = new ResponseHeaderOverrides();
				override.setContentType("image/jpeg");

				// Generate the presigned URL.

				// Added an hour's worth of milliseconds to the current time.
				Date expirationDate = new Date(
						System.currentTimeMillis() + 3600000);
				GeneratePresignedUrlRequest urlRequest = new GeneratePresignedUrlRequest(
						getPictureBucket(), PICTURE_NAME);
				urlRequest.setExpiration(expirationDate);
				urlRequest.setResponseHeaders(override);
				AmazonS3Client s3Client = new AmazonS3Client(
						new BasicAWSCredentials(ACCESS_KEY_ID, SECRET_KEY));
				s3Client.setEndpoint(System.getProperty("oca.s3.endpoint", "s3.amazonaws.com"));
				URL url = s3Client.generatePresignedUrl(urlRequest);

				// toURI throws for a malformed URL, which lands in the catch block and leads to
				// the error toast.
				result.setUri(Uri.parse(url.toURI().toString()));
			} catch (Exception exception) {

				result.setErrorMessage(exception.toString());
			}

			return result;
		}

		@Override
		protected void onPostExecute(S3TaskResult result) {

			// An error shows a short toast, while a Uri is handed to whichever app handles
			// ACTION_VIEW for it.
			if (result.getErrorMessage() != null) {
				Toast.makeText(getApplicationContext(), "Loading Error",
						Toast.LENGTH_SHORT).show();
			} else if (result.getUri() != null) {
				startActivity(new Intent(Intent.ACTION_VIEW, result.getUri()));
			}
		}

	}
}
