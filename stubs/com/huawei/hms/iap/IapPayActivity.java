// Stand-in for Huawei IAP's payment screen (no payment service here): it shows nothing and answers
// at once, cancelled, so the caller's onActivityResult reads an unpaid purchase.
package com.huawei.hms.iap;

import android.app.Activity;
import android.os.Bundle;

public class IapPayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
