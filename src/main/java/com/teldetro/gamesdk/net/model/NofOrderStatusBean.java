/*
 * Reply to checkPayOrder: String ret, error number, message and an order status, both ret and
 * status compared as text.
 */
package com.teldetro.gamesdk.net.model;

public class NofOrderStatusBean {

    private String ret;
    private int error;
    private String msg;
    private String status;

    public String getRet() {
        return ret;
    }

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public String getStatus() {
        return status;
    }
}
