/*
 * Reply to getGift with an int status, a message and the code handed out; setCode lets that code
 * be replaced after parsing.
 */
package com.teldetro.gamesdk.net.model;

public class NofGiftBean {

    private int ret;
    private String msg;
    private String code;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
