/*
 * Sends report batches by POST and fetches strategy by GET over HttpURLConnection. Both share
 * readResponse, which throws an IOException for any non-2xx code and otherwise returns the body
 * decoded as UTF-8. Each call opens its own connection and disconnects it in a finally block.
 */
package com.syverio.client.data.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 数据上报使用的 HTTP 工具：post 批量消息、get 上报策略
 * 返回码不是 2xx 时抛出异常，由调用方决定重发
 * */
public class HttpUtil {

	/**
	 * Thirty seconds, used only by httpGet.
	 */
	private static final int DEFAULT_TIMEOUT = 30000;

	private HttpUtil() {
	}

	public static String httpPost(byte[] body, String url, int timeout) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		OutputStream out = null;
		try {
			// The same timeout, in milliseconds, applies both to connecting and to each read; for
			// POST it comes from the caller.
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			// Fixed-length streaming sends Content-Length from body.length, so the connection does
			// not buffer the whole body again.
			conn.setFixedLengthStreamingMode(body.length);
			out = conn.getOutputStream();
			out.write(body);
			out.flush();
			return readResponse(conn, url);
		} finally {
			Util.close(out);
			conn.disconnect();
		}
	}

	public static String httpGet(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(DEFAULT_TIMEOUT);
			conn.setReadTimeout(DEFAULT_TIMEOUT);
			conn.setRequestMethod("GET");
			conn.setUseCaches(false);
			return readResponse(conn, url);
		} finally {
			conn.disconnect();
		}
	}

	private static String readResponse(HttpURLConnection conn, String url) throws IOException {
		int code = conn.getResponseCode();
		// A 304 or a 404 both throw here, before any body is read; only 200 to 299 pass.
		if (code < 200 || code >= 300) {
			throw new IOException("http request failed, code is " + code + ", url is " + url);
		}
		InputStream in = null;
		try {
			in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				bos.write(buffer, 0, read);
			}
			return new String(bos.toByteArray(), "UTF-8");
		} finally {
			Util.close(in);
		}
	}
}
