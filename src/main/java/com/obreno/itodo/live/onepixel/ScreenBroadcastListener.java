/*
 * Wraps one BroadcastReceiver for screen-on and screen-off broadcasts and forwards each to a
 * single ScreenStateListener. registerListener stores the listener and registers the receiver with
 * both actions, and onReceive dispatches by the intent's action.
 */
package com.obreno.itodo.live.onepixel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells its listener when the screen goes on or off (ACTION_SCREEN_ON / ACTION_SCREEN_OFF).
 */
public class ScreenBroadcastListener {

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();
    }

    private final Context mContext;

    private ScreenStateListener mListener;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive with no listener set are dropped, as are any actions other
            // than the two filtered.
            if (mListener == null) {
                return;
            }
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                mListener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                mListener.onScreenOff();
            }
        }
    };

    public ScreenBroadcastListener(Context context) {
        // The application context is kept so the receiver is not tied to a short-lived activity;
        // the given context is used only when it has none.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerListener(ScreenStateListener listener) {
        // A later call replaces the listener that receives callbacks.
        mListener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        mContext.registerReceiver(mReceiver, filter);
    }
}
