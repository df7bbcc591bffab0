/*
 * Wraps a list of entries that pair an int id with a phonename string, through plain accessors.
 */
package com.telvora.working.lock.model;

import java.util.List;

public class PhoneBrandsBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A primitive int, so an entry that is never given an id reads as 0 rather than null.
         */
        private int id;
        private String phonename;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPhonename() {
            return phonename;
        }

        public void setPhonename(String phonename) {
            this.phonename = phonename;
        }
    }
}
