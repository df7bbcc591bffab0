/*
 * Wraps a list of entries, each holding a title, url and way as plain strings, with getters and
 * setters that perform no checks.
 */
package com.telvora.working.lock.model;

import java.util.List;

public class PayListBean {
    /**
     * Null until setData is called; the getter hands back the same list reference it holds.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String title;
        private String url;
        private String way;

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

        public String getWay() {
            return way;
        }

        public void setWay(String way) {
            this.way = way;
        }
    }
}
