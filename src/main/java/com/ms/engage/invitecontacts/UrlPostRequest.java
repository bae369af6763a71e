/*
 * Sends a POST with no body to the stored URL using Apache DefaultHttpClient and returns the
 * response body, but only when the status is 200. Any other status, and any exception, yields an
 * empty string, and the client's connections are shut down in every case.
 */
package com.ms.engage.invitecontacts;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class UrlPostRequest {

	String url;
	/**
	 * Status code of the last sendPost call; it stays 0 if the request fails before a response
	 * arrives.
	 */
	private int statusCode;

	public UrlPostRequest(Context activity, String url) {
		this.url = url;
	}

	public String sendPost() {
		InputStream inputStream = null;
		String result = "";
		DefaultHttpClient httpclient = null;
		try {

			// create HttpClient
			httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(url);
			Log.i("", "url is  : " + url);

			HttpResponse response = httpclient.execute(httppost);
			Log.i("",
					"Statusline : " + String.valueOf(response.getStatusLine()));
			statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == 200) {

				// Get Response from post request
				inputStream = response.getEntity().getContent();
				BufferedReader r = new BufferedReader(new InputStreamReader(
						inputStream));
				StringBuilder total = new StringBuilder();
				String line;
				// readLine drops line breaks, so a multi-line body comes back joined into one
				// line.
				while ((line = r.readLine()) != null) {
					total.append(line);
				}
				result = total.toString();
			}

		} catch (Exception e) {

		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
				}
			}
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}

		return result;
	}
}
