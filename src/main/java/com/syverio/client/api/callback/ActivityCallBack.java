/*
 * Each method receives the ResponseInfo code and message once its request has finished.
 */
package com.syverio.client.api.callback;

import com.syverio.client.api.utils.ResponseInfo;

/**
 * 绑定手机、发送验证码、礼包码兑换的结果回调
 */
public interface ActivityCallBack {

	void onBindMobileFinish(ResponseInfo responseInfo);

	void onSendCaptchaFinish(ResponseInfo responseInfo);

	void onExchangeGiftCodeFinish(ResponseInfo responseInfo);
}
