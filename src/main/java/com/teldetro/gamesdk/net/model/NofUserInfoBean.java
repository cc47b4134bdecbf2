/*
 * Reply to queryPhone: an int status and data holding a phone number and two flags.
 */
package com.teldetro.gamesdk.net.model;

public class NofUserInfoBean {

    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * regday and money are primitive booleans, so they stay false when the reply omits them.
     */
    public static class DataBean {
        private String mobile;
        private boolean regday;
        private boolean money;

        public String getMobile() {
            return mobile;
        }

        public boolean isRegday() {
            return regday;
        }

        public boolean isMoney() {
            return money;
        }
    }
}
