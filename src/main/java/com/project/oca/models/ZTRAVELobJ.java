/*
 * Stores and loads travel records in the ZTRAVEL table of the app-private SQLite database file
 * oca_databases.sqlite. Each object mirrors one row, with one public field per column, and the
 * static methods convert between objects and rows. Every static method opens its own database
 * handle and closes it before returning, so calls share no connection or cursor state and may come
 * in any order. Writes turn timestamps and numbers into literal SQL text and bind the text
 * columns. Reads rebuild objects by column name.
 */
package com.project.oca.models;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.sql.Timestamp;
import java.util.ArrayList;

public class ZTRAVELobJ {
	/**
	 * Z_PK is the row key that the delete, update and single-row read methods match in their WHERE
	 * clauses. The only constructor assigns every field, so these initial values are always
	 * replaced.
	 */
	public int Z_PK = 0;
	public int Z_ENT = 0;
	public int Z_OPT = 0;
	public int ZADMIN ;
	public int ZEID ;
	public int ZSAID = 0;
	/**
	 * Timestamps are written as the quoted text of Timestamp.toString, which has the same
	 * yyyy-mm-dd hh:mm:ss.fffffffff form that Timestamp.valueOf parses when the read methods
	 * rebuild them.
	 */
	public Timestamp ZENDTIMESTAMP ;
	public float ZHOTEL = 0;
	public Timestamp ZPUBLISHTIMESTAMP;
	public Timestamp ZSTARTTIMESTAMP ;
	public double ZDISTANCE;
	public double ZMILEAGE;
	public double ZOVERNIGHT;
	public double ZRATE;
	public double ZSUBSISTENCE;
	public double ZTOTAL;
	public double ZTOTALUSED = 0;
	public String ZENDLOCATION ;
	public String ZENGINE;
	public String ZLOCATION;
	public String ZPURPOSE ;
	public String ZREMARKS;
	public String ZSTARTLOCATION;
	public String ZVEHICLE ;

	/**
	 * ZSAID comes before ZEID here, which is not the field order. Both read methods pass the
	 * cursor values in this parameter order, so any new caller must follow it too.
	 */
	public ZTRAVELobJ(int z_PK, int z_ENT, int z_OPT, int ZADMIN, int ZSAID, int ZEID, Timestamp ZENDTIMESTAMP,
					  Timestamp ZPUBLISHTIMESTAMP,Timestamp ZSTARTTIMESTAMP,  float ZHOTEL, double ZDISTANCE,
					  double ZMILEAGE, double ZOVERNIGHT,  double ZRATE, double ZSUBSISTENCE, double ZTOTAL,
					  double ZTOTALUSED,  String ZENDLOCATION, String ZENGINE,  String ZLOCATION, String ZPURPOSE,
					  String ZREMARKS,  String ZSTARTLOCATION,  String ZVEHICLE) {
		Z_PK = z_PK;
		Z_ENT = z_ENT;
		Z_OPT = z_OPT;
		this.ZADMIN = ZADMIN;
		this.ZEID = ZEID;
		this.ZSAID = ZSAID;
		this.ZENDTIMESTAMP = ZENDTIMESTAMP;
		this.ZPUBLISHTIMESTAMP = ZPUBLISHTIMESTAMP;
		this.ZSTARTTIMESTAMP = ZSTARTTIMESTAMP;
		this.ZHOTEL = ZHOTEL;
		this.ZDISTANCE = ZDISTANCE;
		this.ZMILEAGE = ZMILEAGE;
		this.ZOVERNIGHT = ZOVERNIGHT;
		this.ZRATE = ZRATE;
		this.ZSUBSISTENCE = ZSUBSISTENCE;
		this.ZTOTAL = ZTOTAL;
		this.ZTOTALUSED = ZTOTALUSED;
		this.ZENDLOCATION = ZENDLOCATION;
		this.ZENGINE = ZENGINE;
		this.ZLOCATION = ZLOCATION;
		this.ZPURPOSE = ZPURPOSE;
		this.ZREMARKS = ZREMARKS;
		this.ZSTARTLOCATION = ZSTARTLOCATION;
		this.ZVEHICLE = ZVEHICLE;
	}

	/**
	 * Deletes only the row whose Z_PK equals P_key. If no row matches, the statement succeeds and
	 * changes nothing.
	 */
	public static void delete_1_ZTRAVEL(int P_key, Context cont)throws SQLException 
	{
		SQLiteDatabase db = cont.openOrCreateDatabase("oca_databases.sqlite",Context.MODE_PRIVATE , null); 
		String query ="DELETE FROM ZTRAVEL where Z_PK="+P_key;
		db.execSQL(query);
		db.close();
	}

	/**
	 * Leaves the table itself in place, so later inserts still work.
	 */
	public static void delete_all_ZTRAVEL(Context cont)throws SQLException 
	{
		SQLiteDatabase db = cont.openOrCreateDatabase("oca_databases.sqlite",Context.MODE_PRIVATE , null); 
		String query ="DELETE FROM ZTRAVEL";
		db.execSQL(query);
		db.close();
	}
	 /**
	  * The numeric fields are concatenated as Java literals, and SQLite accepts both plain and
	  * exponent forms. For example, a double of 12.5 becomes 12.5, and 1.0E7 stays 1.0E7. Z_PK is
	  * inserted explicitly rather than generated by this code.
	  */
	 public static void Add_In_ZTRAVEL( ZTRAVELobJ ZTRAVEL , Context contxt)throws SQLException  {
		SQLiteDatabase db = contxt.openOrCreateDatabase("oca_databases.sqlite",Context.MODE_PRIVATE , null); 
		// text columns are bound as arguments so quotes in user input cannot break the statement
		String query ="insert into ZTRAVEL (Z_PK , Z_ENT , Z_OPT , ZADMIN , ZEID , ZSAID , ZENDTIMESTAMP , ZHOTEL , ZPUBLISHTIMESTAMP , ZSTARTTIMESTAMP , ZDISTANCE , " +
				"ZMILEAGE , ZOVERNIGHT , ZRATE , ZSUBSISTENCE , ZTOTAL , ZTOTALUSED , ZENDLOCATION , ZENGINE , ZLOCATION , ZPURPOSE , ZREMARKS , ZSTARTLOCATION , " +
				"ZVEHICLE  ) values("+ZTRAVEL.Z_PK+" , "+ZTRAVEL.Z_ENT+" , "+ZTRAVEL.Z_OPT+" , "+ZTRAVEL.ZADMIN+" ," +
				" "+ ZTRAVEL.ZEID+" , "+ ZTRAVEL.ZSAID+" , '"+ ZTRAVEL.ZENDTIMESTAMP+"' , "+ ZTRAVEL.ZHOTEL+" , '"+ ZTRAVEL.ZPUBLISHTIMESTAMP+"' , " +
				"'"+ ZTRAVEL.ZSTARTTIMESTAMP+"',"+ ZTRAVEL.ZDISTANCE+","+ ZTRAVEL.ZMILEAGE+","+ ZTRAVEL.ZOVERNIGHT+","+ ZTRAVEL.ZRATE+","+ ZTRAVEL.ZSUBSISTENCE+"," +
				""+ ZTRAVEL.ZTOTAL+","+ ZTRAVEL.ZTOTALUSED+",?,?,?,?," +
				"?,?,? )";
		// The array order must match the seven ? placeholders in the text: end location, engine,
		// location, purpose, remarks, start location, vehicle.
		db.execSQL(query, new Object[]{ZTRAVEL.ZENDLOCATION, ZTRAVEL.ZENGINE, ZTRAVEL.ZLOCATION, ZTRAVEL.ZPURPOSE,
				ZTRAVEL.ZREMARKS, ZTRAVEL.ZSTARTLOCATION, ZTRAVEL.ZVEHICLE});
		db.close();
	}
	/**
	 * Overwrites every column of the row with key ZTRAVEL.Z_PK. Z_PK appears only in the WHERE
	 * clause, so the key itself never changes, and an object whose key has no row updates nothing.
	 */
	public static void update_ZTRAVEL( ZTRAVELobJ ZTRAVEL , Context contxt)throws SQLException  {
		SQLiteDatabase db = contxt.openOrCreateDatabase("oca_databases.sqlite",Context.MODE_PRIVATE , null); 
		// text columns are bound as arguments so quotes in user input cannot break the statement
		String query ="update  ZTRAVEL set  Z_ENT="+ZTRAVEL.Z_ENT+" , Z_OPT="+ZTRAVEL.Z_OPT+" , ZADMIN="+ZTRAVEL.ZADMIN+" ," +
				" ZEID="+ ZTRAVEL.ZEID+" , ZSAID="+ ZTRAVEL.ZSAID+" , ZENDTIMESTAMP='"+ ZTRAVEL.ZENDTIMESTAMP+"' , ZHOTEL="+ ZTRAVEL.ZHOTEL+" , " +
				"ZPUBLISHTIMESTAMP='"+ ZTRAVEL.ZPUBLISHTIMESTAMP+"' , ZSTARTTIMESTAMP='"+ ZTRAVEL.ZSTARTTIMESTAMP+"' , ZDISTANCE="+ ZTRAVEL.ZDISTANCE+" ," +
				" ZMILEAGE="+ ZTRAVEL.ZMILEAGE+" ," +
				" ZOVERNIGHT="+ ZTRAVEL.ZOVERNIGHT+" , " +
				"ZRATE="+ ZTRAVEL.ZRATE+" , " +
				"ZSUBSISTENCE="+ ZTRAVEL.ZSUBSISTENCE+" , " +
				"ZTOTAL="+ ZTRAVEL.ZTOTAL+" , " +
				"ZTOTALUSED="+ ZTRAVEL.ZTOTALUSED+" , " +
				"ZENDLOCATION=? , ZENGINE=? , ZLOCATION=? , ZPURPOSE=? , " +
				"ZREMARKS=? , ZSTARTLOCATION=? , ZVEHICLE=? where Z_PK="+ZTRAVEL.Z_PK;
		db.execSQL(query, new Object[]{ZTRAVEL.ZENDLOCATION, ZTRAVEL.ZENGINE, ZTRAVEL.ZLOCATION, ZTRAVEL.ZPURPOSE,
				ZTRAVEL.ZREMARKS, ZTRAVEL.ZSTARTLOCATION, ZTRAVEL.ZVEHICLE});
		db.close();
	}
	/**
	 * Returns one object per row in the order SQLite yields them. The returned list is new on
	 * every call and is not connected to the database.
	 */
	public static ArrayList<ZTRAVELobJ> read_ZTRAVEL( Context context  )throws SQLException  {
		ArrayList<ZTRAVELobJ> mylist = new ArrayList<>();
		SQLiteDatabase db = context.openOrCreateDatabase("oca_databases.sqlite",Context.MODE_PRIVATE , null); 
		String query = "select * from ZTRAVEL" ;
		Cursor cursor = db.rawQuery(query, null);
		// With an empty table the loop is skipped, and the method returns an empty list rather
		// than null.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			while ( cursor.isAfterLast() == false ) {
				// Columns are looked up by name, so the SELECT * column order does not matter. A
				// column name that is absent makes getColumnIndex return -1.
				String ZENDTIMESTAMP = cursor.getString(cursor.getColumnIndex("ZENDTIMESTAMP"));
				String ZPUBLISHTIMESTAMP = cursor.getString(cursor.getColumnIndex("ZPUBLISHTIMESTAMP"));
				String ZSTARTTIMESTAMP = cursor.getString(cursor.getColumnIndex("ZSTARTTIMESTAMP"));
				// Timestamp.valueOf throws IllegalArgumentException for text that is not in its
				// timestamp form. Such an exception ends the whole read, and the close calls after
				// the loop are not reached.
				Timestamp ZENDTIMESTAMP_t = Timestamp.valueOf(ZENDTIMESTAMP);
				Log.d("PUBLISH TIME---",ZPUBLISHTIMESTAMP);
				Timestamp ZPUBLISHTIMESTAMP_t = Timestamp.valueOf(ZPUBLISHTIMESTAMP);
				Timestamp ZSTARTTIMESTAMP_t = Timestamp.valueOf(ZSTARTTIMESTAMP);
				ZTRAVELobJ travel = new ZTRAVELobJ(
						cursor.getInt(cursor.getColumnIndex("Z_PK")),
						cursor.getInt(cursor.getColumnIndex("Z_ENT")),
						cursor.getInt(cursor.getColumnIndex("Z_OPT")),
						cursor.getInt(cursor.getColumnIndex("ZADMIN")),
						cursor.getInt(cursor.getColumnIndex("ZSAID")),
						cursor.getInt(cursor.getColumnIndex("ZEID")),
						ZENDTIMESTAMP_t,
						ZPUBLISHTIMESTAMP_t,
						ZSTARTTIMESTAMP_t,
						cursor.getFloat(cursor.getColumnIndex("ZHOTEL")),
						cursor.getDouble(cursor.getColumnIndex("ZDISTANCE")),
						cursor.getDouble(cursor.getColumnIndex("ZMILEAGE")),
						cursor.getDouble(cursor.getColumnIndex("ZOVERNIGHT")),
						cursor.getDouble(cursor.getColumnIndex("ZRATE")),
						cursor.getDouble(cursor.getColumnIndex("ZSUBSISTENCE")),
						cursor.getDouble(cursor.getColumnIndex("ZTOTAL")),
						cursor.getDouble(cursor.getColumnIndex("ZTOTALUSED")),
						cursor.getString(cursor.getColumnIndex("ZENDLOCATION")),
						cursor.getString(cursor.getColumnIndex("ZENGINE")),
						cursor.getString(cursor.getColumnIndex("ZLOCATION")),
						cursor.getString(cursor.getColumnIndex("ZPURPOSE")),
						cursor.getString(cursor.getColumnIndex("ZREMARKS")),
						cursor.getString(cursor.getColumnIndex("ZSTARTLOCATION")),
						cursor.getString(cursor.getColumnIndex("ZVEHICLE")));
				// Moving on before adding is fine because the row's values were already copied
				// into travel.
				cursor.moveToNext();
				mylist.add(travel);
			}
		}
		cursor.close();
		db.close();
		return mylist; 
	}
	/**
	 * The key is a Java int concatenated into the WHERE clause. At most one object is built from
	 * the result.
	 */
	public static ZTRAVELobJ read_1_ZTRAVEL(int key,  Context context  )throws SQLException  {
		ZTRAVELobJ travel = null;
		SQLiteDatabase db = context.openOrCreateDatabase("oca_databases.sqlite",Context.MODE_PRIVATE , null); 
		String query = "select * from ZTRAVEL where Z_PK="+key ;
		Cursor cursor = db.rawQuery(query, null);
		// When no row has this key, travel keeps its null value and the method returns null.
		// Callers must check for that.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();

				String ZENDTIMESTAMP = cursor.getString(cursor.getColumnIndex("ZENDTIMESTAMP"));
				String ZPUBLISHTIMESTAMP = cursor.getString(cursor.getColumnIndex("ZPUBLISHTIMESTAMP"));
				String ZSTARTTIMESTAMP = cursor.getString(cursor.getColumnIndex("ZSTARTTIMESTAMP"));
				Timestamp ZENDTIMESTAMP_t = Timestamp.valueOf(ZENDTIMESTAMP);
				Timestamp ZPUBLISHTIMESTAMP_t = Timestamp.valueOf(ZPUBLISHTIMESTAMP);
				Timestamp ZSTARTTIMESTAMP_t = Timestamp.valueOf(ZSTARTTIMESTAMP);
				 // Only the row at the first cursor position is converted. Any further rows that
				 // match the key are ignored.
				 travel = new ZTRAVELobJ(
						cursor.getInt(cursor.getColumnIndex("Z_PK")),
						cursor.getInt(cursor.getColumnIndex("Z_ENT")),
						cursor.getInt(cursor.getColumnIndex("Z_OPT")),
						cursor.getInt(cursor.getColumnIndex("ZADMIN")),
						cursor.getInt(cursor.getColumnIndex("ZSAID")),
						cursor.getInt(cursor.getColumnIndex("ZEID")),
						ZENDTIMESTAMP_t,
						ZPUBLISHTIMESTAMP_t,
						ZSTARTTIMESTAMP_t,
						cursor.getFloat(cursor.getColumnIndex("ZHOTEL")),
						cursor.getDouble(cursor.getColumnIndex("ZDISTANCE")),
						cursor.getDouble(cursor.getColumnIndex("ZMILEAGE")),
						cursor.getDouble(cursor.getColumnIndex("ZOVERNIGHT")),
						cursor.getDouble(cursor.getColumnIndex("ZRATE")),
						cursor.getDouble(cursor.getColumnIndex("ZSUBSISTENCE")),
						cursor.getDouble(cursor.getColumnIndex("ZTOTAL")),
						cursor.getDouble(cursor.getColumnIndex("ZTOTALUSED")),
						cursor.getString(cursor.getColumnIndex("ZENDLOCATION")),
						cursor.getString(cursor.getColumnIndex("ZENGINE")),
						cursor.getString(cursor.getColumnIndex("ZLOCATION")),
						cursor.getString(cursor.getColumnIndex("ZPURPOSE")),
						cursor.getString(cursor.getColumnIndex("ZREMARKS")),
						cursor.getString(cursor.getColumnIndex("ZSTARTLOCATION")),
						cursor.getString(cursor.getColumnIndex("ZVEHICLE")));
				 			}
		cursor.close();
		db.close();
		return travel; 
	}
	
}
