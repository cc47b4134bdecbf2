/*
 * Read-only response model: getters for ret, msg and qq, and no setters.
 */
package com.teldetro.gamesdk.net.model;

public class NofVipQQBean {

    private int ret;
    private String msg;
    private String qq;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public String getQq() {
        return qq;
    }
}
