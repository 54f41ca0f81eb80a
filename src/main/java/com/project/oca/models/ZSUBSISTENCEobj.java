/*
 * Maps rows of the ZSUBSISTENCE table in the app's private SQLite file oca_databases.sqlite to
 * objects and back. Each static method opens the database through the given Context, runs a single
 * statement and closes it again. Inserts and updates write the integer ids and the two float
 * amounts straight into the SQL text and bind city, country and rate as parameters. Reads rebuild
 * objects column by column in the constructor's argument order.
 */
package com.project.oca.models;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.project.oca.settings.DataBaseSetings;

import java.util.ArrayList;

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
	 * Stored as floats and written into SQL through Float.toString, so 45.5f appears in the
	 * statement as 45.5 and 12f as 12.0.
	 */
	public float ZHOTEL;
	public float ZOVERNIGHT = 0.0f;
	public String ZCITY;
	public String ZCOUNTRY;
	/**
	 * The empty-string default is overwritten by the constructor, which stores whatever rate it is
	 * given, null included.
	 */
	public String ZRATE = "";
	
	/**
	 * Arguments follow the column order used by both read methods: the three keys, then ZSAID,
	 * ZUSER, the two floats and the three strings.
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
		SQLiteDatabase db = cont.openOrCreateDatabase("oca_databases.sqlite", Context.MODE_PRIVATE, null);
		// Deleting a key with no row changes nothing and raises no error.
		String query = "DELETE FROM ZSUBSISTENCE where Z_PK="+P_key ;
		db.execSQL(query);
		db.close();
	}
	
	public static void delete_all_ZSUBSISTENCEobj(Context cont)
	{
		SQLiteDatabase db = cont.openOrCreateDatabase("oca_databases.sqlite", Context.MODE_PRIVATE, null);
		// Empties the table but keeps it, so later inserts still work.
		String query = "DELETE FROM ZSUBSISTENCE" ;
		db.execSQL(query);
		db.close();
	}
	
	public static void Add_In_ZSUBSISTENCEobj(ZSUBSISTENCEobj subsistence, Context cont)
	{
		SQLiteDatabase db = cont.openOrCreateDatabase("oca_databases.sqlite", Context.MODE_PRIVATE, null);
		String query = "insert into ZSUBSISTENCE (Z_PK , Z_ENT , Z_OPT , ZSAID , ZUSER , ZHOTEL ," +
				" ZOVERNIGHT , ZCITY , ZCOUNTRY , ZRATE  ) values("+subsistence.Z_PK+" , "+subsistence.Z_ENT+" , "+subsistence.Z_OPT+" , "+subsistence.ZSAID+" , "
        		+subsistence.ZUSER+" , "+subsistence.ZHOTEL+" ,"+subsistence.ZOVERNIGHT+", ?,?,? )";
		// String.valueOf turns a null city, country or rate into the text null before binding.
		db.execSQL(query, new Object[] { String.valueOf(subsistence.ZCITY), String.valueOf(subsistence.ZCOUNTRY), String.valueOf(subsistence.ZRATE) });
		db.close();	
	}
	
	public static void update_In_ZSUBSISTENCEobj(ZSUBSISTENCEobj subsistence, Context cont)
	{
		SQLiteDatabase db = cont.openOrCreateDatabase("oca_databases.sqlite", Context.MODE_PRIVATE, null);
		
		// Finds the row by Z_PK and rewrites all other columns; Z_PK itself is never changed here.
		String query = "update ZSUBSISTENCE set " +
				" Z_ENT="+subsistence.Z_ENT+" , Z_OPT="+subsistence.Z_OPT+", ZSAID="+subsistence.ZSAID+", ZUSER="+subsistence.ZUSER+", ZHOTEL="+subsistence.ZHOTEL+
				 ", ZOVERNIGHT="+subsistence.ZOVERNIGHT+", ZCITY=?, ZCOUNTRY=?, ZRATE=?" +
				"  where Z_PK="+subsistence.Z_PK;  		 
		db.execSQL(query, new Object[] { String.valueOf(subsistence.ZCITY), String.valueOf(subsistence.ZCOUNTRY), String.valueOf(subsistence.ZRATE) });
		db.close();
	}
	
	public static ArrayList<ZSUBSISTENCEobj> read_ZSUBSISTENCEobj(Context cont) throws SQLException
	{
		ArrayList<ZSUBSISTENCEobj> mylist = new ArrayList<ZSUBSISTENCEobj>();
		SQLiteDatabase db = cont.openOrCreateDatabase("oca_databases.sqlite", Context.MODE_PRIVATE, null);
		
		String query = "select * from ZSUBSISTENCE";
		Cursor cursor = db.rawQuery(query, null);
		if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
  		   // One pass per counted row, starting from the first, so the list keeps the query's row
  		   // order.
  		   for (int i = 0; i < cursor.getCount(); i++)
  		   {  			   
  			ZSUBSISTENCEobj subsistence= new ZSUBSISTENCEobj(
  					cursor.getInt(cursor.getColumnIndex("Z_PK")),
  					cursor.getInt(cursor.getColumnIndex("Z_ENT")),
  					cursor.getInt(cursor.getColumnIndex("Z_OPT")),
  					cursor.getInt(cursor.getColumnIndex("ZSAID")),
  					cursor.getInt(cursor.getColumnIndex("ZUSER")),
  					cursor.getFloat(cursor.getColumnIndex("ZHOTEL")),
  					cursor.getFloat(cursor.getColumnIndex("ZOVERNIGHT")),
  					cursor.getString(cursor.getColumnIndex("ZCITY")),
  					cursor.getString(cursor.getColumnIndex("ZCOUNTRY")),
  					cursor.getString(cursor.getColumnIndex("ZRATE")));   		   
  					
  			 // Moving to the next row before adding is harmless, because the object was already
  			 // built from the current row.
  			 cursor.moveToNext();
  			 mylist.add(subsistence);
  		   }
        }

        cursor.close();
        db.close();
        return mylist;
	}
	
	public static ZSUBSISTENCEobj read_1_ZSUBSISTENCEobj(int key,Context cont)
	{
		// Returned as null when no row has the given key; if several did, only the first would be
		// read.
		ZSUBSISTENCEobj subsistence = null;
		SQLiteDatabase db = cont.openOrCreateDatabase("oca_databases.sqlite", Context.MODE_PRIVATE, null);
		
		String query = "select * from ZSUBSISTENCE where Z_PK="+key;
		Cursor cursor = db.rawQuery(query, null);
		if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
  			 subsistence= new ZSUBSISTENCEobj(
  					cursor.getInt(cursor.getColumnIndex("Z_PK")),
  					cursor.getInt(cursor.getColumnIndex("Z_ENT")),
  					cursor.getInt(cursor.getColumnIndex("Z_OPT")),
  					cursor.getInt(cursor.getColumnIndex("ZSAID")),
  					cursor.getInt(cursor.getColumnIndex("ZUSER")),
  					cursor.getFloat(cursor.getColumnIndex("ZHOTEL")),
  					cursor.getFloat(cursor.getColumnIndex("ZOVERNIGHT")),
  					cursor.getString(cursor.getColumnIndex("ZCITY")),
  					cursor.getString(cursor.getColumnIndex("ZCOUNTRY")),
  					cursor.getString(cursor.getColumnIndex("ZRATE")));   		   
           }

        cursor.close();
        db.close();
        return subsistence;
	}
}
