/*
 * Carries the data part of a create-order reply as fourteen string fields filled through setters.
 * Only the trade number and the signature have getters, so the other values are stored but not
 * read back through this class.
 */
package com.syverio.client.core.entity;

/**
 * 服务器创建订单返回的data部分
 */
public class CreateOrderResponseData {

	private String channelAppId;
	private String xgAppId;
	private String channelId;
	private String planId;
	private String uid;
	/**
	 * Server-side order number, which callers read through CreateOrderResponse.getTradeNo.
	 */
	private String tradeNo;
	private String channelTradeNo;
	private String prepayId;
	private String nonceStr;
	private String customInfo;
	private String gameTradeNo;
	private String tokenUrl;
	/**
	 * Submission time kept as the raw string from the reply; no date parsing happens here.
	 */
	private String submitTime;
	/**
	 * Signature exactly as the reply carried it; this class stores it and does no checking.
	 */
	private String sign;

	public void setChannelAppId(String channelAppId) {
		this.channelAppId = channelAppId;
	}

	public void setXgAppId(String xgAppId) {
		this.xgAppId = xgAppId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setPlanId(String planId) {
		this.planId = planId;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getTradeNo() {
		return tradeNo;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public void setChannelTradeNo(String channelTradeNo) {
		this.channelTradeNo = channelTradeNo;
	}

	public void setPrepayId(String prepayId) {
		this.prepayId = prepayId;
	}

	public void setNonceStr(String nonceStr) {
		this.nonceStr = nonceStr;
	}

	public void setCustomInfo(String customInfo) {
		this.customInfo = customInfo;
	}

	public void setGameTradeNo(String gameTradeNo) {
		this.gameTradeNo = gameTradeNo;
	}

	public void setTokenUrl(String tokenUrl) {
		this.tokenUrl = tokenUrl;
	}

	public void setSubmitTime(String submitTime) {
		this.submitTime = submitTime;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
