/*
 * Reply to getOrderId: a String ret that must be compared as text, an error number, a message and
 * data holding the order id and ext.
 */
package com.teldetro.gamesdk.net.model;

public class NofOrderIDBean {

    private String ret;
    private int error;
    private String msg;
    private DataBean data;

    public String getRet() {
        return ret;
    }

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * orderID keeps the capital-ID spelling of its reply key, unlike orderid in NofPayOrderBean.
     */
    public static class DataBean {
        private String orderID;
        private String ext;

        public String getOrderID() {
            return orderID;
        }

        public void setOrderID(String orderID) {
            this.orderID = orderID;
        }

        public String getExt() {
            return ext;
        }
    }
}
