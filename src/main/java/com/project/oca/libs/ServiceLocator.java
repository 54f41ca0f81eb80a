package com.project.oca.libs;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * One shared instance. Each getService call replaces endpoint, so the next execute uses the
 * endpoint of the most recent caller.
 */
public class ServiceLocator {

	private String url;
	private String endpoint;
	/** list of headers */
	private ArrayList<NameValuePair> headers = null;
	/** list input string entered by the user  */
	private ArrayList<NameValuePair> inputData;

	private static ServiceLocator instance = null;
	
	boolean isInternetPresent;
	Context context;
	
	protected ServiceLocator() 
	{
		// protected to pevent instantiation
	}
	
	/**
	 * Get service get method is invoked when the execute has to be called for url call
	 * @param endpoint
	 * 
	 * @return Instance of service location method for create url and assigning input data in RequestParams
	 */
	public static ServiceLocator getService(String endpoint){
		
		if (instance == null)
			instance = new ServiceLocator();
		
		instance.endpoint = endpoint;
		 // The base url is re-read on every call from the oca.backend.url system property (default
		 // https://www.backend.example/). The request goes to url plus endpoint.
		 instance.url=System.getProperty("oca.backend.url", "https://www.backend.example/");
		
		return instance;
	}
	
	
	/**
	 * Here input data is set to append url for invoking it.
	 */
	public void setInputData(List<NameValuePair> input)
	{
		// input must be an ArrayList, or the cast throws ClassCastException. The data stays set
		// for later calls until it is replaced.
		inputData = (ArrayList<NameValuePair>) input;
	}
	
	
	/**
	 * Prepare the url compatible to pass to webserver.
	 */
	public String execute() throws Exception
	{
		// setInputData must run before execute, or size throws NullPointerException. Only the count
		// of parameters is logged: their values hold passwords and personal data.
		Log.d("Input Data just after calling execute: ", inputData.size() + " parameters");
		RestClient restclient = new RestClient();
		Log.d("Calling url: ", url+endpoint);
		
		// The Cookie header is sent only once session_id is set, and it uses that value unchanged.
		if(App.getAppInstance().session_id == null)
		{
			headers = null;
			Log.d("Header is nill", "Header is null");
		}
		else
		{
			
			headers = new ArrayList<NameValuePair>();
			Log.d("Headeras",headers.toString());
			headers.add(new BasicNameValuePair("Cookie", App.getAppInstance().session_id));
			Log.d("Headeras", String.valueOf(headers.size()));
			Log.d("Input Data: ", inputData.size() + " parameters");
		}
		if(headers != null)
			Log.d("Cookie ", "session cookie set");
		// Every request is sent as POST.
		restclient.Execute(RestClient.RequestMethod.POST, url+endpoint, headers, inputData);
		
		 String response = restclient.response;
	    	  Log.d("Returned ", response+"");
	    	  // A 503 status replaces the body with "site_offline", so callers can tell an offline
	    	  // server from other replies.
	    	  if (restclient.responseCode == 503){
	    		  response="site_offline";
	    	  }
		return response;
	}
	
}
