/*
 * Holds the player and role details needed to bind a mobile number, filled from game JSON by
 * parseJson or set field by field; only mobile can be read back.
 */
package com.syverio.client.api.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机所需的玩家信息
 */
public class BindMobileInfo {

	private String mobile;
	private String uid;
	private String serverId;
	private String zoneId;
	private String roleId;
	private String roleName;

	/**
	 * 由游戏传入的json构造
	 */
	public static BindMobileInfo parseJson(JSONObject json) throws JSONException {
		BindMobileInfo info = new BindMobileInfo();
		// optString with a null fallback leaves a missing key as null, and a numeric value such as
		// 12 comes back as "12"; none of these calls throws.
		info.mobile = json.optString("mobile", null);
		info.uid = json.optString("uid", null);
		info.serverId = json.optString("serverId", null);
		info.zoneId = json.optString("zoneId", null);
		info.roleId = json.optString("roleId", null);
		info.roleName = json.optString("roleName", null);
		return info;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
}
