/*
 * Pairs a result code with a message, both set once in the constructor and only read afterwards.
 */
package com.syverio.client.api.utils;

/**
 * 网页接口（绑定手机、礼包码兑换等）的处理结果
 */
public class ResponseInfo {

	private int code;

	private String msg;

	public ResponseInfo(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
