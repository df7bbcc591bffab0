/*
 * Holds a list of room records, each linking numeric id, plot_id and door_id values to the display
 * strings city_name, plot_name, buname, door_name, sf and type. The accessors only store and
 * return fields, so nothing here ties plot_id to plot_name or door_id to door_name; both halves
 * come from whatever sets them.
 */
package com.telvora.working.lock.model;

import java.util.List;

public class MyRoomBean {
    /**
     * Null until setData is called.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The three int ids default to 0 when unset.
         */
        private int id;
        private int plot_id;
        private int door_id;
        private String city_name;
        private String plot_name;
        private String buname;
        private String door_name;
        private String sf;
        /**
         * type is a String here, unlike the int type in KeyPackageBean and KeyPackageEntity, so
         * the two cannot be compared directly.
         */
        private String type;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getPlot_id() {
            return plot_id;
        }

        public void setPlot_id(int plot_id) {
            this.plot_id = plot_id;
        }

        public int getDoor_id() {
            return door_id;
        }

        public void setDoor_id(int door_id) {
            this.door_id = door_id;
        }

        public String getCity_name() {
            return city_name;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public String getPlot_name() {
            return plot_name;
        }

        public void setPlot_name(String plot_name) {
            this.plot_name = plot_name;
        }

        public String getBuname() {
            return buname;
        }

        public void setBuname(String buname) {
            this.buname = buname;
        }

        public String getDoor_name() {
            return door_name;
        }

        public void setDoor_name(String door_name) {
            this.door_name = door_name;
        }

        public String getSf() {
            return sf;
        }

        public void setSf(String sf) {
            this.sf = sf;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
