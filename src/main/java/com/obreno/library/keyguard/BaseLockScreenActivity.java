/*
 * Base activity for a custom lock screen shown over the system keyguard. onCreate finishes at once
 * if the keyguard is not active. Otherwise it fills the fixed lock layout with the subclass's
 * getContentView, lets the window show while locked and draw under a transparent status bar, and
 * starts fingerprint listening. The screen then closes on any of three signals: a
 * NOTIFY_USER_PRESENT broadcast, a MSG_LAUNCH_HOME message on mMainHandler (which is handed to
 * ScaleUnderView), or a successful fingerprint match. Back and menu keys are swallowed.
 */
package com.obreno.library.keyguard;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.obreno.library.R;
import com.obreno.library.utils.LogUtils;

public abstract class BaseLockScreenActivity extends AppCompatActivity {

    /**
     * Extra that KeyguardReceiver.jumpToLockScreenActivity sets to true, marking a launch made by
     * the receiver.
     */
    public static final String PARAM_IS_FROM_KEYGUARD_RECEIVER = "param_is_from_keyguard_receiver";
    /**
     * Registered near the end of onCreate and unregistered in onDestroy; it stays null when
     * onCreate returns early, which is why onDestroy checks it.
     */
    BroadcastReceiver mUserPresentBR;
    KeyguardManager mKeyguardManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logMethodTime(Thread.currentThread().getStackTrace()[2].getMethodName());

        mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        if (mKeyguardManager != null) {
            // With no keyguard there is nothing to cover, so the activity closes. Only a launch
            // that did not come from the receiver first asks the subclass to open its main screen.
            if (!mKeyguardManager.inKeyguardRestrictedInputMode()) {
                if (getIntent() == null || !getIntent().hasExtra(PARAM_IS_FROM_KEYGUARD_RECEIVER) || !getIntent().getBooleanExtra(PARAM_IS_FROM_KEYGUARD_RECEIVER, false)) {
                    jumpToMainIfScreenOn();
                }
                // Finishing and returning here skips all setup, leaving mUserPresentBR and
                // mCancellationSignal null for onDestroy.
                finish();
                return;
            }
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        setContentView(R.layout.activity_lock_screen);

        ViewGroup moveView = findViewById(R.id.move_view);
        // The subclass view fills move_view, so subclasses supply only their content and not the
        // surrounding lock layout.
        moveView.addView(getContentView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        Window window = getWindow();
        // These flags let the window appear above the keyguard and ask the system to dismiss a
        // keyguard that is not secure.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // From Lollipop on, the translucent flag set just above is cleared again in favour of a
        // fullscreen layout with a transparent status bar colour, so content draws behind the
        // status bar on both paths.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // Runs after window setup; through isFingerprintAuthAvailable it also creates
        // mCancellationSignal, which onDestroy cancels.
        startFingerPrintListening();
        mUserPresentBR = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
                LogUtils.logMethodTime(Thread.currentThread().getStackTrace()[2].getMethodName());
            }
        };
        // The action is an app-defined string, so only broadcasts sent with NOTIFY_USER_PRESENT,
        // such as those from KeyguardReceiver, close this screen.
        registerReceiver(mUserPresentBR, new IntentFilter(KeyguardReceiver.NOTIFY_USER_PRESENT));

        ((ScaleUnderView)findViewById(R.id.under_view)).setMainHandler(mMainHandler);
    }

    /**
     * The only message code that mMainHandler acts on; it finishes the activity.
     */
    public static final int MSG_LAUNCH_HOME = 1;

    /**
     * With no Looper argument the handler binds to the thread that builds the activity, the main
     * thread, so finish runs there. Returning false leaves other codes to default handling.
     */
    public Handler mMainHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_LAUNCH_HOME) {
                finish();
                LogUtils.logMethodTime(Thread.currentThread().getStackTrace()[2].getMethodName());
                return true;
            }
            return false;
        }
    });

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUserPresentBR != null) {
            unregisterReceiver(mUserPresentBR);
        }
        // Cancels the pending fingerprint request so the sensor is released along with the
        // activity.
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
        }
    }

    /**
     * Menu and back break out of the switch and reach return true, which consumes the key; volume
     * and every other key go to default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int keycode = event.getKeyCode();
        switch (keycode) {
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_BACK:
                break;
            case KeyEvent.KEYCODE_VOLUME_MUTE:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            default:
                return super.onKeyDown(keyCode, event);
        }

        return true;
    }

    /**
     * Called only when the keyguard is not active and the launch did not come from the receiver.
     */
    protected abstract void jumpToMainIfScreenOn();

    /**
     * Called once from onCreate; the returned view must not already have a parent, because it is
     * added to move_view.
     */
    protected abstract View getContentView();

    FingerprintManager mFingerprintManager;
    CancellationSignal mCancellationSignal;

    private void startFingerPrintListening() {
        // isFingerprintAuthAvailable must run first, since it is what assigns mFingerprintManager
        // and mCancellationSignal used below.
        if (!isFingerprintAuthAvailable()) return;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        if (checkSelfPermission(Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // No crypto object is passed. Only success acts, by finishing the activity; errors, help
        // hints and failed matches just reach the superclass.
        mFingerprintManager.authenticate(null, mCancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                super.onAuthenticationHelp(helpMsgId, helpString);
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                finish();
                LogUtils.logMethodTime(Thread.currentThread().getStackTrace()[2].getMethodName());
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
            }
        }, null);
    }

    /**
     * Returns true only on M or later, with a secure keyguard, the fingerprint permission granted,
     * a fingerprint service present, hardware detected and at least one enrolled finger. It has
     * side effects: it caches mKeyguardManager, and each call that obtains a fingerprint service
     * stores it together with a fresh mCancellationSignal.
     */
    public boolean isFingerprintAuthAvailable() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return false;
        if (mKeyguardManager == null) {
            mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        }
        if (!mKeyguardManager.isKeyguardSecure()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                checkSelfPermission(Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            mFingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
            if (mFingerprintManager == null) return false;
            mCancellationSignal = new CancellationSignal();
            return mFingerprintManager.isHardwareDetected() && mFingerprintManager.hasEnrolledFingerprints();
        }
    }

}
