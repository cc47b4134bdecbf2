package com.teldetro.gamesdk.net.model;

public class NofUserInfoBean {

    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String mobile;
        private boolean regday;
        private boolean money;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public boolean isRegday() {
            return regday;
        }

        public void setRegday(boolean regday) {
            this.regday = regday;
        }

        public boolean isMoney() {
            return money;
        }

        public void setMoney(boolean money) {
            this.money = money;
        }
    }
}
