/*
 * Reply to the gift-list request: getGiftData stores the whole object in NofBaseInfo.giftBean when
 * ret is 1. Each entry carries an id and type, display fields, an int use value, a remain text and
 * a code.
 */
package com.teldetro.gamesdk.net.model;

import java.util.List;

public class NofGiftListBean {

    private int ret;
    private String msg;
    private List<DataBean> data;

    public int getRet() {
        return ret;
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
     * id, type, use and code have setters, so an entry can be updated in place after parsing,
     * while name, icon, details and remain stay read-only.
     */
    public static class DataBean {
        private String id;
        private String type;
        private String name;
        private String icon;
        private String details;
        private int use;
        private String remain;
        private String code;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getDetails() {
            return details;
        }

        public int getUse() {
            return use;
        }

        public void setUse(int use) {
            this.use = use;
        }

        public String getRemain() {
            return remain;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
