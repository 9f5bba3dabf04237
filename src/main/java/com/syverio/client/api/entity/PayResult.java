/*
 * Holds the outcome of a payment and turns it into a JSON string; the three-argument constructor
 * leaves xgTradeNo, channelCode and channelMsg null.
 */
package com.syverio.client.api.entity;

import com.syverio.client.api.utils.XGLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付结果
 */
public class PayResult {

	private int code;
	private String msg;
	private String gameTradeNo;
	private String xgTradeNo;
	private String channelCode;
	private String channelMsg;

	public PayResult(int code, String msg, String gameTradeNo) {
		this.code = code;
		this.msg = msg;
		this.gameTradeNo = gameTradeNo;
	}

	public PayResult(int code, String msg, String gameTradeNo, String xgTradeNo, String channelCode, String channelMsg) {
		this.code = code;
		this.msg = msg;
		this.gameTradeNo = gameTradeNo;
		this.xgTradeNo = xgTradeNo;
		this.channelCode = channelCode;
		this.channelMsg = channelMsg;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public String getGameTradeNo() {
		return gameTradeNo;
	}

	public String getXgTradeNo() {
		return xgTradeNo;
	}

	public String getChannelCode() {
		return channelCode;
	}

	public String getChannelMsg() {
		return channelMsg;
	}

	public String toJson() {
		// put with a null value removes the key, so null fields are left out: new PayResult(0,
		// "ok", "T1").toJson() holds only code, msg and gameTradeNo.
		JSONObject json = new JSONObject();
		try {
			json.put("code", code);
			json.put("msg", msg);
			json.put("gameTradeNo", gameTradeNo);
			json.put("xgTradeNo", xgTradeNo);
			json.put("channelCode", channelCode);
			json.put("channelMsg", channelMsg);
		} catch (JSONException e) {
			// If a put fails, the keys added before it are still returned rather than an error.
			XGLog.e("PayResult toJson error.", e);
		}
		return json.toString();
	}
}
