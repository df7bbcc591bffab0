/*
 * Holds a data list of entries that pair an int unit_id with a name; the accessors keep the
 * underscore, as in getUnit_id.
 */
package com.telvora.working.lock.model;

import java.util.List;

public class FirstRoomBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int unit_id;
        private String name;

        public int getUnit_id() {
            return unit_id;
        }

        public void setUnit_id(int unit_id) {
            this.unit_id = unit_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
