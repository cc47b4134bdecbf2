/*
 * Event contract for a plugin keyed by the two constants, receiving user id, registration,
 * retention, order, purchase, resume and activation calls.
 */
package com.teldetro.gamesdk.plugin;

public interface NofGDT {

    String NOF_GDT_ID="NOF_GDT_ID";
    String NOF_GDT_KEY="NOF_GDT_KEY";

    void setUserUniqueID(String id);

    void onApplicationCreate();

    void setRegister();

    //传入留存用户的 ID
    void setRetain(String gdtuserid);

    void setPurchase(String value, boolean success);

    void setOrder(int orderId, String value);

    void onResume();

    void active();
}
