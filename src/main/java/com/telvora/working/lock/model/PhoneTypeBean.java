/*
 * Wraps a list of entries that pair an int id with a phonetype string; the accessors only store
 * and return values.
 */
package com.telvora.working.lock.model;

import java.util.List;

public class PhoneTypeBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Primitive, so it defaults to 0 when unset and cannot signal absence.
         */
        private int id;
        private String phonetype;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPhonetype() {
            return phonetype;
        }

        public void setPhonetype(String phonetype) {
            this.phonetype = phonetype;
        }
    }
}
