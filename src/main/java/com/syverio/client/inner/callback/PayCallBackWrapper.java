/*
 * Wraps the game's pay callback for all five pay outcomes, in the opposite order to the exit
 * wrapper: the game is told first, then the data monitor. Each step sits in its own try block, so
 * an exception from the game callback is logged and reporting still happens. A reporting exception
 * does not reach whoever invoked the wrapper.
 */
package com.syverio.client.inner.callback;

import com.syverio.client.api.callback.PayCallBack;
import com.syverio.client.api.entity.PayInfo;
import com.syverio.client.api.entity.PayResult;
import com.syverio.client.api.utils.XGLog;
import com.syverio.client.inner.XGDataMonitor;

public class PayCallBackWrapper implements PayCallBack {
	private PayCallBack gameCallback;
	private XGDataMonitor dataMonitor;

	/**
	 * Log text shared by every catch block in this wrapper.
	 */
	private static final String UNKOWN_EXCEPTION_MSG = "catch unexpected exception";

	public PayCallBackWrapper(PayCallBack gameCallback, XGDataMonitor dataMonitor) {
		this.gameCallback = gameCallback;
		this.dataMonitor = dataMonitor;
	}

	@Override
	public void onPaySuccess(PayInfo payInfo, PayResult payResult) {
		try{
			// payResult is logged through its toString, so a null result prints as null.
			XGLog.i("pay success, begin to call game callback, payResult = " + payResult);
			// gameCallback is not null-checked; a null one fails with an exception that is caught
			// and logged, and reporting still proceeds.
			gameCallback.onPaySuccess(payInfo, payResult);
		}catch(Exception e){XGLog.e(UNKOWN_EXCEPTION_MSG, e);}
		try{
			// A null dataMonitor skips reporting, so only the game is notified.
			if(dataMonitor != null){
				dataMonitor.onPaySuccess(payInfo, payResult);
			}
		}catch(Exception e){XGLog.e(UNKOWN_EXCEPTION_MSG, e);}
	}

	@Override
	public void onPayFail(PayInfo payInfo, PayResult payResult) {
		try{
			XGLog.i("pay failed, begin to call game callback, payResult = " + payResult);
			gameCallback.onPayFail(payInfo, payResult);
		}catch(Exception e){XGLog.e(UNKOWN_EXCEPTION_MSG, e);}
		try{
			if(dataMonitor != null){
				dataMonitor.onPayFail(payInfo, payResult);
			}
		}catch(Exception e){XGLog.e(UNKOWN_EXCEPTION_MSG, e);}
	}

	@Override
	public void onPayCancel(PayInfo payInfo, PayResult payResult) {
		try{
			XGLog.i("pay canceled, begin to call game callback, payResult = " + payResult);
			gameCallback.onPayCancel(payInfo, payResult);
		}catch(Exception e){XGLog.e(UNKOWN_EXCEPTION_MSG, e);}
		try{
			if(dataMonitor != null){
				dataMonitor.onPayCancel(payInfo, payResult);
			}
		}catch(Exception e){XGLog.e(UNKOWN_EXCEPTION_MSG, e);}
	}

	@Override
	public void onPayProgress(PayInfo payInfo, PayResult payResult) {
		try{
			XGLog.i("pay in progress, begin to call game callback, payResult = " + payResult);
			gameCallback.onPayProgress(payInfo, payResult);
		}catch(Exception e){XGLog.e(UNKOWN_EXCEPTION_MSG, e);}
		try{
			if(dataMonitor != null){
				dataMonitor.onPayProgress(payInfo, payResult);
			}
		}catch(Exception e){XGLog.e(UNKOWN_EXCEPTION_MSG, e);}
	}

	@Override
	public void onPayOthers(PayInfo payInfo, PayResult payResult) {
		try{
			XGLog.i("pay others, begin to call game callback, payResult = " + payResult);
			// The same pattern, for outcomes other than success, fail, cancel and progress.
			gameCallback.onPayOthers(payInfo, payResult);
		}catch(Exception e){XGLog.e(UNKOWN_EXCEPTION_MSG, e);}
		try{
			if(dataMonitor != null){
				dataMonitor.onPayOthers(payInfo, payResult);
			}
		}catch(Exception e){XGLog.e(UNKOWN_EXCEPTION_MSG, e);}
	}
}
