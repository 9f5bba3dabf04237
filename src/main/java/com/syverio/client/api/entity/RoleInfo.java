/*
 * Describes a game role, built from game JSON by parseJson and editable through setters, except
 * partyName, which only parseJson sets. toString prints roleCreateTime as epoch milliseconds, or
 * null when it is unset.
 */
package com.syverio.client.api.entity;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏角色信息
 */
public class RoleInfo {

	private String uid;
	private String roleId;
	private String roleName;
	private String roleLevel;
	private String roleType;
	private String gender;
	private String serverId;
	private String serverName;
	private String zoneId;
	private String zoneName;
	private String partyName;
	/**
	 * Null until it is set, either from roleCreateTime in the JSON or through setRoleCreateTime.
	 */
	private Date roleCreateTime;

	/**
	 * 由游戏传入的json构造角色信息，roleCreateTime为毫秒时间戳
	 */
	public static RoleInfo parseJson(JSONObject json) throws JSONException {
		RoleInfo roleInfo = new RoleInfo();
		// Missing string keys become null and numeric values become text, so a serverId of 1 is
		// stored as "1".
		roleInfo.uid = json.optString("uid", null);
		roleInfo.roleId = json.optString("roleId", null);
		roleInfo.roleName = json.optString("roleName", null);
		roleInfo.roleLevel = json.optString("roleLevel", null);
		roleInfo.roleType = json.optString("roleType", null);
		roleInfo.gender = json.optString("gender", null);
		roleInfo.serverId = json.optString("serverId", null);
		roleInfo.serverName = json.optString("serverName", null);
		roleInfo.zoneId = json.optString("zoneId", null);
		roleInfo.zoneName = json.optString("zoneName", null);
		roleInfo.partyName = json.optString("partyName", null);
		// isNull is true both for a missing key and for an explicit JSON null, and in either case
		// roleCreateTime stays null.
		if (!json.isNull("roleCreateTime")) {
			// The value is read as epoch milliseconds, so 1500000000000 gives that instant as a
			// Date; a value that cannot be read as a long makes getLong throw JSONException, the
			// only way parseJson fails.
			roleInfo.roleCreateTime = new Date(json.getLong("roleCreateTime"));
		}
		return roleInfo;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getRoleType() {
		return roleType;
	}

	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getZoneId() {
		return zoneId;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	public String getZoneName() {
		return zoneName;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

	public String getPartyName() {
		return partyName;
	}

	public Date getRoleCreateTime() {
		return roleCreateTime;
	}

	public void setRoleCreateTime(Date roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}

	@Override
	public String toString() {
		// Writes the creation time as getTime() milliseconds rather than Date's text, the same
		// unit parseJson reads.
		return "RoleInfo [uid=" + uid + ", roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel
				+ ", roleType=" + roleType + ", gender=" + gender + ", serverId=" + serverId + ", serverName=" + serverName
				+ ", zoneId=" + zoneId + ", zoneName=" + zoneName + ", partyName=" + partyName
				+ ", roleCreateTime=" + (roleCreateTime == null ? null : roleCreateTime.getTime()) + "]";
	}
}
