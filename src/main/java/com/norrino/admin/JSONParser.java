package com.norrino.admin;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.json.JSONObject;

/**
 * Fetches a URL with GET, or posts a form to it, and reads its body as one JSON object.
 */
public class JSONParser {

	/** Returns null when the server can't be reached or its reply is not a JSON object. */
	public JSONObject getJSONFromUrl(String url) {
		return getJSONFromUrl(url, null);
	}

	/** Posts params, when there are any, in the request's body, in EUC-KR as the app's other forms. */
	public JSONObject getJSONFromUrl(String url, List<NameValuePair> params) {
		try {
			URLConnection c = new URL(url).openConnection();
			if (params != null) {
				UrlEncodedFormEntity form = new UrlEncodedFormEntity(params, "euc-kr");
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", form.getContentType().getValue());
				OutputStream os = c.getOutputStream();
				form.writeTo(os);
				os.close();
			}
			InputStream is = c.getInputStream();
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
