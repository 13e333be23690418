// Stand-in for com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq (Huawei in-app purchases): a
// request to use up a bought product, by its purchase token.
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseReq {
    private String purchaseToken;

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }
}
