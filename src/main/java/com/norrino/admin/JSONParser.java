package com.norrino.admin;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;

/**
 * Fetches a URL with GET and reads its body as one JSON object.
 */
public class JSONParser {

	/** Returns null when the server can't be reached or its reply is not a JSON object. */
	public JSONObject getJSONFromUrl(String url) {
		try {
			InputStream is = new URL(url).openStream();
			try {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = is.read(buf)) != -1) {
					body.write(buf, 0, n);
				}
				return new JSONObject(body.toString("UTF-8"));
			} finally {
				is.close();
			}
		} catch (Exception e) {
			Log.e("JSONParser", "" + e.getMessage());
			return null;
		}
	}
}
