/*
 * Holds one data object, not a list, with a status, an int price, several name strings, and area,
 * shichang and wy_price. Only price is numeric; wy_price, area and the rest are strings, so any
 * arithmetic on them needs parsing by the caller. Accessor names keep the underscores of the
 * fields, such as getPlot_name for plot_name.
 */
package com.telvora.working.lock.model;

public class ExpressPayInfoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String status;
        /**
         * Because price is an int, a value that is never set reads as 0, not null.
         */
        private int price;
        private String plot_name;
        private String build_name;
        private String unit_name;
        private String door_name;
        private String area;
        private String shichang;
        /**
         * Kept as a String, unlike price.
         */
        private String wy_price;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public String getPlot_name() {
            return plot_name;
        }

        public void setPlot_name(String plot_name) {
            this.plot_name = plot_name;
        }

        public String getBuild_name() {
            return build_name;
        }

        public void setBuild_name(String build_name) {
            this.build_name = build_name;
        }

        public String getUnit_name() {
            return unit_name;
        }

        public void setUnit_name(String unit_name) {
            this.unit_name = unit_name;
        }

        public String getDoor_name() {
            return door_name;
        }

        public void setDoor_name(String door_name) {
            this.door_name = door_name;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getShichang() {
            return shichang;
        }

        public void setShichang(String shichang) {
            this.shichang = shichang;
        }

        public String getWy_price() {
            return wy_price;
        }

        public void setWy_price(String wy_price) {
            this.wy_price = wy_price;
        }
    }
}
