/*
 * Runs form-encoded HTTP POSTs on a thread pool and hands the outcome back on the main thread.
 * getData queues the work, post builds the body, sends it and reads the reply as UTF-8 text, and
 * the callback then gets either onComplete with the caller's tag and the body, or onError with the
 * exception's message. onLoading is not called by this class.
 */
package com.evtenia.yy.tools;

import android.os.Handler;
import android.os.Looper;

import com.evtenia.yy.clicklistener.RequestInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the app's requests off the main thread and answers on the main thread: onComplete with the
 * reply body, or onError with the failure's message.
 */
public class YYRunner {
	public static final int Method_POST = 1;
	/**
	 * With a cached pool, each request runs on an idle thread or a new one, so several can be in
	 * flight at once and replies can come back in any order; the tag tells them apart.
	 */
	private static final ExecutorService executor = Executors.newCachedThreadPool();

	public static void getData(final int tag, int method, final String url,
			final Map<String, String> params, final RequestInterface callback) {
		// The handler is bound to the main looper, so both callbacks run on the UI thread
		// whichever thread called getData.
		final Handler handler = new Handler(Looper.getMainLooper());
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final String body = post(url, params);
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onComplete(tag, body);
						}
					});
				} catch (final IOException e) {
					// Timeouts, connection errors and the non-200 status thrown by post all end up
					// here.
					LG.e("request " + url + " failed: " + e);
					handler.post(new Runnable() {
						@Override
						public void run() {
							// String.valueOf turns a null message into the text "null", so the
							// callback never gets a null string.
							callback.onError(String.valueOf(e.getMessage()));
						}
					});
				}
			}
		});
	}

	private static String post(String url, Map<String, String> params) throws IOException {
		StringBuilder form = new StringBuilder();
		// Pairs are joined with '&', and both keys and values are URL-encoded in the map's
		// iteration order; a null value is sent empty, so {a=1, b=null} gives "a=1&b=". An empty
		// map sends an empty body.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(15000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200 becomes an IOException such as "HTTP 500", and callers see
			// it through onError.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// The body is copied in 4 KB chunks until read reports the end of the stream.
			for (int n; (n = in.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} finally {
			// Runs on success and on failure alike, so the connection is released either way.
			connection.disconnect();
		}
	}
}
