/*
 * Covers the VIP purchase path and the purchase-signature check. One test signs up a user, runs a
 * purchase whose payment screen returns unpaid, and checks that no VIP time is granted. The other
 * signs data with an RSA key and checks that PayUtils.doCheck rejects it under a different public
 * key or with no signature.
 */
package com.obreno.itodo.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Base64;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SignUpCallback;
import com.obreno.itodo.R;
import com.obreno.library.vip.VipManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void aPurchaseAnsweredUnpaidLeavesTheUserWithoutVip() {
        AVUser user = new AVUser();
        user.setEmail("buyer@example.com");
        user.setPassword("secret");
        // Signs up with no callback, then idles the main looper. The assertions at the end read
        // the current user this sign-up creates.
        user.signUpInBackground((SignUpCallback) null);
        shadowOf(Looper.getMainLooper()).idle();

        VipActivity activity = Robolectric.buildActivity(VipActivity.class).setup().get();
        activity.findViewById(R.id.pay_entrance_container).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_confirm).performClick();

        // The billing stand-in's payment screen answers, and its answer goes back to VipActivity.
        ShadowActivity.IntentForResult pay = shadowOf(activity).getNextStartedActivityForResult();
        // The payment screen must be started for a result under REQUEST_CODE_PAY.
        assertEquals(VipActivity.REQUEST_CODE_PAY, pay.requestCode);
        Activity payScreen = Robolectric.buildActivity(com.huawei.hms.iap.IapPayActivity.class, pay.intent).setup().get();
        // Hands the payment screen's own result code and intent back to VipActivity, as the system
        // would on return.
        shadowOf(activity).receiveResult(pay.intent, shadowOf(payScreen).getResultCode(), shadowOf(payScreen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(VipManager.Companion.isVip());
        assertEquals(0, AVUser.getCurrentUser().getLong(VipManager.Companion.getUSER_VIP_END_TIME()));
        // With no end time stored, the card shows the all-zero date.
        assertEquals("To: 0000-00-00", ((TextView) activity.findViewById(R.id.vip_card_end_date)).getText().toString());
    }

    @Test
    public void purchaseDataSignedWithAnotherKeyFailsTheCheck() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // Two independent 2048-bit RSA pairs: signer makes the signature and other supplies the
        // wrong public key.
        generator.initialize(2048);
        KeyPair signer = generator.generateKeyPair();
        KeyPair other = generator.generateKeyPair();
        String data = "{\"purchaseToken\":\"t\"}";
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(signer.getPrivate());
        signature.update(data.getBytes(StandardCharsets.UTF_8));
        // The signature and keys are given to doCheck as Base64 without line breaks.
        String sign = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);

        assertFalse(PayUtils.doCheck(data, sign, Base64.encodeToString(other.getPublic().getEncoded(), Base64.NO_WRAP)));
        // A null signature is rejected even with the matching public key.
        assertFalse(PayUtils.doCheck(data, null, Base64.encodeToString(signer.getPublic().getEncoded(), Base64.NO_WRAP)));
    }
}
