/*
 * Wraps one data object describing a key: its numeric id, key text, int type, mobile, a long
 * userdate, and the plot_id and plot_name it belongs to. Unlike most sibling holders here, data is
 * a single object rather than a list, so getData returns null, not an empty collection, when
 * unset.
 */
package com.telvora.working.lock.model;

public class KeyPackageBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        private String key;
        private int type;
        private String mobile;
        /**
         * userdate is a long, so values past the int range fit; its unit is not fixed by this
         * code.
         */
        private long userdate;
        private int plot_id;
        private String plot_name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public long getUserdate() {
            return userdate;
        }

        public void setUserdate(long userdate) {
            this.userdate = userdate;
        }

        public int getPlot_id() {
            return plot_id;
        }

        public void setPlot_id(int plot_id) {
            this.plot_id = plot_id;
        }

        public String getPlot_name() {
            return plot_name;
        }

        public void setPlot_name(String plot_name) {
            this.plot_name = plot_name;
        }
    }
}
