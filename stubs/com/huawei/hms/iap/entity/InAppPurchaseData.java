// Stand-in for the HMS IAP InAppPurchaseData: the fields of a purchase, parsed from its JSON.
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchaseData {

    /**
     * HMS also has CANCELED (1) and REFUNDED (2) states, which this stub lacks.
     */
    public interface PurchaseState {
        int INITIALIZED = Integer.MIN_VALUE;
        int PURCHASED = 0;
    }

    private final String orderID;

    private final String productId;

    private final long purchaseTime;

    private final int purchaseState;

    private final String developerPayload;

    private final String purchaseToken;

    private final long price;

    /**
     * The HMS class parses more fields than these seven, such as packageName and kind.
     */
    public InAppPurchaseData(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        orderID = obj.optString("orderId");
        productId = obj.optString("productId");
        purchaseTime = obj.optLong("purchaseTime");
        purchaseState = obj.optInt("purchaseState", PurchaseState.INITIALIZED);
        developerPayload = obj.optString("developerPayload");
        purchaseToken = obj.optString("purchaseToken");
        price = obj.optLong("price");
    }

    public String getOrderID() {
        return orderID;
    }

    public String getProductId() {
        return productId;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public long getPrice() {
        return price;
    }

    @Override
    public String toString() {
        return "InAppPurchaseData{orderID=" + orderID + ", productId=" + productId + ", purchaseTime=" + purchaseTime
            + ", purchaseState=" + purchaseState + ", developerPayload=" + developerPayload
            + ", purchaseToken=" + purchaseToken + ", price=" + price + "}";
    }
}
