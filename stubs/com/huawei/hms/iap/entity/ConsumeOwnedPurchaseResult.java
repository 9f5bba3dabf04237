// Stand-in for the HMS IAP ConsumeOwnedPurchaseResult: the consumed purchase's data and signature.
package com.huawei.hms.iap.entity;

/**
 * Its values are readable only through toString, unlike HMS, whose getters such as
 * getConsumePurchaseData and getDataSignature return them.
 */
public class ConsumeOwnedPurchaseResult {

    private final int returnCode;

    private final String consumePurchaseData;

    private final String dataSignature;

    public ConsumeOwnedPurchaseResult(int returnCode, String consumePurchaseData, String dataSignature) {
        this.returnCode = returnCode;
        this.consumePurchaseData = consumePurchaseData;
        this.dataSignature = dataSignature;
    }

    @Override
    public String toString() {
        return "ConsumeOwnedPurchaseResult{returnCode=" + returnCode + ", consumePurchaseData=" + consumePurchaseData
            + ", dataSignature=" + dataSignature + "}";
    }
}
