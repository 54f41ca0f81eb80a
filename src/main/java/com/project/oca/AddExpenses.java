/*
 * Runs the screen for entering one expense and saving it as a new row in the local oca_expense
 * table. onCreate sets things up in a fixed order: it looks up the views, preselects the user's
 * saved currency, attaches the listeners and fills the date field with today. The spinner choices
 * and the attached receipt path go onto the shared expense object from App as soon as they are
 * made, and the typed fields join them at save time. The insert then reads every value back from
 * that object, and the screen closes once the user confirms the success dialog.
 */
package com.project.oca;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.project.oca.libs.App;
import com.project.oca.libs.DB;
import com.project.oca.libs.forms.Form;
import com.project.oca.libs.forms.SubmitHandler;
import com.project.oca.managers.AppManager;
import com.project.oca.settings.DataBaseSetings;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("NewApi")
public class AddExpenses extends BaseActivity implements DataBaseSetings {
	
	
    /**
     * Their selected text is compared on submit with the placeholder items "Category" and
     * "Currency", which mean nothing was chosen.
     */
    protected Spinner category,currency;
	protected Button expense_save;
	String curr;
	/**
	 * The month is zero-based, as Calendar and DatePicker give it. These seed the date dialog and
	 * change on each pick.
	 */
	private int from_year,from_month,from_day;
	private Button expense_cancel; 
	protected String expenseAmount;
	protected String expenseRemarks;
	protected String expenseDescription;
	protected String dispayDate;
	private TextView expenses_date;

    protected TextView attach;
    protected ImageView attachImage;
    /**
     * Marks a camera result in onActivityResult; the gallery uses request code 2.
     */
    private static final int CAMERA_REQUEST = 1888; 
    private ArrayAdapter currencyAdap;
	private SQLiteDatabase db;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature is requested before setContentView, which is required for it to take
		// effect.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expense_add);
		// initialization must run before listner, because listner attaches click handlers to
		// attach and expense_cancel, which are assigned only in initialization.
		initialization();
		listner();
		addListenerOnButton();
		addListenerOnSpinnerItemSelection();
		// Besides filling the label, this sets from_year, from_month and from_day, which the date
		// dialog later opens on.
		setCurrentDateOnView();		
		Form form = new Form(this);
		form.addFormElement(R.id.expenses_category).setName("category");
		form.addFormElement(R.id.expenses_date).setName("Date");
		form.addFormElement(R.id.expenses_currency).setName("currency");
		form.addFormElement(R.id.expenses_amount).setName("Expense Amount");
		form.addFormElement(R.id.expenses_description).setName("Expense Description");
		form.addFormElement(R.id.expenses_remarks).setName("Expense remarks");
		// The handler below runs when the save button submits the form.
		form.addSubmit(R.id.expense_save, this).setName("submit")
				.addSubmitHandler(new SubmitHandler() {
					public void submit(Form form) {
						// 0: valid, 1: a selection is missing, 2: the amount is missing
						int inputError=0;
						String Error=""; 
						View focusView = null;
						String amountText=((EditText)findViewById(R.id.expenses_amount)).getText().toString();
						// Each check overwrites the earlier one. With both spinners on their
						// placeholders, only the currency message is shown.
						if(category.getSelectedItem().toString().equals("Category")) {
							Error="Please Select Category";  
							inputError=1;
						} 
						
						if(currency.getSelectedItem().toString().equals("Currency")) {
							  Error="Please Select Currency";  
							  inputError=1;
						} 
						
						// An empty amount sets inputError to 2, which wins over a missing
						// selection. In that case only the amount field gets the error and the
						// focus, and no toast appears.
						if (TextUtils.isEmpty(amountText)) {
							((EditText)findViewById(R.id.expenses_amount)).setError("Please Enter Expanse Amount");
							focusView = findViewById(R.id.expenses_amount);
							inputError=2;
						 } 
						
								if(inputError==1) 
								{
									Toast.makeText(getApplicationContext(), Error, Toast.LENGTH_SHORT).show();  							  
								} else if(inputError==2) {
									focusView.requestFocus();
								} else {
									try {

										// The typed fields reach the shared expense only here,
										// while category and currency were put there earlier by
										// the spinner listeners.
										dispayDate = ((TextView) findViewById(R.id.expenses_date)).getText().toString();
										expenseAmount =  ((EditText) findViewById(R.id.expenses_amount)).getText().toString();
										expenseDescription=((EditText)findViewById(R.id.expenses_description)).getText().toString();
										expenseRemarks=((EditText)findViewById(R.id.expenses_remarks)).getText().toString();

										App.getAppInstance().expense.setExpenseDate(dispayDate);
										App.getAppInstance().expense.setAmount(expenseAmount);
										App.getAppInstance().expense.setDescription(expenseDescription);
										App.getAppInstance().expense.setRemarks(expenseRemarks);

										SQLiteDatabase db =  DB.getInstance().getReadableDatabase();
						                ContentValues values = new ContentValues();					
										
										// The next expense_id is the highest stored id plus one. With ids 1 and 3
										// stored (2 was deleted), the new row gets 4.
										String countQuery = "SELECT  MAX(expense_id) FROM " + "oca_expense";
								        Cursor cursor = db.rawQuery(countQuery, null);
								        // When moveToFirst finds no row, count is 0 and the new
								        // expense_id is 1.
								        int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
								        cursor.close();
								        Log.d("count",""+count+"");
								        
								        Log.d("user id",""+App.getAppInstance().user.uid.toString()+"");
								        Log.d("category",""+App.getAppInstance().expense.getCategory());
								        Log.d("date",""+App.getAppInstance().expense.getExpenseDate()+"");
								        Log.d("currency",""+App.getAppInstance().expense.getCurrency()+"");
								        Log.d("amount",""+App.getAppInstance().expense.getAmount()+"");
								        Log.d("description",""+App.getAppInstance().expense.getDescription()+"");
								        Log.d("remarks",""+App.getAppInstance().expense.getRemarks()+"");
								        
								        values.put("expense_id", count + 1);
								        values.put("user_id", App.getAppInstance().user.uid);
						                values.put("expense_category", App.getAppInstance().expense.getCategory());								
										values.put("expense_date",App.getAppInstance().expense.getExpenseDate());										
										Log.d("Currency---",App.getAppInstance().expense.getCurrency());
										values.put("expense_currency",App.getAppInstance().expense.getCurrency());
										values.put("expense_amount",App.getAppInstance().expense.getAmount());
										values.put("expense_description",App.getAppInstance().expense.getDescription());
										values.put("expense_remarks",App.getAppInstance().expense.getRemarks());
                                        // This is "" unless a receipt was saved, because
                                        // initialization resets it and a failed image save also
                                        // returns "".
                                        values.put("expense_image",App.getAppInstance().expense.getPathImage());
						                long rowId = db.insert("oca_expense", null, values);
						               
						                db.close();
						                // A failed insert (-1) saved nothing: say so and keep the screen open.
						                if (rowId == -1) {
						                	Show_Toast("Expense Item Not Saved.");
						                	return;
						                }
						                
						               
						                AddExpenses.this.Toast_msg = "Data inserted successfully";

						            	// The dialog can't be cancelled, so the screen closes only
						            	// through OK, which finishes the activity.
						            	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
						    			alertDialogBuilder.setMessage("Expense Item Saved Successfully.")
						    			.setCancelable(false)
						    			.setPositiveButton("OK",new DialogInterface.OnClickListener() {
						    			  public void onClick(DialogInterface dialog,int id) {						    				  
						    				AddExpenses.this.finish();
						    			  }
						    			});

						    			// create alert dialog
						    			AlertDialog alertDialog = alertDialogBuilder.create();

						    			// show it
						    			alertDialog.show();

										
									} catch (Exception e) {
										// Any exception while reading, inserting or building the
										// dialog is only printed. No message is shown and the
										// screen stays open.
										e.printStackTrace();
									}
							}
					}

				});
	}

    /**
     * Shows a long toast through the application context, for example when an insert fails.
     */
    public void Show_Toast(String msg){
		 Toast.makeText(getApplicationContext(), msg,Toast.LENGTH_LONG).show();
	 }
    
    protected String Toast_msg = null;
    
	/**
	 * Every selection, the placeholder items included, is written straight onto the shared
	 * expense, so the insert uses the last choice each spinner reported.
	 */
	public void addListenerOnSpinnerItemSelection() {
		category = (Spinner) findViewById(R.id.expenses_category);
		currency = (Spinner) findViewById(R.id.expenses_currency);

		category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				App.getAppInstance().expense.setCategory(parent.getItemAtPosition(pos).toString());
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		currency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				App.getAppInstance().expense.setCurrency(parent.getItemAtPosition(pos).toString());
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}


    /**
     * Holds the activity itself and serves as the owner context of the success dialog.
     */
    final Context context = this;

	public void initialization() {
		attach= (TextView)findViewById(R.id.expenses_receipt_attach);
        attachImage = (ImageView)findViewById(R.id.receipt_image);
		expense_cancel= (Button) findViewById (R.id.expense_cancel);
		expense_save= (Button) findViewById (R.id.expense_save);
        // AppManager is given the application context before any other step of this screen runs.
        AppManager.getSingleton();
        AppManager.setContext(getApplicationContext());
        // A new expense has no receipt until one is attached here.
        App.getAppInstance().expense.setPathImage("");
		db = DB.getInstance().getReadableDatabase();
		
		// Initialize spinner
		
		String uid = String.valueOf(App.getAppInstance().user.getUid());
		Log.d("value of uid",uid);
		
		// Reads the user's settings row. curr keeps the currency column of the first row and stays
		// null when no row matches the uid.
		Cursor cursorRs = db.rawQuery("SELECT * FROM oca_settings WHERE user_id = ?",new String[] { uid },null);
		
		if (cursorRs != null && cursorRs.moveToFirst()) {
			curr= cursorRs.getString(cursorRs.getColumnIndex("currency"));		
		}
		cursorRs.close();
		db.close();
		currency = (Spinner) findViewById(R.id.expenses_currency);
    	// Preselects the saved currency by finding its text in the spinner's adapter, which this
    	// cast expects to be an ArrayAdapter of strings.
    	currency.setSelection(((ArrayAdapter<String>)currency.getAdapter()).getPosition(curr));
	}
	
	/**
	 * Cancel finishes the screen without saving, and tapping the attach label opens the image
	 * source chooser.
	 */
	public void listner() {
		expense_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AddExpenses.this.finish();
			}
		});
		attach.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selectImage();
			}
		});
	}
	
	/**
	 * Options are matched by their label. Camera starts ACTION_IMAGE_CAPTURE with CAMERA_REQUEST,
	 * and Gallery starts ACTION_PICK on external images with code 2. Both come back through
	 * onActivityResult.
	 */
	private void selectImage() {
        final CharSequence[] options = { "Gallery","Camera", "Cancel" };
       AlertDialog.Builder builder = new AlertDialog.Builder(AddExpenses.this);
        builder.setTitle("Upload Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Camera"))
                {
                Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, CAMERA_REQUEST);
                }
                else if (options[item].equals("Gallery"))
                {
                	
                    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);		
                    startActivityForResult(intent, 2);
                }                
                else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
               
            }
        });
        builder.show();
    }
	
	public void addListenerOnButton() {
		expenses_date = (TextView) findViewById(R.id.expenses_date);
		expenses_date.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// showDialog with DATE_DIALOG_ID makes the activity build the dialog through
				// onCreateDialog.
				showDialog(DATE_DIALOG_ID);

			}

		});

	}

	static final int DATE_DIALOG_ID = 999;

	@SuppressLint({ "NewApi", "SimpleDateFormat" })
	@SuppressWarnings("deprecation")
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, fromdatePickerListener, from_year,
					from_month, from_day);
		}
		return null;
	}

	/**
	 * Stores the picked date and rewrites the label as day/month/year followed by a space.
	 */
	private DatePickerDialog.OnDateSetListener fromdatePickerListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			from_year = selectedYear;
			from_month = selectedMonth;
			from_day = selectedDay;
			int datepickerMonth=from_month+1;
		    
		    // The padding test uses the zero-based month, so index 8 becomes 9 and prints "09",
		    // while index 9 prints "10". Likewise, day 7 prints "07".
		    String month_from_month=(from_month<9)?("0"+datepickerMonth):(String.valueOf(datepickerMonth));

		    String day_from_day=(from_day<=9)?("0"+from_day):(String.valueOf(from_day));
			expenses_date.setText(new StringBuilder().append(day_from_day)
					.append("/").append(month_from_month).append("/")
					.append(from_year).append(" "));

		}
	};

	
	/**
	 * Fills the label with today's date in the same format the date picker writes.
	 */
	public void setCurrentDateOnView() {
		expenses_date = (TextView) findViewById(R.id.expenses_date);
		final Calendar c = Calendar.getInstance();
		from_year = c.get(Calendar.YEAR);
		from_month = c.get(Calendar.MONTH);
		from_day = c.get(Calendar.DAY_OF_MONTH);

		
		int datepickerMonth=from_month+1;
	    
	    String month_from_month=(from_month<9)?("0"+datepickerMonth):(String.valueOf(datepickerMonth));

	    String day_from_day=(from_day<=9)?("0"+from_day):(String.valueOf(from_day));


		expenses_date.setText(new StringBuilder()
				.append(day_from_day)
				.append("/")
				.append(month_from_month)
				.append("/")
				.append(from_year)
				.append(" "));

	}



    protected String imagePath;
    /**
     * Cancelled results are ignored. Both sources show the image, save a copy and store that
     * copy's path on the shared expense.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == CAMERA_REQUEST) {
                // The camera returns its bitmap in the "data" extra of the result intent.
                Bitmap photo = (Bitmap)data.getExtras().get("data");
                attachImage.setImageBitmap(photo);

                imagePath = saveToInternalSorage(photo);
                Log.d("wHAT IS iMAGE pATH",imagePath);

                App.getAppInstance().expense.setPathImage(imagePath);

            }
            else if (requestCode == 2)
            {
                Uri selectedImage = data.getData();
                // The content Uri is resolved to a file path through the MediaStore DATA column,
                // and that file is then decoded into a bitmap.
                String[] filePath = { MediaStore.Images.Media.DATA };
                Cursor cursor = getContentResolver().query(selectedImage,filePath, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePath[0]);
                String picturePath = cursor.getString(columnIndex);
                cursor.close();


                Bitmap thumbnail = BitmapFactory.decodeFile(picturePath);
                Log.w("path of image from gallery......******************.........",picturePath+"");
                attachImage.setImageBitmap(thumbnail);

                // The stored path points to the private copy, not to the gallery file.
                imagePath = saveToInternalSorage(thumbnail);
                Log.d("wHAT IS iMAGE pATH",imagePath);
                App.getAppInstance().expense.setPathImage(imagePath);

            } 
        }
    }

    /**
     * Writes the bitmap into the app-private directory "imageDir" and returns the absolute path of
     * the written file.
     */
    private String saveToInternalSorage(Bitmap bitmapImage){
        ContextWrapper cw = new ContextWrapper(getApplicationContext());

        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);

        // The name carries the time to the second, with the 24-hour hour field HH. A save with
        // the same stamp replaces the earlier file.
        SimpleDateFormat formatter = new SimpleDateFormat("ddMMyyyyHHmmss");

        Date now = new Date();

        String fileName = formatter.format(now);

        Log.d("Current timestamp",fileName);

        // The file name is "profile" followed by the timestamp and ".jpg".
        File mypath=new File(directory,"profile"+fileName+".jpg");

        Log.d("Current path with name",mypath.getAbsolutePath());

        // Try-with-resources closes the stream on every path. The path is returned only when
        // compress reports success.
        try (FileOutputStream fos = new FileOutputStream(mypath)) {
            // Use the compress method on the BitMap object to write image to the OutputStream
            if (bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos))
                return mypath.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A bitmap that could not be decoded (null) or written gives "", so no receipt is stored.
        return "";
    }

}
