// Stand-in for com.umeng.socialize.UMShareAPI (Umeng social sharing; no share service here):
// there are no share sessions, so activity results have nothing to finish.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
