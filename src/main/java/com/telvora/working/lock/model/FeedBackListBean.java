/*
 * Holds a data list of entries, each with addtime, type_name, remarks and replay strings. The time
 * is kept as text, not as a date, and the accessors keep the field names as they stand, underscore
 * included, so getType_name reads type_name.
 */
package com.telvora.working.lock.model;

import java.util.List;

public class FeedBackListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String addtime;
        private String type_name;
        private String remarks;
        private String replay;

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getReplay() {
            return replay;
        }

        public void setReplay(String replay) {
            this.replay = replay;
        }
    }
}
