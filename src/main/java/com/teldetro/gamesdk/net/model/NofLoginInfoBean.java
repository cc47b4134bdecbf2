/*
 * Holds the saved login values u, p and s; nofLogin uses u and p for auto-login only when both are
 * non-empty, and s has a setter but no getter.
 */
package com.teldetro.gamesdk.net.model;

// 本地保存的登录账号信息
public class NofLoginInfoBean {

    private String u;
    private String p;
    private boolean s;

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public void setS(boolean s) {
        this.s = s;
    }
}
