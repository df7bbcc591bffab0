/*
 * Holds a list of communities, each an int plot_id with its plot_name, read and written through
 * plain getters and setters.
 */
package com.telvora.working.lock.model;

import java.util.List;

public class MyCommunityBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * An unset plot_id reads as 0. The same plot_id field also appears in KeyPackageBean,
         * MyRoomBean and NoticeBean.
         */
        private int plot_id;
        private String plot_name;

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
