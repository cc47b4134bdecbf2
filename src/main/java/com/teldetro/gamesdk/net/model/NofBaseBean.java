/*
 * Reply shape for actions that return only a status, an error number, a message and a session id,
 * all read-only once parsed.
 */
package com.teldetro.gamesdk.net.model;

public class NofBaseBean {

    private int ret;
    private int error;
    private String msg;
    private String sessionid;

    public int getRet() {
        return ret;
    }

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public String getSessionid() {
        return sessionid;
    }
}
