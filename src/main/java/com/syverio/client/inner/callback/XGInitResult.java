/*
 * Holds the init outcome's code, message and channel code, set once by the constructor; no setter
 * changes them afterwards.
 */
package com.syverio.client.inner.callback;

/**
 * 游戏设置回调之前得到的初始化结果
 */
public class XGInitResult {
	private int code;
	private String msg;
	private String channelCode;

	public XGInitResult(int code, String msg, String channelCode) {
		this.code = code;
		this.msg = msg;
		this.channelCode = channelCode;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public String getChannelCode() {
		return channelCode;
	}
}
