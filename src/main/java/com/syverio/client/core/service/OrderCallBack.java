/*
 * Receives the original pay request together with the server's parsed reply once an order exists.
 */
package com.syverio.client.core.service;

import com.syverio.client.api.entity.PayInfo;
import com.syverio.client.core.entity.CreateOrderResponse;

/**
 * 服务器创建订单成功后的回调
 */
public interface OrderCallBack {

	void onOrderCreated(PayInfo payInfo, CreateOrderResponse response);
}
