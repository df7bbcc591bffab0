/*
 * Wraps a list of name and tel pairs under data, with pass-through accessors and no validation of
 * either string.
 */
package com.telvora.working.lock.model;

import java.util.List;

public class PhoneBean {
    /**
     * Null until set; getData() returns the stored reference, not a copy.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String name;
        private String tel;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }
    }
}
