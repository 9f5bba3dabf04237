/*
 * Sends one GET or POST request with HttpURLConnection and hands its status and body text to a
 * callback. execute picks the thread, doExecute makes the request, closes the connection and then
 * calls back, and readAll decodes the body as UTF-8.
 */
package com.syverio.client.api.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * http请求工具：isAsync为true时在新线程中执行请求，否则在调用线程中执行；
 * 请求完成后以http状态码和返回内容回调，请求未能完成（连接失败等）时以-1和异常信息回调。
 */
public class HttpUtils {

	private static final int CONNECT_TIMEOUT = 15 * 1000;
	private static final int READ_TIMEOUT = 30 * 1000;
	private static final String CHARSET = "UTF-8";

	public static void executeHttpGet(final String url, boolean isAsync, final IHttpExecuteCallback callback) {
		execute("GET", url, null, isAsync, callback);
	}

	public static void executeHttpPost(final String url, final String body, boolean isAsync, final IHttpExecuteCallback callback) {
		execute("POST", url, body, isAsync, callback);
	}

	private static void execute(final String method, final String url, final String body, boolean isAsync, final IHttpExecuteCallback callback) {
		if (isAsync) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					doExecute(method, url, body, callback);
				}
			}, "syverio-http").start();
		} else {
			doExecute(method, url, body, callback);
		}
	}

	private static void doExecute(String method, String url, String body, IHttpExecuteCallback callback) {
		int httpCode;
		String data;
		HttpURLConnection conn = null;
		try {
			XGLog.d("http " + method + " " + url);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(method);
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setUseCaches(false);
			if ("POST".equals(method)) {
				// A null body is sent as an empty one, and fixed-length mode sends a
				// Content-Length equal to the byte count, not the character count.
				byte[] bytes = (body == null ? "" : body).getBytes(CHARSET);
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
				conn.setFixedLengthStreamingMode(bytes.length);
				OutputStream out = conn.getOutputStream();
				try {
					out.write(bytes);
					out.flush();
				} finally {
					out.close();
				}
			}
			httpCode = conn.getResponseCode();
			// A status of 400 or above is read from the error stream, which can be null; readAll
			// then returns null, so the callback may get a real status with null data.
			InputStream in = httpCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
			data = readAll(in);
			XGLog.d("http " + method + " " + url + " finished, code=" + httpCode);
		} catch (Exception e) {
			XGLog.e("http " + method + " " + url + " failed", e);
			// Any exception, including one while reading the body of a 200 response, is reported
			// as -1 with the exception's text as data.
			httpCode = -1;
			data = e.toString();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		// Called outside the try, so an exception thrown by the callback is not turned into a -1
		// result; it reaches the caller or ends the worker thread.
		callback.callback(httpCode, data);
	}

	private static String readAll(InputStream in) throws IOException {
		if (in == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			return new String(out.toByteArray(), CHARSET);
		} finally {
			in.close();
		}
	}
}
