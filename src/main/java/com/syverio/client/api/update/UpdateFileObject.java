/*
 * Keeps the md5, download URL and number of one file entry read from an update response.
 */
package com.syverio.client.api.update;

import com.syverio.client.api.utils.JSONUtils;

import org.json.JSONObject;

/**
 * 热更新返回中一个文件(channel包或data包)的更新信息
 */
public class UpdateFileObject {

	private String md5;
	private String url;
	private String number;

	/**
	 * 从dataObject的nodeKey节点中读出md5、下载地址和版本号；节点不存在时各值为null
	 */
	public UpdateFileObject parseJsonObject(JSONObject dataObject, String nodeKey, String md5Key, String urlKey, String numberKey) {
		// optJSONObject is null both when the node is missing and when it is not an object; then
		// nothing is assigned, so a fresh object keeps its nulls but a reused one keeps its
		// earlier values.
		JSONObject node = dataObject.optJSONObject(nodeKey);
		if (node != null) {
			md5 = JSONUtils.getString(node, md5Key);
			url = JSONUtils.getString(node, urlKey);
			number = JSONUtils.getString(node, numberKey);
		}
		return this;
	}

	public String getMd5() {
		return md5;
	}

	public String getUrl() {
		return url;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	@Override
	public String toString() {
		return "UpdateFileObject [md5=" + md5 + ", url=" + url + ", number=" + number + "]";
	}
}
