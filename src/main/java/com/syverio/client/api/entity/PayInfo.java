/*
 * Carries one purchase request from the game: player, role and server, the product, four integer
 * amounts, and the game's own trade number and callback URL. parseJson is the only place the
 * fields are set and there are no setters, so an instance is read-only once built; a bare new
 * PayInfo() has null strings and zero amounts.
 */
package com.syverio.client.api.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付信息，金额单位为分
 */
public class PayInfo {

	private String uid;
	private String roleId;
	private String roleName;
	private String roleLevel;
	private String roleVipLevel;
	private String serverId;
	private String zoneId;
	private String currencyName;
	private String productId;
	private String productName;
	private String productDesc;
	/**
	 * The quantity, unit price, total and pay amounts are each read on their own, and nothing in
	 * this class checks that they agree with one another.
	 */
	private int productQuantity;
	private int productUnitPrice;
	private int totalAmount;
	private int payAmount;
	private String customInfo;
	private String gameTradeNo;
	private String gameCallbackUrl;

	/**
	 * 由游戏传入的json构造支付信息
	 */
	public static PayInfo parseJson(JSONObject json) throws JSONException {
		PayInfo payInfo = new PayInfo();
		// String keys that are missing come back as null, and numbers turn into their text form,
		// so a roleLevel of 12 becomes "12".
		payInfo.uid = json.optString("uid", null);
		payInfo.roleId = json.optString("roleId", null);
		payInfo.roleName = json.optString("roleName", null);
		payInfo.roleLevel = json.optString("roleLevel", null);
		payInfo.roleVipLevel = json.optString("roleVipLevel", null);
		payInfo.serverId = json.optString("serverId", null);
		payInfo.zoneId = json.optString("zoneId", null);
		payInfo.currencyName = json.optString("currencyName", null);
		payInfo.productId = json.optString("productId", null);
		payInfo.productName = json.optString("productName", null);
		payInfo.productDesc = json.optString("productDesc", null);
		// optInt gives 0 for a missing or unparsable value and converts numeric text, so "600"
		// gives 600 and "abc" gives 0; an absent amount therefore reads the same as zero.
		payInfo.productQuantity = json.optInt("productQuantity");
		payInfo.productUnitPrice = json.optInt("productUnitPrice");
		payInfo.totalAmount = json.optInt("totalAmount");
		payInfo.payAmount = json.optInt("payAmount");
		payInfo.customInfo = json.optString("customInfo", null);
		payInfo.gameTradeNo = json.optString("gameTradeNo", null);
		payInfo.gameCallbackUrl = json.optString("gameCallbackUrl", null);
		return payInfo;
	}

	public String getUid() {
		return uid;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public String getRoleVipLevel() {
		return roleVipLevel;
	}

	public String getServerId() {
		return serverId;
	}

	public String getZoneId() {
		return zoneId;
	}

	public String getCurrencyName() {
		return currencyName;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public int getProductQuantity() {
		return productQuantity;
	}

	public int getProductUnitPrice() {
		return productUnitPrice;
	}

	public int getTotalAmount() {
		return totalAmount;
	}

	public int getPayAmount() {
		return payAmount;
	}

	public String getCustomInfo() {
		return customInfo;
	}

	public String getGameTradeNo() {
		return gameTradeNo;
	}

	public String getGameCallbackUrl() {
		return gameCallbackUrl;
	}

	@Override
	public String toString() {
		// Prints every field in declaration order, with absent strings shown as null and amounts
		// as plain integers.
		return "PayInfo [uid=" + uid + ", roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel
				+ ", roleVipLevel=" + roleVipLevel + ", serverId=" + serverId + ", zoneId=" + zoneId
				+ ", currencyName=" + currencyName + ", productId=" + productId + ", productName=" + productName
				+ ", productDesc=" + productDesc + ", productQuantity=" + productQuantity
				+ ", productUnitPrice=" + productUnitPrice + ", totalAmount=" + totalAmount + ", payAmount=" + payAmount
				+ ", customInfo=" + customInfo + ", gameTradeNo=" + gameTradeNo + ", gameCallbackUrl=" + gameCallbackUrl + "]";
	}
}
