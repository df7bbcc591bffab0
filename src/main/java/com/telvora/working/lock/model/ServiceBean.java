/*
 * Models a two-level grouping: the outer list holds DataBean groups, and each group has a type
 * label and its own list of ListBean items. A reader iterates getData() and then each group's
 * getList(), so either level can be null and must be checked. Accessors store and return list
 * references without copying.
 */
package com.telvora.working.lock.model;

import java.util.List;

public class ServiceBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String type;
        /**
         * The item list for one group; it stays null until setList is called, which differs from
         * an empty list.
         */
        private List<ListBean> list;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private int id;
            /**
             * id and mid are both primitives that default to 0, so a 0 cannot be told apart from a
             * missing value.
             */
            private int mid;
            private String name;
            private String icon;
            private String ad_pic;
            private String type;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getMid() {
                return mid;
            }

            public void setMid(int mid) {
                this.mid = mid;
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

            public String getAd_pic() {
                return ad_pic;
            }

            public void setAd_pic(String ad_pic) {
                this.ad_pic = ad_pic;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
