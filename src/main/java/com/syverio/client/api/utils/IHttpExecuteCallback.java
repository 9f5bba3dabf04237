package com.syverio.client.api.utils;

/**
 * http请求结果回调
 */
public interface IHttpExecuteCallback {

	/**
	 * @param httpCode 服务器返回的http状态码，请求未能完成时为-1
	 * @param data 服务器返回的内容
	 */
	void callback(int httpCode, String data);
}
