/*
 * Navigation base whose screens have no title bar and register the application context with
 * AppManager each time they are created.
 */
package com.project.oca;

import android.os.Bundle;
import android.view.Window;

import com.project.oca.managers.AppManager;

public class BaseController extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        AppManager.setContext(getApplicationContext());

        AppManager.getSingleton();


    }
}
