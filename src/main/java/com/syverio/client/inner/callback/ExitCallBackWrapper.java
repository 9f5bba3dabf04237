/*
 * Wraps the game's exit callback so that the data monitor hears each exit event first and the game
 * second. Each call sits in its own try block, so an exception while reporting does not stop the
 * game callback, and exceptions from the game callback are logged instead of thrown.
 */
package com.syverio.client.inner.callback;

import com.syverio.client.api.callback.ExitCallBack;
import com.syverio.client.api.utils.XGLog;
import com.syverio.client.inner.XGDataMonitor;

public class ExitCallBackWrapper implements ExitCallBack {
	private ExitCallBack gameCallback;
	private XGDataMonitor dataMonitor;

	private static final String UNKOWN_EXCEPTION_MSG = "catch unexpected exception";

	public ExitCallBackWrapper(ExitCallBack gameCallback, XGDataMonitor dataMonitor) {
		this.gameCallback = gameCallback;
		this.dataMonitor = dataMonitor;
	}

	@Override
	public void doExit() {
		try{
			// dataMonitor may be null, but gameCallback is not checked and must be set.
			if(dataMonitor != null){
				dataMonitor.doExit();
			}
		}catch(Exception e){XGLog.e(UNKOWN_EXCEPTION_MSG, e);}
		try{
			XGLog.i("exit, begin to call game callback");
			gameCallback.doExit();
		}catch(Exception e){XGLog.e(UNKOWN_EXCEPTION_MSG, e);}
	}

	@Override
	public void onNoChannelExiter() {
		try{
			if(dataMonitor != null){
				dataMonitor.onNoChannelExiter();
			}
		}catch(Exception e){XGLog.e(UNKOWN_EXCEPTION_MSG, e);}
		try{
			XGLog.i("no channel exiter, begin to call game callback");
			gameCallback.onNoChannelExiter();
		}catch(Exception e){XGLog.e(UNKOWN_EXCEPTION_MSG, e);}
	}
}
