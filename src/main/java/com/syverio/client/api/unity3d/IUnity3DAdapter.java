package com.syverio.client.api.unity3d;

import android.app.Activity;

/**
 * Unity3D适配器：由游戏提供的com.syverio.client.api.unity3d.SYVERIOUnity3DAdapter实现
 */
public interface IUnity3DAdapter {

	Activity getCurrentActivity();

	/**
	 * 向Unity发送消息
	 *
	 * @param functionName Unity中接收消息的方法名
	 * @param msg 消息内容
	 */
	void sendMessage(String functionName, String msg);
}
