/*
 * Reply to countGameTime; unlike most replies here ret is a String, so it must be compared as text
 * such as "1", not as the int 1.
 */
package com.teldetro.gamesdk.net.model;

public class NofGameTimeBean {

    private String ret;
    private DataBean data;

    public String getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String state;

        public String getState() {
            return state;
        }
    }
}
