/*
 * Builds an HTTP POST with optional headers and a UTF-8 form body and sends it with a fresh
 * DefaultHttpClient. It then stores the status code and body text in the public fields for the
 * caller to read after Execute returns. The method argument is never consulted, so every call is a
 * POST.
 */
package com.project.oca.libs;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Sends one form-encoded request and keeps the reply's body and status code.
 */
@SuppressWarnings("deprecation")
public class RestClient {

	public enum RequestMethod { POST }

	public String response;
	public int responseCode;

	/**
	 * headers may be null. A parameter with a null value is sent as its bare name.
	 */
	public void Execute(RequestMethod method, String url, ArrayList<NameValuePair> headers,
			ArrayList<NameValuePair> params) throws Exception {
		HttpPost request = new HttpPost(url);
		if (headers != null)
			for (NameValuePair header : headers)
				request.addHeader(header.getName(), header.getValue());
		// The body is built before the client exists, so a failure here opens no connection.
		request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpResponse httpResponse = client.execute(request);
			responseCode = httpResponse.getStatusLine().getStatusCode();
			response = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
		} finally {
			// Runs on success and on any exception, so each call releases its own connection
			// manager. If execute throws, the fields keep the previous call's values.
			client.getConnectionManager().shutdown();
		}
	}

}
