/*
 * Plain holder for one flag, which IToDoConfig.checkGlobalConfig fills from the remote
 * global_config record.
 */
package com.obreno.itodo.bean;

public class GlobalConfig {
    public boolean hideVipPromotion;
}
