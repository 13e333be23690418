/*
 * Plain holder for an invitation time and an objectId string.
 */
package com.obreno.itodo.bean;

public class InviteItem {
    public long invitedTime;
    public String objectId;
}
