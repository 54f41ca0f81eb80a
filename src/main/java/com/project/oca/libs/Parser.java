package com.project.oca.libs;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared singleton, reached through getParser. The protected constructor allows creation elsewhere
 * only by subclasses.
 */
public class Parser {

	public JSONObject data;
	
	private static Parser instance = null;
	
	protected Parser() {
		// protected to pevent instantiation
	}
	
	/**
	 * returns an instance of the parser object
	 * 
	 * @return the shared Parser instance
	 */
	public static Parser getParser() 
	{
		if (instance == null)
			instance = new Parser();
		return instance;
	}
	
	
	/**
	 * Parses the input string into a JSONArray or a JSONObject
	 * 
	 * @param inputString
	 */
	public Object parse(String inputString) throws JSONException
	{
        //get clean data or the standard apps JSON string form webserver
        String cleanStr = inputString.trim();
        
        // Blank input is only logged. It still reaches the JSONObject constructor, which throws
        // JSONException.
        if ("".equals(cleanStr)) {
            Log.d("input string is: ", "NULL");
        }
        
        Log.d("input string is: ", cleanStr);
        
        // Create an appropriate JSON object based on the response string
        try {
            // Input is trimmed first, so leading whitespace cannot hide a '['. Anything else is
            // parsed as an object, and the caller must check the returned type.
            if (cleanStr.startsWith("["))		
                return new JSONArray(cleanStr);
            else						
                return new JSONObject(cleanStr);
            
        } catch (JSONException e) {
            throw e;
        }
	}
	
}
