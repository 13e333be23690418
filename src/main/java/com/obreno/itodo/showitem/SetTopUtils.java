/*
 * Holds one static callback and forwards setTop calls to it; calls made while no callback is set
 * are ignored.
 */
package com.obreno.itodo.showitem;

public final class SetTopUtils {
    private static SetTopCallBack sSetTopCallBack;

    public static void setCallBack(SetTopUtils.SetTopCallBack setTopCallBack) {
        sSetTopCallBack = setTopCallBack;
    }

    public static void setTop() {
        if (sSetTopCallBack != null) {
            sSetTopCallBack.onSetTop();
        }
    }

    public interface SetTopCallBack {
        void onSetTop();
    }
}
