/*
 * Stores one push message's id, title and content, set in the constructor and exposed only through
 * toString.
 */
package com.syverio.client.api.entity;

/**
 * 游戏收到的推送消息
 */
public class PushInfo {

	private String msgId;
	private String title;
	private String content;

	public PushInfo(String msgId, String title, String content) {
		this.msgId = msgId;
		this.title = title;
		this.content = content;
	}

	@Override
	public String toString() {
		return "PushInfo [msgId=" + msgId + ", title=" + title + ", content=" + content + "]";
	}
}
