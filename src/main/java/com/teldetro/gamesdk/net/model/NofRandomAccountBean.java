/*
 * Reply to getRandomAccount: an int status, a message and an account name and password, all
 * read-only after parsing.
 */
package com.teldetro.gamesdk.net.model;

public class NofRandomAccountBean {

    private int ret;
    private String msg;
    private String uname;
    private String pwd;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public String getUname() {
        return uname;
    }

    public String getPwd() {
        return pwd;
    }
}
