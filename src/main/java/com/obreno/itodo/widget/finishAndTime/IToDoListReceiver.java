package com.obreno.itodo.widget.finishAndTime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obreno.itodo.widget.fq.IToDoFQWidget;

/**
 * Registered by both widgets for "action_itodo_warning_receiver": rebuilds every placed widget,
 * its buttons and lists included.
 */
public class IToDoListReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        IToDoWarningWidget.initAppWidget();
        IToDoFQWidget.initAppWidget();
    }
}
