// Stand-in for com.huawei.hms.iap.IapClient (Huawei in-app purchases): a billing client that
// always answers unpaid. Every purchase result reads as cancelled, with no purchase data, so no
// membership is ever granted through it; consuming a purchase does nothing.
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;

public class IapClient {
    /** Return code of a purchase the user did not pay for. */
    public static final int ORDER_STATE_CANCEL = 60000;

    IapClient() {
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        return new PurchaseResultInfo(ORDER_STATE_CANCEL, null, null);
    }

    public void consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
    }
}
