/*
 * Holds a reply carrying the strings pri_k and pri_k2 together with sessionid, ret, error and msg,
 * each behind a plain getter and setter that neither checks nor transforms the value. The ints ret
 * and error read 0 and the strings read null until set.
 */
package com.teldetro.gamesdk.net.model;

public class NofPrivateKeyBean {

    /**
     * The two values are stored and returned as plain Strings, with no decoding or checks.
     */
    private String pri_k;
    private String pri_k2;
    private String msg;
    private int ret;
    private String sessionid;
    private int error;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }
    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getPri_k() {
        return pri_k;
    }

    public void setPri_k(String pri_k) {
        this.pri_k = pri_k;
    }

    public String getPri_k2() {
        return pri_k2;
    }

    public void setPri_k2(String pri_k2) {
        this.pri_k2 = pri_k2;
    }
}
