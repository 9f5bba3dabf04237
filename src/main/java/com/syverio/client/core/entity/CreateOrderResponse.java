/*
 * Holds the create-order reply as a code, a message and a data part; only the data part can be
 * read back.
 */
package com.syverio.client.core.entity;

/**
 * 服务器创建订单(create-order)的返回
 */
public class CreateOrderResponse {

	private String code;
	private String msg;
	private CreateOrderResponseData data;

	public void setCode(String code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public CreateOrderResponseData getData() {
		return data;
	}

	public void setData(CreateOrderResponseData data) {
		this.data = data;
	}

	/**
	 * 服务器订单号
	 */
	public String getTradeNo() {
		// A missing data part gives a null trade number instead of throwing.
		return data == null ? null : data.getTradeNo();
	}
}
