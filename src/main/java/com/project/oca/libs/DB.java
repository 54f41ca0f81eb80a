/*
 * Opens the app's SQLite database through one cached SQLiteOpenHelper whose context follows
 * AppManager. getInstance builds a new helper whenever that context changes. The framework calls
 * onCreate only when the file has no schema yet; it runs every CREATE TABLE statement in TABLES
 * and then inserts one ZSUBSISTENCE row per SUBSISTENCE entry. The schema version is fixed at 1
 * and onUpgrade is empty, so tables are never altered after they are created.
 */
package com.project.oca.libs;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.project.oca.managers.AppManager;
import com.project.oca.settings.DataBaseSetings;

/**
 * The app's database, opened on the context last handed to AppManager.setContext. The first open
 * creates every table (the Z*obj models open the same file directly) and seeds ZSUBSISTENCE.
 */
public class DB extends SQLiteOpenHelper implements DataBaseSetings {

	/**
	 * Shared by all callers. It is replaced, not cleared, when the context changes, so code still
	 * holding the old helper keeps using it.
	 */
	private static DB instance = null;
	/**
	 * Compared by reference in getInstance to decide whether the cached helper still matches
	 * AppManager.
	 */
	private final Context context;

	/**
	 * Every statement uses IF NOT EXISTS, so running them against a file that already holds some
	 * of these tables does not fail.
	 */
	private static final String[] TABLES = {
		"CREATE TABLE IF NOT EXISTS oca_settings (settings_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER, currency TEXT, engine TEXT)",
		"CREATE TABLE IF NOT EXISTS oca_expense (expense_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER, expense_date TEXT, expense_amount TEXT, "
				+ "expense_category TEXT, expense_description TEXT, expense_image TEXT, expense_currency TEXT, expense_remarks TEXT)",
		"CREATE TABLE IF NOT EXISTS oca_contacts (contact_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER, name TEXT, email TEXT, comments TEXT)",
		"CREATE TABLE IF NOT EXISTS oca_documents (documents_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER, name TEXT, image TEXT)",
		// Timestamps are kept as Timestamp.toString text, which the models read back with Timestamp.valueOf.
		"CREATE TABLE IF NOT EXISTS ZTRAVEL (Z_PK INTEGER PRIMARY KEY AUTOINCREMENT, Z_ENT INTEGER, Z_OPT INTEGER, ZADMIN INTEGER, ZEID INTEGER, "
				+ "ZSAID INTEGER, ZENDTIMESTAMP TEXT, ZHOTEL REAL, ZPUBLISHTIMESTAMP TEXT, ZSTARTTIMESTAMP TEXT, ZDISTANCE REAL, ZMILEAGE REAL, "
				+ "ZOVERNIGHT REAL, ZRATE REAL, ZSUBSISTENCE REAL, ZTOTAL REAL, ZTOTALUSED REAL, ZENDLOCATION TEXT, ZENGINE TEXT, ZLOCATION TEXT, "
				+ "ZPURPOSE TEXT, ZREMARKS TEXT, ZSTARTLOCATION TEXT, ZVEHICLE TEXT)",
		"CREATE TABLE IF NOT EXISTS ZDOCUMENTS (Z_PK INTEGER PRIMARY KEY AUTOINCREMENT, Z_ENT INTEGER, Z_OPT INTEGER, ZPUBLISHTIMESTAMP TEXT, "
				+ "ZDOCUMENT TEXT, ZDOCUMENTNAME TEXT)",
		"CREATE TABLE IF NOT EXISTS ZSUBSISTENCE (Z_PK INTEGER PRIMARY KEY AUTOINCREMENT, Z_ENT INTEGER, Z_OPT INTEGER, ZSAID INTEGER, ZUSER INTEGER, "
				+ "ZHOTEL REAL, ZOVERNIGHT REAL, ZCITY TEXT, ZCOUNTRY TEXT, ZRATE TEXT)"
	};

	/**
	 * One row per R.array.Location entry, in its order (ZSAID 1..6): country, city, ZRATE
	 * ("r0:r5:r10", the day's subsistence in euro for under 5, 5 to under 10, and 10 or more hours
	 * away), ZOVERNIGHT (per night) and ZHOTEL (a fixed hotel amount; 0 hides the hotel field).
	 */
	private static final Object[][] SUBSISTENCE = {
		{ "Ireland", "Dublin", "0:13.71:33.61", 108.99, 0.0 },
		{ "Ireland", "Cork", "0:13.71:33.61", 108.99, 0.0 },
		{ "United Kingdom", "London", "0:20.50:48.00", 60.0, 150.0 },
		{ "France", "Paris", "0:18.50:44.00", 55.0, 140.0 },
		{ "Germany", "Berlin", "0:16.00:38.00", 50.0, 120.0 },
		{ "Spain", "Madrid", "0:15.00:35.00", 45.0, 110.0 }
	};

	private DB(Context context) {
		// Version 1 is passed. Raising it would send existing installs to the empty onUpgrade, not
		// to onCreate.
		super(context, DATABASE_NAME, null, 1);
		this.context = context;
	}

	/**
	 * Rebuilt when AppManager holds another context than the one the helper was made with.
	 */
	public static synchronized DB getInstance() {
		Context context = AppManager.getSingleton().getContext();
		// This is a reference comparison, so any different Context object rebuilds the helper,
		// even one for the same app.
		if (instance == null || instance.context != context)
			instance = new DB(context);
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Tables are created first because the seed inserts below need ZSUBSISTENCE to exist.
		for (String table : TABLES)
			db.execSQL(table);
		// The loop index supplies both Z_PK and ZSAID as i + 1, so the first entry becomes row 1
		// with ZSAID 1 and the sixth becomes row 6.
		for (int i = 0; i < SUBSISTENCE.length; i++) {
			Object[] row = SUBSISTENCE[i];
			// The bind arguments follow the column order, not the array order: row[4] goes to
			// ZHOTEL, row[3] to ZOVERNIGHT, row[1] to the city, row[0] to the country and row[2]
			// to ZRATE. For the London entry that stores ZHOTEL 150.0, ZOVERNIGHT 60.0 and ZRATE
			// "0:20.50:48.00".
			db.execSQL("INSERT INTO ZSUBSISTENCE (Z_PK, Z_ENT, Z_OPT, ZSAID, ZUSER, ZHOTEL, ZOVERNIGHT, ZCITY, ZCOUNTRY, ZRATE) "
					+ "VALUES (?, 0, 0, ?, 0, ?, ?, ?, ?, ?)", new Object[] { i + 1, i + 1, row[4], row[3], row[1], row[0], row[2] });
		}
	}

	/**
	 * The constructor always passes version 1, so the framework never calls this with a version
	 * change to apply.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
