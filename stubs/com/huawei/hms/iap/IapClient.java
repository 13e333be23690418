// Stand-in for com.huawei.hms.iap.IapClient (Huawei in-app purchases): a billing client that
// always answers unpaid. Every purchase result reads as cancelled, with no purchase data, so no
// membership is ever granted through it; consuming a purchase does nothing.
package com.huawei.hms.iap;

import android.content.Context;
import android.content.Intent;

import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;

public class IapClient {
    /** Return code of a purchase the user did not pay for. */
    public static final int ORDER_STATE_CANCEL = 60000;

    IapClient() {
    }

    /**
     * The payment screen for a product, to start for a result. Here it is the stand-in's own
     * screen, which takes no payment and answers at once (cancelled).
     */
    public Intent createPurchaseIntent(Context context, String productId) {
        return new Intent(context, IapPayActivity.class).putExtra("productId", productId);
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        return new PurchaseResultInfo(ORDER_STATE_CANCEL, null, null);
    }

    public void consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
    }
}
