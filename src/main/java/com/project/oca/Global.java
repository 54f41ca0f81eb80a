/*
 * Holds process-wide static state shared between screens: the login preferences and their editor,
 * opened by MainActivity, plus the session and service URL, the current selection and three
 * first-time flags that a successful login sets to 1.
 */
package com.project.oca;

import android.content.SharedPreferences;

import com.project.oca.models.Expense;
import com.project.oca.models.Travel;

public class Global {
	public static SharedPreferences loginPreferences;
	public static SharedPreferences.Editor loginPrefsEditor;
	public static boolean savelogin = false;
	public static String baseUrl = "https://www.client-portal.example:443/services/json";
	public static String sessid;
	public static String documentFileName = " ";
	public static int position;
	public static Expense globalObjExpense;
	public static Travel globalObjTravel;
	
public static int firstTimeExpanse = 0;
public static int firstTimeTravel = 0;
public static int firstTimeFaq = 0;
}
