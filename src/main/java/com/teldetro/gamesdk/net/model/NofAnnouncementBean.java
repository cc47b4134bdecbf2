/*
 * Holds the announcement-list reply: an int status, a message and one entry per notice with id,
 * title, link and start time. ret and msg have no setters, so only parsing of the reply fills
 * them.
 */
package com.teldetro.gamesdk.net.model;

import java.util.List;

public class NofAnnouncementBean {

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
     * start_time keeps the reply's key spelling and, unlike the other entry fields, has only a
     * getter.
     */
    public static class DataBean {
        private String id;
        private String title;
        private String url;
        private String start_time;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getStart_time() {
            return start_time;
        }
    }
}
