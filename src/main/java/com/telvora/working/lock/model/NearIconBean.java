/*
 * Holds a list of items with an int id, a name and an icon string. The shape matches
 * IconBackBean.DataBean field for field, yet the two classes are separate types and cannot be used
 * in place of each other.
 */
package com.telvora.working.lock.model;

import java.util.List;

public class NearIconBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Defaults to 0 when unset.
         */
        private int id;
        private String name;
        private String icon;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
