/*
 * Small static helpers for the data module. Failures in sleep and close are logged rather than
 * thrown, while readLines passes IO errors on to the caller after closing the reader.
 */
package com.syverio.client.data.utils;

import com.syverio.client.api.utils.XGLog;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据模块通用工具：线程休眠、关闭流、删除文件、按行读取缓存文件
 * */
public class Util {

	private Util() {
	}

	public static void threadSleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			XGLog.w("thread sleep interrupted");
		}
	}

	public static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				XGLog.e("error in close stream", e);
			}
		}
	}

	/**
	 * Returns false instead of throwing when the file cannot be deleted.
	 */
	public static boolean delete(File file) {
		return file.delete();
	}

	/**
	 * 读取文件的每一行（缓存文件每行一条消息）
	 * */
	public static List<String> readLines(File file) throws IOException {
		List<String> lines = new ArrayList<String>();
		BufferedReader reader = null;
		try {
			// FileReader uses the platform default charset, which is UTF-8 on Android.
			reader = new BufferedReader(new FileReader(file));
			String line;
			while ((line = reader.readLine()) != null) {
				lines.add(line);
			}
		} finally {
			close(reader);
		}
		return lines;
	}
}
