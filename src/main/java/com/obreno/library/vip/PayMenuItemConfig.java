/*
 * Plain data holder for one payment menu option and its product id.
 */
package com.obreno.library.vip;

public class PayMenuItemConfig
{
    public String desc;

    public int menuType;

    public long amount;

    public int month;
    public int days;

    public String huaweiProductId;
}
