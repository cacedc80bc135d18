/*
 * Holds one endpoint's host, port and path and posts an already-compressed body to it. It returns
 * text in every case: the reply's body, an error reply's body with its status and host, or a
 * description of the exception.
 */
package com.calrevia.statistics.talkingData;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts gzip-compressed JSON to http://host:port/path.
 */
class HttpClient {
	private final String mHost;
	private final String mPort;
	private final String mPath;
	
	HttpClient(String host, String port, String path) {
		mHost = host;
		mPort = port;
		mPath = path;
	}
	
	/**
	 * Returns the reply's body; a failure returns a text that says what failed, never null.
	 */
	String doPost(byte[] gzipData) {
		try {
			// The port arrives as text; one that is not a number throws and becomes the failure
			// text below.
			HttpURLConnection conn = (HttpURLConnection) new URL("http", mHost, Integer.parseInt(mPort), mPath).openConnection();
			// Only the connect wait is bounded, at ten seconds.
			conn.setConnectTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json");
			conn.setRequestProperty("Content-Encoding", "gzip");
			OutputStream os = conn.getOutputStream();
			os.write(gzipData);
			os.close();
			
			int code = conn.getResponseCode();
			// A status of 400 or above is read from the error stream, which can be null, hence the
			// check below.
			InputStream is = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (is != null) {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = is.read(buffer)) != -1) {
					body.write(buffer, 0, len);
				}
				is.close();
			}
			String reply = body.toString("UTF-8");
			// An error reply is prefixed with its status and host, so the caller can tell it apart
			// from a good body.
			return code < 400 ? reply : "HTTP " + code + " from " + mHost + ": " + reply;
		} catch (Exception e) {
			return "post to " + mHost + " failed: " + e;
		}
	}
}
