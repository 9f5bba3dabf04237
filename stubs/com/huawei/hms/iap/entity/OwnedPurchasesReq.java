// Stand-in for the HMS IAP OwnedPurchasesReq: which kind (price type) of owned purchases to list.
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {

    private int priceType;

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }
}
