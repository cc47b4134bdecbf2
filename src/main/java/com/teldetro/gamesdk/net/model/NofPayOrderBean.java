/*
 * Reply to pay: no status field, only a message, the order id under the lowercase orderid key, a
 * payment link and a token id, all read-only.
 */
package com.teldetro.gamesdk.net.model;

public class NofPayOrderBean {

    private String msg;
    private String orderid;
    private String pay_url;
    private String token_id;

    public String getMsg() {
        return msg;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getPay_url() {
        return pay_url;
    }

    public String getToken_id() {
        return token_id;
    }
}
