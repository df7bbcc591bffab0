/*
 * Holds one order record as a flat set of string fields wrapped under a single data property, with
 * plain getters and setters and no logic between them. The outer object carries exactly one
 * DataBean, not a list, so a caller reads getData() once and then reads each field from it.
 * Nothing is validated or converted on set or get, so whatever string is stored is exactly what a
 * reader gets back.
 */
package com.telvora.working.lock.model;

public class OrderDetailsBean {
    /**
     * Stays null until setData is called, so callers reading fields through getData() must check
     * for null first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String type;
        private String state;
        private String severtype;
        private String name;
        private String tel;
        /**
         * The plot, build, unit and door name fields are stored separately and never joined here;
         * any combined text built from them is assembled by the reader.
         */
        private String plot_name;
        private String build_name;
        private String unit_name;
        private String door_name;
        /**
         * Kept as a String rather than a number, so any arithmetic or formatting needs an explicit
         * parse by the caller, which must handle null or non-numeric text.
         */
        private String price;
        private String addtime;
        private String order;
        private String sever_time;
        private String status_msg;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getSevertype() {
            return severtype;
        }

        public void setSevertype(String severtype) {
            this.severtype = severtype;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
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

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public String getOrder() {
            return order;
        }

        public void setOrder(String order) {
            this.order = order;
        }

        public String getSever_time() {
            return sever_time;
        }

        public void setSever_time(String sever_time) {
            this.sever_time = sever_time;
        }

        public String getStatus_msg() {
            return status_msg;
        }

        public void setStatus_msg(String status_msg) {
            this.status_msg = status_msg;
        }
    }
}
