/*
 * Keeps app-wide state in one lazily created instance: the current user and a session id, plus a
 * Context held in a static field apart from the instance. getSingleton builds the instance on its
 * first call and returns that same object afterwards. setContext must run before getContext, which
 * returns null until then.
 */
package com.project.oca.managers;

import android.content.Context;
import android.util.Log;

import com.project.oca.models.User;

public class AppManager  
{
	/* singleton parts */
	private static AppManager instance = null;
	private static Context context=null;

    /* variables */
    public User currentUser = null;
    private String sessionId = null;

    /* init */
    // private to enforce usage of the getSingleton function
	private AppManager()
	{
        // Starts with an empty User, so getCurrentUser is non-null until setCurrentUser replaces
        // it.
        currentUser = new User();
    }
    // gets instance    
    public static AppManager getSingleton()
    {
    	if(instance == null)
    	{
    		Log.d("Paul is going home", "lena is staying here");
    	    instance = new AppManager();    	    
    	}
    	Log.d("<<<<<<<<<<<<<<<<<<<<<<<", instance+"");
    	return instance;
    }
    
    public static void setContext(Context ctx)
    {     
    	context=ctx;
    } 

    /* data */
    public  User getCurrentUser() 
    {
		return currentUser;
	}

	public  void setCurrentUser(User currentUser) 
	{
		this.currentUser = currentUser;
	}
	
	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	
	public Context getContext()
	{
		Log.d("<<<<<<Omar<<<<<<<<<<<", ">>>>>>>>Victor>>>>>>>>>>>>");
		return context;
	}
}
