/*
 * Holds the fcmType reply: status fields plus a list of type entries, each an int id and a display
 * name.
 */
package com.teldetro.gamesdk.net.model;

import java.util.List;

public class NofFcmBean {

    private int ret;
    private int error;
    private String msg;
    private List<DataBean> data;

    public int getRet() {
        return ret;
    }

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * toString returns type_name unchanged, which is null when the reply omits it; type_id is an
     * int, while fcm sends its type as a String.
     */
    public static class DataBean {
        private int type_id;
        private String type_name;

        public int getType_id() {
            return type_id;
        }

        public void setType_id(int type_id) {
            this.type_id = type_id;
        }

        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        // 证件类型列表里显示的文字
        @Override
        public String toString() {
            return type_name;
        }
    }
}
