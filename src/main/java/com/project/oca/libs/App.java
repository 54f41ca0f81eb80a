/*
 * Holds one shared set of model objects, the session id and name and a connection detector,
 * reached through getAppInstance. Callers read and write the public fields directly, so every
 * caller of getAppInstance sees the same User, Contact, FAQ, Expense, Travel and Documents
 * objects.
 */
package com.project.oca.libs;

import android.content.Context;

import com.project.oca.models.Contact;
import com.project.oca.models.Documents;
import com.project.oca.models.Expense;
import com.project.oca.models.FAQ;
import com.project.oca.models.Travel;
import com.project.oca.models.User;

public class App {

	public ConnectionDetector connection;
	public User user;
	public String session_id;
	public String session_name;
	public Contact contact;
	public FAQ faq;
	public Expense expense;
	public Travel travel;
	public Documents documents;
	public Context context;
	
	private static App instance = null;

	/**
	 * Application Instance
	 */
	public App() 
	{
		//assigning models
		connection = new ConnectionDetector(context);
		user = new User();
		contact = new Contact();
		faq = new FAQ();
		expense = new Expense();
		travel = new Travel();
		documents = new Documents();
		
	}

	/**
	 * Returns the currently active app object
	 * 
	 * @return Instance of the App object
	 */
	public static App getAppInstance() {
		// The first call builds the App with fresh models; every later call returns that same
		// object.
		if (instance == null)
			instance = new App();

		return instance;
	}
}
