/*
 * Wraps a list of entries that each carry only the name_zi string, read and written through one
 * getter and setter pair.
 */
package com.telvora.working.lock.model;

import java.util.List;

public class NearTypeBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String name_zi;

        public String getName_zi() {
            return name_zi;
        }

        public void setName_zi(String name_zi) {
            this.name_zi = name_zi;
        }
    }
}
