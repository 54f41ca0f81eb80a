/*
 * Starts ACRA crash reporting when the application process is created, sending reports to the
 * endpoint named in the annotation.
 */
package com.project.oca;

import android.app.Application;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(formKey = "", 
formUri = "https://crash-reports.example/crash-reporter/submit.php")
public class OconnorPlus extends Application {
	
	
	
	@Override
	public void onCreate() {
		super.onCreate();
		 // The following line triggers the initialization of ACRA
		ACRA.init(this);
	}

}
