/*
 * Wraps a list of id and type entries. Only the inner DataBean implements Serializable, so single
 * entries can be serialized but the outer wrapper cannot.
 */
package com.telvora.working.lock.model;

import java.io.Serializable;
import java.util.List;

public class RepairTypeBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * Defaults to 0 when never set.
         */
        private int id;
        private String type;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
