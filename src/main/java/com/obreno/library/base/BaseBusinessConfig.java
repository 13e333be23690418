/*
 * Holds a process-wide one-shot flag: getNeedToRefreshBNB returns the stored value and clears it
 * in the same call.
 */
package com.obreno.library.base;

/**
 * 业务相关的配置信息
 */
public class BaseBusinessConfig {
    private static boolean needToRefreshBNB = false;

    public static boolean getNeedToRefreshBNB() {
        boolean ret = needToRefreshBNB;
        needToRefreshBNB = false;
        return ret;
    }

    public static void setNeedToRefreshBNB(boolean need) {
        needToRefreshBNB = need;
    }
}
