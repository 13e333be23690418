// Stand-in for com.huawei.hms.iap.Iap (Huawei in-app purchases; no payment service here): gives
// the billing client, which never takes a payment.
package com.huawei.hms.iap;

import android.app.Activity;

public class Iap {
    public static IapClient getIapClient(Activity activity) {
        return new IapClient();
    }
}
