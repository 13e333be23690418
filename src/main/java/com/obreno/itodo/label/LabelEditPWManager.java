/*
 * Static entry point that builds a fresh LabelEditSettingListDialog on each call and shows it for
 * the given label and callback.
 */
package com.obreno.itodo.label;

import android.content.Context;

public final class LabelEditPWManager {

    public static void showLabelEditDialog(Context context, String item, LabelEditSettingListDialog.OnLabelEditCallBack callBack) {
        new LabelEditSettingListDialog(context).show(item, callBack);
    }

    public static class LabelEditPWItem {
        public String label;
    }

}
