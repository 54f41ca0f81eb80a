package com.project.oca.models;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.project.oca.settings.DataBaseSetings;

import java.util.ArrayList;

/**
 * One ZSUBSISTENCE row, plus static helpers. Each helper opens and closes its own handle to the
 * same database file used for ZDOCUMENTS.
 */
public class ZSUBSISTENCEobj implements DataBaseSetings{

	
	/**
	 * Row of the ZSUBSISTENCE table:
	 * Z_PK, Z_ENT, Z_OPT, ZSAID, ZUSER, ZHOTEL, ZOVERNIGHT, ZCITY, ZCOUNTRY, ZRATE
	 */
	
	public int Z_PK = 0;
	public int Z_ENT = 0;
	public int Z_OPT = 0;
	public int ZSAID;
	public int ZUSER = 0;
	/**
	 * Floats are spliced into SQL through Float.toString. For example 12.5f becomes 12.5, and
	 * 1.0E7f becomes 1.0E7, which SQLite still reads as a number.
	 */
	public float ZHOTEL;
	public float ZOVERNIGHT = 0.0f;
	public String ZCITY;
	public String ZCOUNTRY;
	/**
	 * Starts as an empty string, but the constructor always overwrites it, null included.
	 */
	public String ZRATE = "";
	
	/**
	 * Argument order matches the column order the read methods pass in; swapping saId and userId
	 * would silently mix the two.
	 */
	public ZSUBSISTENCEobj(int Z_PK1,int Z_ENT1,int Z_OPT1, int saId, int userId, float hotel, float overnight_cost,String city, String country, String rate) 
	{
		Z_PK = Z_PK1;
		Z_ENT = Z_ENT1;
		Z_OPT = Z_OPT1;
		this.ZSAID = saId;
		this.ZUSER = userId;
		this.ZHOTEL = hotel;
		this.ZOVERNIGHT = overnight_cost;
		this.ZCITY = city;
		this.ZCOUNTRY = country;
		this.ZRATE = rate;
	}
	
	
	public static void delete_1_ZSUBSISTENCEobj(int P_key,Context cont)
	{
		SQLiteDatabase db2 = cont.openOrCreateDatabase("oca_databases.sqlite", Context.MODE_PRIVATE, null);
		// A missing key deletes nothing and raises no error.
		String query = "DELETE FROM ZSUBSISTENCE where Z_PK="+P_key ;
		db2.execSQL(query);
		db2.close();
	}
	
	public static void delete_all_ZSUBSISTENCEobj(Context cont)
	{
		SQLiteDatabase db2 = cont.openOrCreateDatabase("oca_databases.sqlite", Context.MODE_PRIVATE, null);
		// Clears every row; the table stays.
		String query = "DELETE FROM ZSUBSISTENCE" ;
		db2.execSQL(query);
		db2.close();
	}
	
	public static void Add_In_ZSUBSISTENCEobj(ZSUBSISTENCEobj ZNOTIFI, Context cont)
	{
		SQLiteDatabase db2 = cont.openOrCreateDatabase("oca_databases.sqlite", Context.MODE_PRIVATE, null);
		// Only the three text columns are bound. A null city, country or rate is stored as the
		// text "null".
		String query = "insert into ZSUBSISTENCE (Z_PK , Z_ENT , Z_OPT , ZSAID , ZUSER , ZHOTEL ," +
				" ZOVERNIGHT , ZCITY , ZCOUNTRY , ZRATE  ) values("+ZNOTIFI.Z_PK+" , "+ZNOTIFI.Z_ENT+" , "+ZNOTIFI.Z_OPT+" , "+ZNOTIFI.ZSAID+" , "
        		+ZNOTIFI.ZUSER+" , "+ZNOTIFI.ZHOTEL+" ,"+ZNOTIFI.ZOVERNIGHT+", ?,?,? )";
		db2.execSQL(query, new Object[] { String.valueOf(ZNOTIFI.ZCITY), String.valueOf(ZNOTIFI.ZCOUNTRY), String.valueOf(ZNOTIFI.ZRATE) });
		db2.close();	
	}
	
	public static void update_In_ZSUBSISTENCEobj(ZSUBSISTENCEobj ZNOTIFI, Context cont)
	{
		SQLiteDatabase db2 = cont.openOrCreateDatabase("oca_databases.sqlite", Context.MODE_PRIVATE, null);
		
		// Every column except Z_PK is rewritten. If no row matches the key, this does nothing.
		String query = "update ZSUBSISTENCE set " +
				" Z_ENT="+ZNOTIFI.Z_ENT+" , Z_OPT="+ZNOTIFI.Z_OPT+", ZSAID="+ZNOTIFI.ZSAID+", ZUSER="+ZNOTIFI.ZUSER+", ZHOTEL="+ZNOTIFI.ZHOTEL+
				 ", ZOVERNIGHT="+ZNOTIFI.ZOVERNIGHT+", ZCITY=?, ZCOUNTRY=?, ZRATE=?" +
				"  where Z_PK="+ZNOTIFI.Z_PK;  		 
		db2.execSQL(query, new Object[] { String.valueOf(ZNOTIFI.ZCITY), String.valueOf(ZNOTIFI.ZCOUNTRY), String.valueOf(ZNOTIFI.ZRATE) });
		db2.close();
	}
	
	public static ArrayList<ZSUBSISTENCEobj> read_ZSUBSISTENCEobj(Context cont) throws SQLException
	{
		ArrayList<ZSUBSISTENCEobj> mylist = new ArrayList<ZSUBSISTENCEobj>();
		SQLiteDatabase db2 = cont.openOrCreateDatabase("oca_databases.sqlite", Context.MODE_PRIVATE, null);
		
		String query = "select * from ZSUBSISTENCE";
		Cursor cursor1 = db2.rawQuery(query, null);
		// An empty table gives an empty list, never null.
		if (cursor1.getCount() > 0)
        {
            cursor1.moveToFirst();
  		   for (int i = 0; i < cursor1.getCount(); i++)
  		   {  			   
  			ZSUBSISTENCEobj ZNOT_obj= new ZSUBSISTENCEobj(
  					cursor1.getInt(cursor1.getColumnIndex("Z_PK")),
  					cursor1.getInt(cursor1.getColumnIndex("Z_ENT")),
  					cursor1.getInt(cursor1.getColumnIndex("Z_OPT")),
  					cursor1.getInt(cursor1.getColumnIndex("ZSAID")),
  					cursor1.getInt(cursor1.getColumnIndex("ZUSER")),
  					cursor1.getFloat(cursor1.getColumnIndex("ZHOTEL")),
  					cursor1.getFloat(cursor1.getColumnIndex("ZOVERNIGHT")),
  					cursor1.getString(cursor1.getColumnIndex("ZCITY")),
  					cursor1.getString(cursor1.getColumnIndex("ZCOUNTRY")),
  					cursor1.getString(cursor1.getColumnIndex("ZRATE")));   		   
  					
  			 // Moving the cursor before adding is harmless, since the object was already built
  			 // from the current row.
  			 cursor1.moveToNext();
  			 mylist.add(ZNOT_obj);
  		   }
        }

        cursor1.close();
        db2.close();
        return mylist;
	}
	
	public static ZSUBSISTENCEobj read_1_ZSUBSISTENCEobj(int key,Context cont)
	{
		ZSUBSISTENCEobj ZNOT_obj = null;
		SQLiteDatabase db2 = cont.openOrCreateDatabase("oca_databases.sqlite", Context.MODE_PRIVATE, null);
		
		String query = "select * from ZSUBSISTENCE where Z_PK="+key;
		Cursor cursor1 = db2.rawQuery(query, null);
		// Returns null when no row has the key; otherwise only the first match is used.
		if (cursor1.getCount() > 0)
        {
            cursor1.moveToFirst();
  			 ZNOT_obj= new ZSUBSISTENCEobj(
  					cursor1.getInt(cursor1.getColumnIndex("Z_PK")),
  					cursor1.getInt(cursor1.getColumnIndex("Z_ENT")),
  					cursor1.getInt(cursor1.getColumnIndex("Z_OPT")),
  					cursor1.getInt(cursor1.getColumnIndex("ZSAID")),
  					cursor1.getInt(cursor1.getColumnIndex("ZUSER")),
  					cursor1.getFloat(cursor1.getColumnIndex("ZHOTEL")),
  					cursor1.getFloat(cursor1.getColumnIndex("ZOVERNIGHT")),
  					cursor1.getString(cursor1.getColumnIndex("ZCITY")),
  					cursor1.getString(cursor1.getColumnIndex("ZCOUNTRY")),
  					cursor1.getString(cursor1.getColumnIndex("ZRATE")));   		   
           }

        cursor1.close();
        db2.close();
        return ZNOT_obj;
	}
}
