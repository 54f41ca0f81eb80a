/*
 * Maps rows of the ZDOCUMENTS table in the app's private SQLite file oca_databases.sqlite to
 * objects and back. Each static method opens the database through the given Context, runs one
 * statement and closes it, so no connection is held between calls. Writes put the integer columns
 * and the timestamp straight into the SQL text and bind the document and name as parameters. Reads
 * rebuild each object from the columns by name and parse the stored timestamp text back with
 * Timestamp.valueOf.
 */
package com.project.oca.models;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.sql.Timestamp;
import java.util.ArrayList;

public class ZDOCUMENTSobJ {
		
	/**
	 * Row of the ZDOCUMENTS table:
	 * Z_PK, Z_ENT, Z_OPT, ZPUBLISHTIMESTAMP, ZDOCUMENT, ZDOCUMENTNAME
	 */
	
	public int Z_PK = 0;
	public int Z_ENT = 0;
	public int Z_OPT = 0;
	public String ZDOCUMENTNAME = "";
	public String ZDOCUMENT;
	public Timestamp ZPUBLISHTIMESTAMP;
	
	
	/**
	 * The document content comes before its name in the argument list, the order both read methods
	 * follow.
	 */
	public ZDOCUMENTSobJ(int zPK, int zENT, int zOPT, String zDOCUMENT,String doc_name,Timestamp timstamp)
	{
		
		Z_PK = zPK;
		Z_ENT = zENT;
		Z_OPT = zOPT;
		ZDOCUMENTNAME = doc_name;
		ZDOCUMENT = zDOCUMENT;
		ZPUBLISHTIMESTAMP = timstamp;
	}
	
	

	public  static void Add_In_ZDOCUMENTS(ZDOCUMENTSobJ ZDOCUMENT,Context contxt)
	{
		SQLiteDatabase db = contxt.openOrCreateDatabase("oca_databases.sqlite", Context.MODE_PRIVATE, null);
		
		// The Timestamp goes in as its toString text in the yyyy-mm-dd hh:mm:ss.fffffffff form,
		// the same form Timestamp.valueOf parses on read; String.valueOf turns a null document or
		// name into the text null.
		String query = "insert into ZDOCUMENTS ( Z_PK , Z_ENT , Z_OPT , ZPUBLISHTIMESTAMP , ZDOCUMENT , ZDOCUMENTNAME ) " +
				"values("+ZDOCUMENT.Z_PK+" , "+ZDOCUMENT.Z_ENT+" , "+ZDOCUMENT.Z_OPT+" , '"+ZDOCUMENT.ZPUBLISHTIMESTAMP+"' , ? , ? )";
		db.execSQL(query, new Object[] { String.valueOf(ZDOCUMENT.ZDOCUMENT), String.valueOf(ZDOCUMENT.ZDOCUMENTNAME) });
		db.close();
	}
	
	public  static void update_ZDOCUMENTS(ZDOCUMENTSobJ ZDOCUMENT,Context contxt)
	{
		SQLiteDatabase db = contxt.openOrCreateDatabase("oca_databases.sqlite", Context.MODE_PRIVATE, null);
		
		// Matches the row by Z_PK and rewrites every other column; if no row has that key, nothing
		// changes and no error is raised.
		String query = "update  ZDOCUMENTS set " +
				"Z_ENT="+ZDOCUMENT.Z_ENT +
				" , Z_OPT="+ZDOCUMENT.Z_OPT +
				" , ZPUBLISHTIMESTAMP='"+ZDOCUMENT.ZPUBLISHTIMESTAMP +
				"' , ZDOCUMENT=?" +
				" , ZDOCUMENTNAME=?" +
				" where Z_PK="+ZDOCUMENT.Z_PK;
		db.execSQL(query, new Object[] { String.valueOf(ZDOCUMENT.ZDOCUMENT), String.valueOf(ZDOCUMENT.ZDOCUMENTNAME) });
		db.close();
	}
	
	public  static ArrayList<ZDOCUMENTSobJ> read_ZDOCUMENTS(Context contxt) throws SQLException
	{
		ArrayList<ZDOCUMENTSobJ> mylist = new ArrayList<ZDOCUMENTSobJ>();
		SQLiteDatabase db = contxt.openOrCreateDatabase("oca_databases.sqlite", Context.MODE_PRIVATE, null);
		
		String query = "select * from ZDOCUMENTS";
		Cursor cursor = db.rawQuery(query, null);
		if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
  		   // The cursor moves once per counted row, starting from the first, so every row becomes
  		   // one object in query order.
  		   for (int i = 0; i < cursor.getCount(); i++)
  		   {  			   
  			 String ZPUBLISHTIMESTAMP = cursor.getString(cursor.getColumnIndex("ZPUBLISHTIMESTAMP"));
  			 // Timestamp.valueOf throws IllegalArgumentException when the column is null or not in
  			 // that date-time form, so one such row stops the read with that exception.
  			 Timestamp ZPUBLISHTIMESTAMP_t=Timestamp.valueOf(ZPUBLISHTIMESTAMP);
  			 ZDOCUMENTSobJ Zdoc_obj = new ZDOCUMENTSobJ(
  					 cursor.getInt(cursor.getColumnIndex("Z_PK")),
  					 cursor.getInt(cursor.getColumnIndex("Z_ENT")),
  					 cursor.getInt(cursor.getColumnIndex("Z_OPT")),
  			 		 cursor.getString(cursor.getColumnIndex("ZDOCUMENT")),
  			 		 cursor.getString(cursor.getColumnIndex("ZDOCUMENTNAME")),
  					 ZPUBLISHTIMESTAMP_t);
      		   
  			 mylist.add(Zdoc_obj);
  			 
  			 
  			cursor.moveToNext();
  		   }
        }

        cursor.close();
        db.close();
        return mylist;
	}
	
	public  static ZDOCUMENTSobJ read_1_ZDOCUMENTS(int key ,Context contxt)
	{
		// Stays null and is returned as such when no row has the given key.
		ZDOCUMENTSobJ Zdoc_obj = null;
		SQLiteDatabase db = contxt.openOrCreateDatabase("oca_databases.sqlite", Context.MODE_PRIVATE, null);
		
		String query = "select * from ZDOCUMENTS where Z_PK="+key;
		Cursor cursor = db.rawQuery(query, null);
		if (cursor.getCount() > 0)
        {
            // Only the first matching row is read.
            cursor.moveToFirst();  			    			  			   
  			String ZPUBLISHTIMESTAMP = cursor.getString(cursor.getColumnIndex("ZPUBLISHTIMESTAMP"));
  			Timestamp ZPUBLISHTIMESTAMP_t=Timestamp.valueOf(ZPUBLISHTIMESTAMP);
  			Zdoc_obj = new ZDOCUMENTSobJ(
  					 cursor.getInt(cursor.getColumnIndex("Z_PK")),
  					 cursor.getInt(cursor.getColumnIndex("Z_ENT")),
  					 cursor.getInt(cursor.getColumnIndex("Z_OPT")),
  			 		 cursor.getString(cursor.getColumnIndex("ZDOCUMENT")),
  			 		 cursor.getString(cursor.getColumnIndex("ZDOCUMENTNAME")),
  					 ZPUBLISHTIMESTAMP_t);
        }

        cursor.close();
        db.close();
        return Zdoc_obj;
	}
	
	public  static void delete_1_ZDOCUMENTS(int P_key,Context cont)
	{
		SQLiteDatabase db = cont.openOrCreateDatabase("oca_databases.sqlite", Context.MODE_PRIVATE, null);
		String query = "DELETE FROM ZDOCUMENTS where Z_PK="+P_key ;
		// Deleting a key with no row is a no-op.
		db.execSQL(query);
		db.close();
	}
	
	public  static void delete_all_ZDOCUMENTS(Context cont)
	{
		SQLiteDatabase db = cont.openOrCreateDatabase("oca_databases.sqlite", Context.MODE_PRIVATE, null);
		// Removes every row but keeps the table itself.
		String query = "DELETE FROM ZDOCUMENTS" ;
		db.execSQL(query);
		db.close();
	}

}
