/*
 * Keeps the Context passed to its constructor in a private field and offers no methods.
 */
package com.project.oca.libs;

import android.content.Context;

/**
 * Held by App; nothing of it is called yet.
 */
public class ConnectionDetector {

	private Context context;

	public ConnectionDetector(Context context) {
		this.context = context;
	}

}
