/*
 * Reply to getLoginGift: an int status plus one data object holding an image address and a code.
 */
package com.teldetro.gamesdk.net.model;

public class NofLoginGiftBean {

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

    public static class DataBean {
        private String img;
        private String code;

        public String getImg() {
            return img;
        }

        public String getCode() {
            return code;
        }

        /**
         * code is the only data field that can be replaced after parsing.
         */
        public void setCode(String code) {
            this.code = code;
        }
    }
}
